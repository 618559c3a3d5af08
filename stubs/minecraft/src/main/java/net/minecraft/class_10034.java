// Stand-in for the game's BipedEntityRenderState: here the two elytra wing angles.
package net.minecraft;

public class class_10034 extends class_10042 {
    public float field_53415;
    public float field_53417;
}
