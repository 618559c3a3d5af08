// Stand-in for the game's loaded entity models: builds a model layer's root part.
package net.minecraft;

public class class_5599 {
    public class_630 method_32072(class_5601 layer) {
        // Any layer gives a fresh part named after it in this stub; the game's throws for a layer
        // it has no model for.
        return new class_630(layer.name());
    }
}
