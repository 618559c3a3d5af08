// Stand-in for the game's MinecraftClient: session, window, world and a loop of 20 ticks a second.
// A frame draws no pixels: the world and fog renderers record what it would draw.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {
    private static volatile class_310 instance;
    public final File field_1697;
    public class_746 field_1724;
    public class_638 field_1687;
    public final class_761 worldRenderer = new class_761();
    public final class_758 fogRenderer = new class_758();
    public final class_4184 camera = new class_4184();
    private final class_320 session;
    private final class_1041 window;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread thread = Thread.currentThread();
    private volatile boolean running = true;
    private volatile long ticks;

    public class_310(String[] args) {
        String username = argument(args, "--username", "Player");
        String uuid = argument(args, "--uuid", null);
        session = new class_320(username, uuid == null ? class_320.offlineUuid(username) : UUID.fromString(uuid),
                argument(args, "--accessToken", ""));
        field_1697 = new File(argument(args, "--gameDir", "."));
        instance = this;
        window = new class_1041(854, 480, "Minecraft");
    }

    private static String argument(String[] args, String name, String fallback) {
        for (int i = 0; i + 1 < args.length; i++) if (args[i].equals(name)) return args[i + 1];
        return fallback;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_320 method_1548() {
        return session;
    }

    public class_1041 method_22683() {
        return window;
    }

    public boolean method_18854() {
        return Thread.currentThread() == thread;
    }

    /** Runs the task now on the client thread, else queues it for the next tick. */
    public void execute(Runnable task) {
        if (method_18854()) task.run();
        else tasks.add(task);
    }

    public long ticks() {
        return ticks;
    }

    /** Enters a world holding the local player, the named players and one non-player entity. */
    public void joinWorld(String... others) {
        class_638 world = new class_638();
        field_1724 = new class_746(world, new GameProfile(session.method_44717(), session.method_1676()));
        world.addEntity(field_1724);
        for (String name : others) world.addEntity(new class_745(world, new GameProfile(class_320.offlineUuid(name), name)));
        world.addEntity(new class_1531(world));
        field_1687 = world;
    }

    /** Leaves the world. */
    public void method_18099() {
        if (field_1687 != null) field_1687.close();
        field_1687 = null;
        field_1724 = null;
    }

    /** One client tick. */
    public void method_1574() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        window.pollEvents();
        if (field_1687 != null) field_1687.tickEntities();
    }

    /** One frame, recorded instead of drawn. */
    public void render() {
        worldRenderer.render(field_1687, field_1724);
        fogRenderer.applyFog(camera, field_1687, 192.0F);
    }

    /** Ticks and renders at 20 ticks a second until stopped. */
    public void run() {
        while (running) {
            long start = System.nanoTime();
            method_1574();
            render();
            synchronized (this) {
                ticks++;
                notifyAll();
            }
            long sleep = 50 - (System.nanoTime() - start) / 1_000_000;
            if (sleep > 0) {
                try {
                    Thread.sleep(sleep);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        window.close();
    }

    /** Waits until n more ticks have run. */
    public synchronized void awaitTicks(long n) throws InterruptedException {
        long target = ticks + n;
        while (ticks < target && running) wait(1000);
    }

    public void method_1592() {
        running = false;
    }
}
