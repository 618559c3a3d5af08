// Part of the game stand-in: what the client prints for its user, kept so tests can read it too.
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.List;

public final class Output {
    private static final List<String> LINES = new ArrayList<>();

    private Output() {
    }

    public static synchronized void println(String line) {
        LINES.add(line);
        System.out.println(line);
        System.out.flush();
    }

    /** The number of lines printed so far, to read what comes after it with {@link #since}. */
    public static synchronized int mark() {
        return LINES.size();
    }

    public static synchronized List<String> since(int mark) {
        return new ArrayList<>(LINES.subList(Math.min(mark, LINES.size()), LINES.size()));
    }
}
