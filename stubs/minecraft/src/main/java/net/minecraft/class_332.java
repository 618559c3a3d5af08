// Stand-in for the game's DrawContext: records each frame's text (string, position, colour), textures, fills and special GUI elements.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    /** The frame's GUI state: the special elements handed to their renderers after the screen is drawn. */
    public static final class GuiState {
        public final List<class_11256> special = new ArrayList<>();

        public void method_70922(class_11256 state) {
            special.add(state);
        }
    }

    public final GuiState field_59826 = new GuiState();
    public final List<String> drawn = new ArrayList<>();
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    public static int colorOf(class_2561 text, int color) {
        return text instanceof class_5250 mutable && mutable.style.color() != null ? mutable.style.color() : color;
    }

    private String at(int x, int y) {
        Vector2f p = matrices.transformPosition(x, y, new Vector2f());
        return Math.round(p.x) + "," + Math.round(p.y);
    }

    public void text(String text, int x, int y, int color) {
        drawn.add(String.format("text \"%s\" at %s #%08x", text, at(x, y), color));
    }

    public void sprite(class_2960 texture, int x, int y, int width, int height) {
        drawn.add("sprite " + texture + " at " + at(x, y) + " " + width + "x" + height);
    }

    public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        text(text.getString(), x, y, colorOf(text, color));
    }

    /**
     * Recorded with no shadow, though the game draws this centred text with one.
     */
    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        text(text.getString(), centerX - renderer.method_27525(text) / 2, y, colorOf(text, color));
    }

    public void method_25300(class_327 renderer, String text, int centerX, int y, int color) {
        text(text, centerX - renderer.method_1727(text) / 2, y, color);
    }

    public void method_35719(class_327 renderer, class_5481 text, int centerX, int y, int color) {
        text(text.getString(), centerX - renderer.method_1727(text.getString()) / 2, y, color);
    }

    /**
     * Pipeline, u, v and texture size are ignored, and the size is not transformed; the game draws
     * the region found at u,v.
     */
    public void method_25290(class_10799 pipeline, class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        drawn.add("texture " + texture + " at " + at(x, y) + " " + width + "x" + height);
    }

    /**
     * The color and region size are ignored; the game tints the texture with color and samples
     * that region from u,v.
     */
    public void method_25293(class_10799 pipeline, class_2960 texture, int x, int y, float u, float v, int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight, int color) {
        Vector2f size = matrices.transformDirection(width, height, new Vector2f());
        drawn.add("texture " + texture + " at " + at(x, y) + " " + Math.round(size.x) + "x" + Math.round(size.y) + " from " + (int) u + "," + (int) v);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %s to %s #%08x", at(x1, y1), at(x2, y2), color));
    }

    public void method_51738(int x1, int x2, int y, int color) {
        method_25294(x1, y, x2 + 1, y + 1, color);
    }

    public void method_51742(int x, int y1, int y2, int color) {
        method_25294(x, y1 + 1, x + 1, y2, color);
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    /** The text consumer multi-line text draws through: this context. */
    public class_332 method_75788() {
        return this;
    }
}
