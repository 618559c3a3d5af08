// Stand-in for the game's ScreenRect: a rectangle on the screen.
package net.minecraft;

public record class_8030(int x, int y, int width, int height) {
    class_8030 intersection(class_8030 other) {
        int x1 = Math.max(x, other.x), y1 = Math.max(y, other.y);
        int x2 = Math.min(x + width, other.x + other.width), y2 = Math.min(y + height, other.y + other.height);
        return x2 <= x1 || y2 <= y1 ? null : new class_8030(x1, y1, x2 - x1, y2 - y1);
    }
}
