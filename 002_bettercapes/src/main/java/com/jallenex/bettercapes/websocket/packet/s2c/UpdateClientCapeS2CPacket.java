/*
 * Incoming cape change made elsewhere: it stores the cape through ConfigHandler, also registers it
 * with addCapeFromOtherInstance when it is a CapeCustom, refreshes an open CustomCapeSelectScreen,
 * and shows a toast unless changedByServer is set.
 */
package com.jallenex.bettercapes.websocket.packet.s2c;

import com.jallenex.bettercapes.BetterCapes;
import com.jallenex.bettercapes.config.ConfigHandler;
import com.jallenex.bettercapes.data.cape.Cape;
import com.jallenex.bettercapes.data.cape.CapeCustom;
import com.jallenex.bettercapes.screen.CustomCapeSelectScreen;

import net.minecraft.class_310;

public class UpdateClientCapeS2CPacket extends S2CPacket {

    public Cape cape;
    public boolean changedByServer;

    @Override
    public void handleResponse() {
        // Passes false as setPlayerCape's second argument, whereas IsPremiumS2CPacket passes true.
        ConfigHandler.getInstance().setPlayerCape(cape,false);
        if (cape instanceof CapeCustom capeCustom) {
            ConfigHandler.getInstance().addCapeFromOtherInstance(capeCustom);
        }

        if (class_310.method_1551().field_1755 instanceof CustomCapeSelectScreen customCapeSelectScreen) {
            customCapeSelectScreen.reloadAndSetScreen();
        }

        if (!changedByServer) {
            BetterCapes.showInfoToast("Your Cape Was Changed On Another Instance!", "");
        }
    }
}
