// Stand-in for the game's TextFieldWidget: a one-line box with a maximum length and a change listener.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> listener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (listener != null) listener.accept(this.text);
    }

    public String method_1882() {
        return text;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) method_1852(text);
    }

    public void method_1863(Consumer<String> listener) {
        this.listener = listener;
    }

    @Override
    public boolean typeText(String typed) {
        if (!field_22763) return false;
        // Edits only at the end, unlike the game's cursor-based field: "\b" drops the last
        // character, other input is cut to the room left.
        method_1852(typed.equals("\b") ? text.substring(0, Math.max(0, text.length() - 1)) : text + typed.substring(0, Math.min(typed.length(), maxLength - text.length())));
        return true;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.text(text, method_46426() + 4, method_46427() + (field_22759 - 8) / 2, field_22763 ? 0xFFE0E0E0 : 0xFF707070);
    }

    @Override
    public String describe() {
        return "textfield \"" + text + "\" max " + maxLength;
    }
}
