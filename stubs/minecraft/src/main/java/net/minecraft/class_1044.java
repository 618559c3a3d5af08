// Stand-in for the game's AbstractTexture: something the texture manager holds until closed.
package net.minecraft;

public abstract class class_1044 implements AutoCloseable {
    /**
     * Empty, whereas the game's texture releases its GPU texture here.
     */
    @Override
    public void close() {
    }
}
