// Stand-in for the game's PlayerModelPart: the parts a player may show, each one bit.
package net.minecraft;

public enum class_1664 {
    field_7559("cape"), JACKET("jacket"), LEFT_SLEEVE("left_sleeve"), RIGHT_SLEEVE("right_sleeve"),
    LEFT_PANTS_LEG("left_pants_leg"), RIGHT_PANTS_LEG("right_pants_leg"), HAT("hat");

    public final String id;
    public final int mask = 1 << ordinal();

    class_1664(String id) {
        this.id = id;
    }

    public static class_1664 byId(String id) {
        for (class_1664 part : values()) if (part.id.equals(id)) return part;
        throw new IllegalArgumentException("no model part " + id);
    }
}
