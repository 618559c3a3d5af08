// Stand-in for the game's PlayerListHud (tab list): records each entry's name and cape instead of drawing.
package net.minecraft;

import java.util.List;

public class class_355 {
    public List<String> render(class_634 handler) {
        return handler.method_2880().stream().map(entry -> {
            class_2561 name = entry.method_2971();
            class_8685 skin = entry.method_52810();
            return (name != null ? name : class_2561.method_43470(entry.profile().name())).getString()
                    + (skin.comp_1627() != null ? " [cape " + skin.comp_1627().comp_3627() + "]" : "");
        }).toList();
    }
}
