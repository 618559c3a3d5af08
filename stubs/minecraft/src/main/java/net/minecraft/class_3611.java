// Stand-in for the game's Fluid: a kind of fluid, known by its name.
package net.minecraft;

public record class_3611(String name) {
}
