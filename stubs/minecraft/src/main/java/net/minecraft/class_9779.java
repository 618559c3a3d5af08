// Stand-in for the game's RenderTickCounter: the partial tick of a frame.
package net.minecraft;

public interface class_9779 {
    class_9779 ONE = () -> 1.0F;

    float method_60637();
}
