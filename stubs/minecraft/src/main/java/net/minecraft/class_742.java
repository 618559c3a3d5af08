// Stand-in for the game's AbstractClientPlayerEntity: a player as the client holds it.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_742 extends class_1657 {
    public class_742(class_638 world, GameProfile profile) {
        super(world, profile);
    }

    @Override
    public void method_5773() {
        super.method_5773();
    }

    /** The skin textures of this player: its player-list entry's, else the default for its id. */
    public class_8685 method_52814() {
        class_634 handler = class_310.method_1551().method_1562();
        class_640 entry = handler == null ? null : handler.method_2871(method_5667());
        return entry != null ? entry.method_52810() : class_1068.method_4648(method_5667());
    }
}
