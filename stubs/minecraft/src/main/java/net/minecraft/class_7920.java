// Stand-in for the game's player model kind: slim or wide arms.
package net.minecraft;

public enum class_7920 {
    field_41122, field_41123
}
