// Stand-in for the game's EntityModelLayers: the layers CapePlayerRenderer loads.
package net.minecraft;

public final class class_5602 {
    public static final class_5601 field_27559 = new class_5601("elytra");
    public static final class_5601 field_52980 = new class_5601("player_cape");

    private class_5602() {
    }
}
