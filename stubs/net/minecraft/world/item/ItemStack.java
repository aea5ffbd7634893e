// Stand-in for Minecraft's ItemStack, not the game's code: an item and a count that can change.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

/**
 * Holds only an item and a count, without Minecraft's data components.
 */
public class ItemStack {
    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    public boolean is(TagKey<Item> tag) {
        return tag.registry().isTagged(tag.location(), item);
    }

    @Override
    public String toString() {
        return count + "x " + BuiltInRegistries.ITEM.getKey(item);
    }
}
