/*
 * Plain holder that pairs a player's UUID with a cape, as carried in a cape data packet.
 */
package com.jallenex.bettercapes.websocket.packet.s2c.playerdata;

import com.jallenex.bettercapes.data.cape.Cape;

import java.util.UUID;

public class PlayerData {

    public UUID uuid;
    public Cape cape;

    public PlayerData(UUID uuid, Cape cape) {
        this.uuid = uuid;
        this.cape = cape;
    }

}
