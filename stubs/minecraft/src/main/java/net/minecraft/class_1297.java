// Stand-in for the game's Entity: an id, a name, a world and the invisibility the mods ask about.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final int id = NEXT_ID.getAndIncrement();
    protected final class_1937 world;
    protected UUID field_6021;
    private boolean invisible;

    protected class_1297(class_1937 world) {
        this.world = world;
    }

    public int method_5628() {
        return id;
    }

    public abstract UUID method_5667();

    public abstract class_2561 method_5477();

    public class_1937 method_37908() {
        return world;
    }

    public class_1937 method_73183() {
        return world;
    }

    /** Called when a tracked value of this entity changes. */
    public void method_5674(class_2940<?> data) {
    }

    /** Ticks this entity once. */
    public void method_5773() {
    }

    public void method_5648(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean method_5767() {
        return invisible;
    }

    /** Whether this entity is invisible to the given viewer: here, whenever it is invisible. */
    public boolean method_5756(class_1657 viewer) {
        // The viewer is ignored; the game lets spectators, and teammates shown friendly
        // invisibles, see an invisible entity.
        return method_5767();
    }
}
