/*
 * Keeps the mod's settings as a map from entry type to JSON text, read from and written to
 * config.json in a bettercapes folder under the Fabric config directory, and holds the selected
 * cape and a favourites-first list of custom capes beside it. Reads go through getEntry, which
 * parses the stored string with the shared Gson into the class registered for that entry. Writes
 * go through setEntry, which updates the map and calls saveConfig. saveConfig does nothing until
 * loadConfig sets the loaded flag at its end. Cape updates and file writes queue on one
 * single-thread executor, so they run in the order they were submitted.
 */
package com.jallenex.bettercapes.config;

import com.jallenex.bettercapes.BetterCapes;
import com.jallenex.bettercapes.data.cape.Cape;
import com.jallenex.bettercapes.data.cape.CapeCustom;
import com.jallenex.bettercapes.data.cape.CapePlaceholder;
import com.jallenex.bettercapes.registry.TextureRegistry;
import com.jallenex.bettercapes.websocket.ConnectionHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

public class ConfigHandler {

    /*
     * Handle the config here, also save the capes here
     * */

    private static final ConfigHandler CONFIG_HANDLER = new ConfigHandler();

    public static ConfigHandler getInstance() {
        return CONFIG_HANDLER;
    }

    private final Path DATA_DIR = FabricLoader.getInstance().getConfigDir().resolve("bettercapes");
    private final File configFile = DATA_DIR.resolve("config.json").toFile();
    /**
     * Starts as the defaults so getEntry works before loadConfig, which replaces it with the file
     * contents.
     */
    private ConfigData configData = getDefaultConfig();

    /**
     * Null until loadConfig sets it; while null, getPlayerCape returns a placeholder.
     */
    private Cape cape;
    /**
     * saveConfig returns early while this is false, so nothing is written before the file has been
     * read.
     */
    private final AtomicBoolean loadedConfig = new AtomicBoolean(false);
    // One thread runs the cape updates and config writes in order, so no write overlaps another
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * A cape whose capeUUID is already in the list is moved to the front, and the list's own
     * object is kept; otherwise the given cape is inserted. Nothing happens if the list has not
     * been built yet.
     */
    public void addCapeFromOtherInstance(CapeCustom cape) {
        if (capeCustomList == null) return;

        for (CapeCustom capeCustom : this.capeCustomList) {
            if (capeCustom.capeUUID.equals(cape.capeUUID)) {
                this.putCapeCustomInFront(capeCustom);
                return;
            }
        }

        this.addCapeCustomInFront(cape);
    }

    /**
     * This is a stable sort keyed on !favourite, and false orders before true, so favourites come
     * first and each group keeps its order; for example [A, B*, C] becomes [B*, A, C].
     */
    public static void sortCustomCapes(List<CapeCustom> list) {
        list.sort(Comparator.comparing(data -> !data.favourite));
    }

    private List<CapeCustom> capeCustomList;
    /**
     * The list is built from the CUSTOM_CAPE_DATA entry on first use and re-sorted on every call.
     */
    private List<CapeCustom> getCapeCustomList() {
        if (this.capeCustomList == null)
            this.capeCustomList = new ArrayList<>(Arrays.asList(this.getEntry(ConfigEntryType.CUSTOM_CAPE_DATA, CapeCustom[].class)));
        sortCustomCapes(this.capeCustomList);
        return this.capeCustomList;
    }

    /**
     * ArrayList.toArray returns a new array, so changing it leaves the list as it was.
     */
    public CapeCustom[] getCapeCustom() {
        return this.getCapeCustomList().toArray(new CapeCustom[0]);
    }

    /**
     * Writes the list back to the entry, for use after a cape in it has been changed in place.
     */
    public void updateCapeCustomChangeToFile() {
        this.setEntry(ConfigEntryType.CUSTOM_CAPE_DATA, BetterCapes.getGson().toJson(this.getCapeCustomList()));
    }

    /**
     * remove matches by equals, and the remaining list is then saved.
     */
    public void deleteCustomCape(CapeCustom capeCustom) {
        this.getCapeCustomList().remove(capeCustom);

        setEntry(ConfigEntryType.CUSTOM_CAPE_DATA, BetterCapes.getGson().toJson(this.getCapeCustomList()));
    }

    /**
     * Because the sort is stable, the inserted cape ends up first among capes with the same
     * favourite flag.
     */
    public void addCapeCustomInFront(CapeCustom capeCustom) {
        this.getCapeCustomList().add(0, capeCustom);
        sortCustomCapes(this.getCapeCustomList());
        setEntry(ConfigEntryType.CUSTOM_CAPE_DATA, BetterCapes.getGson().toJson(this.getCapeCustomList()));
    }

