// Stand-in for the game's AlwaysSelectedEntryListWidget: rows of entries, one selected, clicks routed to the row hit.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_4280<E extends class_4280.class_4281<E>> extends class_339 {
    protected final class_310 client;
    private final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private E selected;
    private E focused;

    public class_4280(class_310 client, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43470(""));
        this.client = client;
        this.itemHeight = itemHeight;
    }

    public int method_25322() {
        return 220;
    }

    public void method_25339() {
        entries.clear();
        selected = null;
        focused = null;
    }

    public int method_25321(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    public List<E> method_25396() {
        return entries;
    }

    public E method_25334() {
        return selected;
    }

    public void method_25313(E entry) {
        selected = entry;
    }

    public E method_25336() {
        return focused;
    }

    private void layout() {
        for (int i = 0; i < entries.size(); i++) {
            E entry = entries.get(i);
            entry.method_48229(method_46426() + field_22758 / 2 - method_25322() / 2, method_46427() + 4 + i * itemHeight);
            entry.width = method_25322();
            entry.height = itemHeight - 4;
        }
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        layout();
        for (E entry : List.copyOf(entries)) {
            // No scrolling: rows past the bottom are neither drawn nor clickable, whereas the game
            // scrolls to them.
            if (entry.y + entry.height > method_46427() + field_22759) break;
            entry.method_25343(context, mouseX, mouseY, entry.contains(mouseX, mouseY), delta);
        }
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (!field_22763 || !field_22764 || !contains(click.x(), click.y())) return false;
        layout();
        for (E entry : List.copyOf(entries)) {
            if (entry.contains(click.x(), click.y())) {
                focused = entry;
                entry.method_25402(click, doubled);
                return true;
            }
        }
        return false;
    }

    @Override
    public String describe() {
        return "list of " + entries.size() + " rows" + (selected == null ? "" : ", row " + entries.indexOf(selected) + " selected") + ", rows from y " + (method_46427() + 4) + " every " + itemHeight;
    }

    public abstract static class class_4281<E extends class_4281<E>> implements class_364 {
        int x, y, width, height;

        public int method_46426() {
            return x;
        }

        public int method_46427() {
            return y;
        }

        public void method_48229(int x, int y) {
            this.x = x;
            this.y = y;
        }

        boolean contains(double px, double py) {
            return px >= x && py >= y && px < x + width && py < y + height;
        }

        public abstract void method_25343(class_332 context, int mouseX, int mouseY, boolean hovered, float delta);
    }
}
