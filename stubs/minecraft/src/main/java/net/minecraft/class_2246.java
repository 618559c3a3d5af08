// Stand-in for the game's Blocks: air, water and the cauldron, empty or with water (three levels).
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248("air", false, class_3612.field_15906, 0);
    public static final class_2248 field_10382 = new class_2248("water", false, class_3612.field_15910, 0);
    public static final class_2248 field_10593 = new class_2248("cauldron", true, class_3612.field_15906, 0);
    /**
     * Default level 3 here; the game's default is 1.
     */
    public static final class_2248 field_27097 = new class_2248("water_cauldron", true, class_3612.field_15906, 3);

    private class_2246() {
    }
}
