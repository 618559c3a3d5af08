// Stand-in for the game's Dilation: how much model boxes grow.
package net.minecraft;

public record class_5605(float amount) {
    public static final class_5605 field_27715 = new class_5605(0.0F);
}
