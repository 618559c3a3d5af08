/*
 * Gson deserializer that dispatches on the "type" field: it converts that field to an
 * S2CPacketType, maps it to a subclass through S2CPacket.typeToClassMap, and then deserializes the
 * full JSON again as that subclass.
 */
package com.jallenex.bettercapes.websocket.packet.s2c;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jallenex.bettercapes.BetterCapes;

import java.lang.reflect.Type;

public class S2CPacketDeserializer implements JsonDeserializer<S2CPacket> {

    @Override
    public S2CPacket deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject jsonObject = json.getAsJsonObject();

        S2CPacket.S2CPacketType s2CPacketType = context.deserialize(jsonObject.get("type"), S2CPacket.S2CPacketType.class);

        Class<?> responseClass = S2CPacket.typeToClassMap.get(s2CPacketType);
        // A constant with no map entry and an unrecognised name both end here; the method returns
        // null, so callers must handle a null packet.
        if (responseClass == null) {
            // unknown enum names deserialize to null
            BetterCapes.showInfoToast("Error!", "Client received unknown S2CPacket type [+ " + (s2CPacketType == null ? "null" : s2CPacketType.name()) + "] + ! (Are you on the newest version?)");
            return null;
        }

        // The same json, "type" field included, is decoded again against the concrete class.
        return context.deserialize(json, responseClass);
    }
}
