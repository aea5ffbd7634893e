// Stand-in for Minecraft's SoundEvent, not the game's code: its id is its key in BuiltInRegistries.SOUND_EVENT.
package net.minecraft.sounds;

public class SoundEvent {
}
