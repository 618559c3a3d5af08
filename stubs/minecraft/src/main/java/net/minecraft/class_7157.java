// Stand-in for the game's CommandRegistryAccess: the registries commands may read (none are needed here).
package net.minecraft;

public class class_7157 {
}