    public void putCapeCustomInFront(CapeCustom capeCustom) {
        // The move and save are handed to class_310.method_1551().execute instead of running on
        // the calling thread.
        class_310.method_1551().execute(() -> {
            List<CapeCustom> capeCustomList = this.getCapeCustomList();
            capeCustomList.remove(capeCustom);

            capeCustomList.add(0, capeCustom);

            setEntry(ConfigEntryType.CUSTOM_CAPE_DATA, BetterCapes.getGson().toJson(capeCustomList.toArray()));
        });
    }

    public enum ConfigEntryType {
        CAPE,
        SHOW_BADGE_IN_TABLIST,
        SHOW_BADGE_ON_NAMETAG,
        SELECT_SCREEN_BUTTON_POSITION,
        BADGE_RENDER_POSITION,
        ALIGN_PLAYER_NAMES,
        CUSTOM_CAPE_DATA,
        SHOW_PREMIUM_CAPES_IN_MENU,
        SHOW_GIF_SELECTOR,
        UPDATE_AUTOMATICALLY,
        NOTIFIED_AUTO_UPDATES
    }

    /**
     * Maps each entry to the Java type it must parse as; getEntry rejects entries missing here and
     * any requested class that is not this class or a subtype of it.
     */
    private static final HashMap<ConfigEntryType, Class<?>> entryTypeToClassMap = new HashMap<>();

    static {
        entryTypeToClassMap.put(ConfigEntryType.SHOW_BADGE_IN_TABLIST, Boolean.class);
        entryTypeToClassMap.put(ConfigEntryType.SHOW_BADGE_ON_NAMETAG, Boolean.class);
        entryTypeToClassMap.put(ConfigEntryType.BADGE_RENDER_POSITION, BadgeRenderPosition.class);
        entryTypeToClassMap.put(ConfigEntryType.ALIGN_PLAYER_NAMES, Boolean.class);
        entryTypeToClassMap.put(ConfigEntryType.SELECT_SCREEN_BUTTON_POSITION, ButtonPositioning.class);
        entryTypeToClassMap.put(ConfigEntryType.CUSTOM_CAPE_DATA, CapeCustom[].class);
        entryTypeToClassMap.put(ConfigEntryType.CAPE, Cape.class);
        entryTypeToClassMap.put(ConfigEntryType.SHOW_PREMIUM_CAPES_IN_MENU, Boolean.class);
        entryTypeToClassMap.put(ConfigEntryType.SHOW_GIF_SELECTOR, Boolean.class);
        entryTypeToClassMap.put(ConfigEntryType.UPDATE_AUTOMATICALLY, Boolean.class);
        entryTypeToClassMap.put(ConfigEntryType.NOTIFIED_AUTO_UPDATES, Boolean.class);
    }

    public enum ButtonPositioning {
        LEFT, RIGHT
    }

    public enum BadgeRenderPosition {
        BEFORE, AFTER
    }

    /**
     * @param config These are used to identify which data is stored in this entry
     * */
    public record ConfigData(String version, HashMap<ConfigEntryType, String> config) {}

    /**
     * Builds a new map on each call, so callers may change it. Values are JSON text: booleans as
     * true/false, enums by name, the cape as an object and custom capes as an array. loadConfig
     * compares the version against the file's and falls back to these values if they differ.
     */
    public ConfigData getDefaultConfig() {
        HashMap<ConfigEntryType, String> config = new HashMap<>();
        config.put(ConfigEntryType.CAPE, "{\"type\":\"DEFAULT\"}");
        config.put(ConfigEntryType.SHOW_BADGE_IN_TABLIST, "false");
        config.put(ConfigEntryType.SHOW_BADGE_ON_NAMETAG, "false");
        config.put(ConfigEntryType.SELECT_SCREEN_BUTTON_POSITION, ButtonPositioning.LEFT.name());
        config.put(ConfigEntryType.BADGE_RENDER_POSITION, BadgeRenderPosition.AFTER.name());
        config.put(ConfigEntryType.ALIGN_PLAYER_NAMES, "false");
        config.put(ConfigEntryType.CUSTOM_CAPE_DATA, "[]");
        config.put(ConfigEntryType.SHOW_PREMIUM_CAPES_IN_MENU, "true");
        config.put(ConfigEntryType.SHOW_GIF_SELECTOR, "true");
        config.put(ConfigEntryType.UPDATE_AUTOMATICALLY, "true");
        config.put(ConfigEntryType.NOTIFIED_AUTO_UPDATES, "false");
        return new ConfigData("1.2", config);
    }

    /**
     * Creates any missing parent folders too; on failure it throws a RuntimeException.
     */
    private void ensureDataDir() {
        if (!this.DATA_DIR.toFile().exists()) {
            try {
                Files.createDirectories(this.DATA_DIR);
            } catch (IOException e) {
                throw new RuntimeException("Failed to create " + this.DATA_DIR, e);
            }
        }
    }

    /**
     * Returns the head of the sorted list, which is a favourite if any cape is one, or a
     * placeholder with the unknown texture when the list is empty.
     */
    public Cape getCustomCape() {
        if (!this.getCapeCustomList().isEmpty()) {
            return this.getCapeCustomList().get(0);
        }

        return new CapePlaceholder(TextureRegistry.unknownCape);
    }

