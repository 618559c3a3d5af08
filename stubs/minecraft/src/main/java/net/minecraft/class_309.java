// Stand-in for the game's Keyboard: the clipboard, printed when set.
package net.minecraft;

import net.minecraft.client.main.Output;

public class class_309 {
    private String clipboard = "";

    public void method_1455(String text) {
        // Kept here; the game sets the system clipboard.
        clipboard = text;
        Output.println("[clipboard] " + text);
    }

    public String method_1460() {
        return clipboard;
    }
}
