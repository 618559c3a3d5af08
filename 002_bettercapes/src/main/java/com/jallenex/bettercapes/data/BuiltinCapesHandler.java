/*
 * Keeps the built-in cape catalogue for the client as one shared instance. On construction it
 * reads a JSON cache under the config directory's bettercapes folder, falls back to a hard-coded
 * list when no usable cache gives capes, and builds three lookup maps from the active array. When
 * the server sends a BuiltinCapesS2CPacket, the packet's capes and hash are written to the cache
 * file, the old textures are released, the array and hash are replaced, the maps are rebuilt and
 * an open BuiltinCapeSelectScreen has its page count reset. Callers read capes by id, or by menu
 * position with or without multi-frame capes.
 */
package com.jallenex.bettercapes.data;

import com.google.gson.JsonParser;
import com.jallenex.bettercapes.BetterCapes;
import com.jallenex.bettercapes.data.cape.CapeTexture;
import com.jallenex.bettercapes.screen.BuiltinCapeSelectScreen;
import com.jallenex.bettercapes.websocket.packet.s2c.BuiltinCapesS2CPacket;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_437;

public class BuiltinCapesHandler {
    /**
     * Created during class initialisation, so the cache read in the constructor runs the first
     * time the class is used; all instance fields below are initialised before the constructor
     * body calls loadCapes.
     */
    private static final BuiltinCapesHandler BUILTIN_CAPES_HANDLER = new BuiltinCapesHandler();
    private final Path DATA_DIR = FabricLoader.getInstance().getConfigDir().resolve("bettercapes");
    private final File capesFile = DATA_DIR.resolve("capes.json").toFile();
    public static BuiltinCapesHandler getInstance() {return BUILTIN_CAPES_HANDLER;}
    /**
     * Empty until a version-matching cache file or a server packet sets it, and reset to empty
     * when an outdated cache is deleted.
     */
    private String capesHash = "";
    public String getCapesHash() {
        return capesHash;
    }
    /**
     * Active catalogue: the cached array, or preloadedCapes when that is null, until a server
     * packet replaces it; rebuildIndexes skips null entries.
     */
    private BuiltinCapesS2CPacket.BuiltinCape[] capes;

