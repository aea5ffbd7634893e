// Stand-in for NeoForge's ModConfigSpec, not NeoForge's code: values by dotted path, read from the loaded file
// or else their defaults; reading a value of a spec that was never loaded throws.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builder.comment discards its text, which NeoForge writes into the file above the next value, and
 * only boolean values can be defined here.
 */
public class ModConfigSpec {
    public final Map<String, ConfigValue<?>> values;
    public Config loaded;

    private ModConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = values;
    }

    public boolean isLoaded() {
        return loaded != null;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

        public Builder comment(String comment) {
            return this;
        }

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public ConfigValue<Boolean> define(String name, boolean defaultValue) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            ConfigValue<Boolean> value = new ConfigValue<>(String.join(".", full), defaultValue);
            values.put(value.path, value);
            return value;
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(new LinkedHashMap<>(values));
            values.values().forEach(value -> value.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private ModConfigSpec spec;

        ConfigValue(String path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        public T get() {
            if (!spec.isLoaded()) {
                throw new IllegalStateException("Config value read before its config was loaded: " + path);
            }
            return spec.loaded.contains(path) ? spec.loaded.get(path) : defaultValue;
        }
    }
}
