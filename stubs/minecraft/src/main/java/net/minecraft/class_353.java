// Stand-in for the game's OptionListWidget: lays option widgets out two a row on its screen, from a sixth of its height down.
package net.minecraft;

import java.util.List;

public class class_353 {
    private final class_437 screen;
    private int count;

    public class_353(class_437 screen) {
        this.screen = screen;
    }

    public void method_58227(List<class_339> widgets) {
        for (class_339 widget : widgets) {
            widget.method_48229(screen.field_22789 / 2 - 155 + (count % 2) * 160, screen.field_22790 / 6 + (count / 2) * 24);
            screen.method_37063(widget);
            count++;
        }
    }
}
