package com.jallenex.bettercapes.utils;

import static com.jallenex.bettercapes.LoopbackClient.*;
import static com.jallenex.bettercapes.config.ConfigHandler.ConfigEntryType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jallenex.bettercapes.config.ConfigHandler;

import net.minecraft.class_320;

import org.junit.jupiter.api.Test;

class BadgesTest {
    @Test
    void listedPlayersCarryTheBadgeOnNameTagsAndInTheTabList() throws Exception {
        start();
        ConfigHandler config = ConfigHandler.getInstance();
        act("join Notch jeb_ Alex");
        assertEquals("tab: Steve, Notch, jeb_, Alex", act("tab"));

        config.setEntry(SHOW_BADGE_ON_NAMETAG, "true");
        config.setEntry(SHOW_BADGE_IN_TABLIST, "true");
        server.makePremium(class_320.offlineUuid("jeb_"));
        act("leave");
        act("join Notch jeb_ Alex");
        await(() -> act("tab").equals("tab: Steve -█, Notch -█, jeb_ -x, Alex"));
        assertTrue(act("world").matches("world drawn: Steve -█, Notch -█ \\[cape \\S+], jeb_ -x \\[cape \\S+], Alex, armor_stand.*"));

        config.setEntry(BADGE_RENDER_POSITION, "BEFORE");
        config.setEntry(ALIGN_PLAYER_NAMES, "true");
        assertEquals("tab: █- Steve, █- Notch, x- jeb_,     -Alex", act("tab"));
        assertTrue(act("world").startsWith("world drawn: █- Steve, █- Notch [cape"));
    }
}
