// Stand-in for the game's HitResult: what a look met, if anything.
package net.minecraft;

public abstract class class_239 {
    public enum class_240 {
        field_1333,
        field_1332,
        field_1331
    }

    private final class_240 type;

    protected class_239(class_240 type) {
        this.type = type;
    }

    public class_240 method_17783() {
        return type;
    }
}
