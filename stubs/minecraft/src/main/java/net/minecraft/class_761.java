// Stand-in for the game's WorldRenderer: draws nothing, records which entities a frame would draw (players through the player renderer: name tag and cape).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_761 {
    /** Names of the entities the last frame drew, and of those it skipped as invisible. */
    public final List<String> drawn = new ArrayList<>();
    public final List<String> skipped = new ArrayList<>();
    private final class_1007 playerRenderer = new class_1007(new class_5617.class_5618(), false);

    public void render(class_638 world, class_746 viewer) {
        drawn.clear();
        skipped.clear();
        if (world == null) return;
        for (class_1297 entity : world.method_18112()) {
            String name = entity.method_5477().getString();
            if (entity != viewer && entity.method_5756(viewer)) skipped.add(name);
            else drawn.add(entity instanceof class_742 player ? drawPlayer(player, name) : name);
        }
    }

    /** The player's name tag as drawn (else its name), with " [cape id]" when its cape is drawn. */
    private String drawPlayer(class_742 player, String name) {
        class_10055 state = new class_10055();
        playerRenderer.method_62604(player, state, 1.0F);
        class_11659 queue = new class_11659();
        playerRenderer.method_4213(state, new class_4587(), queue, new class_12075());
        return (queue.labels.isEmpty() ? name : queue.labels.getFirst().getString())
                + (queue.capes.isEmpty() ? "" : " [cape " + queue.capes.getFirst() + "]");
    }
}
