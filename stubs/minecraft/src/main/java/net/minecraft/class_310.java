// Stand-in for the game's MinecraftClient: session, window, world and a loop of 20 ticks a second.
// A frame draws no pixels: the world and fog renderers record what it would draw.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftSessionService;

import java.io.File;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {
    private static volatile class_310 instance;
    public final File field_1697;
    public class_746 field_1724;
    public class_638 field_1687;
    public final class_329 field_1705 = new class_329();
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final class_315 field_1690;
    public final class_309 field_1774 = new class_309();
    private final class_374 toasts = new class_374();
    public class_636 field_1761;
    public class_239 field_1765;
    public final class_761 worldRenderer = new class_761();
    public final class_758 fogRenderer = new class_758();
    public final class_4184 camera = new class_4184();
    public final class_757 field_1773 = new class_757();
    private final class_4599 buffers = new class_4599();
    private final class_5599 entityModels = new class_5599();
    private final Services services = new Services(new MinecraftSessionService());
    private class_634 networkHandler;
    private final class_1060 textureManager = new class_1060();
    private volatile class_320 session;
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
        field_1690 = new class_315(field_1697);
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

    /** For tests: a new session, as an account switch gives it. */
    public void setSession(class_320 session) {
        this.session = session;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    /** The outside services the client signs in with. */
    public record Services(MinecraftSessionService comp_837) {
    }

    public Services method_73361() {
        return services;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_4599 method_22940() {
        return buffers;
    }

    public class_5599 method_31974() {
        return entityModels;
    }

    /** Called by a mod's preview before drawing an elytra; its result is not used. */
    public void method_1478() {
    }

    public class_374 method_1566() {
        return toasts;
    }

    /** Shows a screen (none in no world means the title screen): the old one is told it is removed, the new one is built at the GUI size (window / 2). */
    public void method_1507(class_437 screen) {
        // The game also puts up the death screen when the player is dead.
        if (screen == null && field_1687 == null) screen = new class_442();
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        net.minecraft.client.main.Output.println("[screen] " + net.minecraft.client.main.Gui.name(screen));
        if (screen != null) screen.init(this, window.method_4486() / 2, window.method_4502() / 2);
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

    /** Enters a world holding the local player, the named players (each with a player-list entry) and one non-player entity. */
    public void joinWorld(String... others) {
        if (field_1687 != null) method_18099();
        networkHandler = new class_634();
        class_638 world = new class_638(networkHandler, new class_638.class_5271(), null, null, 8, 8, worldRenderer, false, 0L, 63);
        field_1724 = new class_746(world, new GameProfile(session.method_44717(), session.method_1676()));
        world.addEntity(field_1724);
        for (String name : others) world.addEntity(new class_745(world, new GameProfile(class_320.offlineUuid(name), name)));
        world.addEntity(new class_1531(world));
        field_1687 = world;
        world.setBlock(class_638.WATER, class_2246.field_10382.method_9564());
        world.setBlock(class_638.CAULDRON, class_2246.field_27097.method_9564());
        field_1761 = new class_636();
        method_1507(null);
        for (class_742 player : world.method_18456()) {
            networkHandler.addEntry(player.method_7334());
            for (class_1664 part : class_1664.values()) player.setModelPart(part, player != field_1724 || field_1690.method_32594(part));
        }
    }

    /** Leaves the world. */
    public void method_18099() {
        if (field_1687 != null) field_1687.close();
        field_1687 = null;
        field_1724 = null;
        networkHandler = null;
        field_1761 = null;
        field_1765 = null;
    }

    /** One client tick. */
    public void method_1574() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        window.pollEvents();
        if (field_1755 != null) field_1755.method_25393();
        if (field_1687 != null) field_1687.tickEntities();
        if (field_1724 != null) field_1765 = field_1724.method_5745(field_1724.method_55754(), 1.0F, false);
    }

    /** One frame, recorded instead of drawn. */
    public void render() {
        worldRenderer.render(field_1687, field_1724);
        // The distance is fixed here; the game takes it from the render distance option.
        fogRenderer.applyFog(camera, field_1687, 192.0F);
        net.minecraft.client.main.Gui.render(this);
    }

    /** Ticks and renders at 20 ticks a second until stopped. */
    public void run() {
        // One tick and one frame per 50 ms here; the game draws frames as often as it can and runs
        // as many ticks as the elapsed time calls for.
        method_1507(new class_442(true));
        while (running) {
            long start = System.nanoTime();
            method_1574();
            if (field_1761 != null) field_1761.reportUses(ticks);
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
