// Stand-in for the game's DefaultSkinHelper: the default skin a player id gets (no cape).
package net.minecraft;

import java.util.UUID;

public final class class_1068 {
    private class_1068() {
    }

    public static class_8685 method_4648(UUID id) {
        // Chooses between only two skins by the lowest hash bit, whereas the game picks among all
        // of its wide and slim default skins.
        boolean slim = (id.hashCode() & 1) == 1;
        class_2960 body = class_2960.method_60655("minecraft", slim ? "entity/player/slim/alex" : "entity/player/wide/steve");
        return new class_8685(new class_12079.class_12080(body, ""), null, null, slim ? class_7920.field_41122 : class_7920.field_41123, true);
    }
}
