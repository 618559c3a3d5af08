// Stand-in for the game's ClientPlayerEntity: the local player.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_742 {
    /** The stacks in the main hand and the offhand. */
    private final class_1799[] hands = {new class_1799(class_1802.field_8162, 0), new class_1799(class_1802.field_8162, 0)};
    /** The eye (the player stands still) and the look, a unit vector. */
    private final double[] eye = {0.5, 65.62, 0.5};
    private double[] look = {0, 0, 1};

    public class_746(class_638 world, GameProfile profile) {
        super(world, profile);
    }

    /** Each tick first takes the shown model parts from the options, as the server's echo of the client's settings would. */
    @Override
    public void method_5773() {
        class_315 options = class_310.method_1551().field_1690;
        for (class_1664 part : class_1664.values()) if (method_74091(part) != options.method_32594(part)) setModelPart(part, options.method_32594(part));
        super.method_5773();
    }

    public class_1799 method_6047() {
        return hands[0];
    }

    public class_1799 method_6079() {
        return hands[1];
    }

    public class_1799 method_5998(class_1268 hand) {
        return hands[hand.ordinal()];
    }

    public void hold(class_1268 hand, class_1799 stack) {
        hands[hand.ordinal()] = stack;
    }

    /** How far the player reaches blocks. */
    public double method_55754() {
        // Fixed at 4.5 in this stub; the game's reads the block interaction range attribute, which
        // is 4.5 only by default.
        return 4.5;
    }

    /** Turns to the centre of the block, or straight up when there is none. */
    public void lookAt(class_2338 pos) {
        if (pos == null) {
            look = new double[] {0, 1, 0};
            return;
        }
        double[] to = {pos.x() + 0.5 - eye[0], pos.y() + 0.5 - eye[1], pos.z() + 0.5 - eye[2]};
        double length = Math.sqrt(to[0] * to[0] + to[1] * to[1] + to[2] * to[2]);
        look = new double[] {to[0] / length, to[1] / length, to[2] / length};
    }

    /** The first block along the look within the distance that stops it (a solid block, or also water). */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        class_2338 pos = null;
        // In this stub the look is stepped by 0.01 through whole blocks and tickDelta is ignored;
        // the game's raycast traces block shapes exactly from the eye at that partial tick.
        for (double t = 0; t <= maxDistance; t += 0.01) {
            pos = new class_2338((int) Math.floor(eye[0] + look[0] * t), (int) Math.floor(eye[1] + look[1] * t), (int) Math.floor(eye[2] + look[2] * t));
            class_2680 state = world.method_8320(pos);
            if (state.method_26204().solid() || includeFluids && !state.method_26227().method_15769()) return new class_3965(class_239.class_240.field_1332, pos);
        }
        return new class_3965(class_239.class_240.field_1333, pos);
    }

    @Override
    public boolean method_7340() {
        return true;
    }
}
