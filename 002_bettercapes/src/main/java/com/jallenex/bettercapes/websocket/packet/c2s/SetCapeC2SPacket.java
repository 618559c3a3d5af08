/*
 * Cape upload packet that also lists the UUIDs of the other players in the current world. That
 * list is collected once when the packet is built, so players who join or leave afterwards are not
 * reflected.
 */
package com.jallenex.bettercapes.websocket.packet.c2s;

import com.jallenex.bettercapes.data.cape.Cape;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_310;
import net.minecraft.class_742;

public class SetCapeC2SPacket extends C2SPacket {
    public Cape cape;
    public UUID[] playersToUpdate;  // other players in the current world to be told about the cape change
    public boolean changedByThisInstance;

    public SetCapeC2SPacket(Cape cape, boolean changedByThisInstance) {
        super(C2SPacketType.SET_CAPE_C2S_PACKET);
        this.cape = cape;
        this.playersToUpdate = playersToUpdate();
        this.changedByThisInstance = changedByThisInstance;
    }

    /**
     * Returns an empty array when client.field_1687 or client.field_1724 is null. Otherwise it
     * returns every UUID from field_1687.method_18456() except the one equal to field_1724's.
     * Example: three players, including this one, give two UUIDs.
     */
    private UUID[] playersToUpdate() {
        List<UUID> playersUpdate = new ArrayList<>();
        class_310 client = class_310.method_1551();

        if (client.field_1687 != null && client.field_1724 != null)
            for (class_742 player : client.field_1687.method_18456()) {
                if (!player.method_5667().equals(client.field_1724.method_5667())) {
                    playersUpdate.add(player.method_5667());
                }
            }

        return playersUpdate.toArray(new UUID[0]);
    }
}
