// Stand-in for the game's Screen: a titled GUI screen with its widgets; built on first open, rebuilt when opened again.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_310 field_22787;
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;
    private boolean initialized;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public class_2561 method_25440() {
        return field_22785;
    }

    /** Called when the client shows the screen: built the first time, rebuilt through method_48640 after that. */
    public final void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        if (initialized) {
            method_48640();
        } else {
            initialized = true;
            method_25426();
        }
    }

    protected void method_25426() {
    }

    protected void method_48640() {
        method_37067();
        method_25426();
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 drawable : List.copyOf(drawables)) drawable.method_25394(context, mouseX, mouseY, delta);
    }

    public void method_25393() {
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public void method_25432() {
    }

    public boolean method_25422() {
        return true;
    }

    public void method_29638(List<Path> paths) {
    }

    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T child) {
        drawables.add(child);
        children.add(child);
        return child;
    }

    protected void method_37066(class_364 child) {
        children.remove(child);
        drawables.remove(child);
        if (focused == child) focused = null;
    }

    protected void method_37067() {
        children.clear();
        drawables.clear();
        focused = null;
    }

    public List<? extends class_364> method_25396() {
        return children;
    }

    /** Routes a click to the first child that takes it, which then has the focus and gets the release. */
    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_364 child : List.copyOf(children)) {
            if (child.method_25402(click, doubled)) {
                focused = child;
                // The release comes at once with the press here; the game sends it when the button
                // comes up.
                if (child instanceof class_339 widget) widget.method_25357(click);
                return true;
            }
        }
        return false;
    }

    public class_364 focused() {
        return focused;
    }

    public void focus(class_364 child) {
        focused = child;
    }
}
