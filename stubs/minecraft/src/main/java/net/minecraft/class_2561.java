// Stand-in for the game's Text: a piece of chat or GUI text whose plain string can be read (translations from the mods' en_us.json).
package net.minecraft;

public interface class_2561 extends class_5348 {
    default class_5250 method_27661() {
        // Nests this under an empty literal; the game copies the content, siblings and style
        // instead.
        return method_43470("").method_10852(this);
    }

    default class_5481 method_30937() {
        return this::getString;
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }

    static class_5250 method_43470(String literal) {
        return new class_5250(literal == null ? "" : literal, null);
    }

    static class_2561 method_30163(String literal) {
        return method_43470(literal);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(null, key);
    }
}
