// Stand-in for the game's Block: a kind of block, whether a look stops at it, its fluid and starting level.
package net.minecraft;

public class class_2248 {
    private final String name;
    private final boolean solid;
    private final class_3611 fluid;
    private final int level;

    public class_2248(String name, boolean solid, class_3611 fluid, int level) {
        this.name = name;
        this.solid = solid;
        this.fluid = fluid;
        this.level = level;
    }

    public class_2680 method_9564() {
        return new class_2680(this, level);
    }

    public boolean solid() {
        return solid;
    }

    public class_3611 fluid() {
        return fluid;
    }

    @Override
    public String toString() {
        return name;
    }
}
