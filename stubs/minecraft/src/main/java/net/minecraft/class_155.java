// Stand-in for the game's SharedConstants: the game version.
package net.minecraft;

public final class class_155 {
    public record GameVersion(String comp_4025) {
    }

    private static final GameVersion VERSION = new GameVersion("1.21.10");

    private class_155() {
    }

    public static GameVersion method_16673() {
        return VERSION;
    }
}
