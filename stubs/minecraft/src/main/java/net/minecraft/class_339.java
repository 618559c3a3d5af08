// Stand-in for the game's ClickableWidget: a placed, labelled widget that can be shown, enabled, hovered and clicked.
package net.minecraft;

public abstract class class_339 implements class_364, class_4068, class_6379 {
    private int x;
    private int y;
    protected int field_22758;
    protected int field_22759;
    protected boolean field_22762;
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    private class_2561 message;
    private class_7919 tooltip;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public int method_25368() {
        return field_22758;
    }

    public int method_25364() {
        return field_22759;
    }

    public void method_48229(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    public void method_55445(int width, int height) {
        this.field_22758 = width;
        this.field_22759 = height;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_47400(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        field_22762 = contains(mouseX, mouseY);
        method_48579(context, mouseX, mouseY, delta);
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    protected void method_47399(class_6382 builder) {
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // No click sound and no mouse-button check here; the game plays a sound and accepts only
        // the buttons the widget takes.
        if (!field_22763 || !field_22764 || !contains(click.x(), click.y())) return false;
        method_25348(click, doubled);
        return true;
    }

    public void method_25348(class_11909 click, boolean doubled) {
    }

    public void method_25357(class_11909 click) {
    }

    public boolean contains(double px, double py) {
        return px >= x && py >= y && px < x + field_22758 && py < y + field_22759;
    }

    /** The label a user clicks it by: its message, else its tooltip. */
    public String label() {
        String text = message == null ? "" : message.getString();
        return text.isEmpty() && tooltip != null ? tooltip.text().getString() : text;
    }

    /** Characters typed while focused; false when it takes none. */
    public boolean typeText(String text) {
        return false;
    }

    /** What the screen listing shows of it. */
    public String describe() {
        return "widget \"" + label() + "\"";
    }
}
