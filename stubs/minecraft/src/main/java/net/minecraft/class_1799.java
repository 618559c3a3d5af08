// Stand-in for the game's ItemStack: a count of one item; an emptied stack holds air.
package net.minecraft;

public class class_1799 {
    private final class_1792 item;
    private int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() {
        return count > 0 ? item : class_1802.field_8162;
    }

    public int method_7947() {
        return count;
    }

    public void method_7934(int amount) {
        count = Math.max(0, count - amount);
    }
}
