/*
 * Builds the mod's button sprite sets, each made from a base name plus its _disabled and
 * _highlighted variants in the ep-custom-capes namespace.
 */
package dev.solrarix.custom_capes;

import net.minecraft.class_2960;
import net.minecraft.class_8666;

/**
 * GUI sprites of the mod (textures/gui/sprites).
 */
public class CustomCapesTextures {

    public static final class_8666 BUTTON_EDIT = sprites("edit");
    public static final class_8666 BUTTON_DELETE = sprites("delete");

    private static class_8666 sprites(String name) {
        // For example, "edit" gives edit, edit_disabled and edit_highlighted.
        return new class_8666(id(name), id(name + "_disabled"), id(name + "_highlighted"));
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("ep-custom-capes", path);
    }

}
