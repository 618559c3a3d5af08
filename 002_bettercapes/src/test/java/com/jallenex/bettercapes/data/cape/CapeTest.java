/*
 * Round-trips every cape kind through the mod's Gson and reads each one back as the base Cape
 * type, checking that the JSON "type" field restores the right subclass. A second test checks
 * which animation frame CapeTexture.frameAt picks for a given time.
 */
package com.jallenex.bettercapes.data.cape;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.jallenex.bettercapes.BetterCapes;
import com.jallenex.bettercapes.data.cape.CapeTexture.Frame;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class CapeTest {
    private final Gson gson = BetterCapes.getGson();

    @Test
    void eachCapeReadsBackAsItsOwnClass() {
        CapeCustom custom = new CapeCustom(UUID.randomUUID(), "Mine", true, new CapeTexture(List.of(new Frame("AAAA", 100), new Frame("BBBB", 40))));
        // The value is read as the abstract Cape and then cast. The cast only succeeds because the
        // serialized type field selects CapeCustom.
        CapeCustom back = (CapeCustom) gson.fromJson(gson.toJson(custom), Cape.class);
        assertEquals(List.of(custom.capeUUID, "Mine", true, custom.capeTexture.frames), List.of(back.capeUUID, back.name, back.favourite, back.capeTexture.frames));
        assertTrue(back.isPremium());
        // Reading straight into the concrete array type CapeCustom[] works as well, not only
        // reading through Cape.
        assertEquals(custom.capeUUID, gson.fromJson(gson.toJson(List.of(custom)), CapeCustom[].class)[0].capeUUID);

        assertEquals(7, ((CapeBuiltin) gson.fromJson(gson.toJson(new CapeBuiltin(7)), Cape.class)).capeId);
        assertInstanceOf(CapeNone.class, gson.fromJson(gson.toJson(new CapeNone()), Cape.class));
        assertInstanceOf(CapeDefault.class, gson.fromJson("{\"type\":\"DEFAULT\"}", Cape.class));
        assertInstanceOf(CapePlaceholder.class, gson.fromJson(gson.toJson(new CapePlaceholder(null)), Cape.class));
        // An unknown type name gives null instead of throwing.
        assertNull(gson.fromJson("{\"type\":\"SPARKLY\"}", Cape.class));
    }

    @Test
    void theFrameShownIsTheOneDueByTheDelays() {
        CapeTexture texture = new CapeTexture(List.of(new Frame("", 100), new Frame("", 50), new Frame("", 0)));
        // The delays are 100, 50 and 0, for a cycle of 150. Times 0 to 99 fall in frame 0 and 100
        // to 149 in frame 1. 150 lands on the zero-delay last frame, 151 wraps around to frame 0,
        // and a negative time gives the last frame.
        assertEquals(List.of(0, 0, 1, 1, 2, 0, 2), List.of(0L, 99L, 100L, 149L, 150L, 151L, -1L).stream().map(texture::frameAt).toList());
    }
}
