/*
 * Packet carrying the player's feedback text and an optional log under the
 * SEND_FEEDBACK_C2S_PACKET type.
 */
package com.jallenex.bettercapes.websocket.packet.c2s;

public class SendFeedbackC2SPacket extends C2SPacket {
    public String feedback;
    /**
     * The latest log, or empty when not attached.
     */
    public String log;

    /**
     * One of the types still sent while outdated.
     */
    public SendFeedbackC2SPacket(String feedback, String log) {
        super(C2SPacketType.SEND_FEEDBACK_C2S_PACKET);
        this.feedback = feedback;
        this.log = log;
    }
}
