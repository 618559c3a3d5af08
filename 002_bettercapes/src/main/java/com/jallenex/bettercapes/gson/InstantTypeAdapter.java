/*
 * Lets Gson store Instant values; a written instant is its toString text, which Instant.parse
 * reads back unchanged.
 */
package com.jallenex.bettercapes.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.time.Instant;

/**
 * Instants as ISO-8601 strings; a number is read as epoch milliseconds.
 */
public class InstantTypeAdapter extends TypeAdapter<Instant> {

    @Override
    public void write(JsonWriter out, Instant value) throws IOException {
        if (value == null) out.nullValue();
        else out.value(value.toString());
    }

    @Override
    public Instant read(JsonReader in) throws IOException {
        return switch (in.peek()) {
            // The null token is consumed before returning null so the reader moves past it.
            case NULL -> {
                in.nextNull();
                yield null;
            }
            case NUMBER -> Instant.ofEpochMilli(in.nextLong());
            // Any other token goes to nextString, which fails for booleans, objects and arrays,
            // and Instant.parse throws on text it cannot read.
            default -> Instant.parse(in.nextString());
        };
    }
}
