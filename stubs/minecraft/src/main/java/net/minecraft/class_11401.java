// Stand-in for the game's lava fog modifier: sets the game's own lava fog distances.
package net.minecraft;

public class class_11401 extends class_11399 {
    @Override
    public void method_42591(class_7285 data, class_4184 camera, class_638 world, float viewDistance, class_9779 tickCounter) {
        // Fixed here; the game varies these for spectators and for fire resistance.
        data.field_60582 = 0.25F;
        data.field_60584 = 1.0F;
        data.field_60099 = data.field_60584;
        data.field_60100 = data.field_60584;
    }
}
