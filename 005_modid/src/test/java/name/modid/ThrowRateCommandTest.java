/*
 * Runs the client command cFastXPRate through chat after joining. With no argument it reports the
 * rate and with 12 it sets it, while 99, 0 and x are rejected. A last query shows that 12 was
 * kept.
 */
package name.modid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.client.main.Actions;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class ThrowRateCommandTest {
    @Test
    void throwRateIsReportedAndSetWithinOneToFiftyOnly() throws Exception {
        class_310 client = Main.startInBackground("--username", "Steve", "--gameDir", Files.createTempDirectory("game").toString());
        Actions.perform(client, "join");
        // 5 is the rate before any change.
        assertEquals(List.of("[chat] §7Current throw rate: §e5 §7per tick"), Actions.perform(client, "chat /cFastXPRate"));
        assertEquals(List.of("[chat] §aThrow rate set to: §e12 §aper tick"), Actions.perform(client, "chat /cFastXPRate 12"));
        // Position 12 is where the argument starts: "cFastXPRate" has 11 characters, plus the
        // space. The excerpt shows the 10 characters before that point.
        assertEquals(List.of("[chat] §cInteger must not be more than 50, found 99 at position 12: ...astXPRate <--[HERE]"),
                Actions.perform(client, "chat /cFastXPRate 99"));
        assertEquals(List.of("[chat] §cInteger must not be less than 1, found 0 at position 12: ...astXPRate <--[HERE]"),
                Actions.perform(client, "chat /cFastXPRate 0"));
        assertEquals(List.of("[chat] §cExpected integer at position 12: ...astXPRate <--[HERE]"), Actions.perform(client, "chat /cFastXPRate x"));
        assertEquals(List.of("[chat] §7Current throw rate: §e12 §7per tick"), Actions.perform(client, "chat /cFastXPRate"));
    }
}