    // Used If There Are No Capes Loaded In The Client
    private final BuiltinCapesS2CPacket.BuiltinCape[] preloadedCapes = {new BuiltinCapesS2CPacket.BuiltinCape("Microsoft Cape", new CapeTexture(new ArrayList<>(List.of(new CapeTexture.Frame("iVBORw0KGgoAAAANSUhEUgAAAEAAAAAgCAMAAACVQ462AAAAZlBMVEUAAAAYOCImWDUxcEQ5hFAhTC4lVzUULxxEREQTExMdRSkrKytgYGBLOyJAk1lKqmbNzc3Ozs7v7++0kFqtg0qJaj+8jlJnUCpCmFv///8PIhSDZDKaeUoKFw51WjIiTzAsZz6Sbz/CA4vkAAAAAXRSTlMAQObYZgAAAStJREFUeNqc0gduwzAMhWE/DnnP7O7e/5Il0dpoXdMI8ivEDD5QSujGCnjKr0u3bOl6JY+yKLCwqjIL42npN5DtB2W5WsZsAU54IhIBBEBVAQoB6axIAKsLRBoAJnS9JYEAHs/n0Ye/gfwfIF1PJEYEQNO2jU8M9EKACQFgtS1bexsAFKwAYuaLATQD+Rrgbm8FKDE9X4SJHMi3AL8/QBIAdVHXhc0OkD5SBaQUAE3R2MeBfAbor4BpPBymsZJgAxdmIN8CqulkDaAAcKFYABewAg4vfoAtgMqytsrSgXwbSG8nPwHgb9zb7AHT+fN4HKpNgPsfgA2YhdVl0zjYEwyJsntbffPdf0ZUSR4F/L8IgOhuYH1ZA1x4HGB/ZAAPA5mwuJB9bZCCUTAKABS3GxzekX55AAAAAElFTkSuQmCC", 100)))), 0, true), new BuiltinCapesS2CPacket.BuiltinCape("Vanilla Cape", new CapeTexture(new ArrayList<>(List.of(new CapeTexture.Frame("iVBORw0KGgoAAAANSUhEUgAAAEAAAAAgCAYAAACinX6EAAACL0lEQVR4Xu1XO07DQBTMWUKdKhJICIkGRYBpEgnlAJaoTI2go0C5QdxQUVBzAi4AdzKMpbGen3a9L+tNmuxIT+vPvH07s2uvPblc/U6WL2fN08dd8/ZdNK9fy94xWpyDM5/Pm+l02gXP0RZF0ZRl2R5PjJB9+ULnJAeEPXxe9ASjleJxTJ6Vq+v4cDChPqxOT5ptdesUxpWAe+A935+bubpOCDBtKDQ/GWjA482sE4Z4/6laYbgG4dIAC1fXCcG3Emns3kygAZvNphPGAeAY16qq6hlg4eo6FiBvH8YOAp2WV7NOlFzmWhR4Vq6uYwFNTm3sILiVQRiWtksUCsst0MLVdSygAa5+2XfyHQODvV4s2kFzdlmcy457PXhWrq5jAfJDxiY3gKIYEMbiKIprdV33OBaurmMB3vQhY2P79oJi1ut1TxgFIeTsW7m6jgXc84eMje3bC4hBoABafs62z/r/Me/LsHBjl6o0wWUsJ0DnRUMOXArikuN9LTDEHWMAP6ddxnICdF405KApiC1+cBAo6DPKxx1jALY/+dy7JkHnRYMDRiEGZ5XXpTArd4wBeAnSAG0sjdB50ZBCpCCeU5QWHeLGGgDh8s2vjeW5zouGFCXFsJX/+btwYw0AIF4+AtJYtGP6PhjGDFIbII09GgPkypJxFAYAyOf+f9QGyA8hroqxfR8EKQZJsa7Q3IyMjIyMjIyMjIzd8Ac4aFXpp4FetQAAAABJRU5ErkJggg==", 100)))), 1, true), new BuiltinCapesS2CPacket.BuiltinCape("Cherry Blossom", new CapeTexture(new ArrayList<>(List.of(new CapeTexture.Frame("iVBORw0KGgoAAAANSUhEUgAAAEAAAAAgBAMAAABQs2O3AAAAElBMVEUAAAD/8f/+z/n/s+z/lNb7bMS8quC2AAAAAXRSTlMAQObYZgAAAPRJREFUeNrtj0FywjAQBFUE32OTB9gjfcC7m3vIjj9ASf//SgpsjEwBOeSauWmq1RqFppRSTgDQhxBCUwANdfIZ4FRKyZdzCXfBdPrMSCWW77k4X9gAyRMBCivgqwYOJHUg6XPRlGnKNWCkt8nJcQFyzqwBOkWTmcergZQKUJo5zNe2yXTvtwYikdeRTTbT/m4DIlfD3l1rQA+ktKPRh7l4M9Unhve5iaoy3oCWJPFx3tCvgHYbw/FiMFmBKNU/I60zpHiMN4MA1RPxENF2I7rhZqgBQLBkAXYigvAoK7AxPAIwvASCouteApBfDDs82fCfv+QHRgc7p+s8lMMAAAAASUVORK5CYII=", 100)))), 2, true), new BuiltinCapesS2CPacket.BuiltinCape("Minecon 2011 Cape", new CapeTexture(new ArrayList<>(List.of(new CapeTexture.Frame("iVBORw0KGgoAAAANSUhEUgAAAEAAAAAgCAYAAACinX6EAAAAAXNSR0IArs4c6QAAAAZiS0dEAP8A/wD/oL2nkwAAAAlwSFlzAAAOwwAADsMBx2+oZAAAAAd0SU1FB98KBgk2H0ui5CgAAAMpSURBVGje7Zg/axtJGIef2VkFicQg7lhisiyoUZdKJqS5Kw3XOfgjpE3hFMkXSJsmKdznI9hpElB5RRLCqbsmgkOwkROzJBhikNDO7qRYz2il+I8k7/oC2QeEFlbMzPub3zvvOxIAz6+5upekHGrNadwUgo50eDJRLMIXECzIP43azKQff0sBGETZEDsTtfBYq+D+5QgNsL0uGEQOvSS1LzvSAaDlaQYR3HEE/50hUp7fQX/QLLXwjVGc/X7IleICWdCRQ8vT/PFVMr8jg0jMCFMkJvB5J8y7oSwnuAAemlcqgU8AKTfFdK7DT9m6bgs4vIIdMUHnaXmafaTeGiaFi+AABFLOBn1icw/NbcHMu7KwKQC0gwbtoGF3fxAJ/v6c8kgKXYoABhOsOfQCKQlklhLm+zT8gnf/6JuyQrQ8bec/bw2XSgFDICVRkuKh+T+JjmIAmmsu7aCB18xVn39VOQ7YXhfsxoo36TQHd2PFbqzYXhdXErgpfUYE44Tmmms/+77UhQsQJonNOT9ndz+XkxdRVBp4zdqpInR7Y7q9MaWdAd3emL27N9hwhN35DUewd/fGmRP7JbiguebiNWtWiOgoptsbEybJwpux9BkQISBJ6PbGvEynDnuZav4MR4Ql9QDniWB431eESUIgJZudenkOMPXW7Kx/Sbs/v+Yunas7EyXybnvfz+x//851Njt1+uGIfjhaaewLq0CW9xofeHhL0g4aPHh3bN8ZC15FGvTDEYMoS0UArCiiPAe0PE07aHCvNrVf/nkRihIjn+f+XEXai5V1aqGtsFHXWM08Z+VpvHSwm506vD1eekEmuM1OndbJOh4fKDvnvZpLO6jD8LhYB5x3uhap+KJ0e+OZvmA+RQq/C1zEom2onwtgFbaGiT0Id2PFs4OEByepOAT2YnWmMCulwOtUi9cT9aNdz7HYh8XGvpRtWp6Gg+nfA09vyR+6xcLvAj8L5kB+0VQn9wJtgz+rGhXSBxQdxKpsDRPRD0e2K8yPWfStsDQBLtuyGqvPt8YtTxdfBn9GdiZK7IcjPYiELcf5FrmoMlhRUVFRUVFRUfGr8h1KVExpP3QPdAAAAABJRU5ErkJggg==", 100)))), 3, true), new BuiltinCapesS2CPacket.BuiltinCape("Minecon 2012 Cape", new CapeTexture(new ArrayList<>(List.of(new CapeTexture.Frame("iVBORw0KGgoAAAANSUhEUgAAAEAAAAAgCAMAAACVQ462AAAALVBMVEX////////5uxW2gBpsWDQBI0QBHTkBFisBDhwBMmEBNmkBR4kBXrEBbc0Oju8YWXkWAAAAAXRSTlMAQObYZgAAAQlJREFUeF7t0MFuwyAURFHCA9phGP7/c8uzZatxwYqy6iJXiBU6GhEeRN4Cv88e4UziVliVKQIgxfx19hsI92VQbSRiCjgh+ZMVUH0+kHNdAq2PVkImXKgVKyCo32xwoMISCe5A+QO0LrJJS8DiyG4ANQJNWgAWLaVx3S4AuJiQa0zVklI8gHIF2NcTHAAZTawbUGaApAawzQFUB7pqXQMUAZILQCdQDoDPAohoADQFuAPcgTIFLHrkFFDXE+ACngGLsAQzzICq3sfpG1DmAIFoIOZA3wHdAXRAnAI8AJ5AufxB2AGK4dUuABwgqXcBNjUAfH0BLuAAXHgfoNQI4G0gNDYXwj/t06cfITMTf9021iwAAAAASUVORK5CYII=", 100)))), 4, true), new BuiltinCapesS2CPacket.BuiltinCape("Minecon 2013 Cape", new CapeTexture(new ArrayList<>(List.of(new CapeTexture.Frame("iVBORw0KGgoAAAANSUhEUgAAAEAAAAAgCAMAAACVQ462AAAAZlBMVEUAAAAYOCImWDUxcEQ5hFAhTC4lVzUULxxEREQTExMdRSkrKytgYGBLOyJAk1lKqmbNzc3Ozs7v7++0kFqtg0qJaj+8jlJnUCpCmFv///8PIhSDZDKaeUoKFw51WjIiTzAsZz6Sbz/CA4vkAAAAAXRSTlMAQObYZgAAAStJREFUeNqc0gduwzAMhWE/DnnP7O7e/5Il0dpoXdMI8ivEDD5QSujGCnjKr0u3bOl6JY+yKLCwqjIL42npN5DtB2W5WsZsAU54IhIBBEBVAQoB6axIAKsLRBoAJnS9JYEAHs/n0Ye/gfwfIF1PJEYEQNO2jU8M9EKACQFgtS1bexsAFKwAYuaLATQD+Rrgbm8FKDE9X4SJHMi3AL8/QBIAdVHXhc0OkD5SBaQUAE3R2MeBfAbor4BpPBymsZJgAxdmIN8CqulkDaAAcKFYABewAg4vfoAtgMqytsrSgXwbSG8nPwHgb9zb7AHT+fN4HKpNgPsfgA2YhdVl0zjYEwyJsntbffPdf0ZUSR4F/L8IgOhuYH1ZA1x4HGB/ZAAPA5mwuJB9bZCCUTAKABS3GxzekX55AAAAAElFTkSuQmCC", 100)))), 5, true), new BuiltinCapesS2CPacket.BuiltinCape("Minecon 2015 Cape", new CapeTexture(new ArrayList<>(List.of(new CapeTexture.Frame("iVBORw0KGgoAAAANSUhEUgAAAEAAAAAgCAMAAACVQ462AAAARVBMVEUBAAAFIR0BGhYNKiYTMi0gQDwnSEQ0VlE5W1ZHaWRVd3JihH+DcWidj4etoZrAoYnHrZnYv63dybnU1NRZRDaJEy8AAACCKtX2AAAAAXRSTlMAQObYZgAAAQ5JREFUeNqU0+UBFjAMhsFLijv7r4j8QT5rXxYIdgM81ZQXO6DWDcAB4JVHVOpm9uSJJ9ksld4AFQDcAOaAveopkm3ywyuIXMyBelBEh9lGPBu30hRRXTDvobsleTbvwNuC5DvQBwAg6kXB5zHQW0H6mCG1hTFgBbQZTldK+fh1CpwGMJ9BaDOadJ9Hd0D7Ty2JHTnHDE53O/cxQE7OCTTAMwC4FIH1YbxEd3LXQBscUmxjIMvdyoH5FhHxkClQl067ONCABQAqewNTQKtdqgBgAwAWqfu8g4ZCH+Yz/Hz5HeZZeDwAsM3SjpMxYLQAAKcdV4P2Ly59mLXRHl7x1/AaQNgJTEzgmBqkYBSMAgD/5XnnDgHWOQAAAABJRU5ErkJggg==", 100)))), 6, true)};

