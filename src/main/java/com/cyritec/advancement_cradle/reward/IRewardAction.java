/*
 * Common contract for rewards that act on one server player.
 */
package com.cyritec.advancement_cradle.reward;

import net.minecraft.server.level.ServerPlayer;

public interface IRewardAction {
    void grant(ServerPlayer player);
}
