// Stand-in for the game's TextRenderer: 9 px lines, 6 px per character (narrow ones less), word wrapping.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    public final int field_2000 = 9;

    public int method_1727(String text) {
        int width = 0;
        // Fixed widths here; the game sums each glyph's advance from the font.
        for (char c : text.toCharArray()) width += "il!.,:;|'".indexOf(c) >= 0 ? 2 : c == ' ' ? 4 : 6;
        return width;
    }

    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }

    /** Lines no wider than maxWidth, broken at spaces where it can. */
    public List<class_5481> method_1728(class_5348 text, int maxWidth) {
        List<class_5481> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ", -1)) {
            String next = line.isEmpty() ? word : line + " " + word;
            // A word wider than maxWidth stays whole here; the game splits it.
            if (method_1727(next) > maxWidth && !line.isEmpty()) {
                String done = line.toString();
                lines.add(() -> done);
                next = word;
            }
            line = new StringBuilder(next);
        }
        String last = line.toString();
        lines.add(() -> last);
        return lines;
    }
}
