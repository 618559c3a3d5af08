// Stand-in for the game's EditBoxWidget: a multi-line box with a placeholder, a maximum length and a change listener.
package net.minecraft;

import java.util.function.Consumer;

public class class_7529 extends class_339 {
    private final class_2561 placeholder;
    private String text;
    private int maxLength = Integer.MAX_VALUE;
    private Consumer<String> listener;

    private class_7529(int x, int y, int width, int height, class_2561 placeholder, class_2561 message) {
        super(x, y, width, height, message);
        this.placeholder = placeholder;
        this.text = message.getString();
    }

    public static Builder method_71507() {
        return new Builder();
    }

    public void method_44402(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_44401(Consumer<String> listener) {
        this.listener = listener;
    }

    public String method_44405() {
        return text;
    }

    public void method_44400(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (listener != null) listener.accept(this.text);
    }

    @Override
    public boolean typeText(String typed) {
        if (!field_22763) return false;
        method_44400(typed.equals("\b") ? text.substring(0, Math.max(0, text.length() - 1)) : text + typed);
        return true;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // In this stub the text is drawn as one unwrapped line with no cursor or scrolling; the
        // game's box wraps it to its width.
        if (text.isEmpty()) context.text(placeholder.getString(), method_46426() + 4, method_46427() + 4, 0xFF808080);
        else context.text(text, method_46426() + 4, method_46427() + 4, 0xFFE0E0E0);
    }

    @Override
    public String label() {
        return placeholder.getString();
    }

    @Override
    public String describe() {
        return "editbox \"" + label() + "\" text \"" + text + "\"";
    }

    public static class Builder {
        private int x, y;
        private class_2561 placeholder = class_2561.method_43470("");

        public Builder method_71508(int x) {
            this.x = x;
            return this;
        }

        public Builder method_71512(int y) {
            this.y = y;
            return this;
        }

        public Builder method_71510(class_2561 placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        /** The message is the text the box opens with. */
        public class_7529 method_71509(class_327 textRenderer, int width, int height, class_2561 message) {
            return new class_7529(x, y, width, height, placeholder, message);
        }
    }
}
