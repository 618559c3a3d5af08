/*
 * Tests against the loopback server how other players' capes are fetched, shown and dropped, and
 * how the own cape follows a change made by a second connection of the same player. Both tests
 * share the one client and handler, so each ends with leave to empty the world.
 */
package com.jallenex.bettercapes.data;

import static com.jallenex.bettercapes.LoopbackClient.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jallenex.bettercapes.config.ConfigHandler;
import com.jallenex.bettercapes.data.cape.CapeBuiltin;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.IntStream;

import net.minecraft.class_742;
import net.minecraft.client.main.Output;

import org.eclipse.jetty.websocket.api.Callback;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.client.WebSocketClient;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class OtherPlayersCapesTest {
    private final PlayerCapeDataHandler handler = PlayerCapeDataHandler.getInstance();

    @BeforeAll
    static void startClient() throws Exception {
        start();
    }

    @Test
    void playersCarryTheServersCapesUntilTheWorldChangesAndOwnCapeFollowsOtherInstances() throws Exception {
        act("join Notch jeb_ Alex");
        // Notch and jeb_ must show bettercapes textures while Alex and armor_stand show none;
        // await repeats the action until the answers arrive.
        await(() -> act("world").matches("(?s).*Steve, Notch \\[cape bettercapes:\\S+], jeb_ \\[cape bettercapes:\\S+], Alex, armor_stand.*"));
        // The second entry of method_18456 must carry built-in cape 1.
        assertEquals(1, ((CapeBuiltin) handler.getPlayerCape(client.field_1687.method_18456().get(1).method_5667())).capeId);
        act("leave");
        // Leaving the world empties the cape map.
        assertTrue(handler.playerCapeDataHashMap.isEmpty());

        setCapeFromAnotherInstance(2);
        await(() -> Output.since(0).contains("[toast] Your Cape Was Changed On Another Instance!"));
        // The change from the other connection reaches this client as a toast and as its
        // configured cape.
        assertEquals(2, ((CapeBuiltin) ConfigHandler.getInstance().getPlayerCape()).capeId);
    }

    @Test
    void playersAreAskedForInChunksOfFiftyAndDroppedWhenAbsent() throws Exception {
        // Only packets received after this index count, so requests from the other test are
        // ignored.
        int before = server.received().size();
        act("join " + String.join(" ", IntStream.range(0, 120).mapToObj(i -> "P" + i).toList()));
        // All 120 players must be requested; in chunks of 50 that is 50, 50 and 20, so at least
        // one chunk is exactly 50 and none is larger.
        await(() -> requested(before).stream().mapToInt(Integer::intValue).sum() == 120);
        assertTrue(requested(before).stream().allMatch(n -> n <= 50) && requested(before).contains(50));

        class_742 gone = client.field_1687.method_18456().get(1);
        assertTrue(handler.playerCapeDataHashMap.containsKey(gone.method_5667()));
        // Removed on the client's own thread, after which the handler must drop that player's
        // entry.
        client.execute(() -> client.field_1687.removeEntity(gone));
        await(() -> !handler.playerCapeDataHashMap.containsKey(gone.method_5667()));
        act("leave");
    }

    private static List<Integer> requested(int from) {
        // Each summary line reads the packet type, a space, then the number of players requested.
        List<String> received = server.received();
        return received.subList(from, received.size()).stream().filter(p -> p.startsWith("REQUEST_PLAYER_DATA_C2S_PACKET"))
                .map(p -> Integer.parseInt(p.substring(p.indexOf(' ') + 1))).toList();
    }

    /** A second instance of the same player (a plain websocket) signs in and sets a built-in cape. */
    private static void setCapeFromAnotherInstance(int capeId) throws Exception {
        WebSocketClient ws = new WebSocketClient();
        ws.start();
        Inbox in = new Inbox();
        Session s = ws.connect(in, URI.create(server.wsUrl())).get();
        // Every message carries the uuid from method_44717 of the client's method_1548, so the
        // server treats this connection as the same player.
        String head = "{\"uuid\":\"" + client.method_1548().method_44717() + "\",\"type\":\"";
        // Asks for an authentication server id, reports success with that id, reads the reply,
        // then sets the cape and expects success.
        s.sendText(head + "REQUEST_AUTHENTICATION_SERVER_ID_C2S_PACKET\"}", Callback.NOOP);
        String id = in.take().get("authenticationServerId").getAsString();
        s.sendText(head + "AUTHENTICATION_RESULT_C2S_PACKET\",\"success\":true,\"authenticationServerId\":\"" + id + "\"}", Callback.NOOP);
        in.take();
        // The cape uses the same JSON shape CapeDeserializer reads for a built-in cape.
        s.sendText(head + "SET_CAPE_C2S_PACKET\",\"changedByThisInstance\":true,\"cape\":{\"type\":\"BUILTIN\",\"capeId\":" + capeId + "}}", Callback.NOOP);
        assertTrue(in.take().get("success").getAsBoolean());
        ws.stop();
    }

    /**
     * Collects each binary message as a JSON object decoded from UTF-8; take blocks until the next
     * one arrives, and the callback is succeeded so the frame counts as handled.
     */
    public static class Inbox extends LinkedBlockingQueue<JsonObject> implements Session.Listener.AutoDemanding {
        @Override
        public void onWebSocketBinary(ByteBuffer payload, Callback callback) {
            add(JsonParser.parseString(StandardCharsets.UTF_8.decode(payload).toString()).getAsJsonObject());
            callback.succeed();
        }
    }
}
