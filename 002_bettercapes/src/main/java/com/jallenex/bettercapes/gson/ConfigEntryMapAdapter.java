/*
 * Saves the config map as one JSON object whose property names are ConfigEntryType names, and
 * reads it back by matching each property name against the enum values.
 */
package com.jallenex.bettercapes.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.jallenex.bettercapes.config.ConfigHandler.ConfigEntryType;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * The config entries as an object keyed by entry name, each value the entry's JSON text. Unknown
 * names are skipped; a value written as JSON instead of text is kept as its JSON text.
 */
public class ConfigEntryMapAdapter implements JsonSerializer<HashMap<ConfigEntryType, String>>, JsonDeserializer<HashMap<ConfigEntryType, String>> {

    @Override
    public JsonElement serialize(HashMap<ConfigEntryType, String> map, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject object = new JsonObject();
        // Walking the enum writes entries in declaration order; a key mapped to null is written as
        // JSON null, which deserialize drops.
        for (ConfigEntryType type : ConfigEntryType.values()) {
            if (map.containsKey(type)) object.addProperty(type.name(), map.get(type));
        }
        return object;
    }

    @Override
    public HashMap<ConfigEntryType, String> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        HashMap<ConfigEntryType, String> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            for (ConfigEntryType type : ConfigEntryType.values()) {
                // Names must match exactly, case included; any other name and any null value are
                // skipped.
                if (type.name().equals(entry.getKey()) && !entry.getValue().isJsonNull()) {
                    JsonElement value = entry.getValue();
                    // A string is kept as it is, while a number 5 becomes the text 5 and an object
                    // becomes its compact JSON text.
                    map.put(type, value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() ? value.getAsString() : value.toString());
                }
            }
        }
        return map;
    }
}
