/*
 * Keeps a badge and premium flag per player id and asks the server about ids it has not seen. A
 * missed lookup through hasBadge or hasPremium stores a shared all-false state and queues the id,
 * so callers get false until setPlayerState records the answer. A background thread drains the
 * queue once a second into request packets. Lookups, answers, resets and the sender all share this
 * object's lock.
 */
package com.jallenex.bettercapes.data;

import com.jallenex.bettercapes.websocket.ConnectionHandler;
import com.jallenex.bettercapes.websocket.packet.c2s.RequestTabListDataC2SPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Which players carry a badge (and a premium one), as the server reports. Like
 * PlayerCapeDataHandler, the first lookup of an unknown player stores "no badge" and queues one
 * request for it.
 */
public class TabListDataHandler {
    /**
     * Created when the class loads, which also starts its sender thread.
     */
    private static final TabListDataHandler TAB_LIST_DATA_HANDLER = new TabListDataHandler();
    public static TabListDataHandler getInstance() {
        return TAB_LIST_DATA_HANDLER;
    }
    private static final PlayerState UNKNOWN = new PlayerState(false, false);
    /**
     * Insertion order keeps requests in lookup order, and as a set it ignores a second queueing of
     * the same id.
     */
    private final Set<UUID> dataRequests = new LinkedHashSet<>();
    private final Map<UUID, PlayerState> playerStates = new HashMap<>();

    public TabListDataHandler() {
        // Request Queued Data Every 1 Second In Chunks Of 50
        Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "BetterCapes-TabListData");
            // Daemon, so the sender never keeps the JVM running.
            thread.setDaemon(true);
            return thread;
        }).scheduleAtFixedRate(() -> {
            for (UUID[] chunk : takeRequests()) {
                ConnectionHandler.getInstance().sendC2SPacket(new RequestTabListDataC2SPacket(chunk));
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    /**
     * Empties the queue into chunks of at most 50 players, in the order they were queued.
     */
    synchronized List<UUID[]> takeRequests() {
        // Copying and clearing under the lock means lookups made while packets go out are queued
        // for the next run. With 120 queued ids the loop below gives chunks of 50, 50 and 20.
        List<UUID> requests = new ArrayList<>(dataRequests);
        dataRequests.clear();
        List<UUID[]> chunks = new ArrayList<>();
        for (int i = 0; i < requests.size(); i += 50) {
            chunks.add(requests.subList(i, Math.min(i + 50, requests.size())).toArray(new UUID[0]));
        }
        return chunks;
    }

    public synchronized void resetData() {
        playerStates.clear();
        dataRequests.clear();
    }

    public synchronized void setPlayerState(UUID uuid, boolean state, boolean isPremium) {
        playerStates.put(uuid, new PlayerState(state, isPremium));
        // An answer also cancels a request still waiting in the queue.
        dataRequests.remove(uuid);
    }

    public boolean hasBadge(UUID uuid) {
        return getPlayerState(uuid).state();
    }

    public boolean hasPremium(UUID uuid) {
        return getPlayerState(uuid).isPremium();
    }

    private synchronized PlayerState getPlayerState(UUID uuid) {
        PlayerState playerState = playerStates.get(uuid);
        // Storing the unknown state turns later misses into hits, so each player is requested once
        // until resetData clears both collections.
        if (playerState == null) {
            playerState = UNKNOWN;
            playerStates.put(uuid, playerState);
            dataRequests.add(uuid);
        }
        return playerState;
    }

    private record PlayerState(boolean state, boolean isPremium) {}
}
