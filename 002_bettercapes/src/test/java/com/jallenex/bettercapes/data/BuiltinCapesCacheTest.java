/*
 * Starts a client with no cape server to answer, feeds a built-in cape packet straight to the
 * handler and checks the cache file. The new set and its hash are kept and read by a fresh
 * handler, while a cache with a changed version field is deleted and ignored.
 */
package com.jallenex.bettercapes.data;

import static org.junit.jupiter.api.Assertions.*;

import com.jallenex.bettercapes.BetterCapes;
import com.jallenex.bettercapes.data.cape.CapeBuiltin;
import com.jallenex.bettercapes.websocket.packet.s2c.S2CPacket;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_310;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class BuiltinCapesCacheTest {
    private static final String PNG = "{\"texture\":\"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAAC0lEQVR4nGNgAAIAAAUAAXpeqz8AAAAASUVORK5CYII=\",\"delay\":100}";

    @Test
    void aChangedSetIsCachedWithItsHashReadNextStartAndDeletedWhenStale() throws Exception {
        Path dir = Files.createTempDirectory("game");
        System.setProperty("bettercapes.server", "ws://127.0.0.1:9");
        System.setProperty("bettercapes.sessionService", "http://127.0.0.1:9");
        System.setProperty("bettercapes.updateApi", "http://127.0.0.1:9");
        class_310 client = Main.startInBackground("--username", "Steve", "--gameDir", dir.toString());
        Path cache = dir.resolve("config/bettercapes/capes.json");
        BuiltinCapesHandler handler = BuiltinCapesHandler.getInstance();
        // The count before any packet, compared again at the end to show that a stale cache gives
        // the start-up state.
        assertEquals(7, handler.capeCount(true));

        // Parsed by the mod's Gson and handled in place of a socket message: Gold has two frames,
        // Red one.
        BetterCapes.getGson().fromJson("{\"type\":\"BUILTIN_CAPES_S2C_PACKET\",\"newCapes\":true,\"capesHash\":\"h1\",\"builtinCapes\":["
                + "{\"displayName\":\"Gold\",\"capeId\":40,\"showInMenu\":true,\"capeTexture\":{\"frames\":[" + PNG + "," + PNG + "]}},"
                + "{\"displayName\":\"Red\",\"capeId\":41,\"showInMenu\":true,\"capeTexture\":{\"frames\":[" + PNG + "]}}]}", S2CPacket.class).handleResponse();
        assertEquals("h1", handler.getCapesHash());
        assertEquals(1, handler.capeCount(false));
        // Two frames make cape 40 premium.
        assertTrue(new CapeBuiltin(40).isPremium());
        int textures = client.method_1531().field_5286.size();
        assertTrue(client.method_1531().field_5286.containsKey(new CapeBuiltin(40).getCapeTexture()));
        // A second lookup registers nothing new, so the two frames of cape 40 added exactly two
        // textures.
        new CapeBuiltin(40).getCapeTexture();
        assertEquals(textures + 2, client.method_1531().field_5286.size());

        // A new handler stands for the next start and must read the cached set.
        BuiltinCapesHandler nextStart = new BuiltinCapesHandler();
        assertEquals("h1", nextStart.getCapesHash());
        assertEquals("Gold", nextStart.getCapeByMenuPosition(0, true).displayName());

        // Changes only the version field of the written cache.
        Files.writeString(cache, Files.readString(cache).replace("\"version\":\"1.0\"", "\"version\":\"0.9\""));
        BuiltinCapesHandler stale = new BuiltinCapesHandler();
        assertFalse(Files.exists(cache));
        assertEquals("", stale.getCapesHash());
        assertEquals(7, stale.capeCount(true));
    }
}
