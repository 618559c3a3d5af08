// Part of the game stand-in: the user's actions, one a line, as the start script and tests give them.
package net.minecraft.client.main;

import net.minecraft.class_1297;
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
        register("quit", (client, args) -> client.method_1592());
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
