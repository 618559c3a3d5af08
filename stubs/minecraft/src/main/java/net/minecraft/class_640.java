// Stand-in for the game's PlayerListEntry: one player in the tab list, with profile and skin textures.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile field_3741;
    private class_2561 displayName;

    public class_640(GameProfile profile) {
        this.field_3741 = profile;
    }

    public GameProfile profile() {
        return field_3741;
    }

    public class_8685 method_52810() {
        return class_1068.method_4648(field_3741.id());
    }

    /** The name the server set for the tab list; null when it set none. */
    public class_2561 method_2971() {
        // Nothing here sets it, so it is always null, unlike the game's, which the server updates.
        return displayName;
    }
}
