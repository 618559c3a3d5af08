// Stand-in for the game's TrackedData: the key of one tracked entity value, equal only to itself.
package net.minecraft;

public final class class_2940<T> {
}
