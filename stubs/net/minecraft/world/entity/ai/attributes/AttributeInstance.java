// Stand-in for Minecraft's AttributeInstance, not the game's code: one player's modifiers of one attribute, by id.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
    public final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();

    public boolean hasModifier(ResourceLocation id) {
        return modifiers.containsKey(id);
    }

    public void addPermanentModifier(AttributeModifier modifier) {
        // A repeated id replaces here; Minecraft throws instead.
        modifiers.put(modifier.id(), modifier);
    }
}
