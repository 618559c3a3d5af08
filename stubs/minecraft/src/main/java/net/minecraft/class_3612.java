// Stand-in for the game's Fluids: no fluid and (still) water.
package net.minecraft;

public final class class_3612 {
    /**
     * The game also has lava and flowing fluids.
     */
    public static final class_3611 field_15906 = new class_3611("empty");
    public static final class_3611 field_15910 = new class_3611("water");

    private class_3612() {
    }
}