    /**
     * Written into every cache file and compared by isCacheUpToDate, so a file carrying any other
     * version string is deleted on load.
     */
    private final String CACHE_VERSION = "1.0";

    public BuiltinCapesHandler() {
        loadCapes();
    }

    /**
     * Counts come from the menu-position maps, so capes with showInMenu false are never counted,
     * and with includePremium false neither are capes whose texture has more than one frame.
     */
    public int capeCount(boolean includePremium) {
        return capes == null ? 0 : includePremium ? capeByMenuPosition.size() : capeByMenuPositionNoPremium.size();
    }

    /**
     * Returns null when no indexed cape has this id; if two capes share an id, the later one in
     * the array wins because put overwrites.
     */
    public BuiltinCapesS2CPacket.BuiltinCape getCapeById(int id) {
        return capeById.get(id);
    }
    /**
     * Positions in each map are 0-based with no gaps, so 0 to capeCount(includePremium) - 1
     * returns a cape and any other position returns null.
     */
    public BuiltinCapesS2CPacket.BuiltinCape getCapeByMenuPosition(int position, boolean includePremium) {
        return includePremium ? capeByMenuPosition.get(position) : capeByMenuPositionNoPremium.get(position);
    }
    private final Map<Integer, BuiltinCapesS2CPacket.BuiltinCape> capeById = new HashMap<>();
    private final Map<Integer, BuiltinCapesS2CPacket.BuiltinCape> capeByMenuPosition = new HashMap<>();
    private final Map<Integer, BuiltinCapesS2CPacket.BuiltinCape> capeByMenuPositionNoPremium = new HashMap<>();

