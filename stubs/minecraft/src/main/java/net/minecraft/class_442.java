// Stand-in for the game's TitleScreen: its background fades in over the first second when asked to.
package net.minecraft;

public class class_442 extends class_437 {
    private long field_17772;
    private boolean field_18222;

    public class_442() {
        this(false);
    }

    public class_442(boolean fadeIn) {
        super(class_2561.method_43470("Title"));
        this.field_18222 = fadeIn;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (field_17772 == 0L && field_18222) field_17772 = class_156.method_658();
        super.method_25394(context, mouseX, mouseY, delta);
        // Text here where the game draws a logo image.
        context.method_27534(field_22793, class_2561.method_43470("Minecraft"), field_22789 / 2, 30, 0xFFFFFFFF);
    }

    @Override
    public boolean method_25422() {
        return false;
    }
}
