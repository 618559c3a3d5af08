// Part of the game stand-in: each frame's recorded screen drawing, and the screen actions (click, type, key, screen, skin, drop).
package net.minecraft.client.main;

import net.minecraft.class_11239;
import net.minecraft.class_11256;
import net.minecraft.class_11909;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_440;
import net.minecraft.class_7529;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.lwjgl.glfw.GLFW;

public final class Gui {
    /** Special GUI element renderers as registered (Fabric's SpecialGuiElementRegistry), made on first use. */
    public static final List<Supplier<class_11239<?>>> SPECIAL_RENDERERS = new ArrayList<>();
    private static final List<class_11239<?>> renderers = new ArrayList<>();
    /** What the last frame drew. */
    public static volatile List<String> lastFrame = List.of();
    private static int mouseX, mouseY;

    private Gui() {
    }

    static void registerActions() {
        Actions.register("screen", (client, args) -> {
            render(client);
            class_437 screen = client.field_1755;
            if (screen == null) {
                Output.println("screen: none");
                return;
            }
            StringBuilder out = new StringBuilder("screen " + name(screen) + " " + screen.field_22789 + "x" + screen.field_22790);
            for (class_364 child : screen.method_25396()) {
                if (child instanceof class_339 w) {
                    out.append("\n  ").append(w.describe()).append(" at ").append(w.method_46426()).append(',').append(w.method_46427())
                            .append(' ').append(w.method_25368()).append('x').append(w.method_25364())
                            .append(w.field_22763 ? "" : " inactive").append(w.field_22764 ? "" : " hidden");
                }
            }
            for (String line : lastFrame) out.append("\n  ").append(line);
            Output.println(out.toString());
        });
        Actions.register("click", (client, args) -> {
            class_437 screen = client.field_1755;
            if (screen == null) throw new IllegalStateException("no screen open");
            if (args.length == 2 && args[0].matches("\\d+") && args[1].matches("\\d+")) {
                click(screen, Integer.parseInt(args[0]), Integer.parseInt(args[1]), null);
                return;
            }
            String label = String.join(" ", args);
            int nth = 1;
            int hash = label.lastIndexOf('#');
            if (hash > 0 && label.substring(hash + 1).matches("\\d+")) {
                nth = Integer.parseInt(label.substring(hash + 1));
                label = label.substring(0, hash);
            }
            for (class_364 child : List.copyOf(screen.method_25396())) {
                if (child instanceof class_339 w && w.field_22764 && w.label().equals(label) && --nth == 0) {
                    if (!w.field_22763) Output.println("click: \"" + label + "\" is inactive");
                    else click(screen, w.method_46426() + w.method_25368() / 2, w.method_46427() + w.method_25364() / 2, label);
                    return;
                }
            }
            Output.println("click: no visible \"" + label + "\"");
        });
        Actions.register("type", (client, args) -> {
            class_437 screen = client.field_1755;
            class_339 box = screen == null ? null : textBox(screen);
            if (box == null) throw new IllegalStateException("no text box to type into");
            String text = String.join(" ", args);
            Output.println(box.typeText(text) ? "typed into " + box.describe() : "type: the text box is inactive");
        });
        Actions.register("key", (client, args) -> {
            int code = class_3675.keyCode(args[0]);
            if (code < 0) throw new IllegalArgumentException("no GLFW key " + args[0]);
            class_437 screen = client.field_1755;
            if (screen == null) {
                List<String> bindings = class_304.press(code);
                Output.println("key " + args[0] + (bindings.isEmpty() ? ": no binding" : " pressed: " + String.join(", ", bindings)));
            } else if (code == GLFW.GLFW_KEY_ESCAPE) {
                if (screen.method_25422()) screen.method_25419();
                else Output.println("key ESCAPE: " + name(screen) + " stays");
            } else if ((code == GLFW.GLFW_KEY_BACKSPACE || code == GLFW.GLFW_KEY_SPACE) && textBox(screen) != null) {
                class_339 box = textBox(screen);
                if (box.typeText(code == GLFW.GLFW_KEY_SPACE ? " " : "\b")) Output.println("key " + args[0] + " into " + box.describe());
            } else {
                Output.println("key " + args[0] + ": taken by " + name(screen));
            }
        });
        Actions.register("skin", (client, args) -> client.method_1507(new class_440(client.field_1755, client.field_1690)));
        Actions.register("drop", (client, args) -> {
            if (client.field_1755 == null) throw new IllegalStateException("no screen open");
            Output.println("dropped " + String.join(" ", args));
            client.field_1755.method_29638(List.of(Path.of(String.join(" ", args))));
        });
    }

    /** The focused text box, else the first shown one, which takes the focus. */
    private static class_339 textBox(class_437 screen) {
        if (screen.focused() instanceof class_339 w && w.field_22764 && (w instanceof class_342 || w instanceof class_7529)) return w;
        for (class_364 child : screen.method_25396()) {
            if (child instanceof class_339 w && w.field_22764 && (w instanceof class_342 || w instanceof class_7529)) {
                screen.focus(w);
                return w;
            }
        }
        return null;
    }

    private static void click(class_437 screen, int x, int y, String label) {
        mouseX = x;
        mouseY = y;
        Output.println("click" + (label == null ? "" : " \"" + label + "\"") + " at " + x + "," + y);
        if (!screen.method_25402(new class_11909(x, y, 0), false)) Output.println("click: nothing there");
    }

    public static String name(class_437 screen) {
        if (screen == null) return "none";
        String title = screen.method_25440().getString();
        return screen.getClass().getSimpleName() + (title.isEmpty() ? "" : " \"" + title + "\"");
    }

    /** Draws the open screen into a recording context, then hands its special elements to their renderers. */
    public static void render(class_310 client) {
        class_437 screen = client.field_1755;
        if (screen == null) {
            lastFrame = List.of();
            return;
        }
        class_332 context = new class_332();
        screen.method_25394(context, mouseX, mouseY, 1.0F);
        while (renderers.size() < SPECIAL_RENDERERS.size()) renderers.add(SPECIAL_RENDERERS.get(renderers.size()).get());
        for (class_11256 state : context.field_59826.special) {
            String drawn = null;
            for (class_11239<?> renderer : renderers) if ((drawn = renderer.render(state)) != null) break;
            context.drawn.add("special " + state.getClass().getSimpleName() + " at " + state.comp_4122() + "," + state.comp_4123() + (drawn == null ? " (no renderer)" : " -> " + drawn));
        }
        lastFrame = List.copyOf(context.drawn);
    }
}
