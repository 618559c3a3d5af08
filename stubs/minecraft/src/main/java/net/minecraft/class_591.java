// Stand-in for the game's PlayerEntityModel: a biped model with wide or slim arms.
package net.minecraft;

public class class_591 extends class_572<class_10055> {
    public class_591(class_630 root, boolean thinArms) {
        // thinArms is ignored in this stub, unlike the game's model, which keeps it.
        super(root);
    }

    public static class_5609 method_32028(class_5605 dilation, boolean slim) {
        return new class_5609(slim ? "player_slim" : "player");
    }
}
