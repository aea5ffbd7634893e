// Stand-in for Minecraft's DamageSource, not the game's code: who dealt the damage, or null.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(Entity getEntity) {
}
