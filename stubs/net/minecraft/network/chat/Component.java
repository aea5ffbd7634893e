// Stand-in for Minecraft's Component, not the game's code: plain text only.
package net.minecraft.network.chat;

public record Component(String getString) {
}
