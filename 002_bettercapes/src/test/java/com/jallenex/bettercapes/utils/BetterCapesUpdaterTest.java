/*
 * Runs the update check against a local update API that serves jars built on the fly, each holding
 * just a fabric.mod.json with an id and version. The mod's origin jar is set in the loader so the
 * check compares that version to the newest one offered. Tests run in method-name order and share
 * the client started once. That start performs the first automatic check, downloads the newer jar
 * next to the current one, and later tests change that state.
 */
package com.jallenex.bettercapes.utils;

import static com.jallenex.bettercapes.LoopbackClient.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jallenex.bettercapes.BetterCapes;
import com.jallenex.bettercapes.config.ConfigHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import local.stubs.servers.UpdateApi;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.main.Main;
import net.minecraft.client.main.Output;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.MethodName.class) // the first test sees the start
class BetterCapesUpdaterTest {
    /**
     * root holds the served folder "updates", the "mods" folder and the later "other" and "broken"
     * folders. old is the running jar in mods, and update is where the newer jar is expected to
     * land.
     */
    static Path root, updates, mods, old, update;
    static UpdateApi api;

    @BeforeAll
    static void startClient() throws Exception {
        root = Files.createTempDirectory("updater");
        updates = Files.createDirectories(root.resolve("updates"));
        mods = Files.createDirectories(root.resolve("mods"));
        // The served folder offers both versions, and a copy of the older jar in mods acts as the
        // running mod.
        jar(updates, "bettercapes-1.5.1.2.jar", "1.5.1.2");
        old = Files.copy(jar(updates, "bettercapes-1.5.1.1.jar", "1.5.1.1"), mods.resolve("bettercapes-1.5.1.1.jar"));
        update = mods.resolve("bettercapes-1.5.1.2.jar");
        api = UpdateApi.start(0, updates);
        System.setProperty("bettercapes.updateApi", api.url(""));
        FabricLoaderImpl.INSTANCE.setOrigin("bettercapes", old);
        // The websocket address is a loopback port, so the client starts without a cape server.
        System.setProperty("bettercapes.server", "ws://127.0.0.1:9");
        dir = Files.createTempDirectory("game");
        client = Main.startInBackground("--username", "Steve", "--gameDir", dir.toString());
    }

