// Stand-in for the game's FogRenderer: computes the fog of a frame and records it instead of drawing.
package net.minecraft;

public class class_758 {
    private final class_11399 lava = new class_11401();
    private final class_11399 powderSnow = new class_11402();
    private final class_11399 water = new class_11403();
    /** The fog of the last frame. */
    public class_7285 last = new class_7285();

    public class_7285 applyFog(class_4184 camera, class_638 world, float viewDistance) {
        class_7285 data = new class_7285();
        data.field_60582 = viewDistance - 16.0F;
        data.field_60584 = viewDistance;
        data.field_60099 = viewDistance;
        data.field_60100 = viewDistance * 2.0F;
        class_11399 modifier = switch (camera.getSubmersion()) {
            case LAVA -> lava;
            case POWDER_SNOW -> powderSnow;
            case WATER -> water;
            // Air takes no modifier in this stub; the game's also applies effect and dimension fog
            // modifiers.
            case AIR -> null;
        };
        if (modifier != null) modifier.method_42591(data, camera, world, viewDistance, class_9779.ONE);
        last = data;
        return data;
    }
}
