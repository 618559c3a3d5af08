// Stand-in for the game's WorldRenderer: draws nothing, records which entities a frame would draw.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_761 {
    /** Names of the entities the last frame drew, and of those it skipped as invisible. */
    public final List<String> drawn = new ArrayList<>();
    public final List<String> skipped = new ArrayList<>();

    public void render(class_638 world, class_746 viewer) {
        drawn.clear();
        skipped.clear();
        if (world == null) return;
        for (class_1297 entity : world.method_18112()) {
            String name = entity.method_5477().getString();
            if (entity != viewer && entity.method_5756(viewer)) skipped.add(name);
            else drawn.add(name);
        }
    }
}
