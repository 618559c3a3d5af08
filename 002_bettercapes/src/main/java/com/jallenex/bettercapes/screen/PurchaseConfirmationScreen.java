/*
 * Thanks the player after a purchase, using the premium banner and fixed messages. Both the
 * Continue button and method_25419 go to a new BuiltinCapeSelectScreen through
 * BetterCapes.openScreenOrOutdatedClientScreen. Only the back button returns to parent.
 */
package com.jallenex.bettercapes.screen;

import com.jallenex.bettercapes.BetterCapes;
import com.jallenex.bettercapes.data.BuiltinCapesHandler;
import com.jallenex.bettercapes.utils.UIWrapper;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class PurchaseConfirmationScreen extends class_437 {

    private final class_2960 premiumTexture = class_2960.method_60655("bettercapes", "textures/icon_premium.png");

    private final class_437 parent;

    public PurchaseConfirmationScreen(class_437 parent) {
        super(class_2561.method_30163("Purchase Complete"));
        this.parent = parent;
    }

    @Override
    public void method_25419() {
        // The stored parent is not used here; a fresh select screen is created on each call.
        BetterCapes.openScreenOrOutdatedClientScreen(new BuiltinCapeSelectScreen(null, BuiltinCapesHandler.getInstance()), null);
    }

    @Override
    protected void method_25426() {
        method_37063(UIWrapper.createBackButton(10, 8, parent));
        method_37063(UIWrapper.createTextButton(class_2561.method_30163("Continue"), field_22789/2-50, field_22790-28, 100, 20, (btn) -> {
            method_25419();
        }));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        UIWrapper.drawTexture(context, premiumTexture, field_22789/2-125, 15, 250, 44);

        // The thank-you lines sit at fixed y 100 and 115 from the top, while the grey lines are
        // anchored to the bottom, above the Continue button at height-28.
        context.method_27534(field_22793, class_2561.method_30163("Thank you for your purchase!!"), field_22789/2, 100, 0xFFFFFFFF);
        context.method_27534(field_22793, class_2561.method_30163("Your support goes a long way in keeping Better Capes alive!"), field_22789/2, 115, 0xFFFFFFFF);

        context.method_27534(field_22793, class_2561.method_30163("Premium is now active on your account."), field_22789/2, field_22790-60, 0xFFBABABA);
        context.method_27534(field_22793, class_2561.method_30163("Enjoy your animated capes!"), field_22789/2, field_22790-45, 0xFFBABABA);
    }
}