    /**
     * Called before every read or write of capesFile; failure to create the folder is rethrown
     * unchecked and aborts the load or save.
     */
    private void ensureDataDir() {
        if (!DATA_DIR.toFile().exists()) {
            try {
                Files.createDirectories(DATA_DIR);
            } catch (IOException e) {
                throw new RuntimeException("Failed to create " + DATA_DIR, e);
            }
        }
    }
    /**
     * Must run after every change to capes, because the getters only read these maps. Example: for
     * A (shown, 1 frame), B (shown, 3 frames), C (hidden) and D (shown, 1 frame),
     * capeByMenuPosition is 0→A, 1→B, 2→D, capeByMenuPositionNoPremium is 0→A, 1→D, and capeById
     * holds all four.
     */
    private void rebuildIndexes() {
        capeById.clear();
        capeByMenuPosition.clear();
        capeByMenuPositionNoPremium.clear();
        // Clearing first means a null array leaves all three maps empty, so every lookup returns
        // null.
        if (capes == null) return;
        // Next Free Menu Positions With And Without Premium Capes
        int i = 0;
        int j = 0;
        // Skip Null Entries And Index The Rest Of The Capes
        for (BuiltinCapesS2CPacket.BuiltinCape builtinCape : capes) {
            if (builtinCape != null) {
                capeById.put(builtinCape.capeId(), builtinCape);
                if (builtinCape.showInMenu()) {
                    capeByMenuPosition.put(i++, builtinCape);
                    if (builtinCape.capeTexture().frames.size() <= 1) {
                        capeByMenuPositionNoPremium.put(j++, builtinCape);
                    }
                }
            }
        }
    }

