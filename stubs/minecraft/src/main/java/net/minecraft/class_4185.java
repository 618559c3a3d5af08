// Stand-in for the game's ButtonWidget, its builder and its plain kind class_12231.
package net.minecraft;

import java.util.function.Supplier;

public abstract class class_4185 extends class_4264 {
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public interface Narration {
        class_2561 create(Supplier<class_2561> text);
    }

    public static final Narration field_40754 = Supplier::get;
    protected final class_4241 onPress;

    /**
     * Narration is ignored here; the game keeps it to narrate the button.
     */
    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, Narration narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    public void method_25306(class_11907 input) {
        onPress.onPress(this);
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public String describe() {
        return "button \"" + label() + "\"";
    }

    public static Builder method_46430(class_2561 message, class_4241 onPress) {
        return new Builder(message, onPress);
    }

    public static class class_12231 extends class_4185 {
        public class_12231(int x, int y, int width, int height, class_2561 message, class_4241 onPress, Narration narration) {
            super(x, y, width, height, message, onPress, narration);
        }
    }

    public static class Builder {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        Builder(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            return method_46437(width, height);
        }

        public Builder method_46432(int width) {
            this.width = width;
            return this;
        }

        public Builder method_46437(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_12231(x, y, width, height, message, onPress, field_40754);
        }
    }
}
