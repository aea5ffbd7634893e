// Stand-in for NeoForge's ConfigurationScreen, not NeoForge's code: lists the mod's config values as text.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

/**
 * Ignores the parent screen and lists values as text, unlike NeoForge's editable screen.
 */
public class ConfigurationScreen extends Screen {
    private final ModContainer container;

    public ConfigurationScreen(ModContainer container, Screen parent) {
        this.container = container;
    }

    @Override
    public List<String> render() {
        List<String> lines = new ArrayList<>(List.of(container.getModId() + " configuration"));
        container.configs.forEach((type, spec) -> spec.values.forEach((path, value) ->
            lines.add("  " + type.name().toLowerCase() + ": " + path + " = " + value.get())));
        return lines;
    }
}
