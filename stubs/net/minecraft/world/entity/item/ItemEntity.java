// Stand-in for Minecraft's ItemEntity, not the game's code: a stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Never ticks, so unlike Minecraft's ItemEntity it has no pickup delay, merging or despawning.
 */
public class ItemEntity extends Entity {
    public final ItemStack stack;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.withDefaultNamespace("item")), level, x, y, z);
        this.stack = stack;
    }

    @Override
    public String toString() {
        return stack + " at " + x + ", " + y + ", " + z;
    }
}
