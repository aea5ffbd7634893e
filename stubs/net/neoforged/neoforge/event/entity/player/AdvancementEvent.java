// Stand-in for NeoForge's AdvancementEvent, not NeoForge's code.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

/**
 * Unlike NeoForge's, this does not extend PlayerEvent, and the player is a plain Entity.
 */
public class AdvancementEvent {
    public static class AdvancementEarnEvent extends Event {
        private final Entity player;
        private final AdvancementHolder advancement;

        public AdvancementEarnEvent(Entity player, AdvancementHolder advancement) {
            this.player = player;
            this.advancement = advancement;
        }

        public Entity getEntity() {
            return player;
        }

        public AdvancementHolder getAdvancement() {
            return advancement;
        }
    }
}
