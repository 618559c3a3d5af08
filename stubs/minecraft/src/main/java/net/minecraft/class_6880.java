// Stand-in for the game's RegistryEntry (a type the mixins name; nothing modelled).
package net.minecraft;

public interface class_6880<T> {
}
