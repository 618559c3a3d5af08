// Stand-in for the game's VertexConsumer: takes the model parts drawn with one layer into its buffer.
package net.minecraft;

import java.util.List;

public class class_4588 {
    private final List<String> buffer;
    private final class_1921 layer;

    public class_4588(List<String> buffer, class_1921 layer) {
        this.buffer = buffer;
        this.layer = layer;
    }

    public void part(class_630 part) {
        buffer.add(part.name + " " + layer.texture());
    }
}
