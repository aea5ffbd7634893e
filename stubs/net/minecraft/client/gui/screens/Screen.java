// Stand-in for Minecraft's Screen, not the game's code: a screen is drawn as lines of text.
package net.minecraft.client.gui.screens;

import java.util.List;

public abstract class Screen {
    public abstract List<String> render();
}
