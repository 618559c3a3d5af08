/*
 * Caches one Cape per player UUID and batches server requests for players not yet known.
 * getPlayerCape hands out a CapeDefault placeholder for an unseen UUID and queues it. A background
 * task drains the queue every second into RequestPlayerDataC2SPacket packets of at most 50 UUIDs,
 * and setPlayerCape later stores the real cape and dequeues the UUID.
 */
package com.jallenex.bettercapes.data;

import com.jallenex.bettercapes.data.cape.Cape;
import com.jallenex.bettercapes.data.cape.CapeCustom;
import com.jallenex.bettercapes.data.cape.CapeDefault;
import com.jallenex.bettercapes.websocket.ConnectionHandler;
import com.jallenex.bettercapes.websocket.packet.c2s.RequestPlayerDataC2SPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class PlayerCapeDataHandler {
    private static final PlayerCapeDataHandler PLAYER_CAPE_DATA_HANDLER = new PlayerCapeDataHandler();
    public static PlayerCapeDataHandler getInstance() {
        return PLAYER_CAPE_DATA_HANDLER;
    }
    private final CopyOnWriteArrayList<UUID> dataRequests = new CopyOnWriteArrayList<>();
    public ConcurrentHashMap<UUID, Cape> playerCapeDataHashMap = new ConcurrentHashMap<>();

    public PlayerCapeDataHandler() {
        // Request Queued Data Every 1 Second In Chunks Of 50
        Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(() -> {
            if (!dataRequests.isEmpty()) {
                // Snapshot first, then removeAll, so UUIDs queued while packets go out wait for
                // the next tick. Example: 120 queued UUIDs give chunks 0–49, 50–99 and 100–119, so
                // three packets.
                List<UUID> requests = dataRequests.stream().toList();
                dataRequests.removeAll(requests);
                int chunkSize = 50;
                for (int i = 0; i < requests.size(); i += chunkSize) {
                    int endIndex = Math.min(i + chunkSize, requests.size());
                    List<UUID> chunk = requests.subList(i, endIndex);
                    ConnectionHandler.getInstance().sendC2SPacket(new RequestPlayerDataC2SPacket(chunk.toArray(new UUID[0])));
                }
            }
        }, 1,1, TimeUnit.SECONDS);
    }
    public void removePlayers(List<UUID> playersToKeep) {
        List<UUID> keysToRemove = new ArrayList<>();
        for (UUID key : playerCapeDataHashMap.keySet()) {
            if (!playersToKeep.contains(key)) {
                keysToRemove.add(key);
            }
        }
        for (UUID key : keysToRemove) {
            Cape cape = playerCapeDataHashMap.remove(key);
            // Only custom capes have a texture to release here.
            if (cape instanceof CapeCustom capeCustom) {
                capeCustom.removeCapeTexture();
            }
        }
    }
    public void resetData() {
        for (Cape cape : playerCapeDataHashMap.values()) {
            if (cape instanceof CapeCustom capeCustom) {
                capeCustom.removeCapeTexture();
            }
        }
        playerCapeDataHashMap.clear();
        dataRequests.clear();
    }
    public Cape getPlayerCape(UUID uuid) {
        // Only the first call for a UUID queues a request; later calls return the placeholder
        // until setPlayerCape replaces it.
        if (!playerCapeDataHashMap.containsKey(uuid)) {
            playerCapeDataHashMap.put(uuid, new CapeDefault());
            // Add Uuid To Data Requests
            if (!dataRequests.contains(uuid)) {
                dataRequests.add(uuid);
            }
        }
        return playerCapeDataHashMap.get(uuid);
    }
    public void setPlayerCape(UUID uuid, Cape cape) {
        playerCapeDataHashMap.put(uuid, cape);
        // Dequeuing keeps the task from requesting a UUID whose cape has already arrived but which
        // has not been sent yet.
        dataRequests.remove(uuid);
    }
}
