// Stand-in for Minecraft's Level, not the game's code: it keeps and prints the items spawned and the sounds played.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;

/**
 * isClientSide is always false here, and addFreshEntity keeps only item entities and always
 * returns true, unlike Minecraft's Level.
 */
public class Level {
    public final List<ItemEntity> items = new ArrayList<>();
    public final List<String> sounds = new ArrayList<>();

    public boolean isClientSide() {
        return false;
    }

    public boolean addFreshEntity(Entity entity) {
        if (entity instanceof ItemEntity item) {
            items.add(item);
            System.out.println("[world] spawned " + item);
        }
        return true;
    }

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        String played = BuiltInRegistries.SOUND_EVENT.getKey(sound) + " at " + pos.toShortString() + " volume " + volume + " pitch " + pitch;
        sounds.add(played);
        System.out.println("[world] sound " + played);
    }
}
