// Stand-in for the game's ClientWorld: the world the client shows, with its players.
package net.minecraft;

import java.util.List;

public class class_638 extends class_1937 {
    /** Where a joined world has its water source and its water cauldron, near the local player. */
    public static final class_2338 WATER = new class_2338(0, 64, 3);
    public static final class_2338 CAULDRON = new class_2338(2, 65, 0);

    public class_638(class_634 handler, class_5271 properties, class_5321<class_1937> key, class_6880<class_2874> dimension,
                     int loadDistance, int simulationDistance, class_761 renderer, boolean debugWorld, long seed, int seaLevel) {
        // The handler, renderer and distances are dropped in this stub; the game's client world
        // keeps them.
        super(properties, key, null, dimension, true, debugWorld, seed, 1000000);
    }

    /** The client world's properties (nothing modelled). */
    public static class class_5271 implements class_5269 {
    }

    public void addEntity(class_1297 entity) {
        entities.add(entity);
    }

    public void removeEntity(class_1297 entity) {
        entities.remove(entity);
    }

    public Iterable<class_1297> method_18112() {
        return entities;
    }

    public List<class_742> method_18456() {
        return entities.stream().filter(e -> e instanceof class_742).map(e -> (class_742) e).toList();
    }

    /** Ticks every entity once. */
    public void tickEntities() {
        for (class_1297 entity : entities) entity.method_5773();
    }

    /** Closes the world when the client leaves it. */
    public void close() {
    }
}
