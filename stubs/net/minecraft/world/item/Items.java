// Stand-in for Minecraft's Items, not the game's code.
package net.minecraft.world.item;

public class Items {
    public static final Item AIR = new Item();
}
