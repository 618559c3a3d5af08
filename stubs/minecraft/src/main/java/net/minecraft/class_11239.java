// Stand-in for the game's SpecialGuiElementRenderer: renders one kind of special GUI element with the vertex consumers.
package net.minecraft;

public abstract class class_11239<T extends class_11256> {
    protected final class_4597.class_4598 vertexConsumers;

    protected class_11239(class_4597.class_4598 vertexConsumers) {
        this.vertexConsumers = vertexConsumers;
    }

    public abstract Class<T> method_70903();

    protected abstract void method_70905(T state, class_4587 matrices);

    protected abstract String method_70906();

    /** Renders the element when it is of this renderer's kind; answers what the vertex consumers drew, or null. */
    public String render(class_11256 state) {
        // Returns a text line instead of drawing the element into the GUI as the game's renderer
        // does.
        if (!method_70903().isInstance(state)) return null;
        method_70905(method_70903().cast(state), new class_4587());
        return method_70906() + ": " + String.join(", ", vertexConsumers.drawn);
    }
}
