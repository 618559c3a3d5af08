/*
 * Incoming premium-status update: it stores isPremium through BetterCapes.setIsPremium, falls back
 * to CapeDefault when premium is lost while a premium cape is selected, and opens
 * PurchaseConfirmationScreen after a new purchase.
 */
package com.jallenex.bettercapes.websocket.packet.s2c;

import com.jallenex.bettercapes.BetterCapes;
import com.jallenex.bettercapes.config.ConfigHandler;
import com.jallenex.bettercapes.data.cape.CapeDefault;
import com.jallenex.bettercapes.screen.PurchaseConfirmationScreen;

import net.minecraft.class_310;

public class IsPremiumS2CPacket extends S2CPacket {

    public boolean isPremium;
    public boolean newPurchase;

    public IsPremiumS2CPacket(boolean isPremium, boolean newPurchase) {
        this.isPremium = isPremium;
        this.newPurchase = newPurchase;
    }

    @Override
    public void handleResponse() {
        BetterCapes.setIsPremium(isPremium);
        // The reset needs both conditions, e.g. isPremium false with a premium cape selected; a
        // non-premium user on a free cape keeps it.
        if (!isPremium && ConfigHandler.getInstance().getPlayerCape().isPremium()) {
            ConfigHandler.getInstance().setPlayerCape(new CapeDefault(), true);
        }
        // newPurchase is ignored unless isPremium is also true; the current field_1755 is handed
        // to the new screen's constructor.
        if (isPremium && newPurchase) {
            class_310.method_1551().method_1507(new PurchaseConfirmationScreen(class_310.method_1551().field_1755));
        }
    }
}
