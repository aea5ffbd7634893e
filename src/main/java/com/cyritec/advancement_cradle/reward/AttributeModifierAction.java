/*
 * Grants a player a permanent attribute modifier as a reward, configured from one RewardBlock. The
 * constructor copies the attribute id, modifier id, amount and operation, and resolves the
 * operation name once. grant later parses both ids and looks the attribute up in the registry. It
 * adds the modifier only when the player has no modifier with that id yet. Failures are logged
 * rather than thrown.
 */
package com.cyritec.advancement_cradle.reward;

import com.cyritec.advancement_cradle.AdvancementCradle;
import com.cyritec.advancement_cradle.util.ProgressRewardSchema;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class AttributeModifierAction implements IRewardAction {

    private final String attributeId;
    private final String modifierId;
    private final double value;
    private final AttributeModifier.Operation operation;

    public AttributeModifierAction(ProgressRewardSchema.RewardBlock block) {
        this.attributeId = block.attribute_id;
        this.modifierId = block.modifier_id;
        this.value = block.value;
        // The operation is resolved here, so a bad operation name can never make grant fail.
        this.operation = tryParseOperation(block.operation);
    }

    @Override
    public void grant(ServerPlayer player) {
        try {
            ResourceLocation attrKey = ResourceLocation.parse(this.attributeId);
            // An unknown attribute id gives an empty Optional rather than an exception.
            Optional<Holder.Reference<Attribute>> attrHolder = BuiltInRegistries.ATTRIBUTE.getHolder(attrKey);

            if (attrHolder.isEmpty()) {
                AdvancementCradle.LOGGER.error("❌ CRADLE ENGINE: Attribute target not found in registries: {}", attributeId);
                return;
            }

            AttributeInstance attributeInstance = player.getAttribute(attrHolder.get());
            // A player who lacks this attribute gets nothing, and nothing is logged.
            if (attributeInstance != null) {
                ResourceLocation modKey = ResourceLocation.parse(this.modifierId);

                // Do not add the same modifier twice if it is already present
                if (!attributeInstance.hasModifier(modKey)) {
                    // The check is keyed by modifier id, so granting the same reward again does
                    // not stack, and a second reward that reuses a modifier id is skipped.
                    AttributeModifier modifier = new AttributeModifier(modKey, this.value, this.operation);
                    // Permanent modifiers are saved with the player, unlike transient ones.
                    attributeInstance.addPermanentModifier(modifier);
                    AdvancementCradle.LOGGER.info("⚔️ CRADLE PROGRESSION: Granted attribute modifier {} (+{}) to player {}", modifierId, value, player.getName().getString());
                }
            }
        } catch (Exception e) {
            // A malformed id makes ResourceLocation.parse throw, and that lands here.
            AdvancementCradle.LOGGER.error("❌ CRADLE ENGINE: Critical error processing attribute injection for reward: {}", modifierId, e);
        }
    }

    /**
     * Matches names case-insensitively, e.g. "add_multiplied_base" gives ADD_MULTIPLIED_BASE; a
     * null or unknown name gives ADD_VALUE.
     */
    private AttributeModifier.Operation tryParseOperation(String opString) {
        if (opString == null) return AttributeModifier.Operation.ADD_VALUE;
        try {
            // Looks the operation up by its enum constant name
            return AttributeModifier.Operation.valueOf(opString.toUpperCase());
        } catch (IllegalArgumentException e) {
            // Fall back to ADD_VALUE for unknown operation names
            return AttributeModifier.Operation.ADD_VALUE;
        }
    }
}
