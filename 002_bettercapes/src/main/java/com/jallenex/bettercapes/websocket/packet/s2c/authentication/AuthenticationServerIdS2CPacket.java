/*
 * Answers the server's authentication challenge by passing its id to a joinServer call along with
 * the client's account details, then reports the outcome back to the server with that same id
 * attached.
 */
package com.jallenex.bettercapes.websocket.packet.s2c.authentication;

import com.mojang.authlib.exceptions.AuthenticationException;
import com.jallenex.bettercapes.websocket.ConnectionHandler;
import com.jallenex.bettercapes.websocket.packet.c2s.authentication.AuthenticationResultC2SPacket;
import com.jallenex.bettercapes.websocket.packet.s2c.S2CPacket;

import net.minecraft.class_310;

public class AuthenticationServerIdS2CPacket extends S2CPacket {

    public String authenticationServerId;

    @Override
    public void handleResponse() {
        this.sendAuthenticationRequest(authenticationServerId);
    }

    private void sendAuthenticationRequest(String authenticationServerId) {
        var client = class_310.method_1551();

        boolean success;
        try {
            // Join the session server with the id given by the server so it can verify the account
            client.method_73361().comp_837()
                    .joinServer(client.method_1548().method_44717(), client.method_1548().method_1674(), authenticationServerId);
            success = true;
        } catch (AuthenticationException exception) {
            // Only AuthenticationException is caught here, so a rejected join still produces a
            // result packet carrying false instead of leaving the server without a reply.
            success = false;
        }
        ConnectionHandler.getInstance().sendC2SPacket(new AuthenticationResultC2SPacket(success, authenticationServerId));
    }
}
