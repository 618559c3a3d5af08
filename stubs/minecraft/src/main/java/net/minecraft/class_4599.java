// Stand-in for the game's BufferBuilderStorage: the one Immediate vertex-consumer provider.
package net.minecraft;

public class class_4599 {
    private final class_4597.class_4598 immediate = new class_4597.class_4598();

    public class_4597.class_4598 method_23000() {
        return immediate;
    }
}
