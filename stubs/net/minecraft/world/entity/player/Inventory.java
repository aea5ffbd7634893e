// Stand-in for Minecraft's Inventory, not the game's code: 36 slots of up to 64 items each.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>();

    /** Moves what fits into the slots, shrinking the given stack; true when anything went in. */
    public boolean add(ItemStack stack) {
        int before = stack.getCount();
        for (ItemStack slot : items) {
            if (slot.getItem() == stack.getItem()) {
                moveInto(slot, stack);
            }
        }
        while (items.size() < 36 && !stack.isEmpty()) {
            ItemStack slot = new ItemStack(stack.getItem(), 0);
            items.add(slot);
            moveInto(slot, stack);
        }
        return stack.getCount() < before;
    }

    private static void moveInto(ItemStack slot, ItemStack stack) {
        // Always 64 here; Minecraft caps by each item's max stack size.
        int moved = Math.min(64 - slot.getCount(), stack.getCount());
        slot.grow(moved);
        stack.shrink(moved);
    }
}
