// Stand-in for the game's PlayerLikeEntity: the kind of entity the player renderer draws.
package net.minecraft;

public abstract class class_11890 extends class_1297 {
    protected class_11890(class_1937 world) {
        super(world);
    }
}
