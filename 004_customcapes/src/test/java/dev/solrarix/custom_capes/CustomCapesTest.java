/*
 * Runs a client in the background against a local API server, driving it through Actions text
 * commands and checking screens, the world, toasts and the server's state. serve restarts the
 * server and points customcapes.api at it, which works because CustomCapesAPI reads the property
 * on every call. The client starts once and is shared by all tests; closeAll leaves the world and
 * clears the screen so each test begins from the same place. until polls for at most 100 ticks and
 * then asserts, so a condition that never holds fails the test instead of hanging it.
 */
package dev.solrarix.custom_capes;

import static org.junit.jupiter.api.Assertions.*;

import dev.solrarix.custom_capes.api.CustomCapesAPI;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import local.stubs.servers.CustomCapesApiServer;

import net.minecraft.class_1664;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_8685;
import net.minecraft.client.main.Actions;
import net.minecraft.client.main.Main;
import net.minecraft.client.main.Output;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 8 to 13 against the custom-capes API stand-in (fresh from its seed for each test). */
class CustomCapesTest {
    static class_310 client;
    static CustomCapesApiServer api;
    /**
     * Offline UUIDs derived from the names, which are the ids the tests use to query the server.
     */
    static final UUID STEVE = class_320.offlineUuid("Steve"), ALEX = class_320.offlineUuid("Alex"), NOTCH = class_320.offlineUuid("Notch");

    @BeforeAll
    static void start() throws Exception {
        // The server starts before the client so the update check run at startup can reach it.
        serve(null);
        client = Main.startInBackground("--username", "Steve", "--gameDir", Files.createTempDirectory("game").toString());
        until(() -> toasts("update").size() == 1); // the title screen fades in, then the notice
    }

    static void serve(Path seed) throws Exception {
        if (api != null) api.stop();
        // Port 0 lets the system pick a free port; stopping the old server first leaves only one
        // running.
        api = CustomCapesApiServer.start(0, seed);
        System.setProperty("customcapes.api", api.url(""));
    }

    @BeforeEach
    void fresh() throws Exception {
        // A new server for each test resets every selection, edit and deletion to the seed.
        serve(null);
    }

    @AfterEach
    void closeAll() throws Exception {
        act("leave");
        client.execute(() -> client.method_1507(null));
        // One tick lets the leave and the screen change take effect before the next test.
        act("ticks 1");
    }

    static List<String> act(String line) {
        try {
            return Actions.perform(client, line);
        } catch (Exception e) {
            // Checked exceptions are wrapped so act can be called inside BooleanSupplier lambdas.
            throw new RuntimeException(e);
        }
    }

