/*
 * Asks the user to confirm deleting one custom cape and reports the answer through a Boolean
 * callback. Both buttons first return to the parent screen and then pass true for Delete or false
 * for Cancel, so the caller decides what deletion means and may replace the parent with another
 * screen.
 */
package com.jallenex.bettercapes.screen;

import com.jallenex.bettercapes.data.cape.CapeCustom;
import com.jallenex.bettercapes.utils.UIWrapper;

import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class ConfirmDeleteScreen extends class_437 {
    private final CapeCustom capeCustom;
    private final class_437 parent;
    private final Consumer<Boolean> callback;

    protected ConfirmDeleteScreen(CapeCustom capeCustom, class_437 parent, Consumer<Boolean> callback) {
        super(class_2561.method_30163("Confirm Delete Screen"));
        this.capeCustom = capeCustom;
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    protected void method_25426() {
        this.method_37063(UIWrapper.createBackButton(10, 8, null));
        // Closing before calling back matters: a callback that sets a new screen, such as the edit
        // screen's reload after a delete, would otherwise be overwritten by the return to the
        // parent.
        this.method_37063(UIWrapper.createTextButton(class_2561.method_30163("Cancel"), (this.field_22789 / 2) - 130, this.field_22790 - 60, 120, 20, button -> {
            this.method_25419();
            callback.accept(false);
        }));
        this.method_37063(UIWrapper.createTextButton(class_2561.method_30163("Delete"), (this.field_22789 / 2) + 10, this.field_22790 - 60, 120, 20, button -> {
            this.method_25419();
            callback.accept(true);
        }));
    }

    @Override
    public void method_25419() {
        class_310.method_1551().method_1507(this.parent);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        super.method_25394(context, mouseX, mouseY, deltaTicks);
        // The cape's name is placed into the question as it stands, centred on the horizontal
        // middle at y 100.
        context.method_25300(class_310.method_1551().field_1772, "Do you really want to delete the cape " + this.capeCustom.name + "?", this.field_22789 / 2, 100, -1);
    }
}
