// Stand-in for the game's OrderedText: a run of (styled) characters, read here as its plain string.
package net.minecraft;

public interface class_5481 {
    String getString();

    static class_5481 method_30742(class_5481 first, class_5481 second) {
        return () -> first.getString() + second.getString();
    }

    static class_5481 method_34910(String text, class_2583 style) {
        // The style is dropped in this stub; the game's keeps it on every character.
        return () -> text;
    }
}