    /**
     * Writes a jar whose only entry is fabric.mod.json with the given version, and returns its
     * path. That is all the updater needs to read a version.
     */
    static Path jar(Path dir, String name, String version) throws Exception {
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(dir.resolve(name)))) {
            out.putNextEntry(new JarEntry("fabric.mod.json"));
            out.write(("{\"id\":\"bettercapes\",\"version\":\"" + version + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        return dir.resolve(name);
    }

    /**
     * Points the updater at an API and origin jar, then clears the outdated flag. The result then
     * comes from this single check only.
     */
    static void check(String api, Path jar, boolean download) {
        System.setProperty("bettercapes.updateApi", api);
        FabricLoaderImpl.INSTANCE.setOrigin("bettercapes", jar);
        BetterCapes.setIsOutdated(false);
        BetterCapesUpdater.checkForUpdates(download);
    }

    @Test
    void aNewerVersionIsDownloadedShownAsOutdatedAndTheOldJarBackedUpNextStart() throws Exception {
        // Output.since(0) holds everything the client has printed since it started, including the
        // toast from the start-up check.
        await(() -> Files.exists(update) && Output.since(0).contains("[toast] Better Capes Update Downloaded!: Restart The Game To Apply The Update!"));
        act("join Alex");
        String screen = act("key N") + act("screen");
        assertTrue(screen.contains("Outdated BetterCapes Mod! (Newest Version: 1.5.1.2)"), screen);
        // The Download Now! button is inactive because the update is already on disk.
        assertTrue(screen.contains("\"Download Now!\" at 163,170 100x20 inactive"), screen);
        assertTrue(act("click Continue").contains("[screen] BuiltinCapeSelectScreen"));

        // next start: the old jar moves into the backup folder under a free name
        Path backup = Files.createDirectories(dir.resolve("config/bettercapes/backup"));
        // A file with the old jar's name already sits in the backup folder. Moving the old jar
        // there must therefore pick the free name with "(1)".
        Files.writeString(backup.resolve(old.getFileName()), "an earlier backup");
        // This call acts as the next start: it moves the old jar into the backup folder and
        // removes update.json.
        BetterCapesUpdater.checkForUpdates(false);
        assertFalse(Files.exists(old));
        assertFalse(Files.exists(dir.resolve("config/bettercapes/update.json")));
        // The backed-up jar is moved back to its original place, so the rest of the test has a
        // running jar again.
        Files.move(backup.resolve("bettercapes-1.5.1.1(1).jar"), old);

        // automatic updates off: outdated, but only Download Now fetches the jar
        Files.delete(update);
        ConfigHandler.getInstance().setEntry(ConfigHandler.ConfigEntryType.UPDATE_AUTOMATICALLY, "false");
        BetterCapes.setUpdateDownloaded(false);
        // With automatic updates off, the check only marks the mod outdated and writes no jar.
        check(api.url(""), old, false);
        assertTrue(BetterCapes.isOutdated());
        assertFalse(Files.exists(update));
        act("key ESCAPE");
        assertTrue((act("key N") + act("screen")).contains("\"Download Now!\" at 163,170 100x20\n"));
        act("click Download Now!");
        // Clicking Download Now! fetches the jar and sets the downloaded flag.
        await(() -> Files.exists(update) && BetterCapes.isUpdateDownloaded());
    }

    @Test
    void theNewestJarOrTheClientsOwnVersionIsNotOutdatedAndAFileNameLeavingTheModsFolderIsRefused() throws Exception {
        // The origin here is the newest served jar itself, so nothing is newer.
        check(api.url(""), updates.resolve("bettercapes-1.5.1.2.jar"), true);
        assertFalse(BetterCapes.isOutdated());

        Path other = Files.createDirectories(root.resolve("other"));
        jar(other, "bettercapes-1.5.1.1.jar", "1.5.1.1");
        UpdateApi own = UpdateApi.start(0, other);
        Path older = jar(other, "bettercapes-1.5.1.0.jar", "1.5.1.0");
        // older is written after this API has started serving the "other" folder, and the check
        // must not report it as outdated.
        check(own.url(""), older, true);
        assertFalse(BetterCapes.isOutdated());
        own.stop();

        HttpServer hostile = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        hostile.createContext("/", ex -> {
            // The listing offers a newer version, but its file name starts with "../".
            byte[] body = ("{\"h\":{\"version_number\":\"9.0\",\"files\":[{\"url\":\"" + api.url("/files/bettercapes-1.5.1.2.jar")
                    + "\",\"filename\":\"../escaped.jar\"}]}}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        hostile.start();
        // older lives in root/other, so following "../escaped.jar" would put the jar in root. The
        // check still marks the mod outdated but writes nothing there.
        check("http://127.0.0.1:" + hostile.getAddress().getPort(), older, true);
        hostile.stop(0);
        assertTrue(BetterCapes.isOutdated());
        assertFalse(Files.exists(root.resolve("escaped.jar")));
    }

    @Test
    void downloadBrokenOffLeavesNoJarBehindAndIsReported() throws Exception {
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", ex -> {
            // The same handler serves the listing and the jar, told apart by path. The listing
            // points back at this server's own port.
            boolean jar = ex.getRequestURI().getPath().equals("/files/bettercapes-9.0.jar");
            byte[] body = (jar ? "PK" : "{\"h\":{\"version_number\":\"9.0\",\"files\":[{\"url\":\"http://127.0.0.1:"
                    + ex.getLocalAddress().getPort() + "/files/bettercapes-9.0.jar\",\"filename\":\"bettercapes-9.0.jar\"}]}}").getBytes(StandardCharsets.UTF_8);
            // The declared length is 1000, but only the two bytes of "PK" are written before the
            // exchange closes, so the download ends early.
            ex.sendResponseHeaders(200, jar ? 1000 : body.length); // the jar's connection closes after 2 of 1000 bytes
            ex.getResponseBody().write(body);
            ex.getResponseBody().flush();
            ex.close();
        });
        broken.start();
        Path folder = Files.createDirectories(root.resolve("broken"));
        System.setProperty("bettercapes.updateApi", "http://127.0.0.1:" + broken.getAddress().getPort());
        // The running jar is placed in its own folder, so any partial download would show up
        // there.
        FabricLoaderImpl.INSTANCE.setOrigin("bettercapes", jar(folder, "bettercapes-1.5.1.1.jar", "1.5.1.1"));
        BetterCapes.setUpdateDownloaded(false);
        // Reopens the selection screen so its Download Now! button reflects the cleared downloaded
        // flag.
        act("key ESCAPE");
        act("key N");
        act("click Download Now!");
        broken.stop(0);
        assertFalse(Files.exists(folder.resolve("bettercapes-9.0.jar")));
        String screen = act("screen");
        // After the failed download, the button is active again, so another try is possible.
        assertTrue(screen.contains("\"Download Now!\" at 163,170 100x20\n"), screen);
        assertTrue(Output.since(0).stream().anyMatch(line -> line.startsWith("[toast] Better Capes Update Download Failed!")));
    }
}
