// Stand-in for the game's World: the entities it holds.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class class_1937 {
    protected final List<class_1297> entities = new CopyOnWriteArrayList<>();

    public class_1297 method_8469(int id) {
        for (class_1297 entity : entities) if (entity.method_5628() == id) return entity;
        return null;
    }
}
