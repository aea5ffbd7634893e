/*
 * Bootstraps the mod when it is loaded with its container. It registers the client and common
 * config specs, plugs a config screen into the mod settings menu, and subscribes a handler on the
 * game event bus. On each data-pack reload, that handler adds a RewardDataLoader to the reload,
 * which is how reward files reach the rest of the mod.
 */
package com.cyritec.advancement_cradle;

import com.cyritec.advancement_cradle.core.CradleConfig;
import com.cyritec.advancement_cradle.core.RewardDataLoader;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(AdvancementCradle.MODID)
public class AdvancementCradle {
    public static final String MODID = "advancement_cradle";
    /**
     * Shared logger that the other classes of the mod also write to.
     */
    public static final Logger LOGGER = LogManager.getLogger();

    public AdvancementCradle(ModContainer container) {
        LOGGER.info("🐣 ADVANCEMENT CRADLE: Initializing core data-driven progression engine...");

        // Register the config specs with NeoForge
        container.registerConfig(ModConfig.Type.CLIENT, CradleConfig.CLIENT_SPEC);
        container.registerConfig(ModConfig.Type.COMMON, CradleConfig.COMMON_SPEC);

        // Plug the config screen into NeoForge's mod settings menu
        container.registerExtensionPoint(IConfigScreenFactory.class, (modContainer, parentScreen) -> 
            new ConfigurationScreen(modContainer, parentScreen)
        );

        // Register the listener onto NeoForge game event bus
        NeoForge.EVENT_BUS.addListener(this::onAddReloadListeners);
    }

    /**
     * A new loader is created for every reload event. Its results go into a static map, so this
     * instance does not need to be kept.
     */
    private void onAddReloadListeners(AddReloadListenerEvent event) {
        // Adds the reward loader to Minecraft's data-pack reload process
        event.addListener(new RewardDataLoader());
        LOGGER.info("⚙️ ADVANCEMENT CRADLE: Dynamic reload scanner successfully injected into server asset pipelines.");
    }
}
