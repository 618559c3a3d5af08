// Stand-in for the game's DynamicRegistryManager (a type the mixins name; nothing modelled).
package net.minecraft;

public interface class_5455 {
}
