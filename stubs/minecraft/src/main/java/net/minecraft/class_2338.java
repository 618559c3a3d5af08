// Stand-in for the game's BlockPos: a block's coordinates.
package net.minecraft;

public record class_2338(int x, int y, int z) {
    @Override
    public String toString() {
        // The game's form is BlockPos{x=1, y=2, z=3}.
        return x + " " + y + " " + z;
    }
}
