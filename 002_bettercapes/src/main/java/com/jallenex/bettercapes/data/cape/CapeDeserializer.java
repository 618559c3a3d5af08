/*
 * Turns a stored cape back into the matching subclass, building the simple kinds directly and
 * handing custom capes back to Gson.
 */
package com.jallenex.bettercapes.data.cape;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.jallenex.bettercapes.registry.TextureRegistry;

import java.lang.reflect.Type;

/**
 * Reads "type" to pick the cape class. A missing or unknown type gives null.
 */
public class CapeDeserializer implements JsonDeserializer<Cape> {

    @Override
    public Cape deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A JSON null, string or array is not an object and gives null.
        if (!json.isJsonObject()) return null;
        JsonObject object = json.getAsJsonObject();
        Cape.CapeType type = context.deserialize(object.get("type"), Cape.CapeType.class);
        if (type == null) return null;

        return switch (type) {
            case DEFAULT -> new CapeDefault();
            case NONE -> new CapeNone();
            case PLACEHOLDER -> new CapePlaceholder(TextureRegistry.unknownCape);
            // capeId must be a JSON primitive; a missing or non-primitive id gives null, while a
            // non-numeric string makes getAsInt throw.
            case BUILTIN -> object.get("capeId") instanceof JsonPrimitive id ? new CapeBuiltin(id.getAsInt()) : null;
            // The whole object is read again with CapeCustom as the target type, so its fields
            // come from whatever Gson uses for that class.
            case CUSTOM -> context.deserialize(json, CapeCustom.class);
        };
    }
}
