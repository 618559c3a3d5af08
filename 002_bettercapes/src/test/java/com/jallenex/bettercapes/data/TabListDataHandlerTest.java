/*
 * Checks how TabListDataHandler batches lookups for players it has no state for. Asking about an
 * unknown player queues that player once, and setting a player's state later takes them off the
 * queue. takeRequests drains the queue in order, in chunks of at most 50, and resetData forgets
 * every known state so that asking again queues the player anew.
 */
package com.jallenex.bettercapes.data;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class TabListDataHandlerTest {
    @Test
    void unknownPlayersAreAskedForOnceInChunksOf50() {
        TabListDataHandler handler = new TabListDataHandler();
        List<UUID> players = Stream.generate(UUID::randomUUID).limit(121).toList();
        // Holding the handler keeps its own once-a-second send from taking the queue meanwhile.
        synchronized (handler) {
            handler.setPlayerState(players.get(0), true, true);
            // These hasBadge calls already queue players 1 to 120, so the hasPremium calls on the
            // next line add no duplicates.
            players.forEach(player -> assertEquals(player == players.get(0), handler.hasBadge(player)));
            players.forEach(handler::hasPremium);
            // Player 1 gets a state after it was queued, so it leaves the queue. That leaves 121
            // minus players 0 and 1, which is 119 requests, split as 50, 50 and 19.
            handler.setPlayerState(players.get(1), true, false);

            List<UUID[]> chunks = handler.takeRequests();
            assertEquals(List.of(50, 50, 19), chunks.stream().map(chunk -> chunk.length).toList());
            assertEquals(players.subList(2, 121), chunks.stream().flatMap(Arrays::stream).toList());
            assertTrue(handler.hasPremium(players.get(0)));
            assertFalse(handler.hasPremium(players.get(1)));
            assertTrue(handler.takeRequests().isEmpty());

            handler.resetData();
            assertFalse(handler.hasBadge(players.get(0)));
            assertArrayEquals(new UUID[]{players.get(0)}, handler.takeRequests().get(0));
        }
    }
}
