// Stand-in for Minecraft's ResourceManager, not the game's code: one data pack folder.
package net.minecraft.server.packs.resources;

import java.nio.file.Path;

public record ResourceManager(Path packRoot) {
}
