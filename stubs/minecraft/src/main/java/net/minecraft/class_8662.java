// Stand-in for the game's TextIconButtonWidget: a button drawn as an icon sprite (its text hidden or beside it).
package net.minecraft;

public class class_8662 extends class_4185 {
    private final class_2960 texture;
    private final int textureWidth, textureHeight;

    class_8662(int width, int height, class_2561 message, class_4241 onPress, class_2960 texture, int textureWidth, int textureHeight) {
        super(0, 0, width, height, message, onPress, field_40754);
        this.texture = texture;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.sprite(texture, method_46426() + (field_22758 - textureWidth) / 2, method_46427() + (field_22759 - textureHeight) / 2, textureWidth, textureHeight);
    }

    public static Builder method_52723(class_2561 message, class_4241 onPress, boolean hideText) {
        // hideText is ignored here, so every button is icon-only, unlike the game, whose builder
        // puts the label beside the icon when hideText is false.
        return new Builder(message, onPress);
    }

    public static class Builder {
        private final class_2561 message;
        private final class_4241 onPress;
        private class_2960 texture;
        private int width = 150, height = 20, textureWidth, textureHeight;

        Builder(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder method_52727(class_2960 texture, int width, int height) {
            this.texture = texture;
            this.textureWidth = width;
            this.textureHeight = height;
            return this;
        }

        public Builder method_52726(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public class_8662 method_52724() {
            return new class_8662(width, height, message, onPress, texture, textureWidth, textureHeight);
        }
    }
}
