/*
 * Incoming reply with no payload; handleResponse is empty, so receiving it has no effect here.
 */
package com.jallenex.bettercapes.websocket.packet.s2c;

public class PongS2CPacket extends S2CPacket {
    @Override
    public void handleResponse() { }
}
