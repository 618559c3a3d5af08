/*
 * Incoming packet carrying the server's built-in cape list; handleResponse passes the whole packet
 * to loadBuiltinCapesFromServer on the BuiltinCapesHandler singleton.
 */
package com.jallenex.bettercapes.websocket.packet.s2c;

import com.jallenex.bettercapes.data.BuiltinCapesHandler;
import com.jallenex.bettercapes.data.cape.CapeTexture;

public class BuiltinCapesS2CPacket extends S2CPacket {

    /**
     * When this is false, handleResponse never reads capesHash or builtinCapes.
     */
    public boolean newCapes;
    public String capesHash;
    public BuiltinCape[] builtinCapes;

    @Override
    public void handleResponse() {
        // only reload when the server reports a changed cape set
        if (newCapes)
            BuiltinCapesHandler.getInstance().loadBuiltinCapesFromServer(this);
    }

    public record BuiltinCape(String displayName, CapeTexture capeTexture, int capeId, boolean showInMenu) { }
}
