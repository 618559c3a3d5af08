// Stand-in for the game's CameraRenderState (nothing modelled).
package net.minecraft;

public class class_12075 {
}
