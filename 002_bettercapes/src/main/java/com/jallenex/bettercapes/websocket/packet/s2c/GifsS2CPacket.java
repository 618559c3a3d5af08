/*
 * Incoming list of GIF URLs that goes, together with its requestId, to
 * CreateCustomCapeScreen.loadGifs when field_1755 holds that screen; otherwise it is dropped.
 */
package com.jallenex.bettercapes.websocket.packet.s2c;

import com.jallenex.bettercapes.screen.CreateCustomCapeScreen;

import java.util.List;

import net.minecraft.class_310;

public class GifsS2CPacket extends S2CPacket {

    public List<String> gifUrls;
    public int requestId;

    @Override
    public void handleResponse() {
        // A null or empty list returns before the screen check, so loadGifs never receives one.
        if (gifUrls == null || gifUrls.isEmpty()) return;

        if (class_310.method_1551().field_1755 instanceof CreateCustomCapeScreen customCapeScreen) {
            customCapeScreen.loadGifs(gifUrls, requestId);
        }
    }
}
