// Stand-in for Minecraft's BuiltInRegistries, not the game's code: a small vanilla subset of each.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

public class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Items.AIR);
    /**
     * An unknown block id gives null in this registry, unlike the game, whose block registry
     * defaults to air.
     */
    public static final Registry<Block> BLOCK = new Registry<>(null);
    /**
     * Unknown entity types also give null here, where the game's registry falls back to pig.
     */
    public static final Registry<EntityType> ENTITY_TYPE = new Registry<>(null);
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(null);
    public static final Registry<Attribute> ATTRIBUTE = new Registry<>(null);

    static {
        ITEM.register("air", Items.AIR);
        for (String id : new String[] {"diamond", "emerald", "coal", "iron_ingot", "bone", "stick", "cobblestone"}) {
            ITEM.register(id, new Item());
        }
        ITEM.tag("pickaxes", ITEM.register("iron_pickaxe", new Item()), ITEM.register("diamond_pickaxe", new Item()));
        for (String id : new String[] {"stone", "dirt", "coal_ore", "iron_ore", "oak_log"}) {
            BLOCK.register(id, new Block());
        }
        for (String id : new String[] {"player", "item", "zombie", "skeleton", "creeper", "cow"}) {
            ENTITY_TYPE.register(id, new EntityType());
        }
        for (String id : new String[] {"entity.experience_orb.pickup", "entity.item.pickup", "block.note_block.bell"}) {
            SOUND_EVENT.register(id, new SoundEvent());
        }
        for (String id : new String[] {"generic.max_health", "generic.movement_speed", "generic.attack_damage", "generic.luck"}) {
            ATTRIBUTE.register(id, new Attribute());
        }
    }
}
