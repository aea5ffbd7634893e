// Stand-in for NeoForge's BlockEvent, not NeoForge's code.
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;

/**
 * Unlike NeoForge's, BreakEvent cannot be canceled to keep the block, and its player is a plain
 * Entity.
 */
public class BlockEvent {
    public static class BreakEvent extends Event {
        private final Level level;
        private final BlockPos pos;
        private final BlockState state;
        private final Entity player;

        public BreakEvent(Level level, BlockPos pos, BlockState state, Entity player) {
            this.level = level;
            this.pos = pos;
            this.state = state;
            this.player = player;
        }

        public Level getLevel() {
            return level;
        }

        public BlockPos getPos() {
            return pos;
        }

        public BlockState getState() {
            return state;
        }

        public Entity getPlayer() {
            return player;
        }
    }
}
