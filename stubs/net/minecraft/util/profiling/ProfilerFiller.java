// Stand-in for Minecraft's ProfilerFiller, not the game's code: it measures nothing.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
