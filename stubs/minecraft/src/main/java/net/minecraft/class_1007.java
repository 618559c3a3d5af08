// Stand-in for the game's PlayerEntityRenderer: fills a player's render state, then submits name tag and cape.
package net.minecraft;

public class class_1007 extends class_922<class_742, class_10055, class_591> {
    public class_1007(class_5617.class_5618 ctx, boolean slim) {
        super(ctx, new class_591(class_5607.method_32110(class_591.method_32028(class_5605.field_27715, slim), 64, 64).method_32109(), slim), 0.5F);
    }

    public void method_62604(class_11890 entity, class_10055 state, float tickDelta) {
        state.field_53528 = entity.method_5628();
        state.field_53337 = entity.method_5477();
        if (entity instanceof class_742 player) {
            state.field_53520 = player.method_52814();
            state.field_53532 = player.method_74091(class_1664.field_7559);
        }
    }

    public void method_4213(class_10055 state, class_4587 matrices, class_11659 queue, class_12075 camera) {
        // Only the cape texture and name tag are queued, whereas the game's player renderer also
        // submits the body model.
        if (state.field_53532 && state.field_53520 != null && state.field_53520.comp_1627() != null) {
            queue.capes.add(state.field_53520.comp_1627().comp_3627());
        }
        if (state.field_53337 != null) queue.labels.add(state.field_53337);
    }
}
