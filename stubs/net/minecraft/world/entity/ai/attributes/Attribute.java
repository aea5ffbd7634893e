// Stand-in for Minecraft's Attribute, not the game's code: its id is its key in BuiltInRegistries.ATTRIBUTE.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
}
