/*
 * Starts the loopback client with the waveycapes mod loaded and lets Notch join. It then checks
 * that the cape id shown in the tab list is the same one the client reports through the player's
 * skin textures.
 */
package com.jallenex.bettercapes.data;

import static com.jallenex.bettercapes.LoopbackClient.*;
import static org.junit.jupiter.api.Assertions.*;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

// Runs in its own surefire execution, with the waveycapes stand-in mod on the class path.
class WaveyCapesTest {
    @Test
    void withWaveyCapesLoadedCapesGoThroughTheSkinTextures() throws Exception {
        start();
        assertTrue(FabricLoader.getInstance().isModLoaded("waveycapes"));
        act("join Notch");
        await(() -> act("tab").matches("tab: Steve, Notch \\[cape bettercapes:\\S+]"));
        // Index 1 is taken to be Notch, following the tab order of Steve then Notch. The regex
        // strips the tab line down to the cape id inside "[cape ...]".
        assertEquals(act("tab").replaceAll(".*\\[cape (\\S+)]", "$1"),
                client.field_1687.method_18456().get(1).method_52814().comp_1627().comp_3627().toString());
    }
}
