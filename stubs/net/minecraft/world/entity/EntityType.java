// Stand-in for Minecraft's EntityType, not the game's code: its id is its key in BuiltInRegistries.ENTITY_TYPE.
package net.minecraft.world.entity;

public class EntityType {
}
