package com.cyritec.advancement_cradle.core;

import com.cyritec.advancement_cradle.AdvancementCradle;
import com.cyritec.advancement_cradle.reward.ConditionalDropRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Static subscriber on the game bus; every handler here must stay static for the annotation to
 * register it.
 */
@EventBusSubscriber(modid = AdvancementCradle.MODID)
public class CradleDropManager {

    // Active conditional drop rules, keyed by player UUID
    private static final Map<UUID, List<ConditionalDropRule>> PLAYER_DROP_RULES = new HashMap<>();

    /**
     * Adds a drop rule to the player's active rule list
     */
    public static void registerRule(ServerPlayer player, ConditionalDropRule rule) {
        // Appends the rule with no duplicate check, so reapplying the same advancement adds
        // another copy and each copy rolls its own chance.
        PLAYER_DROP_RULES.computeIfAbsent(player.getUUID(), k -> new ArrayList<>()).add(rule);
        AdvancementCradle.LOGGER.info("💎 CRADLE REWARDS: Registered conditional drop rule targeting [{}] for player {}", 
            rule.targetId, player.getName().getString());
    }

    /**
     * Empties the rule cache for every player, including players still online.
     */
    public static void clearCache() {
        PLAYER_DROP_RULES.clear();
    }


    /**
     * Intercepts vanilla block destruction events to check if an extra item should spawn
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Only the server keeps rules, so client-side break events stop here.
        if (event.getLevel().isClientSide()) return;
        if (event.getPlayer() instanceof ServerPlayer player) {
            
            List<ConditionalDropRule> rules = PLAYER_DROP_RULES.get(player.getUUID());
            if (rules == null || rules.isEmpty()) return;

            // Retrieve the absolute string ID of the block being harvested
            // The id is compared as text, so a target must be written as "namespace:path", for
            // example "minecraft:stone".
            String blockIdStr = BuiltInRegistries.BLOCK.getKey(event.getState().getBlock()).toString();

            // Every matching rule rolls on its own, so one break can spawn several rewards.
            for (ConditionalDropRule rule : rules) {
                // Check if the block matches the target and the player holds a required tool
                if (blockIdStr.equals(rule.targetId) && isHoldingRequiredTool(player, rule.requiredTools)) {
                    
                    // Roll the configured drop chance
                    if (player.getRandom().nextFloat() < rule.chance) {
                        spawnRewardItem(player.serverLevel(), event.getPos(), rule);
                    }
                }
            }
        }
    }

    /**
     * Intercepts creature deaths killed by a player to check if an extra item should spawn
     */
    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        // Counts only kills whose source entity is a server player; any other death returns
        // without a lookup.
        if (event.getSource().getEntity() instanceof ServerPlayer player) {
            
            List<ConditionalDropRule> rules = PLAYER_DROP_RULES.get(player.getUUID());
            if (rules == null || rules.isEmpty()) return;

            String entityIdStr = BuiltInRegistries.ENTITY_TYPE.getKey(event.getEntity().getType()).toString();

            for (ConditionalDropRule rule : rules) {
                if (entityIdStr.equals(rule.targetId) && isHoldingRequiredTool(player, rule.requiredTools)) {
                    if (player.getRandom().nextFloat() < rule.chance) {
                        // The reward appears at the block position of the dead entity.
                        spawnRewardItem(player.serverLevel(), event.getEntity().blockPosition(), rule);
                    }
                }
            }
        }
    }

    /**
     * Spawns the reward item at the given position and plays the drop sound if enabled
     */
    private static void spawnRewardItem(Level level, BlockPos pos, ConditionalDropRule rule) {
        // A bad item or sound id in a rule is logged here, so one broken rule cannot break the
        // block or kill event.
        try {
            // Look up the reward item in the registry; an unknown id resolves to air, which spawns
            // nothing
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(rule.dropItem));
            
            if (item != Items.AIR) {
                // Adding 0.5 on each axis centres the item in the block; for example pos (10, 64,
                // -3) spawns it at (10.5, 64.5, -2.5).
                ItemEntity itemEntity = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, new ItemStack(item, rule.amount));
                level.addFreshEntity(itemEntity);
                
                AdvancementCradle.LOGGER.info("🎁 CRADLE DROP SUCCESS: Spawned {}x {} at coordinates {}", 
                    rule.amount, rule.dropItem, pos.toShortString());

                // A dedicated server never loads the client config, so there the sound stays on.
                if (!CradleConfig.CLIENT_SPEC.isLoaded() || CradleConfig.CLIENT_ENABLE_DROP_SOUNDS.get()) {
                    // The default sound, used when a rule gives no sound or an empty one.
                    ResourceLocation soundKey = ResourceLocation.withDefaultNamespace("entity.experience_orb.pickup");
                    
                    if (rule.dropSound != null && !rule.dropSound.isEmpty()) {
                        soundKey = ResourceLocation.parse(rule.dropSound);
                    }

                    SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(soundKey);
                    if (sound != null) {
                        // The null player makes the sound reach everyone nearby, the breaker
                        // included. Volume is 0.6 and pitch 1.2.
                        level.playSound(null, pos, sound, SoundSource.PLAYERS, 0.6F, 1.2F);
                    }
                }
            }
        } catch (Exception e) {
            AdvancementCradle.LOGGER.error("❌ CRADLE DROP ENGINE: Encountered error spawning item entity asset: {}", rule.dropItem, e);
        }
    }

    /**
     * Checks criteria arrays. Passes automatically if the requiredTools collection list is empty [].
     */
    private static boolean isHoldingRequiredTool(ServerPlayer player, List<String> requiredTools) {
        // Bare-handed execution allowed if configuration tool array is missing or empty
        if (requiredTools == null || requiredTools.isEmpty()) {
            return true;
        }

        // Only the main hand is checked, so a tool held in the off hand never counts.
        ItemStack mainHandStack = player.getMainHandItem();
        String heldItemIdStr = BuiltInRegistries.ITEM.getKey(mainHandStack.getItem()).toString();

        for (String toolCriteria : requiredTools) {
            // Handles Tag Profiles starting with '#' (e.g. #minecraft:pickaxes)
            if (toolCriteria.startsWith("#")) {
                // The '#' is removed before parsing; for example "#minecraft:pickaxes" becomes
                // "minecraft:pickaxes".
                String tagNamespacePath = toolCriteria.substring(1);
                try {
                    TagKey<Item> tagKey = TagKey.create(
                        BuiltInRegistries.ITEM.key(), 
                        ResourceLocation.parse(tagNamespacePath)
                    );
                    if (mainHandStack.is(tagKey)) {
                        return true;
                    }
                } catch (Exception e) {
                    // A bad tag entry is logged and skipped, and the remaining entries are still
                    // checked.
                    AdvancementCradle.LOGGER.error("❌ CRADLE DROP ENGINE: Invalid tool tag format specified in configuration: {}", toolCriteria);
                }
            }
            // Handles direct Item ID matches (e.g. minecraft:diamond_pickaxe)
            else if (heldItemIdStr.equals(toolCriteria)) {
                return true;
            }
        }
        // Reached only when the list is not empty and no entry matched the held item.
        return false;
    }

    /**
     * Drops the player's cached drop rules when they disconnect.
     */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Rules live only while the player is online; the login handler rebuilds them from
            // completed advancements.
            PLAYER_DROP_RULES.remove(player.getUUID());
            AdvancementCradle.LOGGER.info("🧹 CRADLE REWARDS: Cleared active drop session rule cache for disconnecting player: {}", player.getName().getString());
        }
    }
}
