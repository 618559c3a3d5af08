/*
 * Base type of every incoming packet. S2CPacketDeserializer reads the "type" field and looks up
 * the concrete class in typeToClassMap, and each subclass implements handleResponse with its own
 * side effects. The static block fills the map once, when the class loads, with one entry for each
 * of the twelve S2CPacketType constants.
 */
package com.jallenex.bettercapes.websocket.packet.s2c;

import com.jallenex.bettercapes.websocket.packet.s2c.authentication.AuthenticationResultS2CPacket;
import com.jallenex.bettercapes.websocket.packet.s2c.authentication.AuthenticationServerIdS2CPacket;
import com.jallenex.bettercapes.websocket.packet.s2c.playerdata.PlayerCapeDataS2CPacket;

import java.util.HashMap;
import java.util.Map;

public abstract class S2CPacket {
    /**
     * Set from the JSON "type" field, which S2CPacketDeserializer also reads to choose the
     * subclass.
     */
    public S2CPacketType type;

    /**
     * A type with no entry here makes S2CPacketDeserializer show an error toast and return null
     * instead of a packet.
     */
    public static final Map<S2CPacketType, Class<?>> typeToClassMap = new HashMap<>();

    static {
        typeToClassMap.put(S2CPacketType.PLAYER_SET_CAPE_S2C_PACKET, PlayerSetCapeS2CPacket.class);
        typeToClassMap.put(S2CPacketType.UPDATE_CLIENT_CAPE_S2C_PACKET, UpdateClientCapeS2CPacket.class);
        typeToClassMap.put(S2CPacketType.PLAYER_CAPE_DATA_S2C_PACKET, PlayerCapeDataS2CPacket.class);
        typeToClassMap.put(S2CPacketType.FEEDBACK_S2C_PACKET, FeedbackS2CPacket.class);
        typeToClassMap.put(S2CPacketType.BUILTIN_CAPES_S2C_PACKET, BuiltinCapesS2CPacket.class);
        typeToClassMap.put(S2CPacketType.TAB_LIST_DATA_S2C_PACKET, TabListDataS2CPacket.class);
        typeToClassMap.put(S2CPacketType.AUTHENTICATION_SERVER_ID_C2S_PACKET, AuthenticationServerIdS2CPacket.class);
        typeToClassMap.put(S2CPacketType.AUTHENTICATION_RESULT_C2S_PACKET, AuthenticationResultS2CPacket.class);
        typeToClassMap.put(S2CPacketType.PONG_S2C_PACKET, PongS2CPacket.class);
        typeToClassMap.put(S2CPacketType.PAYMENT_ACCESS_TOKEN_S2C_PACKET, PaymentAccessTokenS2CPacket.class);
        typeToClassMap.put(S2CPacketType.IS_PREMIUM_S2C_PACKET, IsPremiumS2CPacket.class);
        typeToClassMap.put(S2CPacketType.GIFS_S2C_PACKET, GifsS2CPacket.class);
    }

    public abstract void handleResponse();

    /**
     * A new constant needs a matching typeToClassMap entry, or the deserializer rejects packets of
     * that type.
     */
    public enum S2CPacketType {
        PLAYER_CAPE_DATA_S2C_PACKET,
        BUILTIN_CAPES_S2C_PACKET,
        TAB_LIST_DATA_S2C_PACKET,
        PLAYER_SET_CAPE_S2C_PACKET,
        UPDATE_CLIENT_CAPE_S2C_PACKET,
        FEEDBACK_S2C_PACKET,
        AUTHENTICATION_SERVER_ID_C2S_PACKET,
        AUTHENTICATION_RESULT_C2S_PACKET,
        PONG_S2C_PACKET,
        PAYMENT_ACCESS_TOKEN_S2C_PACKET,
        IS_PREMIUM_S2C_PACKET,
        GIFS_S2C_PACKET,
    }
}
