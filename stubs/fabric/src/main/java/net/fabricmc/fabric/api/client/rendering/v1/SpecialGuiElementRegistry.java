// Stand-in for Fabric API's SpecialGuiElementRegistry: the game's GUI hands each frame's special elements to the renderers made here.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_11239;
import net.minecraft.class_310;
import net.minecraft.class_4597;
import net.minecraft.client.main.Gui;

public final class SpecialGuiElementRegistry {
    public interface Factory {
        class_11239<?> createSpecialRenderer(Context context);
    }

    public interface Context {
        class_4597.class_4598 vertexConsumers();

        class_310 client();
    }

    private SpecialGuiElementRegistry() {
    }

    public static void register(Factory factory) {
        class_310 client = class_310.method_1551();
        Context context = new Context() {
            public class_4597.class_4598 vertexConsumers() {
                return client.method_22940().method_23000();
            }

            public class_310 client() {
                return client;
            }
        };
        Gui.SPECIAL_RENDERERS.add(() -> factory.createSpecialRenderer(context));
    }
}
