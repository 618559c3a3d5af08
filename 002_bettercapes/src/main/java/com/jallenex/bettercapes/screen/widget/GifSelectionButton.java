/*
 * A button that draws an animated GIF loaded from a URL and hands that GifTexture to a callback
 * when clicked. The texture is created in the constructor, and unloadGif lets the owner release
 * it. The callback receives the same instance on every click.
 */
package com.jallenex.bettercapes.screen.widget;

import com.jallenex.bettercapes.utils.GifTexture;

import java.util.function.Consumer;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

public class GifSelectionButton extends class_339 {

    private final GifTexture gifTexture;
    private final Consumer<GifTexture> callback;

    public GifSelectionButton(int x, int y, int width, int height, class_2561 message, String gifUrl, Consumer<GifTexture> callback) {
        super(x, y, width, height, message);
        gifTexture = new GifTexture(gifUrl);
        this.callback = callback;
    }

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        gifTexture.render(context, method_46426(), method_46427(), field_22758, field_22759);
        // While field_22762 is set, a white one-pixel outline is drawn along all four edges of the
        // widget's box.
        if (field_22762) {
            context.method_51738(method_46426(), method_46426() + field_22758, method_46427(), 0xFFFFFFFF);
            context.method_51738(method_46426(), method_46426() + field_22758, method_46427() + field_22759, 0xFFFFFFFF);
            context.method_51742(method_46426(), method_46427(), method_46427() + field_22759, 0xFFFFFFFF);
            context.method_51742(method_46426() + field_22758, method_46427(), method_46427() + field_22759, 0xFFFFFFFF);
        }
    }

    @Override
    protected void method_47399(class_6382 builder) {}

    @Override
    public void method_25348(class_11909 click, boolean doubled) {
        // Fires on every click routed here; the doubled flag is ignored.
        callback.accept(gifTexture);
    }

    public void unloadGif() {
        gifTexture.unloadGif();
    }

}
