// Stand-in for Minecraft's PreparableReloadListener, not the game's code: run once on each data-pack load.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager resourceManager);
}
