// Stand-in for the game's fog modifier base: one kind of fog, applied when the camera is in it.
package net.minecraft;

public abstract class class_11399 {
    /** Sets the fog distances for this environment. */
    public abstract void method_42591(class_7285 data, class_4184 camera, class_638 world, float viewDistance, class_9779 tickCounter);
}
