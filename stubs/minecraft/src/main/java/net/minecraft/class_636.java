// Stand-in for the game's ClientPlayerInteractionManager: the local player's item and block use. A use
// that does something takes one item from that hand's stack and is counted; the client prints the counts
// of each tick that had uses.
package net.minecraft;

import net.minecraft.client.main.Output;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_636 {
    private final Map<String, Integer> uses = new LinkedHashMap<>();

    /** Item use: a thrown item is thrown; a glass bottle is filled when the look with fluids meets water. */
    public void method_2919(class_746 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        class_1792 item = stack.method_7909();
        // Only thrown items and a glass bottle aimed at water count as a use in this stub; in the
        // game the held item's own use logic decides, and an ActionResult is returned.
        if (item.thrown() || item == class_1802.field_8469 && looksAtWater(player)) use("item_use", stack);
    }

    /** Block use: a glass bottle on a water cauldron is filled and the cauldron loses a level. */
    public void method_2896(class_746 player, class_1268 hand, class_3965 hit) {
        class_1799 stack = player.method_5998(hand);
        class_1937 world = player.method_37908();
        class_2680 state = world.method_8320(hit.method_17777());
        if (stack.method_7909() != class_1802.field_8469 || state.method_26204() != class_2246.field_27097) return;
        world.setBlock(hit.method_17777(), state.level() > 1 ? new class_2680(class_2246.field_27097, state.level() - 1) : class_2246.field_10593.method_9564());
        use("block_use", stack);
    }

    private static boolean looksAtWater(class_746 player) {
        class_239 hit = player.method_5745(player.method_55754(), 1.0F, true);
        return hit.method_17783() == class_239.class_240.field_1332
                && player.method_37908().method_8316(((class_3965) hit).method_17777()).method_39360(class_3612.field_15910);
    }

    /** Counts the use; the filled bottle would go to the inventory, which the stand-in does not keep. */
    private void use(String kind, class_1799 stack) {
        uses.merge(kind + " " + stack.method_7909(), 1, Integer::sum);
        stack.method_7934(1);
    }

    /** Prints this tick's uses, if there were any, and starts counting afresh. */
    public void reportUses(long tick) {
        if (uses.isEmpty()) return;
        List<String> parts = new ArrayList<>();
        uses.forEach((use, count) -> parts.add(use + " x" + count));
        uses.clear();
        Output.println("[uses] tick " + tick + ": " + String.join(", ", parts));
    }
}
