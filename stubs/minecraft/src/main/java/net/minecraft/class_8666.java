// Stand-in for the game's ButtonTextures: a button's sprites when enabled, disabled and highlighted.
package net.minecraft;

public record class_8666(class_2960 enabled, class_2960 disabled, class_2960 focused) {
    public class_2960 get(boolean active, boolean highlighted) {
        return !active ? disabled : highlighted ? focused : enabled;
    }
}
