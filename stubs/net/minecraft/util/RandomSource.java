// Stand-in for Minecraft's RandomSource, not the game's code.
package net.minecraft.util;

public interface RandomSource {
    float nextFloat();
}
