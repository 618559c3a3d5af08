/*
 * Handles the server's verdict on an authentication attempt: premium status is requested whatever
 * the outcome, and only on success is the configured cape sent to the server.
 */
package com.jallenex.bettercapes.websocket.packet.s2c.authentication;

import com.jallenex.bettercapes.config.ConfigHandler;
import com.jallenex.bettercapes.websocket.ConnectionHandler;
import com.jallenex.bettercapes.websocket.packet.c2s.RequestIsPremiumC2SPacket;
import com.jallenex.bettercapes.websocket.packet.s2c.S2CPacket;

public class AuthenticationResultS2CPacket extends S2CPacket {

    public boolean success;
    public String message;

    @Override
    public void handleResponse() {
        // This is sent before the success check, so a failed login still asks for premium status.
        ConnectionHandler.getInstance().sendC2SPacket(new RequestIsPremiumC2SPacket());
        if (this.success) {
            ConnectionHandler.getInstance().updatePlayerCapeData(ConfigHandler.getInstance().getPlayerCape(), true);
        }
    }
}
