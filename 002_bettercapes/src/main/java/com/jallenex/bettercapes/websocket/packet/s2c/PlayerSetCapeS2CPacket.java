/*
 * Incoming result of a cape change. When field_1755 holds one of the four cape or config screens,
 * it shows either a success toast naming the cape type or a failure toast with the server's
 * message. With any other screen the result is not shown, and changedByThisInstance is not read
 * here.
 */
package com.jallenex.bettercapes.websocket.packet.s2c;

import com.jallenex.bettercapes.BetterCapes;
import com.jallenex.bettercapes.data.cape.Cape;
import com.jallenex.bettercapes.screen.BuiltinCapeSelectScreen;
import com.jallenex.bettercapes.screen.ConfigScreen;
import com.jallenex.bettercapes.screen.CreateCustomCapeScreen;
import com.jallenex.bettercapes.screen.CustomCapeSelectScreen;

import net.minecraft.class_310;

public class PlayerSetCapeS2CPacket extends S2CPacket {

    public boolean changedByThisInstance;
    public boolean success;
    public String message;
    public Cape.CapeType capeType;

    @Override
    public void handleResponse() {
        if (class_310.method_1551().field_1755 instanceof BuiltinCapeSelectScreen
                || class_310.method_1551().field_1755 instanceof CreateCustomCapeScreen
                || class_310.method_1551().field_1755 instanceof CustomCapeSelectScreen
                || class_310.method_1551().field_1755 instanceof ConfigScreen) {
            if (success) {
                BetterCapes.showInfoToast("Successfully updated cape to:", formatEnumName(capeType) + " Cape!");
            } else {
                BetterCapes.showInfoToast("Failed to update cape!", message);
            }
        }
    }

    /**
     * Lowercases the whole constant name and then capitalises its first letter, e.g. a constant
     * named ABC gives "Abc".
     */
    private String formatEnumName(Enum<?> e) {
        // A missing capeType makes the success toast read "null Cape!".
        if (e == null) return "null";
        String name = e.name().toLowerCase();
        // Enum names are never empty, so charAt(0) always has a character to read.
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
