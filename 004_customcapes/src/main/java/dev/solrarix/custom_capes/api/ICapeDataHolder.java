/*
 * Loads players' capes through the API and registers them as textures; getLoadedPlayerCape gives
 * the texture id, or null while none is loaded.
 */
package dev.solrarix.custom_capes.api;

import java.util.UUID;

import net.minecraft.class_2960;

/**
 * Capes of players, loaded from the API and registered as textures.
 */
public interface ICapeDataHolder {

    void loadPlayerCape(UUID uuid);

    void unloadPlayerCape(UUID uuid);

    class_2960 getLoadedPlayerCape(UUID uuid);

}
