// Stand-in for the game's KeyBinding: a named key; each press of it is counted until method_1436 takes it.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_304 {
    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }

    /** The bindings registered with the game's options (through Fabric's KeyBindingHelper). */
    public static final List<class_304> REGISTERED = new CopyOnWriteArrayList<>();
    public final String name;
    public final int code;
    public final class_11900 category;
    private int timesPressed;

    /**
     * The key type is ignored, and the binding does not register itself; the game builds its key
     * from type and code and records it.
     */
    public class_304(String name, class_3675.class_307 type, int code, class_11900 category) {
        this.name = name;
        this.code = code;
        this.category = category;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** A key pressed with no screen open: counts a press of each registered binding on it; answers their names. */
    public static List<String> press(int code) {
        List<String> names = new java.util.ArrayList<>();
        for (class_304 binding : REGISTERED) {
            if (binding.code == code) {
                binding.timesPressed++;
                names.add(binding.name);
            }
        }
        return names;
    }
}
