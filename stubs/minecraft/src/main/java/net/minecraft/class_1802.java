// Stand-in for the game's Items: the items the mods tell apart, with their names for the start actions.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1802 {
    /**
     * Declared first since statics initialise in order and item() fills it; linked, so errors list
     * names in declaration order.
     */
    private static final Map<String, class_1792> BY_NAME = new LinkedHashMap<>();
    public static final class_1792 field_8162 = item("air", false);
    public static final class_1792 field_8287 = item("experience_bottle", true);
    public static final class_1792 field_8436 = item("splash_potion", true);
    public static final class_1792 field_8150 = item("lingering_potion", true);
    public static final class_1792 field_8543 = item("snowball", true);
    public static final class_1792 field_8803 = item("egg", true);
    public static final class_1792 field_8469 = item("glass_bottle", false);

    private class_1802() {
    }

    private static class_1792 item(String name, boolean thrown) {
        class_1792 item = new class_1792(name, thrown);
        BY_NAME.put(name, item);
        return item;
    }

    public static class_1792 byName(String name) {
        class_1792 item = BY_NAME.get(name);
        if (item == null) throw new IllegalArgumentException("unknown item " + name + " (known: " + String.join(", ", BY_NAME.keySet()) + ")");
        return item;
    }
}
