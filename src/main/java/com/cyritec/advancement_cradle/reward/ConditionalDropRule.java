/*
 * Holds one drop rule built from a RewardBlock, keyed by a block or entity id, with an item,
 * amount, chance, sound and tool list. The class only stores these values.
 */
package com.cyritec.advancement_cradle.reward;

import com.cyritec.advancement_cradle.util.ProgressRewardSchema;

import java.util.List;

public class ConditionalDropRule {
    public final String targetId; // Block ID or Entity ID
    public final String dropItem;
    public final int amount;
    public final double chance;
    public final String dropSound;
    public final List<String> requiredTools;

    public ConditionalDropRule(ProgressRewardSchema.RewardBlock block) {
        // Use target_block if set, otherwise target_entity
        this.targetId = block.target_block != null ? block.target_block : block.target_entity;
        this.dropItem = block.drop_item;
        // A zero or negative drop_amount, such as an unset int, becomes 1; chance is stored
        // unchecked.
        this.amount = block.drop_amount > 0 ? block.drop_amount : 1;
        this.chance = block.chance;
        this.dropSound = block.drop_sound;
        this.requiredTools = block.required_tools;
    }
}
