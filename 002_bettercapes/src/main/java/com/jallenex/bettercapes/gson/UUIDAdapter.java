/*
 * Writes UUID.toString text and reads it back, adding dashes first when the text has none.
 */
package com.jallenex.bettercapes.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.UUID;

/**
 * UUIDs as strings; reads them with or without dashes.
 */
public class UUIDAdapter extends TypeAdapter<UUID> {

    @Override
    public void write(JsonWriter out, UUID value) throws IOException {
        if (value == null) out.nullValue();
        else out.value(value.toString());
    }

    @Override
    public UUID read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String s = in.nextString();
        // Only a 32-character string is regrouped 8-4-4-4-12: 0123456789abcdef0123456789abcdef
        // becomes 01234567-89ab-cdef-0123-456789abcdef; other lengths go to UUID.fromString
        // unchanged, and malformed text throws.
        if (s.length() == 32) s = s.replaceFirst("(.{8})(.{4})(.{4})(.{4})(.{12})", "$1-$2-$3-$4-$5");
        return UUID.fromString(s);
    }
}
