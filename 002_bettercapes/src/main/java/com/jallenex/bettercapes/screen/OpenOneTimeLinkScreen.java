/*
 * Shows a link handed in by the caller together with a security notice, and lets the user copy or
 * open it while the link itself is never drawn on screen. The link lives only in the final field
 * set by the constructor, and the two buttons are its only readers. The back button and
 * method_25419 both return to the parent.
 */
package com.jallenex.bettercapes.screen;

import com.jallenex.bettercapes.utils.UIWrapper;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class OpenOneTimeLinkScreen extends class_437 {
    private final class_2960 premiumTexture = class_2960.method_60655("bettercapes", "textures/icon_premium.png");

    private final class_437 parent;
    private final String link;

    public OpenOneTimeLinkScreen(class_437 parent, String link) {
        super(class_2561.method_30163("Purchase Complete"));
        this.parent = parent;
        this.link = link;
    }

    @Override
    public void method_25419() {
        class_310.method_1551().method_1507(this.parent);
    }

    @Override
    protected void method_25426() {
        this.method_37063(UIWrapper.createBackButton(10, 8, parent));
        this.method_37063(UIWrapper.createTextButton(class_2561.method_30163("Copy link!"), (this.field_22789 / 2) - 110, this.field_22790 - 28, 100, 20, btn -> {
            // Copy link! passes the link to method_1455 on the client's field_1774, while Open
            // Link! hands it to method_670 on class_156.method_668().
            this.field_22787.field_1774.method_1455(link);
        }));
        this.method_37063(UIWrapper.createTextButton(class_2561.method_30163("Open Link!"), (this.field_22789 / 2) + 10, this.field_22790 - 28, 100, 20, btn -> {
            class_156.method_668().method_670(link);
        }));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        super.method_25394(context, mouseX, mouseY, deltaTicks);

        // A 250 px wide banner, centred by starting 125 px left of the horizontal middle.
        UIWrapper.drawTexture(context, premiumTexture, (this.field_22789 / 2) - 125, 15, 250, 44);

        // The notice lines step down 15 px at a time from y 100.
        context.method_27534(this.field_22793, class_2561.method_30163("Security Notice"), this.field_22789 / 2, 100, -1);
        context.method_27534(this.field_22793, class_2561.method_30163("This is a one-time login link for the Better Capes website."), this.field_22789 / 2, 100 + 15, -1);
        context.method_27534(this.field_22793, class_2561.method_30163("Anyone with this link can access your Better Capes account."), this.field_22789 / 2, 100 + 30, -1);
        context.method_27534(this.field_22793, class_2561.method_30163("Do NOT share this link with anyone."), this.field_22789 / 2, 100 + 45, -1);
    }
}
