/*
 * Base-fields-only request tagged REQUEST_IS_PREMIUM_S2C_PACKET, allowed while outdated.
 */
package com.jallenex.bettercapes.websocket.packet.c2s;

public class RequestIsPremiumC2SPacket extends C2SPacket {
    public RequestIsPremiumC2SPacket() {
        super(C2SPacketType.REQUEST_IS_PREMIUM_S2C_PACKET);
    }
}
