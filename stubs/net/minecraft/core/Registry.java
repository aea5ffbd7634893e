// Stand-in for Minecraft's registries, not the game's code: ids to values both ways, and item tags.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> ids = new HashMap<>();
    private final Map<ResourceLocation, Set<T>> tags = new HashMap<>();
    private final T defaultValue;

    public Registry(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public T register(String path, T value) {
        byId.put(ResourceLocation.withDefaultNamespace(path), value);
        ids.put(value, ResourceLocation.withDefaultNamespace(path));
        return value;
    }

    /**
     * The game loads tags from data packs; here they are fixed in code.
     */
    @SafeVarargs
    public final void tag(String path, T... values) {
        tags.put(ResourceLocation.withDefaultNamespace(path), Set.of(values));
    }

    public boolean isTagged(ResourceLocation tag, T value) {
        return tags.getOrDefault(tag, Set.of()).contains(value);
    }

    /** The value, or the registry's default (air for items, else null) for an unknown id. */
    public T get(ResourceLocation id) {
        return byId.getOrDefault(id, defaultValue);
    }

    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id)).map(value -> new Holder.Reference<>(id, value));
    }

    /** The game answers a registry key here; the stand-in's tags live on the registry itself. */
    public Registry<T> key() {
        return this;
    }
}
