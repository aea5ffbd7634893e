/*
 * Builds two NeoForge config specs in static initializers. The client spec holds one audio toggle,
 * and the common spec holds an empty section. Each spec is built after its section is popped, and
 * AdvancementCradle registers both.
 */
package com.cyritec.advancement_cradle.core;

import net.neoforged.neoforge.common.ModConfigSpec;

public class CradleConfig {

    // Client-side configuration (visuals, audio, UI)
    public static final ModConfigSpec.Builder CLIENT_BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec CLIENT_SPEC;

    // Toggle to enable or disable the sound played when rewards are triggered
    public static final ModConfigSpec.ConfigValue<Boolean> CLIENT_ENABLE_DROP_SOUNDS;

    static {
        // comment() labels the next push, so here it describes the audio section. The matching pop
        // must come before build().
        CLIENT_BUILDER.comment("Client-side Cosmetic Preferences").push("audio");
        CLIENT_ENABLE_DROP_SOUNDS = CLIENT_BUILDER
            .comment("If true, you will hear audio feedback when rewards trigger. Set to false to mute entirely for yourself.")
            .define("enableDropSounds", true);
        CLIENT_BUILDER.pop();
        CLIENT_SPEC = CLIENT_BUILDER.build();
    }


    // Common configuration (currently empty)
    public static final ModConfigSpec.Builder COMMON_BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec COMMON_SPEC;

    static {
        // This block must stay below COMMON_BUILDER's declaration, because static initializers run
        // in source order and the builder would still be null above it.
        COMMON_BUILDER.comment("Server-side Progression Controls").push("general");
        // Popping straight after the push leaves the general section with no values.
        COMMON_BUILDER.pop();
        COMMON_SPEC = COMMON_BUILDER.build();
    }
}
