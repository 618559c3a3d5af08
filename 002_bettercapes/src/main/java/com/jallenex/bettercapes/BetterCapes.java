/*
 * Sets up the mod's client side at startup and then drives it from an end-of-tick handler.
 * onInitialize starts a background ping every four minutes. It queues config loading, the update
 * check, the one-time auto-update notice and a skin fetch onto the client thread, and registers a
 * GUI element renderer and two key bindings. Each tick, the handler opens cape screens on key
 * presses, passes the current world's player UUIDs to PlayerCapeDataHandler, re-authenticates and
 * refetches the skin when the session object changes, and resets cached cape and tab-list data
 * when the world changes. Screens open through openScreenOrOutdatedClientScreen, which checks the
 * isOutdated flag, and the static Gson instance is shared with other classes through getGson.
 */
package com.jallenex.bettercapes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jallenex.bettercapes.api.SkinApi;
import com.jallenex.bettercapes.config.ConfigHandler;
import com.jallenex.bettercapes.data.BuiltinCapesHandler;
import com.jallenex.bettercapes.data.PlayerCapeDataHandler;
import com.jallenex.bettercapes.data.TabListDataHandler;
import com.jallenex.bettercapes.data.cape.Cape;
import com.jallenex.bettercapes.data.cape.CapeCustom;
import com.jallenex.bettercapes.data.cape.CapeDeserializer;
import com.jallenex.bettercapes.gson.CapeCustomAdapter;
import com.jallenex.bettercapes.gson.ConfigEntryMapAdapter;
import com.jallenex.bettercapes.gson.InstantTypeAdapter;
import com.jallenex.bettercapes.gson.UUIDAdapter;
import com.jallenex.bettercapes.screen.BuiltinCapeSelectScreen;
import com.jallenex.bettercapes.screen.CustomCapeSelectScreen;
import com.jallenex.bettercapes.screen.OutdatedClientScreen;
import com.jallenex.bettercapes.screen.widget.capeplayer.CapePlayerGuiElementRenderer;
import com.jallenex.bettercapes.utils.BetterCapesUpdater;
import com.jallenex.bettercapes.websocket.ConnectionHandler;
import com.jallenex.bettercapes.websocket.packet.c2s.PingC2SPacket;
import com.jallenex.bettercapes.websocket.packet.c2s.authentication.RequestAuthenticationServerIdC2SPacket;
import com.jallenex.bettercapes.websocket.packet.s2c.S2CPacket;
import com.jallenex.bettercapes.websocket.packet.s2c.S2CPacketDeserializer;

import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lombok.Getter;
import lombok.Setter;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.SpecialGuiElementRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_3675;
import net.minecraft.class_370;
import net.minecraft.class_437;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.glfw.GLFW;

public class BetterCapes implements ModInitializer {

    @Getter
    private static final Logger logger = LogManager.getLogger();
    public static final String MOD_ID = "bettercapes";
    public static final String CLIENT_VERSION = "1.5.1.1";
    @Setter
    @Getter
    private static boolean updateDownloaded = false;

    /**
     * Set through setIsOutdated; while true, every screen opened through
     * openScreenOrOutdatedClientScreen is shown behind OutdatedClientScreen instead of directly.
     */
    @Getter
    private static boolean isOutdated = false;
    /**
     * Used only in the outdated-client message; until setNewestVersion is called it is null, and
     * string concatenation then prints "null" in that message.
     */
    private static String newestVersion;

    private static boolean isPremium = false;
    /**
     * Last session object seen; the tick handler compares it by reference with
     * client.method_1548() to notice a session change.
     */
    private static class_320 session;

    private static class_304 openSelectCapeScreen;
    private static class_304 openSelectCustomCapeScreen;

    /**
     * Shared through getGson, for example by SkinApi to parse profile JSON. The config map adapter
     * is registered for the exact generic type HashMap<ConfigEntryType, String>, so Gson applies
     * it only when that type is requested.
     */
    @Getter
    private static final Gson gson = new GsonBuilder()
        .registerTypeAdapter(S2CPacket.class, new S2CPacketDeserializer())
        .registerTypeAdapter(Cape.class, new CapeDeserializer())
        .registerTypeAdapter(new TypeToken<HashMap<ConfigHandler.ConfigEntryType, String>>(){}.getType(), new ConfigEntryMapAdapter())
        .registerTypeAdapter(UUID.class, new UUIDAdapter())
        .registerTypeAdapter(CapeCustom.class, new CapeCustomAdapter())
        .registerTypeAdapter(Instant.class, new InstantTypeAdapter())
        .create();

    /**
     * World from the previous tick; it starts null, so the first tick that has a world also
     * triggers a data reset.
     */
    private static class_1937 prevWorld;

    private static ScheduledExecutorService pingExecutor;

    public static boolean isPremium() {
        return isPremium;
    }

    public static void setIsPremium(boolean isPremium) {
        BetterCapes.isPremium = isPremium;
    }

    /**
     * Shows the toast at most once: the config entry is set to "true" before the toast, so later
     * calls, including the one made on every screen opening, skip it. getEntry's Boolean is
     * unboxed by the negation, so a null result would throw.
     */
    private static void notifyAutomaticUpdates() {
        if (!ConfigHandler.getInstance().getEntry(ConfigHandler.ConfigEntryType.NOTIFIED_AUTO_UPDATES, Boolean.class)) {
            ConfigHandler.getInstance().setEntry(ConfigHandler.ConfigEntryType.NOTIFIED_AUTO_UPDATES, "true");
            showInfoToast("Better Capes Updates Automatically!", "You Can Disable This In The Config!");
        }
    }

