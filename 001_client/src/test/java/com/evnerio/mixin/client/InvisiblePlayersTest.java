/*
 * Starts a client in a temporary game directory, adds player Alex, makes Alex and the armor_stand
 * entity invisible, then checks the one-line "world" summary, where both players stay drawn and
 * the armor_stand alone is listed as not drawn.
 */
package com.evnerio.mixin.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.client.main.Actions;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class InvisiblePlayersTest {
    @Test
    void invisiblePlayersAreDrawnButInvisibleEntitiesAreNot() throws Exception {
        class_310 client = Main.startInBackground("--username", "Steve", "--gameDir", Files.createTempDirectory("game").toString());
        Actions.perform(client, "join Alex");
        Actions.perform(client, "invisible Alex");
        Actions.perform(client, "invisible armor_stand");

        List<String> world = Actions.perform(client, "world");

        assertEquals(List.of("world drawn: Steve, Alex | not drawn (invisible): armor_stand"), world);
        // For every entity from method_18112, method_5767 combined with method_5756 against
        // field_1724 must be false exactly for class_1657 instances and true for the rest, with
        // method_5477's text naming a failing entity.
        client.field_1687.method_18112().forEach(entity -> assertEquals(!(entity instanceof net.minecraft.class_1657),
                entity.method_5767() && entity.method_5756(client.field_1724), entity.method_5477().getString()));
    }
}
