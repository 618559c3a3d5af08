// Stand-in for the game's VertexConsumerProvider; its Immediate keeps what its last draw would have drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public interface class_4597 {
    class_4588 method_73477(class_1921 layer);

    class class_4598 implements class_4597 {
        private final List<String> pending = new ArrayList<>();
        /** "model texture" for each model part of the last draw. */
        public final List<String> drawn = new CopyOnWriteArrayList<>();

        @Override
        public class_4588 method_73477(class_1921 layer) {
            return new class_4588(pending, layer);
        }

        public void method_22993() {
            drawn.clear();
            drawn.addAll(pending);
            pending.clear();
        }
    }
}
