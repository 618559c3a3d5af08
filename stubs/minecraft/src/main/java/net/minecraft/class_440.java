// Stand-in for the game's SkinOptionsScreen: one toggle per player model part, built in a loop from index 0.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_440 extends class_4667 {
    public class_440(class_437 parent, class_315 gameOptions) {
        super(parent, gameOptions, class_2561.method_43470("Skin Customization"));
    }

    // The loop's start is this method's only int 0: mods may move it.
    @Override
    protected void method_60325() {
        List<class_339> widgets = new ArrayList<>();
        class_1664[] parts = class_1664.values();
        for (int i = 0; i < parts.length; i++) widgets.add(toggle(parts[i]));
        field_51824.method_58227(widgets);
    }

    private class_339 toggle(class_1664 part) {
        return class_4185.method_46430(label(part), button -> {
            field_21336.method_1635(part, !field_21336.method_32594(part));
            button.method_25355(label(part));
        }).method_46431();
    }

    private class_2561 label(class_1664 part) {
        String name = part.id.replace('_', ' ');
        return class_2561.method_43470(Character.toUpperCase(name.charAt(0)) + name.substring(1) + ": " + (field_21336.method_32594(part) ? "ON" : "OFF"));
    }
}
