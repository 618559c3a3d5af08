// Stand-in for the game's Click: a mouse position and button.
package net.minecraft;

public record class_11909(double x, double y, int button) implements class_11907 {
    public int method_74245() {
        return button;
    }
}
