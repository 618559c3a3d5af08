// Stand-in for the game's Util: a millisecond clock and the system's opener, which prints what it would open.
package net.minecraft;

import java.io.File;

import net.minecraft.client.main.Output;

public final class class_156 {
    public static class class_158 {
        public void method_670(String url) {
            // Prints only; the game has the system open it.
            Output.println("[open] " + url);
        }

        public void method_672(File file) {
            Output.println("[open] " + file.getAbsolutePath());
        }
    }

    private static final class_158 OPERATING_SYSTEM = new class_158();

    private class_156() {
    }

    public static class_158 method_668() {
        return OPERATING_SYSTEM;
    }

    public static long method_658() {
        return System.nanoTime() / 1_000_000L;
    }
}
