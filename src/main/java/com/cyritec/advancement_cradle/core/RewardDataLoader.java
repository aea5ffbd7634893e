/*
 * Loads reward definitions from data-pack JSON, validates them and keeps the accepted ones in a
 * static map. On each reload the listener receives every JSON file under the cradle_rewards
 * folder, already parsed. apply clears the map, maps each element onto ProgressRewardSchema with
 * Gson, runs validateSchema, and stores only the files that pass, keyed by their location. The
 * progress engine reads the same map through getLoadedRewards, so it sees whatever the last reload
 * left.
 */
package com.cyritec.advancement_cradle.core;

import com.cyritec.advancement_cradle.AdvancementCradle;
import com.cyritec.advancement_cradle.util.ProgressRewardSchema;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public class RewardDataLoader extends SimpleJsonResourceReloadListener {

    // Shared Gson instance used to parse reward files
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    
    // Cache of all valid reward files, keyed by file location
    private static final Map<ResourceLocation, ProgressRewardSchema> LOADED_REWARDS = new HashMap<>();

    public RewardDataLoader() {
        // Loads JSON files from the cradle_rewards folder of data packs
        super(GSON, "cradle_rewards");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> jsonFiles, ResourceManager resourceManager, ProfilerFiller profiler) {
        AdvancementCradle.LOGGER.info("🐣 ADVANCEMENT CRADLE: Sweeping asset pipelines for dynamic progression rewards...");
        // Clearing first means a file removed from a data pack stops granting rewards after the
        // reload. A file that now fails also loses its earlier accepted version.
        LOADED_REWARDS.clear();
        int successCount = 0;
        int errorCount = 0;

        for (Map.Entry<ResourceLocation, JsonElement> entry : jsonFiles.entrySet()) {
            ResourceLocation fileLocation = entry.getKey();
            JsonElement jsonElement = entry.getValue();

            try {
                // Maps the raw json data onto the schema class
                ProgressRewardSchema schema = GSON.fromJson(jsonElement, ProgressRewardSchema.class);

                // Post-parsing sanity verification
                if (validateSchema(fileLocation, schema)) {
                    // Keys are file locations, so two files naming the same advancement are both
                    // kept, and the progress engine applies every one that matches.
                    LOADED_REWARDS.put(fileLocation, schema);
                    successCount++;
                } else {
                    errorCount++;
                }
            } catch (Exception e) {
                // A malformed file is logged and skipped instead of aborting the whole reload
                AdvancementCradle.LOGGER.error("❌ [CRADLE SYNTAX ERROR] Failed completely parsing json structure at asset path: {}. Check for missing brackets/commas!", fileLocation, e);
                errorCount++;
            }
        }

        // The two counts add up to the number of files seen. For example, 5 files with one
        // rejected logs 4 loaded and 1 rejected.
        AdvancementCradle.LOGGER.info("🏆 ADVANCEMENT CRADLE: Data processing finished. [Loaded Successfully: {} | Rejected/Broken: {}]", successCount, errorCount);
    }


    /**
     * Validates parsing targets step-by-step to spot typos or configuration blank slates early.
     */
    private static boolean validateSchema(ResourceLocation fileLoc, ProgressRewardSchema schema) {
        // Root Level Checks
        if (schema == null) {
            AdvancementCradle.LOGGER.error("❌ [CRADLE CONFIG REJECTED] File '{}' is empty or entirely malformed.", fileLoc);
            return false;
        }

        // Only presence is checked here; the id's format is first parsed by the progress engine.
        if (schema.advancement_id == null || schema.advancement_id.isEmpty()) {
            AdvancementCradle.LOGGER.error("❌ [CRADLE CONFIG REJECTED] File '{}' is missing the root field 'advancement_id'!", fileLoc);
            return false;
        }

        // Reward Container checks
        if (schema.rewards == null || schema.rewards.isEmpty()) {
            AdvancementCradle.LOGGER.warn("⚠️ [CRADLE CONFIG WARNING] File '{}' targets advancement '{}' but contains an empty 'rewards' array. Nothing will be granted.", fileLoc, schema.advancement_id);
            // Returning true keeps the file loaded, so it counts as a success even though it
            // grants nothing.
            return true; // Structurally sound, but let's warn the creator
        }

        // Errors are collected instead of returning at the first one, so a single reload logs
        // every bad block in the file. Any error rejects the whole file.
        boolean fileHasErrors = false;

        // Loop through the individual items inside the rewards array
        for (int i = 0; i < schema.rewards.size(); i++) {
            ProgressRewardSchema.RewardBlock block = schema.rewards.get(i);
            // For example: Index [2] in 'mypack:diamonds'.
            String blockPrefix = "Index [" + i + "] in '" + fileLoc + "'";

            // Type String Specification Check
            if (block.type == null || block.type.isEmpty()) {
                AdvancementCradle.LOGGER.error("❌ [CRADLE SCHEMA ERROR] {} is missing a 'type' declaration! Must be 'attribute_modifier', 'conditional_drop', or 'item_grant'.", blockPrefix);
                fileHasErrors = true;
                continue;
            }

            // Check the required fields for each reward type
            switch (block.type.toLowerCase()) {
                // The type is lowercased, matching the equalsIgnoreCase checks in the progress
                // engine, so 'Item_Grant' is accepted by both.
                case "attribute_modifier":
                    if (block.attribute_id == null || block.modifier_id == null) {
                        AdvancementCradle.LOGGER.error("❌ [CRADLE SCHEMA ERROR] {} ('attribute_modifier') requires both 'attribute_id' and 'modifier_id'!", blockPrefix);
                        fileHasErrors = true;
                    }
                    break;

                case "conditional_drop":
                    // One target is enough, and both may be set.
                    if (block.target_block == null && block.target_entity == null) {
                        AdvancementCradle.LOGGER.error("❌ [CRADLE SCHEMA ERROR] {} ('conditional_drop') requires either a 'target_block' or 'target_entity' assignment!", blockPrefix);
                        fileHasErrors = true;
                    }
                    if (block.drop_item == null || block.drop_item.isEmpty()) {
                        AdvancementCradle.LOGGER.error("❌ [CRADLE SCHEMA ERROR] {} ('conditional_drop') is missing its 'drop_item' identifier!", blockPrefix);
                        fileHasErrors = true;
                    }
                    // Both bounds are allowed. The drop roll is nextFloat() < chance, so 0.0 never
                    // drops and 1.0 always drops.
                    if (block.chance < 0.0 || block.chance > 1.0) {
                        AdvancementCradle.LOGGER.error("❌ [CRADLE SCHEMA ERROR] {} ('conditional_drop') has an invalid chance value of {}. Must be a decimal between 0.0 and 1.0!", blockPrefix, block.chance);
                        fileHasErrors = true;
                    }
                    break;

                case "item_grant":
                    if (block.grant_item == null || block.grant_item.isEmpty()) {
                        AdvancementCradle.LOGGER.error("❌ [CRADLE SCHEMA ERROR] {} ('item_grant') is missing its 'grant_item' target id!", blockPrefix);
                        fileHasErrors = true;
                    }
                    break;

                default:
                    AdvancementCradle.LOGGER.error("❌ [CRADLE SCHEMA ERROR] {} contains an unrecognized reward type: '{}'. Spell check your input!", blockPrefix, block.type);
                    fileHasErrors = true;
                    break;
            }
        }

        return !fileHasErrors;
    }

    // Gives the progress engine access to the loaded reward files
    public static Map<ResourceLocation, ProgressRewardSchema> getLoadedRewards() {
        // Returns the live map rather than a copy, so callers see each later reload's contents,
        // and any change made through it affects every later lookup.
        return LOADED_REWARDS;
    }
}
