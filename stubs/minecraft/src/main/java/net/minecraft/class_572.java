// Stand-in for the game's BipedEntityModel: a model with a head part.
package net.minecraft;

public class class_572<T extends class_10034> extends class_583<T> {
    public final class_630 field_3398;

    public class_572(class_630 root) {
        super(root);
        field_3398 = root.child("head");
    }
}
