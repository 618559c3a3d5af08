/*
 * Base for every client-to-server packet. The constructor stamps each packet with the current
 * user's name and UUID from class_310.method_1551().method_1548(), the client version and a type
 * tag. ConnectionHandler checks that tag, and Gson writes it alongside any subclass fields.
 */
package com.jallenex.bettercapes.websocket.packet.c2s;

import com.jallenex.bettercapes.BetterCapes;

import java.util.UUID;

import net.minecraft.class_310;
import net.minecraft.class_320;

public class C2SPacket {
    public String username;
    public UUID uuid;
    public String clientVersion;
    public C2SPacketType type;

    public C2SPacket(C2SPacketType type) {
        class_320 user = class_310.method_1551().method_1548();
        this.username = user.method_1676();
        this.uuid = user.method_44717();
        this.clientVersion = BetterCapes.CLIENT_VERSION;
        this.type = type;
    }

    /**
     * Some constants used by client packets end in S2C_PACKET; the subclasses and the
     * outdated-client allowlist use these names as they stand.
     */
    public enum C2SPacketType {
        REQUEST_PLAYER_DATA_C2S_PACKET,
        REQUEST_BUILTIN_CAPES_C2S_PACKET,
        REQUEST_TAB_LIST_DATA_C2S_PACKET,
        SET_CAPE_C2S_PACKET,
        SEND_FEEDBACK_C2S_PACKET,
        AUTHENTICATION_RESULT_C2S_PACKET,
        REQUEST_AUTHENTICATION_SERVER_ID_C2S_PACKET,
        PING_C2S_PACKET,
        REQUEST_PAYMENT_ACCESS_TOKEN_S2C_PACKET,
        REQUEST_IS_PREMIUM_S2C_PACKET,
        REQUEST_GIFS_S2C_PACKET
    }
}
