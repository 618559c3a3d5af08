// Stand-in for the game's ModelPart: a named part with angles, visibility and child parts.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_630 {
    public final String name;
    public final Map<String, class_630> children = new LinkedHashMap<>();
    public float field_3654;
    public float field_3675;
    public boolean field_3665 = true;

    public class_630(String name) {
        this.name = name;
    }

    public class_630 child(String name) {
        // A missing child is created on demand in this stub; the game's ModelPart throws
        // NoSuchElementException for a name it lacks.
        return children.computeIfAbsent(name, n -> new class_630(this.name + "." + n));
    }

    /** Submits this part, when visible, to the consumer. */
    public void render(class_4588 consumer) {
        if (field_3665) consumer.part(this);
    }
}