    static void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) client.awaitTicks(1);
        // Checked once more after the loop, so running out of ticks fails with an assertion.
        assertTrue(done.getAsBoolean());
    }

    static String screen() {
        return String.join("\n", act("screen"));
    }

    static String world() {
        return String.join("", act("world"));
    }

    static List<String> toasts(String word) {
        // Covers all output since the client started, so toast counts add up across tests in the
        // same run.
        return Output.since(0).stream().filter(l -> l.startsWith("[toast]") && l.contains(word)).toList();
    }

    /** Opens the cape options screen through the skin screen and waits for its rows. */
    static void openCapes(int rows) throws Exception {
        act("skin");
        act("click Cape settings");
        // The row count alone is not enough; "Loading" must also be gone, meaning each row has its
        // details.
        until(() -> screen().contains("list of " + rows + " rows") && !screen().contains("Loading"));
    }

    // Rows start at 97,36 and are 50 apart; edit at x 301, y +2; delete at y +26.
    static void clickRow(int row, int dy) throws Exception {
        // A negative dy clicks the row body at x 200; otherwise it clicks x 311 at the row top
        // plus at least 10. So clickRow(1,-1) clicks 200,96, clickRow(0,2) clicks 311,46, and
        // clickRow(1,26) clicks 311,112.
        act("click " + (dy < 0 ? 200 : 311) + " " + (36 + 50 * row + Math.max(dy, 10) ));
    }

    @Test
    void job8_skinScreenHasCapeSettingsFirst() throws Exception {
        act("skin");
        String s = screen();
        // Cape settings comes first, with Jacket next to it in the same row.
        assertTrue(s.contains("button \"Cape settings\" at 58,40 150x20\n  button \"Jacket: ON\" at 218,40"), s);
        // No "Cape:" toggle is left on the skin screen.
        assertFalse(s.contains("Cape:"), s);
        assertTrue(act("click Cape settings").contains("[screen] CapeOptionsScreen \"Cape settings\""));
    }

    @Test
    void job9_listAndSelect() throws Exception {
        act("join");
        // The world's holder uses the capes_world prefix, separate from the options screen's
        // capes_options.
        until(() -> world().contains("Steve [cape ep-custom-capes:capes_world/steve-red]"));
        openCapes(3);
        String s = screen();
        assertTrue(s.contains("row 0 selected") && s.contains("text \"Blue Cape\" at 147,87") && s.contains("text \"Shared by Notch\" at 147,148")
                && s.contains("texture ep-custom-capes:capes_options/steve-blue at 99,94 20x32 from 1,1"), s);
        clickRow(1, -1);
        // The selection reaches the API as soon as the click returns.
        assertEquals("steve-blue", api.selected(STEVE));
        assertTrue(screen().contains("row 1 selected"));
        // the cape part goes off and on again, so the world's holder asks for the new selection
        until(() -> world().contains("Steve [cape ep-custom-capes:capes_world/steve-blue]"));
        // The option read back here must be on again once the toggle is over.
        assertTrue(client.field_1690.method_32594(class_1664.field_7559));
        // refused: the cape is gone from the API meanwhile
        assertTrue(CustomCapesAPI.deleteCape("steve-red", () -> {}));
        clickRow(0, -1);
        until(() -> toasts("Cape not selected").size() == 1);
        // A refused selection leaves the previous row selected.
        assertTrue(screen().contains("row 1 selected"));
    }

    @Test
    void job10_editSendsOnlyChangesAndNeverABlankName() throws Exception {
        openCapes(3);
        // Row 2 starts at y 136 (36 + 50·2), so its edit sprite sits at 138.
        assertTrue(screen().contains("sprite ep-custom-capes:edit_disabled at 301,138"), "Notch's cape is not editable");
        clickRow(0, 2);
        // The name field holds at most 25 characters and the description at most 70.
        until(() -> screen().contains("textfield \"Red Cape\" max 25 at 113,25 200x20\n  textfield \"A plain red cape\" max 70"));
        // Changed on the server after the screen loaded; because only changed fields are sent,
        // this value must survive the save.
        CustomCapesAPI.editCapeDetails("steve-red", null, "Changed elsewhere");
        act("type II");
        act("click Done");
        assertEquals("Red CapeII", api.cape("steve-red").get("name").getAsString());
        assertEquals("Changed elsewhere", api.cape("steve-red").get("description").getAsString(), "unchanged description not sent");
        // a blank name is not sent, the changed description is
        until(() -> screen().contains("Red CapeII"));
        clickRow(0, 2);
        until(() -> screen().contains("textfield \"Red CapeII\""));
        // Ten backspaces clear "Red CapeII", which is ten characters long.
        for (int i = 0; i < 10; i++) act("key BACKSPACE");
        // Clicks into the description field before typing.
        act("click 213 75");
        act("type !");
        act("click Done");
        // The blank name was left out of the request, so the server keeps the earlier name.
        assertEquals("Red CapeII", api.cape("steve-red").get("name").getAsString());
        assertEquals("Changed elsewhere!", api.cape("steve-red").get("description").getAsString());
        // not editable: fields inactive
        client.execute(() -> client.method_1507(new CapeEditScreen(null, new CapeInfoEntry(null, "notch-gold"), client.field_1690)));
        until(() -> screen().contains("textfield \"Gold Cape\" max 25 at 113,25 200x20 inactive"));
        // refused
        client.execute(() -> client.method_1507(new CapeEditScreen(null, new CapeInfoEntry(null, "steve-blue"), client.field_1690)));
        until(() -> screen().contains("textfield \"Blue Cape\""));
        // Deleting the cape while its screen is open makes the save fail.
        CustomCapesAPI.deleteCape("steve-blue", () -> {});
        act("type X");
        act("click Done");
        until(() -> toasts("Cape not edited").size() == 1);
    }

    @Test
    void job11_delete() throws Exception {
        openCapes(3);
        // Row 2's delete sprite sits at 136 + 26.
        assertTrue(screen().contains("sprite ep-custom-capes:delete_disabled at 301,162"), "Notch's cape is not deletable");
        clickRow(1, 26);
        // The cape is already gone from the API when the click returns.
        assertNull(api.cape("steve-blue"));
        until(() -> screen().contains("list of 2 rows"));
        CustomCapesAPI.deleteCape("steve-red", () -> {});
        clickRow(0, 26);
        until(() -> toasts("Cape not deleted").size() == 1);
    }

    @Test
    void job12_otherPlayersCapes() throws Exception {
        act("join Alex");
        until(() -> world().contains("Alex [cape ep-custom-capes:capes_world/alex-gold]"));
        // The client's player info for this player must carry the same cape id that the world
        // shows.
        class_8685 entry = client.method_1562().method_2871(ALEX).method_52810();
        assertEquals("ep-custom-capes:capes_world/alex-gold", entry.comp_1627().comp_3627().toString());
        act("part Alex cape off");
        assertFalse(world().contains("alex-gold"));
        // Hiding the part removes the cape both from the world and from the player info.
        assertNull(client.method_1562().method_2871(ALEX).method_52810().comp_1627());
        act("part Alex cape on");
        until(() -> world().contains("Alex [cape ep-custom-capes:capes_world/alex-gold]"));
        act("leave");
        // Leaving the world releases every capes_world texture.
        assertTrue(client.method_1531().field_5286.keySet().stream().noneMatch(id -> id.toString().contains("capes_world")));
        // a cape two players select stays for one while the other hides it
        assertTrue(CustomCapesAPI.selectCape(ALEX, "notch-gold") && CustomCapesAPI.selectCape(NOTCH, "notch-gold"));
        act("join Alex Notch");
        until(() -> String.join("", act("tab")).contains("Alex [cape ep-custom-capes:capes_world/notch-gold], Notch [cape ep-custom-capes:capes_world/notch-gold]"));
        act("part Alex cape off");
        assertTrue(String.join("", act("tab")).contains("Notch [cape ep-custom-capes:capes_world/notch-gold]"));
    }

    @Test
    void job13_updateNoticeOncePerRun() throws Exception {
        // The client has 1.0.4 and the seed offers 1.0.5.
        assertEquals(List.of("[toast] Custom Capes update: You have 1.0.4; 1.0.5 is available"), toasts("update"));
        client.execute(() -> client.method_1507(null)); // a title screen again
        act("ticks 30");
        // Returning to the title screen does not show the notice again.
        assertEquals(1, toasts("update").size());
        Path seed = Files.createTempFile("seed", ".json");
        // The seed is rewritten to offer 1.0.4, equal to the current version, so checkUpdates
        // returns null.
        Files.writeString(seed, new String(CustomCapesApiServer.class.getResourceAsStream("/customcapes-seed.json").readAllBytes()).replace("1.0.5", "1.0.4"));
        serve(seed);
        assertNull(CustomCapesAPI.checkUpdates("1.21.10"));
    }

    @Test
    void holderRules() throws Exception {
        CapeDataHolderImpl holder = new CapeDataHolderImpl("test");
        AtomicInteger calls = new AtomicInteger();
        // a cape being loaded is not asked for twice
        holder.loadCape("alex-gold", false, (id, d) -> calls.incrementAndGet());
        holder.loadCape("alex-gold", false, (id, d) -> calls.incrementAndGet());
        until(() -> holder.getLoadedCape("alex-gold") != null);
        // Extra ticks give a late duplicate callback time to show up.
        act("ticks 5");
        assertEquals(1, calls.get());
        // manually loaded capes survive the player's unload
        holder.loadPlayerCape(ALEX);
        until(() -> holder.getLoadedPlayerCape(ALEX) != null);
        holder.unloadPlayerCape(ALEX);
        assertNull(holder.getLoadedPlayerCape(ALEX));
        // Unloading a player drops only that player's link; the cape loaded by id stays.
        assertNotNull(holder.getLoadedCape("alex-gold"));
        // a failed lookup (no selection yet) is retried later
        holder.loadPlayerCape(NOTCH);
        act("ticks 5");
        // With no selection yet, the lookup gives nothing, and the failure is not kept, so the
        // next load asks again.
        assertNull(holder.getLoadedPlayerCape(NOTCH));
        assertTrue(CustomCapesAPI.selectCape(NOTCH, "notch-gold"));
        holder.loadPlayerCape(NOTCH);
        until(() -> holder.getLoadedPlayerCape(NOTCH) != null);
        holder.close();
        // Closing releases every texture registered under this holder's "test/" prefix.
        assertTrue(client.method_1531().field_5286.keySet().stream().noneMatch(id -> id.toString().contains("test/")));
    }
}
