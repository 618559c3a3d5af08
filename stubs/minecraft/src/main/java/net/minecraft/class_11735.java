// Stand-in for the game's text alignment.
package net.minecraft;

public enum class_11735 {
    field_62009
}
