// Test support: the cape server stand-in on loopback and the one game client of this JVM connected to it.
package com.jallenex.bettercapes;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import local.stubs.servers.CapeServer;
import net.minecraft.class_310;
import net.minecraft.client.main.Actions;
import net.minecraft.client.main.Main;

/**
 * Static state shared by every test in one JVM: all of them talk to the same server and client,
 * and state left by one test is seen by the next.
 */
public final class LoopbackClient {
    public static CapeServer server;
    public static class_310 client;
    public static Path dir;

    private LoopbackClient() {
    }

    /** Starts server and client once; answers when the client has authenticated and pushed its own cape. */
    public static synchronized void start() throws Exception {
        // Returns at once after the first start; synchronized so two callers cannot start twice.
        if (client != null) return;
        server = CapeServer.start(0);
        // setProperty always points the client at this server, while putIfAbsent keeps a value a
        // test set before calling start, as SkinApiTest does.
        System.setProperty("bettercapes.server", server.wsUrl());
        System.getProperties().putIfAbsent("bettercapes.sessionService", "http://127.0.0.1:9");
        System.getProperties().putIfAbsent("bettercapes.updateApi", "http://127.0.0.1:9");
        dir = Files.createTempDirectory("game");
        client = Main.startInBackground("--username", "Steve", "--gameDir", dir.toString(), "--accessToken", "token");
        await(() -> server.received().contains("SET_CAPE_C2S_PACKET"));
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms and fails the test once 10 seconds pass with the condition still
        // false.
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(50)) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
        }
    }

    /** Performs one action; answers its printed lines, one a line. */
    public static String act(String line) {
        try {
            return String.join("\n", Actions.perform(client, line));
        } catch (Exception e) {
            // Checked exceptions are wrapped so act can run inside await conditions.
            throw new IllegalStateException(e);
        }
    }
}
