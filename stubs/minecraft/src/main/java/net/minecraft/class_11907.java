// Stand-in for the game's input event (a click or a key) that presses a widget.
package net.minecraft;

public interface class_11907 {
}
