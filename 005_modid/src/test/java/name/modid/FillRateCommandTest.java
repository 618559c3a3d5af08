/*
 * Joins a world and runs the client command /cFastFillRate: without an argument it reports the
 * rate, with one it sets it, and a non-integer or anything above 50 gets the parser's error and
 * leaves the value unchanged.
 */
package name.modid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.client.main.Actions;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class FillRateCommandTest {
    @Test
    void fillRateIsReportedAndSetWithinOneToFiftyOnly() throws Exception {
        class_310 client = Main.startInBackground("--username", "Steve", "--gameDir", Files.createTempDirectory("game").toString());
        Actions.perform(client, "join");
        // The rate starts at 5.
        assertEquals(List.of("[chat] §7Current fill rate: §e5 §7per tick"), Actions.perform(client, "chat /cFastFillRate"));
        assertEquals(List.of("[chat] §aFill rate set to: §e50 §aper tick"), Actions.perform(client, "chat /cFastFillRate 50"));
        // Position 14 counts from the command without its slash: "cFastFillRate" is 13 characters,
        // plus one space.
        assertEquals(List.of("[chat] §cInteger must not be more than 50, found 51 at position 14: ...tFillRate <--[HERE]"),
                Actions.perform(client, "chat /cFastFillRate 51"));
        assertEquals(List.of("[chat] §cExpected integer at position 14: ...tFillRate <--[HERE]"), Actions.perform(client, "chat /cFastFillRate abc"));
        // Both rejected inputs left the earlier value of 50 in place.
        assertEquals(List.of("[chat] §7Current fill rate: §e50 §7per tick"), Actions.perform(client, "chat /cFastFillRate"));
    }
}
