// Stand-in for the game's EntityModelLayer: the name of a model's part tree.
package net.minecraft;

public record class_5601(String name) {
}
