/*
 * Base-fields-only request tagged REQUEST_PAYMENT_ACCESS_TOKEN_S2C_PACKET, which sendC2SPacket
 * still lets through while outdated.
 */
package com.jallenex.bettercapes.websocket.packet.c2s;

public class RequestPaymentAccessTokenC2SPacket extends C2SPacket {
    public RequestPaymentAccessTokenC2SPacket() {
        super(C2SPacketType.REQUEST_PAYMENT_ACCESS_TOKEN_S2C_PACKET);
    }
}
