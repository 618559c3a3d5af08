// Stand-in for the game's NativeImageBackedTexture: a texture made from an image in memory.
package net.minecraft;

import java.util.function.Supplier;

public class class_1043 extends class_1044 {
    private final Supplier<String> name;
    private class_1011 image;

    /**
     * Keeps the image in memory and uploads nothing to the GPU, unlike the game's texture.
     */
    public class_1043(Supplier<String> name, class_1011 image) {
        this.name = name;
        this.image = image;
    }

    @Override
    public String toString() {
        return name.get() + (image == null ? " (no image)" : " (" + image.method_4307() + "x" + image.method_4323() + ")");
    }

    @Override
    public void close() {
        if (image != null) image.close();
        image = null;
    }
}
