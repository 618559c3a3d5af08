// Part of the game stand-in: the client's main class. Starts the client, reads actions from stdin.
package net.minecraft.client.main;

import net.minecraft.class_310;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.CompletableFuture;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) {
        class_310 client = new class_310(args);
        // Unlike the game's Main, this one also reads action lines from stdin on a daemon thread,
        // and stops the client at the end of input or on quit.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    Actions.perform(client, line);
                    if (line.trim().equals("quit")) return;
                }
                client.method_1592();
            } catch (Exception e) {
                e.printStackTrace();
                client.method_1592();
            }
        }, "Actions");
        reader.setDaemon(true);
        reader.start();
        Output.println("client started as " + client.method_1548().method_1676());
        client.run();
        System.exit(0);
    }

    /** Starts a client on a thread of its own, as tests do; answers it once it is created. */
    public static class_310 startInBackground(String... args) throws Exception {
        CompletableFuture<class_310> created = new CompletableFuture<>();
        Thread thread = new Thread(() -> {
            class_310 client;
            try {
                client = new class_310(args);
            } catch (Throwable e) {
                created.completeExceptionally(e);
                return;
            }
            created.complete(client);
            client.run();
        }, "Render thread");
        thread.setDaemon(true);
        thread.start();
        class_310 client = created.get();
        client.awaitTicks(1);
        return client;
    }
}
