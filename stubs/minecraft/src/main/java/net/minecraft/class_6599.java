// Stand-in for the game's KeybindsScreen: one row per registered key binding with its key.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_6599 extends class_4667 {
    public class_6599(class_437 parent, class_315 gameOptions) {
        super(parent, gameOptions, class_2561.method_43470("Key Binds"));
    }

    @Override
    protected void method_60325() {
        List<class_339> rows = new ArrayList<>();
        for (class_304 binding : class_304.REGISTERED) {
            // Pressing a row does nothing in this stub; in the game's screen it selects the
            // binding for a new key.
            rows.add(class_4185.method_46430(class_2561.method_43470(binding.name + ": " + class_3675.keyName(binding.code)), button -> {
            }).method_46431());
        }
        field_51824.method_58227(rows);
    }
}
