// Stand-in for Minecraft's SimpleJsonResourceReloadListener, not the game's code: reads data/<ns>/<directory>/**.json
// of the pack and hands them on keyed "ns:relative/path"; a file that is not JSON is logged and skipped.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.Strictness;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private static final Logger LOGGER = LogManager.getLogger();
    private final Gson gson;
    private final String directory;

    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> jsonFiles, ResourceManager resourceManager, ProfilerFiller profiler);

    @Override
    public void reload(ResourceManager resourceManager) {
        Map<ResourceLocation, JsonElement> found = new HashMap<>();
        try (Stream<Path> namespaces = Files.list(resourceManager.packRoot().resolve("data"))) {
            for (Path namespace : namespaces.toList()) {
                Path folder = namespace.resolve(directory);
                if (!Files.isDirectory(folder)) {
                    continue;
                }
                List<Path> files;
                try (Stream<Path> walk = Files.walk(folder)) {
                    files = walk.filter(f -> f.toString().endsWith(".json")).toList();
                }
                for (Path file : files) {
                    String relative = folder.relativize(file).toString().replace('\\', '/');
                    try (JsonReader reader = new JsonReader(Files.newBufferedReader(file))) {
                        reader.setStrictness(Strictness.STRICT);
                        ResourceLocation id = new ResourceLocation(namespace.getFileName().toString(), relative.substring(0, relative.length() - 5));
                        found.put(id, gson.getAdapter(JsonElement.class).read(reader));
                    } catch (IOException | RuntimeException e) {
                        LOGGER.error("Couldn't parse data file {} from {}", relative, file, e);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Reading and applying happen in one synchronous call with a profiler that records
        // nothing, whereas the game reads the files in a background prepare stage and applies them
        // afterwards.
        apply(found, resourceManager, new ProfilerFiller() { });
    }
}
