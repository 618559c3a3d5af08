/*
 * Checks the throw cadence with 64 experience bottles and right mouse held. Nothing is thrown
 * while a screen is open. Once the screen is set to null, one bottle goes on the first tick, then
 * five a tick until the stack is gone, with one burst on each consecutive tick.
 */
package name.modid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.client.main.Actions;
import net.minecraft.client.main.Main;
import net.minecraft.client.main.Output;

import org.junit.jupiter.api.Test;

class ThrowingTest {
    @Test
    void heldRightMouseThrowsOneOnThePressTickThenTheRatePerTickUntilTheHandsAreEmpty() throws Exception {
        class_310 client = Main.startInBackground("--username", "Steve", "--gameDir", Files.createTempDirectory("game").toString());
        Actions.perform(client, "join");
        Actions.perform(client, "hold experience_bottle 64");
        client.execute(() -> client.method_1507(new class_437(class_2561.method_43470("Some screen")) { }));
        int mark = Output.mark();
        RightMouse.set(client, true);
        // Five ticks give any throw a chance to appear if the open screen did not hold it back.
        client.awaitTicks(5);
        assertEquals(List.of(), RightMouse.uses(mark, null, 0), "nothing while a screen is open");

        client.execute(() -> client.method_1507(null));
        List<String> uses = RightMouse.uses(mark, null, 14);
        // Five more ticks let any extra burst print before the final count.
        client.awaitTicks(5);
        RightMouse.set(client, false);

        // 64 = 1 + 12 x 5 + 3, which gives fourteen lines, the last of them only three bottles.
        List<String> expected = new ArrayList<>(List.of("item_use experience_bottle x1"));
        expected.addAll(Collections.nCopies(12, "item_use experience_bottle x5"));
        expected.add("item_use experience_bottle x3");
        assertEquals(expected, uses.stream().map(line -> line.substring(line.indexOf(": ") + 2)).toList());
        long first = tick(uses.get(0));
        for (int i = 0; i < uses.size(); i++) assertEquals(first + i, tick(uses.get(i)), "one burst a tick: " + uses);
        assertEquals(14, RightMouse.uses(mark, null, 0).size(), "nothing once the hands are empty");
    }

    private static long tick(String line) {
        // Parses N out of "[uses] tick N: ...".
        return Long.parseLong(line.substring("[uses] tick ".length(), line.indexOf(':')));
    }
}
