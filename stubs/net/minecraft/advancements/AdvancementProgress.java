// Stand-in for Minecraft's AdvancementProgress, not the game's code: done or not, no criteria.
package net.minecraft.advancements;

public record AdvancementProgress(boolean isDone) {
}
