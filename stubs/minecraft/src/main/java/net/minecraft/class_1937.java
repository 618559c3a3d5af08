// Stand-in for the game's World: the entities it holds.
package net.minecraft;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class class_1937 implements AutoCloseable {
    protected final List<class_1297> entities = new CopyOnWriteArrayList<>();
    /** The blocks that are not air. */
    private final java.util.Map<class_2338, class_2680> blocks = new java.util.concurrent.ConcurrentHashMap<>();

    protected class_1937(class_5269 properties, class_5321<class_1937> key, class_5455 registries, class_6880<class_2874> dimension,
                         boolean isClient, boolean debugWorld, long seed, int maxChainedNeighborUpdates) {
    }

    /** The world's chunk-independent state (not modelled here). */
    public class_12204 method_75728() {
        return null;
    }

    /** The chunk at these coordinates (none are modelled here). */
    public class_2791 method_8497(int chunkX, int chunkZ) {
        // The game never gives null here.
        return null;
    }

    @Override
    public void close() throws IOException {
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    public class_3610 method_8316(class_2338 pos) {
        return method_8320(pos).method_26227();
    }

    public void setBlock(class_2338 pos, class_2680 state) {
        blocks.put(pos, state);
    }

    public class_1297 method_8469(int id) {
        for (class_1297 entity : entities) if (entity.method_5628() == id) return entity;
        return null;
    }
}
