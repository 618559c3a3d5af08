// Stand-in for the game's FluidState: the fluid in a block.
package net.minecraft;

public record class_3610(class_3611 fluid) {
    public boolean method_39360(class_3611 other) {
        return fluid == other;
    }

    public boolean method_15769() {
        return fluid == class_3612.field_15906;
    }
}
