// Stand-in for the game's LivingEntityRenderer: a renderer with its model and shadow radius.
package net.minecraft;

public abstract class class_922<T extends class_1297, S extends class_10042, M> {
    protected final M model;
    private final float shadowRadius;

    protected class_922(class_5617.class_5618 ctx, M model, float shadowRadius) {
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    protected float method_55831(class_10017 state) {
        return shadowRadius;
    }

    protected float method_55832(class_10042 state) {
        return shadowRadius;
    }
}
