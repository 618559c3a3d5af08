/*
 * Outgoing packet with no payload; constructing it only tags it with
 * REQUEST_AUTHENTICATION_SERVER_ID_C2S_PACKET through the superclass constructor.
 */
package com.jallenex.bettercapes.websocket.packet.c2s.authentication;

import com.jallenex.bettercapes.websocket.packet.c2s.C2SPacket;

public class RequestAuthenticationServerIdC2SPacket extends C2SPacket {

    public RequestAuthenticationServerIdC2SPacket() {
        super(C2SPacketType.REQUEST_AUTHENTICATION_SERVER_ID_C2S_PACKET);
    }
}
