// Stand-in for the game's RenderLayer: how a texture would be drawn.
package net.minecraft;

public record class_1921(String kind, class_2960 texture) {
}
