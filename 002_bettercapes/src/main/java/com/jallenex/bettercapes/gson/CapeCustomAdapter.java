/*
 * Converts custom capes to and from JSON by hand: serialize writes each field, and deserialize
 * pulls each field out with a fallback before calling the constructor, so a partial object still
 * yields a usable cape.
 */
package com.jallenex.bettercapes.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.jallenex.bettercapes.data.cape.CapeCustom;
import com.jallenex.bettercapes.data.cape.CapeTexture;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Writes a custom cape with its type, id, name, favourite flag and frames, and reads it back
 * through the constructor; a missing id gets a new one, a missing name the default name and
 * missing frames an empty list.
 */
public class CapeCustomAdapter implements JsonSerializer<CapeCustom>, JsonDeserializer<CapeCustom> {

    @Override
    public JsonElement serialize(CapeCustom cape, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject object = new JsonObject();
        // The type is written so CapeDeserializer can recognise the object as CUSTOM when it is
        // read back.
        object.add("type", context.serialize(cape.type));
        object.add("capeUUID", context.serialize(cape.capeUUID, UUID.class));
        // A null name is written as JSON null, which deserialize turns into the default name.
        object.addProperty("name", cape.name);
        object.addProperty("favourite", cape.favourite);
        object.add("capeTexture", context.serialize(cape.capeTexture, CapeTexture.class));
        return object;
    }

    @Override
    public CapeCustom deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Expects a JSON object and never reads the type field.
        JsonObject object = json.getAsJsonObject();
        UUID uuid = context.deserialize(object.get("capeUUID"), UUID.class);
        JsonElement name = object.get("name");
        JsonElement favourite = object.get("favourite");
        CapeTexture texture = context.deserialize(object.get("capeTexture"), CapeTexture.class);
        // Example: {"type":"CUSTOM"} alone gives a random id, the default name, not favourite and
        // no frames, so the cape shows the unknown texture and is not premium.
        if (texture == null || texture.frames == null) texture = new CapeTexture(new ArrayList<>());
        return new CapeCustom(uuid == null ? UUID.randomUUID() : uuid,
                name == null || name.isJsonNull() ? "Custom Cape!" : name.getAsString(),
                favourite != null && !favourite.isJsonNull() && favourite.getAsBoolean(),
                texture);
    }
}
