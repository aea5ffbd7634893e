/*
 * Plain data shape for one advancement's rewards: an advancement id and a list of RewardBlock
 * entries. One flat RewardBlock carries the fields for every reward kind, and each action
 * constructor reads only its own fields.
 */
package com.cyritec.advancement_cradle.util;

import java.util.List;

public class ProgressRewardSchema {
    public String advancement_id;
    public List<RewardBlock> rewards;

    public static class RewardBlock {
        /**
         * Fields that are not set stay null or 0, and the action constructors turn zero amounts
         * into 1.
         */
        public String type;

        // Attribute Modifier Fields
        public String attribute_id;
        public String modifier_id;
        public double value;
        public String operation;

        // Conditional Drop Fields
        public String target_block;
        public String target_entity;
        public String drop_item;
        public int drop_amount;
        public double chance;
        public String drop_sound;
        public List<String> required_tools;

        // Item Grant Fields
        public String grant_item;
        public int grant_amount;
    }
}
