// Stand-in for the game's InputUtil: key types, the unknown key, and GLFW key names.
package net.minecraft;

import java.lang.reflect.Field;

import org.lwjgl.glfw.GLFW;

public final class class_3675 {
    /**
     * Only the keysym kind here; the game also has scancode and mouse kinds.
     */
    public enum class_307 {
        field_1668
    }

    public record class_306(class_307 type, int code) {
        public int method_1444() {
            return code;
        }
    }

    public static final class_306 field_16237 = new class_306(class_307.field_1668, -1);

    private class_3675() {
    }

    /** The GLFW key code of a name such as "N" or "ESCAPE", or -1. */
    public static int keyCode(String name) {
        try {
            return GLFW.class.getField("GLFW_KEY_" + name.toUpperCase()).getInt(null);
        } catch (ReflectiveOperationException e) {
            return -1;
        }
    }

    public static String keyName(int code) {
        if (code < 0) return "Not Bound";
        for (Field field : GLFW.class.getFields()) {
            try {
                if (field.getName().startsWith("GLFW_KEY_") && !field.getName().equals("GLFW_KEY_LAST") && field.getInt(null) == code) return field.getName().substring(9);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return "Not Bound";
    }
}