    public Cape getPlayerCape() {
        if (this.cape == null)
            return new CapePlaceholder(TextureRegistry.unknownCape);

        return this.cape;
    }

    /**
     * Uses the stored string, or the default for that entry if none is stored. For example,
     * getEntry(SHOW_BADGE_IN_TABLIST, Boolean.class) with nothing stored parses "false" to
     * Boolean.FALSE.
     */
    public <T> T getEntry(ConfigEntryType entryType, Class<T> type) {
        Class<?> entryClass = entryTypeToClassMap.get(entryType);

        if (entryClass == null)
            throw new IllegalArgumentException("No class mapping found for entry type: " + entryType);

        if (!entryClass.isAssignableFrom(type))
            throw new IllegalArgumentException("Provided class does not match the expected type.");

        String data = this.configData.config().get(entryType);

        if (data == null) {
            data = getDefaultConfig().config.get(entryType);
        }

        return BetterCapes.getGson().fromJson(data, type);
    }

    /**
     * The value must already be JSON text of the entry's type, because getEntry parses it back.
     */
    public void setEntry(ConfigEntryType entry, String value) {
        this.configData.config.put(entry, value);
        this.saveConfig();
    }

    public void loadConfig() {
        this.ensureDataDir();

        if (!this.configFile.exists()) {
            this.configData = this.getDefaultConfig();
        }

        try {
            // A read or parse failure is only logged, and configData keeps its previous value.
            this.configData = BetterCapes.getGson().fromJson(Files.readString(this.configFile.toPath()), ConfigData.class);
        } catch (Exception e) {
            BetterCapes.getLogger().error("Failed to load config from file: {}", e.getMessage());
        }

        // A null result or a version different from the defaults' resets every entry.
        if (this.configData == null || !Objects.equals(this.configData.version, getDefaultConfig().version)) {
            this.configData = getDefaultConfig();
        }

        this.saveConfig();

        // The cape is parsed once here, and later reads come from the field.
        cape = getEntry(ConfigEntryType.CAPE, Cape.class);

        ConnectionHandler.getInstance().start();

        // Calls getCapeTexture on every stored custom cape during load.
        for (CapeCustom capeCustom : this.getCapeCustomList()) {
            capeCustom.capeTexture.getCapeTexture();
        }

        // From this point on, saveConfig calls write to disk.
        this.loadedConfig.set(true);
    }

    /**
     * Both tasks run on the config's one thread: the server update first, then the local save.
     */
    public void setPlayerCape(Cape cape, boolean changedByThisInstance) {
        // Update cape data on the server
        this.executor.submit(() -> {
            // This task finishes before the local update below starts, because the executor has
            // one thread.
            ConnectionHandler.getInstance().updatePlayerCapeData(cape, changedByThisInstance);
        });

        this.executor.submit(() -> {
            // The field is set on the executor thread; callers on other threads may see the old
            // cape until the task runs.
            this.cape = cape;
            this.configData.config.put(ConfigEntryType.CAPE, BetterCapes.getGson().toJson(cape));
            this.saveConfig();
        });
    }

    /**
     * The whole configData is serialised when the task runs, not when it is queued, so changes
     * made in between are included.
     */
    public void saveConfig() {
        if (!this.loadedConfig.get()) return;

        this.executor.submit(() -> {
            try {
                Files.writeString(this.configFile.toPath(), BetterCapes.getGson().toJson(this.configData));
            } catch (IOException e) {
                // The exception goes only into the Future that submit returns, not to the caller.
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Turns a constant name into sentence case, so BadgeRenderPosition.AFTER becomes "After".
     */
    public static <E extends Enum<E>> String formatEnumValue(E value) {
        String name = value.name().replace("_", " ");
        return name.charAt(0) + name.substring(1).toLowerCase();
    }

    private static <E extends Enum<E>> E nextEnumValue(E current, Class<E> enumType) {
        E[] values = enumType.getEnumConstants();
        int currentIndex = current.ordinal();
        // Wraps to the start: from RIGHT (ordinal 1), (1 + 1) % 2 = 0 gives LEFT.
        int nextIndex = (currentIndex + 1) % values.length;
        return values[nextIndex];
    }

    /**
     * Toggles the given enum value from the provided enum type.
     *
     * @param <E> generic type param gathered base on the parameter provided in <code>enumType</code>
     * @param current the current value to toggle
     * @param enumType the class type of <code>E</code>
     * @return the new value, <code>E</code>
     */
    public <E extends Enum<E>> E toggleButton(E current, Class<E> enumType, ConfigEntryType entry) {
        // Saves the next value's name through setEntry and returns the value so the caller can
        // show it.
        E nextEnum = ConfigHandler.nextEnumValue(current, enumType);
        this.setEntry(entry, nextEnum.name());
        return nextEnum;
    }
}
