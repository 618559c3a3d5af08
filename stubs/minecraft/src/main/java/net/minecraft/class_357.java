// Stand-in for the game's SliderWidget: a value from 0 to 1 set where it is clicked, applied and shown in its label.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    protected void method_25347(double value) {
        double old = field_22753;
        field_22753 = Math.max(0.0, Math.min(1.0, value));
        if (old != field_22753) method_25344();
        method_25346();
    }

    @Override
    public void method_25348(class_11909 click, boolean doubled) {
        method_25347((click.x() - (method_46426() + 4)) / (field_22758 - 8));
    }

    /**
     * Draws nothing, unlike the game's slider, which draws its track, handle and label.
     */
    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public String describe() {
        return "slider \"" + label() + "\" value " + String.format("%.3f", field_22753);
    }
}
