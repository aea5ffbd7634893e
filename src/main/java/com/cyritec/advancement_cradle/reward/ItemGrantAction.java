/*
 * Gives a player a stack of one item as a reward, configured from a RewardBlock's grant_item and
 * grant_amount. grant resolves the id in the item registry and builds a stack. It puts the stack
 * into the inventory and drops whatever is left at the player. Errors are logged, not thrown.
 */
package com.cyritec.advancement_cradle.reward;

import com.cyritec.advancement_cradle.AdvancementCradle;
import com.cyritec.advancement_cradle.util.ProgressRewardSchema;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class ItemGrantAction implements IRewardAction {

    private final String itemId;
    private final int amount;

    public ItemGrantAction(ProgressRewardSchema.RewardBlock block) {
        this.itemId = block.grant_item;
        // A missing or non-positive amount, e.g. 0, becomes 1.
        this.amount = block.grant_amount > 0 ? block.grant_amount : 1;
    }

    @Override
    public void grant(ServerPlayer player) {
        // A null or empty id means there is no item reward, and nothing is logged.
        if (itemId == null || itemId.isEmpty()) return;

        try {
            ResourceLocation itemKey = ResourceLocation.parse(itemId);

            // Unknown ids resolve to air in the item registry
            Item item = BuiltInRegistries.ITEM.get(itemKey);
            // This also rejects an explicit air id.
            if (item == Items.AIR) {
                AdvancementCradle.LOGGER.error("❌ CRADLE ENGINE: Item target not found in registries: {}", itemId);
                return;
            }

            ItemStack itemStack = new ItemStack(item, amount);

            // Try the player's inventory first; whatever does not fit is dropped at their feet.
            boolean added = player.getInventory().add(itemStack);
            // Inventory.add shrinks the stack by what it stores, so an empty stack means
            // everything fit; a partial fit leaves a remainder for the else branch.
            if (added && itemStack.isEmpty()) {
                AdvancementCradle.LOGGER.info("🎒 CRADLE PROGRESSION: Directly granted {}x {} to {}'s inventory", amount, itemId, player.getName().getString());
            } else {
                // Drop the remaining stack on the spot
                player.drop(itemStack, false, false);
                AdvancementCradle.LOGGER.info("🎒 CRADLE PROGRESSION: Inventory full! Dropped {}x {} on the ground for {}", amount, itemId, player.getName().getString());
            }

        } catch (Exception e) {
            AdvancementCradle.LOGGER.error("❌ CRADLE ENGINE: Critical error executing item grant for asset: {}", itemId, e);
        }
    }
}
