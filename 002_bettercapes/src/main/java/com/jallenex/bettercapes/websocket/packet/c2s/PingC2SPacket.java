/*
 * Request carrying only the base fields and the PING_C2S_PACKET type, still sent while outdated.
 */
package com.jallenex.bettercapes.websocket.packet.c2s;

public class PingC2SPacket extends C2SPacket {
    public PingC2SPacket() {
        super(C2SPacketType.PING_C2S_PACKET);
    }
}
