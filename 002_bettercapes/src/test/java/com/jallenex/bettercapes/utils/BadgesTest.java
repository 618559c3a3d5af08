/*
 * Starts the loopback client with three other players and checks where badges appear in the tab
 * list and on drawn name tags. It compares the badge placement before and after the config entries
 * change, including when Align Player Names is on. It also renders one nameless state straight
 * through class_1007 to check that no label is queued.
 */
package com.jallenex.bettercapes.utils;

import static com.jallenex.bettercapes.LoopbackClient.*;
import static com.jallenex.bettercapes.config.ConfigHandler.ConfigEntryType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jallenex.bettercapes.config.ConfigHandler;

import java.util.List;

import net.minecraft.class_1007;
import net.minecraft.class_10055;
import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_320;
import net.minecraft.class_4587;
import net.minecraft.class_5617;

import org.junit.jupiter.api.Test;

class BadgesTest {
    @Test
    void listedPlayersCarryTheBadgeOnNameTagsAndInTheTabList() throws Exception {
        start();
        ConfigHandler config = ConfigHandler.getInstance();
        act("join Notch jeb_ Alex");
        // Before the badge entries are set, the tab list shows plain names.
        assertEquals("tab: Steve, Notch, jeb_, Alex", act("tab"));

        config.setEntry(SHOW_BADGE_ON_NAMETAG, "true");
        config.setEntry(SHOW_BADGE_IN_TABLIST, "true");
        // jeb_ is made premium under the offline UUID the client derives from the name.
        server.makePremium(class_320.offlineUuid("jeb_"));
        act("leave");
        // Rejoining makes the client fetch player states again, so the badges pick up the new
        // settings and jeb_'s premium state.
        act("join Notch jeb_ Alex");
        // Steve and Notch carry one mark and jeb_ carries another. Alex shows no badge.
        await(() -> act("tab").equals("tab: Steve -█, Notch -█, jeb_ -x, Alex"));
        assertTrue(act("world").matches("world drawn: Steve -█, Notch -█ \\[cape \\S+], jeb_ -x \\[cape \\S+], Alex, armor_stand.*"));

        config.setEntry(BADGE_RENDER_POSITION, "BEFORE");
        config.setEntry(ALIGN_PLAYER_NAMES, "true");
        // With the badge in front and names aligned, Alex gets blank padding in place of a badge,
        // so all names start in the same column.
        assertEquals("tab: █- Steve, █- Notch, x- jeb_,     -Alex", act("tab"));
        assertTrue(act("world").startsWith("world drawn: █- Steve, █- Notch [cape"));

        // A state without a name (a name tag the game hides) is drawn without one.
        class_10055 state = new class_10055();
        // Only the id field is set, to the local player's id; the rest of the state keeps its
        // defaults.
        state.field_53528 = client.field_1724.method_5628();
        class_11659 queue = new class_11659();
        new class_1007(new class_5617.class_5618(), false).method_4213(state, new class_4587(), queue, new class_12075());
        assertEquals(List.of(), queue.labels);
    }
}
