/*
 * Incoming batch of per-player tab-list data; each entry's uuid, state and isPremium go, in list
 * order, to setPlayerState on the TabListDataHandler singleton.
 */
package com.jallenex.bettercapes.websocket.packet.s2c;

import com.jallenex.bettercapes.data.TabListDataHandler;

import java.util.List;
import java.util.UUID;

public class TabListDataS2CPacket extends S2CPacket {

    public List<TabListData> requestedData;

    @Override
    public void handleResponse() {
        // An empty list changes nothing; requestedData is iterated with no null check.
        for (TabListData tabListData : requestedData) {
            TabListDataHandler.getInstance().setPlayerState(tabListData.uuid, tabListData.state, tabListData.isPremium);
        }
    }

    public record TabListData(UUID uuid, boolean state, boolean isPremium) { }
}
