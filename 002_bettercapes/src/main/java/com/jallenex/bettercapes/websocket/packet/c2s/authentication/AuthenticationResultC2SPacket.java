/*
 * Outgoing packet reporting the client's authentication outcome: the constructor tags it with
 * AUTHENTICATION_RESULT_C2S_PACKET and keeps the success flag and authenticationServerId as public
 * fields.
 */
package com.jallenex.bettercapes.websocket.packet.c2s.authentication;

import com.jallenex.bettercapes.websocket.packet.c2s.C2SPacket;

public class AuthenticationResultC2SPacket extends C2SPacket {

    public boolean success;
    public String authenticationServerId;

    public AuthenticationResultC2SPacket(boolean success, String authenticationServerId) {
        super(C2SPacketType.AUTHENTICATION_RESULT_C2S_PACKET);
        this.success = success;
        this.authenticationServerId = authenticationServerId;
    }
}
