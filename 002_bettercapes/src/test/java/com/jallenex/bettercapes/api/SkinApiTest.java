/*
 * Checks where the own skin comes from: a session service stub started here, then a session change
 * to a player the stub does not know, then the same player once the stub knows it.
 */
package com.jallenex.bettercapes.api;

import static com.jallenex.bettercapes.LoopbackClient.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;

import local.stubs.servers.SessionService;
import net.minecraft.class_1068;
import net.minecraft.class_320;

import org.junit.jupiter.api.Test;

class SkinApiTest {
    @Test
    void theOwnSkinComesFromTheSessionServiceAtStartAndOnASessionChangeElseTheDefaultSkin() throws Exception {
        SessionService service = SessionService.start(0);
        // Set before start so the client uses this stub; start's putIfAbsent leaves it in place.
        System.setProperty("bettercapes.sessionService", service.url(""));
        start();
        await(() -> SkinApi.getPlayerSkin().texture().toString().startsWith("bettercapes:"));
        assertTrue(client.method_1531().field_5286.containsKey(SkinApi.getPlayerSkin().texture()));

        UUID nobody = class_320.offlineUuid("Nobody");
        client.setSession(new class_320("Nobody", nobody, "token"));
        // A player the service does not know falls back to the texture that class_1068.method_4648
        // gives for that id.
        await(() -> SkinApi.getPlayerSkin().texture().equals(class_1068.method_4648(nobody).comp_1626().comp_3627()));

        service.add(nobody, "Nobody");
        // Setting the same session again triggers a new fetch now that the player has been added.
        client.setSession(new class_320("Nobody", nobody, "token"));
        await(() -> SkinApi.getPlayerSkin().texture().toString().startsWith("bettercapes:"));
    }
}
