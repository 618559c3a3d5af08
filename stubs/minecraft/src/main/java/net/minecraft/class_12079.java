// Stand-in for the game's asset info: a texture asset names the identifier it is drawn from.
package net.minecraft;

public interface class_12079 {
    record class_12080(class_2960 comp_3627, String path) implements class_12079 {
    }
}