    /**
     * If the cache file is absent or cannot be read, capes keeps its current value, so the
     * preloaded list is used only when that value is also null.
     */
    public void loadCapes() {
        loadCapesFromCache();
        // If There Are Still No Capes Then We Want To Load The Preloaded Capes
        if (capes == null) {
            capes = preloadedCapes;
        }
        rebuildIndexes();
    }

    private void loadCapesFromCache() {
        ensureDataDir();
        if (capesFile.exists()) {
            try {
                String json = Files.readString(capesFile.toPath());
                // The version is checked on the raw JSON before Gson maps it, so a file in another
                // cache format is never mapped into CapeFile.
                if (isCacheUpToDate(json)) {
                    CapeFile capeFile = BetterCapes.getGson().fromJson(json, CapeFile.class);
                    // A file without a capes field yields null here, which loadCapes then replaces
                    // with preloadedCapes.
                    capes = capeFile.capes;
                    capesHash = capeFile.capeHash;
                } else {
                    Files.delete(capesFile.toPath());
                    capes = null;
                    this.capesHash = "";
                }
            } catch (IOException e) {
                // Only logged: the previous capes and capesHash stay in place, and loadCapes
                // continues with them or with the preloaded list.
                BetterCapes.getLogger().error("Failed To Read Cape Cache!", e);
            }
        }
    }

    /**
     * Called before capes is swapped, so the old textures are unloaded while they can still be
     * reached.
     */
    public void unloadOldTextures() {
        if (capes != null) {
            for (BuiltinCapesS2CPacket.BuiltinCape builtinCape : capes) {
                builtinCape.capeTexture().unloadCapeTextures();
            }
        }
    }
    public void loadBuiltinCapesFromServer(BuiltinCapesS2CPacket builtinCapesS2CPacket) {
        ensureDataDir();
        try {
            // The cache is written before any state in memory changes; if writing fails the
            // exception propagates and the old capes, hash and indexes stay in effect. Storing
            // CACHE_VERSION makes the next start accept this file.
            Files.write(capesFile.toPath(), BetterCapes.getGson().toJson(new CapeFile(CACHE_VERSION, builtinCapesS2CPacket.capesHash, builtinCapesS2CPacket.builtinCapes)).getBytes());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        unloadOldTextures();
        this.capesHash = builtinCapesS2CPacket.capesHash;
        capes = builtinCapesS2CPacket.builtinCapes;
        rebuildIndexes();
        // The menu-position maps may have changed size, so a BuiltinCapeSelectScreen found here
        // recalculates its pages; any other screen is left alone.
        class_437 screen = class_310.method_1551().field_1755;
        if (screen instanceof BuiltinCapeSelectScreen builtinCapeSelectScreen) {
            builtinCapeSelectScreen.resetPageCount();
        }
    }
    private boolean isCacheUpToDate(String json) {
        try {
            // Malformed JSON, a non-object root or a missing or non-string version all count as
            // out of date, which makes the caller delete the file.
            return CACHE_VERSION.equals(JsonParser.parseString(json).getAsJsonObject().get("version").getAsString());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Shape of capes.json as Gson writes and reads it; isCacheUpToDate looks up the version
     * component by that name.
     */
    private record CapeFile(
        String version,
        String capeHash,
        BuiltinCapesS2CPacket.BuiltinCape[] capes
    )
    {}
}
