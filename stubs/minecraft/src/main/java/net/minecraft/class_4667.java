// Stand-in for the game's GameOptionsScreen: a body of options (method_60329, method_60325), a footer of buttons (method_31387), placed by method_48640.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_4667 extends class_437 {
    /** The footer: its widgets are laid out in a row at the bottom. */
    public static class Footer {
        final List<class_339> widgets = new ArrayList<>();

        public void method_48996(class_339 widget) {
            widgets.add(widget);
        }
    }

    protected final class_437 parent;
    protected final class_315 field_21336;
    public final Footer field_49503 = new Footer();
    protected class_353 field_51824;

    public class_4667(class_437 parent, class_315 gameOptions, class_2561 title) {
        super(title);
        this.parent = parent;
        this.field_21336 = gameOptions;
    }

    @Override
    protected void method_25426() {
        field_49503.widgets.clear();
        method_60329();
        method_31387();
        for (class_339 widget : field_49503.widgets) method_37063(widget);
        method_48640();
    }

    /** Places the footer's widgets; unlike a plain screen's, the widgets are kept. */
    @Override
    protected void method_48640() {
        int x = field_22789 / 2 - (field_49503.widgets.stream().mapToInt(class_339::method_25368).sum() + 8 * (field_49503.widgets.size() - 1)) / 2;
        for (class_339 widget : field_49503.widgets) {
            widget.method_48229(x, field_22790 - 27);
            x += widget.method_25368() + 8;
        }
    }

    protected void method_60329() {
        field_51824 = new class_353(this);
        method_60325();
    }

    protected abstract void method_60325();

    protected void method_31387() {
        field_49503.method_48996(class_4185.method_46430(class_5244.field_24334, button -> method_25419()).method_46432(200).method_46431());
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25432() {
        field_21336.method_1643();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 12, 0xFFFFFFFF);
    }
}
