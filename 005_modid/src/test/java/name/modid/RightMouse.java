/*
 * Test helper that holds the right mouse button with the external xdotool tool and reads the
 * client's use lines. set moves the pointer into the first window named "Minecraft" and presses or
 * releases button 3, then polls GLFW through the client until it agrees. uses polls Output from a
 * mark. Both waits retry every 20 ms and give up after 10 seconds.
 */
package name.modid;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_310;
import net.minecraft.client.main.Output;

import org.lwjgl.glfw.GLFW;

/** Holds the right mouse button over the client's window with xdotool; reads the uses the client prints. */
final class RightMouse {
    private RightMouse() {
    }

    /** Presses or releases the button and waits until GLFW reports it. */
    static void set(class_310 client, boolean down) throws Exception {
        // orElseThrow fails the test when no window matches the name.
        String window = run("xdotool", "search", "--name", "Minecraft").lines().findFirst().orElseThrow();
        run("xdotool", "mousemove", "--window", window, "100", "100", down ? "mousedown" : "mouseup", "3");
        for (long deadline = System.currentTimeMillis() + 10_000; pressed(client) != down; Thread.sleep(20)) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("GLFW never reported the right button " + (down ? "down" : "up"));
        }
    }

    private static boolean pressed(class_310 client) throws Exception {
        CompletableFuture<Boolean> pressed = new CompletableFuture<>();
        // The query is queued with client.execute, and its answer comes back through the future.
        // get fails after 5 seconds if the task never runs.
        client.execute(() -> pressed.complete(GLFW.glfwGetMouseButton(client.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_RIGHT) == GLFW.GLFW_PRESS));
        return pressed.get(5, TimeUnit.SECONDS);
    }

    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The output is read to the end before waitFor, so a full pipe cannot stall the process.
        String out = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) throw new AssertionError(String.join(" ", command) + " failed: " + out);
        return out;
    }

    /** The "[uses] tick N: ..." lines printed since the mark (and after the line given), once there are n. */
    static List<String> uses(int mark, String after, int n) throws InterruptedException {
        for (long deadline = System.currentTimeMillis() + 10_000; ; Thread.sleep(20)) {
            List<String> lines = Output.since(mark);
            // indexOf gives -1 when the after line has not been printed yet, so the +1 makes every
            // line since the mark count.
            List<String> uses = lines.subList(after == null ? 0 : lines.indexOf(after) + 1, lines.size()).stream()
                    .filter(line -> line.startsWith("[uses] ")).toList();
            // At the deadline it returns even with fewer than n lines, so callers must check the
            // size or let subList fail. With n = 0 it returns at once.
            if (uses.size() >= n || System.currentTimeMillis() > deadline) return uses;
        }
    }
}
