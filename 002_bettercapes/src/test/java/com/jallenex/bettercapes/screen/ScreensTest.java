/*
 * Drives a real client started in the background through the mod's screens. Each step is a text
 * command passed to Actions.perform, and each check reads the text the client reports back: screen
 * dumps, "[toast]", "[screen]", "[open]" and "[clipboard]" lines. The client, server, game
 * directory and ConfigHandler singleton are shared by every test, so each test relies on the
 * settings and capes left by earlier ones. The @Order values fix that sequence. The settings
 * toggled in the first test are switched back at its end, and tests without @Order run after all
 * the numbered ones under JUnit's default order value.
 */
package com.jallenex.bettercapes.screen;

import static org.junit.jupiter.api.Assertions.*;

import com.jallenex.bettercapes.config.ConfigHandler;
import com.jallenex.bettercapes.data.BuiltinCapesHandler;
import com.jallenex.bettercapes.data.cape.Cape;
import com.jallenex.bettercapes.data.cape.CapeBuiltin;
import com.jallenex.bettercapes.data.cape.CapeCustom;
import com.jallenex.bettercapes.utils.GifTexture;
import com.jallenex.bettercapes.websocket.ConnectionHandler;
import com.jallenex.bettercapes.websocket.packet.c2s.RequestIsPremiumC2SPacket;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import local.stubs.servers.CapeServer;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.client.main.Actions;
import net.minecraft.client.main.Main;
import net.minecraft.client.main.Output;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The screens as the client opens them (in a world), against the cape server stand-in; the purchase and the lost connection come last. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ScreensTest {
    /**
     * The one client shared by all tests. Screen changes go through client.execute, so they run on
     * the client's own thread.
     */
    static class_310 client;
    /**
     * The websocket cape server the mod connects to. Tests use it to read sent feedback, mark a
     * player premium, and stop it to cut the connection.
     */
    static CapeServer server;
    /**
     * A fresh temporary game directory. The mod's config, temp and log files are read from here.
     */
    static Path dir;

    @BeforeAll
    static void start() throws Exception {
        // The system properties must be set before the client starts, because the mod reads them
        // when it connects.
        server = CapeServer.start(0);
        System.setProperty("bettercapes.server", server.wsUrl());
        // The session and update lookups are pointed at a loopback port, so they never reach an
        // outside host.
        System.setProperty("bettercapes.sessionService", "http://127.0.0.1:9");
        System.setProperty("bettercapes.updateApi", "http://127.0.0.1:9");
        dir = Files.createTempDirectory("game");
        client = Main.startInBackground("--username", "Steve", "--accessToken", "tok", "--gameDir", dir.toString());
        // The screens need the builtin cape list, so nothing opens until its hash has arrived from
        // the server.
        await(() -> !BuiltinCapesHandler.getInstance().getCapesHash().isEmpty());
        act("ticks 10");
        act("join");
    }

    @BeforeEach
    void noScreen() {
        // Closes any screen an earlier test left open and waits a tick, so that "key N" and
        // "modmenu" always start from the world.
        client.execute(() -> client.method_1507(null));
        act("ticks 1");
    }

    /**
     * Joins the lines the client returns into one string, so checks can use contains and matches.
     * A failure becomes unchecked, which lets act run inside lambdas given to await.
     */
    static String act(String line) {
        try {
            return String.join("\n", Actions.perform(client, line));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Polls once per client tick for up to 100 ticks. The condition is then checked once more, so
     * a condition that never became true fails as an assertion rather than passing silently.
     */
    static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) client.awaitTicks(1);
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Text search over the saved config file. A file that is missing or unreadable counts as "not
     * saved", so await keeps polling while the first write is still pending.
     */
    static boolean saved(String text) {
        try {
            return Files.readString(dir.resolve("config/bettercapes/config.json")).contains(text);
        } catch (Exception e) {
            return false;
        }
    }

    static ConfigHandler config() {
        return ConfigHandler.getInstance();
    }

    @Test
    @Order(1)
    void builtinCapesArePagedSelectedRemovedAndPremiumOnesGatedOrHidden() throws Exception {
        assertTrue(act("key N").contains("[screen] BuiltinCapeSelectScreen"));
        String page1 = act("screen");
        // A page dump lists every button, even hidden ones; a hidden Select button is marked
        // "hidden" instead of being left out.
        assertTrue(page1.contains("page: 1/2") && page1.contains("\"Red Cape\"") && page1.contains("button \"Select Cape!\" at 27,210 70x20 hidden"), page1);
        // Going back from page 1 stays on page 1/2 instead of wrapping around.
        act("click Previous Page");
        assertTrue(act("screen").contains("page: 1/2"));

        // The output position is taken just before the click. since(mark) then sees only the toast
        // caused by this selection, not an earlier one.
        int mark = Output.mark();
        act("click Select Cape!#1");
        await(() -> Output.since(mark).contains("[toast] Successfully updated cape to:: Builtin Cape!"));
        // The saved file holds the cape as a JSON string nested in JSON, so its quote is escaped.
        // In Java source this becomes capeId\\\":0.
        await(() -> config().getPlayerCape() instanceof CapeBuiltin b && b.capeId == 0 && saved("capeId\\\":0"));
        act("click Remove Cape");
        await(() -> config().getPlayerCape().type == Cape.CapeType.NONE);
        act("click Toggle Elytra");
        assertTrue(act("screen").contains(", elytra "));

        act("click Next Page");
        // The second Next Page click is on the last page and leaves it at 2/2.
        act("click Next Page");
        String page2 = act("screen");
        assertTrue(page2.contains("page: 2/2") && page2.contains("Aurora#"), page2);
        // A premium cape is not selected for a player without premium. It opens PremiumScreen
        // instead, which the check on the player's cape below confirms.
        assertTrue(act("click Select Cape!#1").contains("[screen] PremiumScreen"));
        act("click Back");
        assertTrue(act("screen").contains("page: 2/2"));
        assertEquals(Cape.CapeType.NONE, config().getPlayerCape().type);

        act("click Settings");
        act("click Next Page");
        act("click Show Premium Capes in Menu");
        act("click Back");
        String hidden = act("screen");
        assertTrue(hidden.contains("page: 1/1") && !hidden.contains("Aurora") && hidden.contains("\"Gold Cape\""), hidden);
        // Splitting on each visible Select button and subtracting one counts those buttons. With
        // premium capes hidden, 3 remain on the single page.
        assertEquals(3, hidden.split("\"Select Cape!\" at \\d+,210 70x20\n").length - 1, hidden);
        // Turns premium capes back on so the tests that follow see both pages again.
        act("click Settings");
        act("click Next Page");
        act("click Show Premium Capes in Menu");
    }

    @Test
    @Order(2)
    void customCapesAreSelectedToTheFrontRenamedAndDeletedAfterConfirmation() throws Exception {
        Path png = dir.resolve("cape.png");
        // A blank 64x32 ARGB PNG is enough to get past the upload checks.
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB), "png", png.toFile());
        act("key N");
        act("click Upload Cape");
        for (String name : new String[]{"First", "Second"}) {
            act("click Open Custom Cape Screen");
            act("drop " + png);
            act("type " + name);
            // Adding the cape may need several ticks. The loop clicks Add Cape! until the list
            // screen appears, or it stops at once if it has already switched.
            await(() -> client.field_1755 instanceof CustomCapeSelectScreen || act("click Add Cape!").contains("[screen] CustomCapeSelectScreen"));
        }
        String list = act("screen");
        assertTrue(list.indexOf("text \"Second\"") < list.indexOf("text \"First\""), list);

        // The newest upload is listed first, so #2 is "First". Selecting it moves it to index 0 of
        // the saved custom capes, as the await checks.
        act("click Select!#2");
        await(() -> config().getPlayerCape() instanceof CapeCustom c && c.name.equals("First") && config().getCapeCustom()[0].name.equals("First"));

        act("click Back");
        act("click Upload Cape");
        // After the reordering, #2 is now "Second". Its Save button stays inactive until the name
        // actually changes, and typing "!" gives "Second!".
        act("click Edit Cape#2");
        assertTrue(act("screen").contains("button \"Save Cape Edit\" at 173,200 160x20 inactive"));
        act("type !");
        assertTrue(act("click Save Cape Edit").contains("[screen] CustomCapeSelectScreen"));
        assertTrue(act("screen").contains("text \"Second!\""));

        act("click Edit Cape#1");
        act("click Delete Cape");
        assertTrue(act("screen").contains("delete the cape First?"));
        // Cancelling the confirmation returns to the edit screen, and nothing is deleted.
        assertTrue(act("click Cancel").contains("[screen] EditCustomCapeScreen"));
        act("click Delete Cape");
        act("click Delete");
        String after = act("screen");
        assertTrue(after.contains("text \"Second!\"") && !after.contains("First"), after);
        // Deletion is checked both in the saved file and in memory, leaving exactly one custom
        // cape.
        await(() -> saved("Second!") && config().getCapeCustom().length == 1);
    }

    @Test
    @Order(3)
    void configScreenSavesItsSettingsAndOpensKeyBindsAndFeedback() throws Exception {
        assertTrue(act("modmenu bettercapes").contains("[screen] ConfigScreen"));
        String page1 = act("screen");
        // Align Player Names is listed but hidden while the tab-list badge is off. Turning the
        // badge on shows it, as the next check shows.
        assertTrue(page1.contains("button \"After\"") && page1.contains("\"Align Player Names\" [ ] at 236,90 113x17 hidden"), page1);
        act("click Show Better Capes Badge In Tab List");
        // The button shows the current position, so clicking "After" switches it to BEFORE, and
        // clicking "Left" later saves RIGHT.
        act("click After");
        assertTrue(act("screen").contains("\"Align Player Names\" [ ] at 236,90 113x17\n"));
        act("click Align Player Names");
        act("click Left");
        act("click Next Page");
        act("click Automatic Updates");
        act("click Default Cape");
        // Every change on both pages, plus Default Cape, must reach the saved config before the
        // screen is reopened.
        await(() -> config().getPlayerCape().type == Cape.CapeType.DEFAULT && saved("DEFAULT") && saved("\"SHOW_BADGE_IN_TABLIST\":\"true\"")
                && saved("\"ALIGN_PLAYER_NAMES\":\"true\"") && saved("\"UPDATE_AUTOMATICALLY\":\"false\"") && saved("\"BADGE_RENDER_POSITION\":\"BEFORE\"")
                && saved("\"SELECT_SCREEN_BUTTON_POSITION\":\"RIGHT\""));

        act("key ESCAPE");
        act("modmenu bettercapes");
        // Reopening the screen must show the saved values, not the ones it started with.
        String back = act("screen");
        assertTrue(back.contains("\"Show Better Capes Badge In Tab List\" [x]") && back.contains("\"Align Player Names\" [x]")
                && back.contains("button \"Before\"") && back.contains("button \"Right\"") && back.contains("\"Automatic Updates\" [ ]"), back);
        act("click Key Binds");
        assertTrue(act("screen").contains("\"Show Cape Selection Screen: N\""));
        act("click Done");
        assertTrue(act("click Feedback").contains("[screen] FeedbackScreen"));
    }

    @Test
    @Order(4)
    void feedbackIsSentOnlyWithTextAndWithTheLogWhenTicked() throws Exception {
        Files.createDirectories(dir.resolve("logs"));
        Files.writeString(dir.resolve("logs/latest.log"), "the log");
        act("modmenu bettercapes");
        act("click Feedback");
        // Sending stays inactive with no text, and also with only a space typed.
        assertTrue(act("click Send Feedback!").contains("is inactive"));
        act("key SPACE");
        assertTrue(act("click Send Feedback!").contains("is inactive"));
        act("type Nice mod");
        act("click Include Minecraft Log");
        assertTrue(act("click Send Feedback!").contains("[toast] Sending feedback..."));
        await(() -> client.field_1755 instanceof ConfigScreen);
        // The server gets "name: " followed by the text. The leading space typed earlier makes two
        // spaces after the colon, and the ticked log adds "(with log)".
        assertEquals("Steve:  Nice mod (with log)", server.feedback().getLast());
    }

    @Test
    @Order(5)
    void skinOptionsButtonSitsWhereConfiguredAndOpensTheCapeSelection() throws Exception {
        act("skin");
        // The button starts at the right-hand spot, 402,8. Changing the config entry moves it to
        // 10,8 on the next dump without reopening the screen.
        assertTrue(act("screen").contains("button \"Open Cape Selection Screen\" at 402,8 20x20"));
        config().setEntry(ConfigHandler.ConfigEntryType.SELECT_SCREEN_BUTTON_POSITION, "LEFT");
        assertTrue(act("screen").contains("button \"Open Cape Selection Screen\" at 10,8 20x20"));
        assertTrue(act("click Open Cape Selection Screen").contains("[screen] BuiltinCapeSelectScreen"));
        // Escape from the cape selection returns to the screen it was opened from.
        assertTrue(act("key ESCAPE").contains("[screen] class_440"));
    }

    @Test
    @Order(5)
    void createCustomCapeReportsBadPathsDownloadsTheTemplateAndTakesAServerGif() throws Exception {
        act("key N");
        act("click Upload Cape");
        act("click Open Custom Cape Screen");
        // A path that does not exist and a directory are each reported with their own toast, and
        // no screen change follows.
        assertTrue(act("drop " + dir.resolve("none.png")).contains("[toast] Failed to read image file! File does not exist!"));
        assertTrue(act("drop " + dir).contains("[toast] Failed to read image file! Not a file!"));
        Path temp = dir.resolve("config/bettercapes/temp");
        // The template is written to the temp folder, and that folder is what gets opened.
        assertTrue(act("click Download Cape Template").contains("[open] " + temp));
        assertEquals(64, ImageIO.read(temp.resolve("cape_template_download.png").toFile()).getWidth());

        // Counts come from the gifs helper. The first page holds 10 GIFs and page 2 holds 1, and a
        // search for "gold" gives a single result on page 1.
        await(() -> gifs("1") == 10);
        act("click Next Page");
        await(() -> gifs("2") == 1);
        act("click Search KLIPY");
        act("type gold");
        await(() -> gifs("1") == 1);
        // A late answer to an older request does not replace the grid.
        client.execute(() -> ((CreateCustomCapeScreen) client.field_1755).loadGifs(new ArrayList<>(List.of("a.gif", "b.gif")), 1));
        assertEquals(1, gifs("1"));
        act("click Select Gif");
        await(() -> client.field_1755 instanceof CustomCapeSelectScreen || act("click Add Cape!").contains("[screen] CustomCapeSelectScreen"));
        CapeCustom cape = config().getCapeCustom()[0];
        assertEquals("Custom Cape!", cape.name);
        // The chosen server GIF is stored with all three of its frames, under the default name
        // "Custom Cape!".
        assertEquals(3, cape.capeTexture.frames.size());
    }

    @Test
    @Order(5)
    void aDroppedFileThatIsNoImageIsReported() throws Exception {
        act("key N");
        act("click Upload Cape");
        act("click Open Custom Cape Screen");
        Path text = Files.writeString(dir.resolve("notes.png"), "not an image");
        assertTrue(act("drop " + text).contains("[toast] Failed to read image file! Only PNG, JPEG and GIF files are supported!"));
    }

    @Test
    void aGifThatFailsToLoadIsAskedForOnceAndNoLongerShownAsLoading() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", x -> {
            asked.incrementAndGet();
            // The declared length of 3 matches the "abc" body written next.
            x.sendResponseHeaders(x.getRequestURI().getPath().equals("/text.gif") ? 200 : 404, 3);
            x.getResponseBody().write("abc".getBytes());
            x.close();
        });
        http.start();
        for (String path : List.of("/text.gif", "/none.gif")) {
            GifTexture gif = new GifTexture("http://127.0.0.1:" + http.getAddress().getPort() + path);
            // Rendering for about a second gives each load time to fail. Every render after the
            // failure must neither fetch again nor draw anything.
            for (int i = 0; i < 20; i++) {
                gif.render(new class_332(), 0, 0, 50, 50);
                Thread.sleep(50);
            }
            class_332 frame = new class_332();
            gif.render(frame, 0, 0, 50, 50);
            assertEquals(List.of(), frame.drawn);
        }
        http.stop(0);
        // Exactly one request per GifTexture, even though each was rendered 21 times.
        assertEquals(2, asked.get());
    }

    @Test
    void theGifSearchFiresOnceTypingHasStoppedAndNotAgainForTheSameText() throws Exception {
        List<String> searches = new ArrayList<>();
        // Uses a 200 ms quiet period and collects fired searches in a list instead of querying a
        // server.
        CreateCustomCapeScreen.SearchDebouncer debouncer = new CreateCustomCapeScreen.SearchDebouncer(200, searches::add);
        debouncer.onInput("gol");
        debouncer.onInput("gold");
        // An immediate tick fires nothing, because typing was too recent.
        debouncer.tick();
        assertEquals(List.of(), searches);
        Thread.sleep(250);
        debouncer.tick();
        // Entering "gold" again after it has already fired starts no second search, so the list
        // stays at one entry.
        debouncer.onInput("gold");
        Thread.sleep(250);
        debouncer.tick();
        assertEquals(List.of("gold"), searches);
    }

    /** The GIF tiles shown on that page, -1 on another page. */
    static int gifs(String page) {
        String s = act("screen");
        // The page number drawn at 152,61 marks the current page, and the split counts the "Select
        // Gif" widgets. -1 for any other page keeps an await polling until the page switch has
        // happened.
        return s.contains("text \"" + page + "\" at 152,61") ? s.split("widget \"Select Gif\"").length - 1 : -1;
    }

    @Test
    @Order(6)
    void premiumScreenLinksThroughTheOneTimeLinkAndAPurchaseOpensTheConfirmation() throws Exception {
        // The premium builtin cape 100 is first set in the config directly.
        config().setPlayerCape(new CapeBuiltin(100), false);
        await(() -> config().getPlayerCape().isPremium());
        // The server does not count Steve as premium, so its answer to this request replaces the
        // premium cape with DEFAULT.
        ConnectionHandler.getInstance().sendC2SPacket(new RequestIsPremiumC2SPacket());
        await(() -> config().getPlayerCape().type == Cape.CapeType.DEFAULT);

        act("key N");
        assertTrue(act("click Premium").contains("[screen] PremiumScreen"));
        // Open Shop! is polled until it shows with no hidden or inactive marker.
        await(() -> act("screen").contains("button \"Open Shop!\" at 163,215 100x20\n"));
        assertTrue(act("click Open Shop!").contains("[screen] OpenOneTimeLinkScreen"));
        // Both the copy and open buttons use the same one-time login link from the server.
        String link = server.url("/login/");
        assertTrue(act("click Copy link!").contains("[clipboard] " + link));
        assertTrue(act("click Open Link!").contains("[open] " + link));

        // Marking Steve premium on the server side is enough to bring up
        // PurchaseConfirmationScreen. The test sends no click for it.
        server.makePremium(client.method_1548().method_44717());
        await(() -> client.field_1755 instanceof PurchaseConfirmationScreen);
        assertTrue(act("click Continue").contains("[screen] BuiltinCapeSelectScreen"));
        act("click Next Page");
        int mark = Output.mark();
        act("click Select Cape!#1");
        await(() -> Output.since(mark).contains("[toast] Successfully updated cape to:: Builtin Cape!"));
        // Now that Steve is premium, the same premium cape 100 is kept after selection.
        assertEquals(100, ((CapeBuiltin) config().getPlayerCape()).capeId);
    }

    @Test
    @Order(7)
    void aFailedSendReenablesSendingAndWithoutAConnectionFeedbackShowsTheNoConnectionScreen() throws Exception {
        act("modmenu bettercapes");
        act("click Feedback");
        // Runs last, because stopping the server ends the connection for good.
        server.stop();
        await(() -> !ConnectionHandler.getInstance().isConnected());
        act("type again");
        int mark = Output.mark();
        act("click Send Feedback!");
        await(() -> Output.since(mark).contains("[toast] Failed to send feedback!: No connection to Better Capes server!"));
        // After the failure, Send Feedback! has no "inactive" marker, so it can be pressed again.
        assertTrue(act("screen").contains("\"Send Feedback!\" at 163,200 100x20\n"));

        act("key ESCAPE");
        // Without a connection, the Feedback button opens NoConnectionFeedbackScreen instead of
        // the feedback form, and Done leads back to ConfigScreen.
        assertTrue(act("click Feedback").contains("[screen] NoConnectionFeedbackScreen"));
        assertTrue(act("click Done").contains("[screen] ConfigScreen"));
    }
}
