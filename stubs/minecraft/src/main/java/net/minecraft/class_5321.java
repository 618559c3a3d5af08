// Stand-in for the game's RegistryKey (a type the mixins name; nothing modelled).
package net.minecraft;

public final class class_5321<T> {
}
