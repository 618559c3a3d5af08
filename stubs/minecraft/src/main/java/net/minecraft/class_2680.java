// Stand-in for the game's BlockState: a block and its level (the water in a cauldron).
package net.minecraft;

public record class_2680(class_2248 block, int level) {
    public class_2248 method_26204() {
        return block;
    }

    public class_3610 method_26227() {
        return new class_3610(block.fluid());
    }
}
