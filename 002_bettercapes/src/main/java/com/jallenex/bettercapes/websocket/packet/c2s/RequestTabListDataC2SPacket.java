/*
 * Carries the UUIDs of the players whose tab-list data is requested; sendC2SPacket drops this type
 * while the client is outdated.
 */
package com.jallenex.bettercapes.websocket.packet.c2s;

import java.util.UUID;

public class RequestTabListDataC2SPacket extends C2SPacket {
    public UUID[] requestedPlayers;

    public RequestTabListDataC2SPacket(UUID[] requestedPlayers) {
        super(C2SPacketType.REQUEST_TAB_LIST_DATA_C2S_PACKET);
        this.requestedPlayers = requestedPlayers;
    }
}
