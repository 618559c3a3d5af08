// Stand-in for the game's ElytraEntityModel: wings posed from the biped render state.
package net.minecraft;

public class class_563 extends class_583<class_10034> {
    public class_563(class_630 root) {
        super(root);
    }

    @Override
    public void method_17079(class_10034 state) {
        // Wing roll is never posed in this stub; the game's sets it too, mirrored on the right
        // wing.
        root.child("left_wing").field_3654 = state.field_53415;
        root.child("left_wing").field_3675 = state.field_53417;
        root.child("right_wing").field_3654 = state.field_53415;
        root.child("right_wing").field_3675 = -state.field_53417;
    }
}
