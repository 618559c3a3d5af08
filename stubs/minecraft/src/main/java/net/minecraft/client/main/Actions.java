// Part of the game stand-in: the user's actions, one a line, as the start script and tests give them.
package net.minecraft.client.main;

import net.minecraft.class_1297;
import net.minecraft.class_1664;
import net.minecraft.class_355;
import net.minecraft.class_742;
import net.minecraft.class_310;
import net.minecraft.class_4184;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public final class Actions {
    /** One action: runs on the client thread with the words after its name. */
    public interface Action {
        void run(class_310 client, String[] args) throws Exception;
    }

    private static final Map<String, Action> ACTIONS = new LinkedHashMap<>();

    static {
        register("join", (client, args) -> {
            client.joinWorld(args);
            Output.println("joined world as " + client.method_1548().method_1676() + " with " + String.join(", ", args));
        });
        register("leave", (client, args) -> {
            client.method_18099();
            Output.println("left world");
        });
        register("invisible", (client, args) -> {
            for (class_1297 entity : client.field_1687.method_18112()) {
                if (entity.method_5477().getString().equals(args[0])) entity.method_5648(true);
            }
            Output.println(args[0] + " made invisible");
        });
        register("camera", (client, args) -> {
            client.camera.setSubmersion(class_4184.Submersion.valueOf(args[0].toUpperCase(Locale.ROOT)));
            client.render();
            Output.println("fog in " + args[0] + ": " + client.fogRenderer.last);
        });
        register("world", (client, args) -> {
            client.render();
            Output.println("world drawn: " + String.join(", ", client.worldRenderer.drawn)
                    + " | not drawn (invisible): " + String.join(", ", client.worldRenderer.skipped));
        });
        register("part", (client, args) -> {
            for (class_742 player : client.field_1687.method_18456()) {
                if (player.method_5477().getString().equals(args[0])) player.setModelPart(class_1664.byId(args[1]), args[2].equals("on"));
            }
            Output.println(args[0] + " " + args[1] + " " + args[2]);
        });
        register("tab", (client, args) -> Output.println("tab: " + (client.method_1562() == null ? "(not in a world)"
                : String.join(", ", new class_355().render(client.method_1562())))));
        register("chat", (client, args) -> {
            String line = String.join(" ", args);
            if (client.method_1562() == null) Output.println("no chat outside a world: join first");
            else if (line.startsWith("/")) client.method_1562().method_45730(line.substring(1));
            else client.method_1562().method_45729(line);
        });
        register("hold", (client, args) -> {
            boolean offhand = args.length > 2 && args[2].equals("offhand");
            client.field_1724.hold(offhand ? net.minecraft.class_1268.field_5810 : net.minecraft.class_1268.field_5808,
                    new net.minecraft.class_1799(net.minecraft.class_1802.byName(args[0]), Integer.parseInt(args[1])));
            Output.println("holding " + args[1] + " " + args[0] + " in the " + (offhand ? "offhand" : "main hand"));
        });
        register("look", (client, args) -> {
            client.field_1724.lookAt(switch (args[0]) {
                case "water" -> net.minecraft.class_638.WATER;
                case "cauldron" -> net.minecraft.class_638.CAULDRON;
                case "air" -> null;
                default -> throw new IllegalArgumentException("look water|cauldron|air");
            });
            net.minecraft.class_239 hit = client.field_1724.method_5745(client.field_1724.method_55754(), 1.0F, true);
            net.minecraft.class_2338 pos = ((net.minecraft.class_3965) hit).method_17777();
            Output.println("looking at " + (hit.method_17783() == net.minecraft.class_239.class_240.field_1333 ? "nothing"
                    : client.field_1687.method_8320(pos).method_26204() + " at " + pos));
        });
        register("quit", (client, args) -> client.method_1592());
        Gui.registerActions();
    }

    private Actions() {
    }

    public static void register(String name, Action action) {
        ACTIONS.put(name, action);
    }

    /**
     * Performs one action line on the client thread, then lets one tick pass so that the next
     * action sees its effects; answers the lines printed meanwhile.
     */
    public static List<String> perform(class_310 client, String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        int mark = Output.mark();
        if (words[0].isEmpty()) return List.of();
        if (words[0].equals("ticks")) {
            client.awaitTicks(Long.parseLong(words[1]));
            return Output.since(mark);
        }
        Action action = ACTIONS.get(words[0]);
        if (action == null) {
            Output.println("unknown action: " + words[0] + " (known: ticks, " + String.join(", ", ACTIONS.keySet()) + ")");
            return Output.since(mark);
        }
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        CompletableFuture<Void> done = new CompletableFuture<>();
        client.execute(() -> {
            try {
                action.run(client, args);
                done.complete(null);
            } catch (Throwable e) {
                done.completeExceptionally(e);
            }
        });
        try {
            done.get();
        } catch (java.util.concurrent.ExecutionException e) {
            Output.println("action failed: " + e.getCause());
        }
        client.awaitTicks(1);
        return Output.since(mark);
    }
}
