/*
 * Starts a client, joins a world, and checks the fog reported for each medium the camera is in:
 * lava, water and powder snow have no fog, while air keeps the game's values.
 */
package de.n8M4.clearwaterlava.client.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.client.main.Actions;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class ClearFogTest {
    @Test
    void lavaPowderSnowAndWaterHaveNoFogWhileAirKeepsTheGamesFog() throws Exception {
        class_310 client = Main.startInBackground("--username", "Steve", "--gameDir", Files.createTempDirectory("game").toString());
        Actions.perform(client, "join");
        // 3.4028235E38 is Float.MAX_VALUE, so every fog distance lies beyond anything that can be
        // drawn.
        String none = "start=3.4028235E38 end=3.4028235E38 sky=3.4028235E38 clouds=3.4028235E38";
        for (String medium : List.of("lava", "water", "powder_snow")) {
            assertEquals(List.of("fog in " + medium + ": " + none), Actions.perform(client, "camera " + medium));
        }
        // Air is left unchanged, with start, end, sky and cloud distances all finite.
        assertEquals(List.of("fog in air: start=176.0 end=192.0 sky=192.0 clouds=384.0"), Actions.perform(client, "camera air"));
    }
}
