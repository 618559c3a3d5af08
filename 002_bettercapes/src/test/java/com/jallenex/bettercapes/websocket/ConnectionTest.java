/*
 * Starts one loopback client shared by all tests and checks its link to a cape server: the first
 * start, the authentication handshake, what is sent while outdated, unknown server packets, and
 * reconnecting. start() sets the shared dir and server once, and the tests share the client's
 * state. The restart test replaces server, so any later use sees the new instance.
 */
package com.jallenex.bettercapes.websocket;

import static com.jallenex.bettercapes.LoopbackClient.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jallenex.bettercapes.BetterCapes;
import com.jallenex.bettercapes.data.cape.CapeBuiltin;
import com.jallenex.bettercapes.websocket.packet.c2s.PingC2SPacket;
import com.jallenex.bettercapes.websocket.packet.s2c.S2CPacket;

import java.nio.file.Files;
import java.util.List;

import local.stubs.servers.CapeServer;
import net.minecraft.client.main.Output;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConnectionTest {
    @BeforeAll
    static void startClient() throws Exception {
        start();
    }

    @Test
    void startsWithDefaultsConnectsAuthenticatesAsksPremiumAndPushesOwnCape() throws Exception {
        // The config written on first start has the nametag badge turned off.
        assertTrue(Files.readString(dir.resolve("config/bettercapes/config.json")).contains("\"SHOW_BADGE_ON_NAMETAG\":\"false\""));
        // Output.since(0) covers everything since the client started, so the update toast must
        // have appeared exactly once in total.
        assertEquals(1, Output.since(0).stream().filter(l -> l.startsWith("[toast] Better Capes Updates Automatically!")).count());
        // The first five packets in the order the server logged them: server id, builtin capes,
        // authentication result, premium query, then the player's own cape.
        assertEquals(List.of("REQUEST_AUTHENTICATION_SERVER_ID_C2S_PACKET", "REQUEST_BUILTIN_CAPES_C2S_PACKET",
                "AUTHENTICATION_RESULT_C2S_PACKET", "REQUEST_IS_PREMIUM_S2C_PACKET", "SET_CAPE_C2S_PACKET"), server.received().subList(0, 5));
        assertFalse(BetterCapes.isPremium());
    }

    @Test
    void whileOutdatedOnlyListedPacketsGoOutAndUnknownServerPacketsAreDropped() throws Exception {
        // Only packets logged after this count are checked.
        int before = server.received().size();
        BetterCapes.setIsOutdated(true);
        // While outdated, the cape update is held back and the ping still goes out, so once the
        // flag is cleared the first new packet logged must be the ping.
        ConnectionHandler.getInstance().updatePlayerCapeData(new CapeBuiltin(1), true);
        ConnectionHandler.getInstance().sendC2SPacket(new PingC2SPacket());
        BetterCapes.setIsOutdated(false);
        await(() -> server.received().size() > before);
        assertEquals("PING_C2S_PACKET", server.received().get(before));

        // An unknown type deserializes to null and raises an error toast.
        assertNull(BetterCapes.getGson().fromJson("{\"type\":\"NO_SUCH_S2C_PACKET\"}", S2CPacket.class));
        await(() -> Output.since(0).stream().anyMatch(l -> l.startsWith("[toast] Error!: Client received unknown S2CPacket type")));
    }

    @Test
    void reconnectsAndAuthenticatesAgainWhenTheServerRestarts() throws Exception {
        // The same port is reused so the client reconnects to the address it already has.
        int port = server.port();
        server.stop();
        await(() -> !ConnectionHandler.getInstance().isConnected());
        // Replaces the shared server; after reconnecting, the client must authenticate and send
        // its cape again.
        server = CapeServer.start(port);
        await(() -> server.received().contains("SET_CAPE_C2S_PACKET"));
        assertTrue(ConnectionHandler.getInstance().isConnected());
    }
}
