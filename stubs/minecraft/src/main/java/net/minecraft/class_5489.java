// Stand-in for the game's MultilineText: text wrapped to a width and a number of lines, drawn line by line.
package net.minecraft;

import java.util.List;

public class class_5489 {
    private final List<class_5481> lines;
    private final int color;

    private class_5489(List<class_5481> lines, int color) {
        this.lines = lines;
        this.color = color;
    }

    public static class_5489 method_61132(class_327 renderer, int width, int maxLines, class_2561 text) {
        List<class_5481> lines = renderer.method_1728(text, width);
        return new class_5489(lines.subList(0, Math.min(maxLines, lines.size())), class_332.colorOf(text, 0xFFFFFFFF));
    }

    public void method_75816(class_11735 alignment, int x, int y, int lineHeight, class_332 context) {
        // The alignment argument is ignored in this stub, so every line starts at x, where the
        // game's places each line by that alignment.
        for (int i = 0; i < lines.size(); i++) context.text(lines.get(i).getString(), x, y + i * lineHeight, color);
    }
}
