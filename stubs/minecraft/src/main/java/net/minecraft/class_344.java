// Stand-in for the game's TexturedButtonWidget: a button drawn as a sprite (enabled, disabled or highlighted), without text.
package net.minecraft;

public class class_344 extends class_4185 {
    private final class_8666 textures;

    public class_344(int x, int y, int width, int height, class_8666 textures, class_4241 onPress) {
        super(x, y, width, height, class_2561.method_43470(""), onPress, field_40754);
        this.textures = textures;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.sprite(textures.get(field_22763, field_22762), method_46426(), method_46427(), field_22758, field_22759);
    }
}
