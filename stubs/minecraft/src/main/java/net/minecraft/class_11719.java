// Stand-in for the game's font description; class_11721 names a font resource.
package net.minecraft;

public interface class_11719 {
    record class_11721(class_2960 id) implements class_11719 {
    }
}
