// Stand-in for the game's EntityModel: a root part that is posed from a render state and drawn.
package net.minecraft;

public abstract class class_583<S> {
    protected final class_630 root;

    protected class_583(class_630 root) {
        this.root = root;
    }

    public void method_17079(S state) {
    }

    public void method_60879(class_4587 matrices, class_4588 consumer, int light, int overlay) {
        method_62100(matrices, consumer, light, overlay, -1);
    }

    public void method_62100(class_4587 matrices, class_4588 consumer, int light, int overlay, int color) {
        // Matrices, light, overlay and colour are ignored in this stub, where the game's draws the
        // part's vertices with them.
        root.render(consumer);
    }
}
