// Stand-in for the game's StringVisitable: text whose plain string can be read.
package net.minecraft;

public interface class_5348 {
    String getString();

    static class_5348 method_29430(String text) {
        return () -> text;
    }
}
