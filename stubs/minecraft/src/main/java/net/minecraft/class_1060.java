// Stand-in for the game's TextureManager: the textures registered under their identifiers.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_1060 {
    public final Map<class_2960, class_1044> field_5286 = new ConcurrentHashMap<>();

    /** Registers a texture; one already under that id is closed and replaced. */
    public void method_4616(class_2960 id, class_1044 texture) {
        class_1044 old = field_5286.put(id, texture);
        if (old != null && old != texture) old.close();
    }

    /** Removes and closes the texture under that id. */
    public void method_4615(class_2960 id) {
        class_1044 old = field_5286.remove(id);
        if (old != null) old.close();
    }

    /** The registered textures, sorted by id, for printing. */
    public List<String> registered() {
        // Exists only in this stub; the game's texture manager has no such listing.
        return field_5286.values().stream().map(Object::toString).sorted().toList();
    }
}
