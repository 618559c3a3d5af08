/*
 * Loads cape textures by id on CustomCapesAPI.executorService, then builds and registers each one
 * in a task handed to class_310.method_1551().execute. Every registered cape keeps its class_2960
 * so it can be looked up and later released. An id sits in loadingCapes while its fetch is in
 * flight, then in loadedCapes and loadedCapeTextures once registered. Player capes are found by
 * asking the API which cape a UUID has selected. They are dropped only when no other player and no
 * public loadCape call still holds them, and close releases the textures this holder registered.
 */
package dev.solrarix.custom_capes;

import com.google.gson.JsonObject;

import dev.solrarix.custom_capes.api.CapeData;
import dev.solrarix.custom_capes.api.CustomCapesAPI;
import dev.solrarix.custom_capes.api.ICapeDataHolder;

import java.io.Closeable;
import java.io.IOException;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public class CapeDataHolderImpl implements ICapeDataHolder, Closeable {

    /**
     * Ids loaded through the public loadCape; unloadPlayerCape leaves these registered.
     */
    private final Set<String> manuallyLoadedCapes;
    /**
     * Ids whose fetch has been submitted; add returning false makes a repeat loadCape for the same
     * id a no-op while it is pending.
     */
    private final Set<String> loadingCapes;
    private final Map<String, class_2960> loadedCapes;
    private final Map<class_2960, class_1043> loadedCapeTextures;
    private final String namespace;

    public CapeDataHolderImpl(String namespace) {
        // Synchronized wrappers, because these collections are touched from executor tasks, client
        // tasks and the caller's thread.
        manuallyLoadedCapes = Collections.synchronizedSet(new HashSet<>());
        loadingCapes = Collections.synchronizedSet(new HashSet<>());
        loadedCapes = Collections.synchronizedMap(new HashMap<>());
        loadedCapeTextures = Collections.synchronizedMap(new HashMap<>());
        this.namespace = namespace;
    }

    /**
     * Maps each player to the cape id they selected; containsValue on it decides whether a cape is
     * still shared.
     */
    private final Map<UUID, String> playerToCape = Collections.synchronizedMap(new HashMap<>());

    /**
     * Capes loaded through the public loadCape, or still selected by another player, stay
     * registered when a player's cape is dropped.
     */
    public void unloadPlayerCape(UUID uuid) {
        // The mapping is removed first, so containsValue below only sees other players still using
        // the cape.
        String cape = playerToCape.remove(uuid);
        if(!manuallyLoadedCapes.contains(cape) && !playerToCape.containsValue(cape)) unloadCape(cape);
    }

    public void loadPlayerCape(UUID uuid) {
        if(playerToCape.get(uuid) == null) {
            CustomCapesAPI.executorService.submit(() -> {
                // Checked again inside the task because an earlier submitted task may have filled
                // in this player between the outer check and now.
                if(playerToCape.containsKey(uuid)) return;
                JsonObject player = CustomCapesAPI.requestPlayerInfo(uuid);
                // A failed lookup or a player with no selected cape adds no mapping, so a later
                // loadPlayerCape asks again.
                if(!player.get("ok").getAsBoolean()) return;
                if(player.get("selectedCapeId").isJsonNull()) return;
                String cape = player.get("selectedCapeId").getAsString();
                playerToCape.put(uuid, cape);
                // Loaded with manual false, so unloadPlayerCape can still remove the cape.
                loadCape(cape, false, (id, details) -> {
                }, false);
            });
        }
    }

    public class_2960 getLoadedPlayerCape(UUID uuid) {
        return getLoadedCape(playerToCape.get(uuid));
    }

    public void unloadCape(String id) {
        class_2960 cape = loadedCapes.remove(id);
        if(cape != null) {
            // The texture is removed from both this holder's map and the field_5286 map of
            // method_1531(), then closed, undoing what loadCape registered.
            loadedCapeTextures.remove(cape).close();
            class_310.method_1551().method_1531().field_5286.remove(cape).close();
        }
    }

    private static class_1043 createNativeTexture(Supplier<String> nameSupplier, byte[] bytes) {
        // A missing texture yields null, which loadCape reports to the callback as a null
        // class_2960 with the details still passed.
        if(bytes == null) return null;
        try {
            return new class_1043(nameSupplier, class_1011.method_49277(bytes));
        }catch(IOException e) {
            // If method_49277 fails on bad image bytes, the failure surfaces as an unchecked
            // exception inside the client task.
            throw new RuntimeException(e);
        }
    }

    /**
     * Public entry point; it marks the id as manually loaded so unloadPlayerCape leaves it
     * registered.
     */
    public void loadCape(String id, boolean extraData, BiConsumer<class_2960, CapeData> callback) {
        loadCape(id, extraData, callback, true);
    }

    private void loadCape(String id, boolean extraDataOuter, BiConsumer<class_2960, CapeData> callback, boolean manual) {
        // Only a call for an id that is not already loading starts a fetch; a duplicate call
        // returns at once and its callback is never invoked.
        if(loadingCapes.add(id)) {
            CustomCapesAPI.executorService.submit(() -> {
                boolean extraData = extraDataOuter;
                CapeData details = null;
                // With extraData, requestCapeData is tried first; if it returns null the code
                // falls back to requestCapeInfo, so the callback still gets a name, description
                // and texture.
                if(extraData) {
                    details = CustomCapesAPI.requestCapeData(id);
                    loadingCapes.remove(id);
                    if(details == null) {
                        extraData = false;
                    }
                }
                if(!extraData) {
                    JsonObject obj = CustomCapesAPI.requestCapeInfo(id);
                    loadingCapes.remove(id);
                    // On a failed response the callback gets two nulls and nothing is registered.
                    if(!obj.get("ok").getAsBoolean()) {
                        callback.accept(null, null);
                        return;
                    }
                    byte[] bytes = Base64.getDecoder().decode(obj.get("texture").getAsString());
                    // Details built from requestCapeInfo have all three flags set false.
                    details = new CapeData(bytes, obj.get("name").getAsString(), obj.get("description").getAsString(), false, false, false);
                }
                if(manual) manuallyLoadedCapes.add(id);
                CapeData finalDetails = details;
                class_310.method_1551().execute(() -> {
                    // Example: namespace "capes_edit" and id "abc" give a class_2960 in namespace
                    // "ep-custom-capes" with path "capes_edit/abc", so holders with different
                    // namespaces register the same cape under distinct names.
                    class_2960 identifier = class_2960.method_60655("ep-custom-capes", namespace + "/" + id);
                    class_1043 nativeImage = createNativeTexture(identifier::toString, finalDetails.texture());
                    if (nativeImage != null) {
                        class_310.method_1551().method_1531().method_4616(identifier, nativeImage);
                        loadedCapes.put(id, identifier);
                        loadedCapeTextures.put(identifier, nativeImage);
                        callback.accept(identifier, finalDetails);
                    }else {
                        callback.accept(null, finalDetails);
                    }
                });
            });
        }
    }

    public class_2960 getLoadedCape(String id) {
        return loadedCapes.get(id);
    }

    @Override
    public void close() {
        loadingCapes.clear();
        // Iterates over a copy of the keys because unloadCape removes entries from the map being
        // walked.
        new HashMap<>(loadedCapes).keySet().forEach(this::unloadCape);
        // A second pass, again over a copy, releases any texture entry still left after the first.
        new HashMap<>(loadedCapeTextures).keySet().forEach(x -> {
            loadedCapeTextures.remove(x).close();
            class_310.method_1551().method_1531().field_5286.remove(x).close();
        });
    }

}
