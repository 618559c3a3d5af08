// Stand-in for the game's CheckboxWidget: a labelled box that flips on each press and tells its callback.
package net.minecraft;

public class class_4286 extends class_4264 {
    public interface class_8930 {
        void onValueChange(class_4286 checkbox, boolean checked);
    }

    private boolean checked;
    private final class_8930 callback;

    private class_4286(int width, class_2561 message, boolean checked, class_8930 callback) {
        super(0, 0, width, 17, message);
        this.checked = checked;
        this.callback = callback;
    }

    public boolean method_20372() {
        return checked;
    }

    @Override
    public void method_25306(class_11907 input) {
        checked = !checked;
        if (callback != null) callback.onValueChange(this, checked);
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // Draws only the plain or selected box sprite and no label, unlike the game's checkbox,
        // which uses highlighted sprites when hovered or focused and draws its message beside the
        // box.
        context.sprite(class_2960.method_60654(checked ? "widget/checkbox_selected" : "widget/checkbox"), method_46426(), method_46427(), 17, 17);
    }

    @Override
    public String describe() {
        return "checkbox \"" + label() + "\" " + (checked ? "[x]" : "[ ]");
    }

    public static Builder method_54787(class_2561 message, class_327 textRenderer) {
        return new Builder(message, textRenderer);
    }

    public static class Builder {
        private final class_2561 message;
        private final class_327 textRenderer;
        private boolean checked;
        private class_8930 callback;

        Builder(class_2561 message, class_327 textRenderer) {
            this.message = message;
            this.textRenderer = textRenderer;
        }

        public Builder method_54794(boolean checked) {
            this.checked = checked;
            return this;
        }

        public Builder method_54791(class_8930 callback) {
            this.callback = callback;
            return this;
        }

        public class_4286 method_54788() {
            return new class_4286(21 + textRenderer.method_27525(message), message, checked, callback);
        }
    }
}
