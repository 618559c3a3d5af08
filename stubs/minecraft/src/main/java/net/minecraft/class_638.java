// Stand-in for the game's ClientWorld: the world the client shows, with its players.
package net.minecraft;

import java.util.List;

public class class_638 extends class_1937 {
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
