/*
 * Checks that holding right mouse fills glass bottles before any experience bottle is thrown. Six
 * glass bottles sit in the main hand and 64 experience bottles in the offhand, first aimed at a
 * cauldron and then at water. Each phase reads the "[uses]" lines printed since an Output mark.
 */
package name.modid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.client.main.Actions;
import net.minecraft.client.main.Main;
import net.minecraft.client.main.Output;

import org.junit.jupiter.api.Test;

class FillingTest {
    @Test
    void bottlesAreFilledFromACauldronOrWaterBeforeAnythingIsThrown() throws Exception {
        class_310 client = Main.startInBackground("--username", "Steve", "--gameDir", Files.createTempDirectory("game").toString());
        Actions.perform(client, "join");
        Actions.perform(client, "hold glass_bottle 6");
        Actions.perform(client, "hold experience_bottle 64 offhand");
        assertEquals(List.of("looking at water_cauldron at 2 65 0"), Actions.perform(client, "look cauldron"));
        int mark = Output.mark();
        RightMouse.set(client, true);
        // The cauldron holds three bottles: one on the press tick, two the next; then the throwing starts.
        assertEquals(List.of("block_use glass_bottle x1", "block_use glass_bottle x2", "item_use experience_bottle x5"),
                uses(RightMouse.uses(mark, null, 3).subList(0, 3)));

        mark = Output.mark();
        Actions.perform(client, "look water");
        // Throwing goes on while the look runs, so only lines after the look's answer count. The 3
        // bottles left (6 - 1 - 2) fill from water in one use.
        List<String> uses = uses(RightMouse.uses(mark, "looking at water at 0 64 3", 2).subList(0, 2));
        // The button is released before asserting, so a failing check does not leave it held down.
        RightMouse.set(client, false);
        assertEquals(List.of("item_use glass_bottle x3", "item_use experience_bottle x5"), uses);
    }

    private static List<String> uses(List<String> lines) {
        // Keeps what follows the first ": ", so "[uses] tick 7: item_use glass_bottle x3" becomes
        // "item_use glass_bottle x3".
        return lines.stream().map(line -> line.substring(line.indexOf(": ") + 2)).toList();
    }
}
