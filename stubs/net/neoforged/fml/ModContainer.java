// Stand-in for NeoForge's ModContainer, not NeoForge's code: one loaded mod, its configs and extensions.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    public final Map<ModConfig.Type, ModConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);
    private final Map<Class<?>, Object> extensions = new HashMap<>();
    private final boolean dedicatedServer;

    public ModContainer(String modId, boolean dedicatedServer) {
        this.modId = modId;
        this.dedicatedServer = dedicatedServer;
    }

    public String getModId() {
        return modId;
    }

    /**
     * Loads config/<modid>-<type>.toml of the working directory when it exists; else the spec keeps its defaults.
     * A dedicated server has no client, so it leaves a CLIENT spec unloaded.
     */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        Path file = Path.of("config", modId + "-" + type.name().toLowerCase() + ".toml");
        spec.loaded = type == ModConfig.Type.CLIENT && dedicatedServer ? null : Config.inMemory();
        if (spec.loaded != null && Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                spec.loaded = new TomlParser().parse(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        configs.put(type, spec);
    }

    public <T> void registerExtensionPoint(Class<T> type, T extension) {
        extensions.put(type, extension);
    }

    public <T> Optional<T> getCustomExtension(Class<T> type) {
        return Optional.ofNullable(type.cast(extensions.get(type)));
    }
}
