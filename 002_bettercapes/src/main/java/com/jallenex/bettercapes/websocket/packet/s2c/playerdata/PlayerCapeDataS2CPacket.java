/*
 * Copies each received player and cape pair into the shared cape data handler, with one
 * setPlayerCape call per array entry.
 */
package com.jallenex.bettercapes.websocket.packet.s2c.playerdata;

import com.jallenex.bettercapes.data.PlayerCapeDataHandler;
import com.jallenex.bettercapes.websocket.packet.s2c.S2CPacket;

public class PlayerCapeDataS2CPacket extends S2CPacket {

    public PlayerData[] requestedData;

    @Override
    public void handleResponse() {
        for (PlayerData playerData : this.requestedData) {
            PlayerCapeDataHandler.getInstance().setPlayerCape(playerData.uuid, playerData.cape);
        }
    }

}
