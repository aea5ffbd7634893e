package com.cyritec.advancement_cradle.core;

import com.cyritec.advancement_cradle.AdvancementCradle;
import com.cyritec.advancement_cradle.reward.AttributeModifierAction;
import com.cyritec.advancement_cradle.reward.ConditionalDropRule;
import com.cyritec.advancement_cradle.reward.IRewardAction;
import com.cyritec.advancement_cradle.reward.ItemGrantAction;
import com.cyritec.advancement_cradle.util.ProgressRewardSchema;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Applies rewards when a player earns an advancement and rebuilds lasting rewards when the player
 * logs in.
 */
@EventBusSubscriber(modid = AdvancementCradle.MODID)
public class CradleProgressEngine {

    /**
     * Triggers whenever a player completes any vanilla or modded advancement in-game.
     */
    @SubscribeEvent
    public static void onAdvancementEarned(AdvancementEvent.AdvancementEarnEvent event) {
        // Item grants are allowed only on this path, so each grant happens once, when the
        // advancement is earned.
        if (event.getEntity() instanceof ServerPlayer player) {
            
            // Get the ID of the earned advancement
            ResourceLocation earnedAdvId = event.getAdvancement().id();

            // Grant all rewards, including item grants
            processRewardsForAdvancement(player, earnedAdvId, true);
        }
    }

    /**
     * Triggers when a player joins the server.
     * Re-applies the rewards of every completed advancement that a loaded reward file names, once per
     * advancement, since processRewardsForAdvancement already applies every file that names it.
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Drop rules live only in memory, so this rebuild is what makes them last across sessions.
        if (event.getEntity() instanceof ServerPlayer player) {
            AdvancementCradle.LOGGER.info("🔄 CRADLE PERSISTENCE: Reconstructing progression state matrix for {}...", player.getName().getString());
            
            // The player's advancement progress
            PlayerAdvancements playerAdvancements = player.getAdvancements();
            Set<ResourceLocation> reappliedAdvIds = new HashSet<>();

            // Check every loaded reward file
            for (ProgressRewardSchema schema : 
                    RewardDataLoader.getLoadedRewards().values()) {
                
                // One broken reward file is logged and skipped, and the remaining files are still
                // processed.
                try {
                    ResourceLocation targetedAdvId = ResourceLocation.parse(schema.advancement_id);
                    
                    // Look up the target advancement on the server
                    AdvancementHolder advancementHolder = player.server.getAdvancements().get(targetedAdvId);

                    // Only re-apply if the player has completed the advancement and no earlier file named it
                    if (advancementHolder != null && playerAdvancements.getOrStartProgress(advancementHolder).isDone()
                            && reappliedAdvIds.add(targetedAdvId)) {
                        
                        // On login: attribute modifiers and drop rules are re-applied, item grants are skipped
                        processRewardsForAdvancement(player, targetedAdvId, false);
                    }
                } catch (Exception e) {
                    AdvancementCradle.LOGGER.error("❌ CRADLE PERSISTENCE: Failed compiling login profile syncing criteria for file entry: {}", schema.advancement_id, e);
                }
            }
            AdvancementCradle.LOGGER.info("🏆 CRADLE PERSISTENCE: Profile sync completed successfully for player layer.");
        }
    }

    /**
     * Applies the reward blocks of every reward file targeting the given advancement.
     */
    private static void processRewardsForAdvancement(ServerPlayer player, ResourceLocation advancementId, boolean allowItemGrants) {
        // Every file that targets the same advancement is applied, so two files for one
        // advancement both grant their rewards.
        for (ProgressRewardSchema schema : RewardDataLoader.getLoadedRewards().values()) {
            
            // Filter entries matching the completed advancement
            if (ResourceLocation.parse(schema.advancement_id).equals(advancementId) && schema.rewards != null) {
                
                for (ProgressRewardSchema.RewardBlock block : schema.rewards) {
                    
                    IRewardAction action = null;

                    // Attribute modifiers are granted on every call, including login
                    if ("attribute_modifier".equalsIgnoreCase(block.type)) {
                        action = new AttributeModifierAction(block);
                    }

                    // Conditional drops are registered with the drop manager
                    else if("conditional_drop".equalsIgnoreCase(block.type)) {
                        // Each call adds another rule to the player's list, because the drop
                        // manager does no duplicate check.
                        CradleDropManager.registerRule(player, 
                            new ConditionalDropRule(block));
                    }

                    // Items are granted only when the advancement is earned, not on login
                    else if ("item_grant".equalsIgnoreCase(block.type) && allowItemGrants) {
                        action = new ItemGrantAction(block);
                    }

                    // Conditional drops leave action null, so only attribute and item rewards
                    // reach this grant call.
                    if (action != null) {
                        action.grant(player);
                    }
                }
            }
        }
    }
}