    @Override
    public void onInitialize() {
        // Pings run on this executor's own thread, not the client thread, first after four minutes
        // and then every four minutes; a single thread keeps two pings from running at once.
        pingExecutor = Executors.newSingleThreadScheduledExecutor();
        pingExecutor.scheduleAtFixedRate(() -> ConnectionHandler.getInstance().sendC2SPacket(new PingC2SPacket()), 4, 4, TimeUnit.MINUTES);

        // Captured now so the tick handler only re-authenticates when the session later changes.
        session = class_310.method_1551().method_1548();

        // Deferred onto the client thread; loadConfig runs first because notifyAutomaticUpdates
        // reads a config entry.
        class_310.method_1551().execute(() -> {
            ConfigHandler.getInstance().loadConfig();
            BetterCapesUpdater.checkForUpdates(false);
            notifyAutomaticUpdates();
            SkinApi.updateSkin();
        });

        class_304.class_11900 category = class_304.class_11900.method_74698(class_2960.method_60654(MOD_ID));
        SpecialGuiElementRegistry.register(context -> new CapePlayerGuiElementRenderer(context.vertexConsumers()));
        // The cape screen binding defaults to GLFW N; the custom-cape binding takes its default
        // key code from class_3675.field_16237.
        openSelectCapeScreen = KeyBindingHelper.registerKeyBinding(new class_304("Show Cape Selection Screen", class_3675.class_307.field_1668, GLFW.GLFW_KEY_N, category));
        openSelectCustomCapeScreen = KeyBindingHelper.registerKeyBinding(new class_304("Show Custom Cape Selection Screen", class_3675.class_307.field_1668, class_3675.field_16237.method_1444(), category));
        ClientTickEvents.END_CLIENT_TICK.register((class_310 client) -> {
            // method_1436 is polled once per binding per tick; each screen opens with a null
            // parent.
            if (openSelectCapeScreen.method_1436()) {
                openScreenOrOutdatedClientScreen(new BuiltinCapeSelectScreen(null, BuiltinCapesHandler.getInstance()), null);
            }
            if (openSelectCustomCapeScreen.method_1436()) {
                openScreenOrOutdatedClientScreen(new CustomCapeSelectScreen(null, ConfigHandler.getInstance().getCapeCustom()), null);
            }
            
            // Skipped when field_1687 is null; otherwise the UUIDs of the players it lists are
            // handed to removePlayers.
            if (client.field_1687 != null) {
                List<UUID> uuids = client.field_1687.method_18456().stream()
                .map(class_1297::method_5667)
                .toList();
                PlayerCapeDataHandler.getInstance().removePlayers(uuids);
            }

            // Reference comparison, so any new session object, even for the same account, requests
            // a fresh authentication server id and refetches the skin. updateSkin sends its HTTP
            // request synchronously, so this tick waits for it.
            if (session != client.method_1548()) {
                session = client.method_1548();
                ConnectionHandler.getInstance().sendC2SPacket(new RequestAuthenticationServerIdC2SPacket());
                SkinApi.updateSkin();
            }

            // Runs after removePlayers, so on a world change the data just pruned is then cleared;
            // leaving a world (field_1687 becoming null) resets as well.
            if (client.field_1687 != prevWorld) {
                PlayerCapeDataHandler.getInstance().resetData();
                TabListDataHandler.getInstance().resetData();
                prevWorld = client.field_1687;
            }
            });
    }

    /**
     * Returns without doing anything when method_1551 gives null. The screen switch is posted with
     * execute, so callers on other threads still change screens on the client thread. When
     * outdated, OutdatedClientScreen receives the message lines, the two download pages, the
     * parent and the requested screen.
     */
    public static void openScreenOrOutdatedClientScreen(class_437 screen, class_437 parent) {
        class_310 client = class_310.method_1551();
        if (client == null) {
            return;
        }

        notifyAutomaticUpdates();

        if (isOutdated) {
            String[] messages = new String[]{
                    "Outdated BetterCapes Mod! (Newest Version: " + newestVersion + ")",
                    "A new Version is available on Modrinth or Curseforge!",
                    "or download it directly!"
            };
            client.execute(() -> client.method_1507(new OutdatedClientScreen(
                    "https://modrinth.com/project/better-capes-x",
                    "https://www.curseforge.com/minecraft/mc-mods/better-capes-x",
                    messages, parent, screen
            )));
        } else {
            client.execute(() -> client.method_1507(screen));
        }
    }

    public static void setIsOutdated(boolean isOutdated) {
        BetterCapes.isOutdated = isOutdated;
    }
    public static void setNewestVersion(String newestVersion) {
        BetterCapes.newestVersion = newestVersion;
    }

    /**
     * Both the toast and the log line run later on the client thread; a null description is logged
     * as an empty string.
     */
    public static void showInfoToast(String title, String description) {
        class_310.method_1551().execute(() -> {
            class_370.method_27024(class_310.method_1551().method_1566(), class_370.class_9037.field_47588, class_2561.method_30163(title), class_2561.method_30163(description));
            logger.info("{} {}", title, description == null ? "" : description);
        });
    }
}
