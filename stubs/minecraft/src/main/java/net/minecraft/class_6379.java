// Stand-in for the game's Selectable (narration target); nothing is narrated here.
package net.minecraft;

public interface class_6379 {
}
