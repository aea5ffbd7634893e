// Stand-in for Minecraft's Holder, not the game's code: a registered value.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Holder<T> {
    T value();

    record Reference<T>(ResourceLocation key, T value) implements Holder<T> {
    }
}
