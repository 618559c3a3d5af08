/*
 * Tells the user that feedback cannot be sent while there is no connection and offers a done
 * button back to the parent; method_25419 also returns to the parent. The screen holds no state
 * besides that parent and draws only fixed text lines, placed relative to the vertical middle in
 * 15 px steps, with one extra 15 px gap before the last line.
 */
package com.jallenex.bettercapes.screen;

import com.jallenex.bettercapes.utils.UIWrapper;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class NoConnectionFeedbackScreen extends class_437 {
    public class_437 parent;

    public NoConnectionFeedbackScreen(class_437 parent) {
        super(class_2561.method_30163(""));
        this.parent = parent;
    }

    @Override
    public void method_25426() {
        // Centred: a 160 px button starting 80 px left of the horizontal middle.
        this.method_37063(UIWrapper.createDoneButton(this.field_22789 / 2 - 80, this.field_22790 - 40, 160, 20, parent));
    }

    @Override
    public void method_25419() {
        class_310.method_1551().method_1507(parent);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(class_310.method_1551().field_1772, class_2561.method_30163("Feedback!"), this.field_22789 / 2, 20, -1);
        context.method_27534(class_310.method_1551().field_1772, class_2561.method_30163("Sadly there is no connection to the Better Capes Servers :/"), this.field_22789 / 2, this.field_22790 / 2 - 45, -1);
        context.method_27534(class_310.method_1551().field_1772, class_2561.method_30163("But until they are online again feel free to write"), this.field_22789 / 2, this.field_22790 / 2 - 30, -1);
        context.method_27534(class_310.method_1551().field_1772, class_2561.method_30163("an email to contact@mail.example!"), this.field_22789 / 2, this.field_22790 / 2 - 15, -1);
        context.method_27534(class_310.method_1551().field_1772, class_2561.method_30163("Thank you :D"), this.field_22789 / 2, this.field_22790 / 2 + 15, -1);
    }
}
