// Stand-in for the game's ModelData: the named part tree a model is built from.
package net.minecraft;

public record class_5609(String name) {
}
