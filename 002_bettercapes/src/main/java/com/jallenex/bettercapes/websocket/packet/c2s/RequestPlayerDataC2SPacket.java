/*
 * Carries the UUIDs of the players whose data is requested; sendC2SPacket drops this type while
 * the client is outdated.
 */
package com.jallenex.bettercapes.websocket.packet.c2s;

import java.util.UUID;

public class RequestPlayerDataC2SPacket extends C2SPacket {
    public UUID[] requestedPlayers;

    public RequestPlayerDataC2SPacket(UUID[] requestedPlayers) {
        super(C2SPacketType.REQUEST_PLAYER_DATA_C2S_PACKET);
        this.requestedPlayers = requestedPlayers;
    }
}
