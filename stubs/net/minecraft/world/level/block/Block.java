// Stand-in for Minecraft's Block, not the game's code: its id is its key in BuiltInRegistries.BLOCK.
package net.minecraft.world.level.block;

public class Block {
}
