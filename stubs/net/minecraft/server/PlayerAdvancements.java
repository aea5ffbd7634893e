// Stand-in for Minecraft's PlayerAdvancements, not the game's code: the advancements one player has done.
package net.minecraft.server;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;

public class PlayerAdvancements {
    private final Set<AdvancementHolder> done = new HashSet<>();
    private final ServerPlayer player;

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        return new AdvancementProgress(done.contains(advancement));
    }

    /** Completes the advancement; the first time, the game posts AdvancementEarnEvent. */
    public boolean award(AdvancementHolder advancement) {
        // The game's award takes a criterion; this completes the whole advancement at once.
        if (!done.add(advancement)) {
            return false;
        }
        NeoForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(player, advancement));
        return true;
    }
}
