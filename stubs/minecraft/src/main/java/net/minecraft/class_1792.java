// Stand-in for the game's Item: a kind of item, known by its name; some are thrown when used.
package net.minecraft;

public class class_1792 {
    private final String name;
    private final boolean thrown;

    public class_1792(String name, boolean thrown) {
        this.name = name;
        this.thrown = thrown;
    }

    public boolean thrown() {
        return thrown;
    }

    @Override
    public String toString() {
        return name;
    }
}
