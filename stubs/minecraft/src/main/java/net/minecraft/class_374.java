// Stand-in for the game's ToastManager: each toast shown is printed as "[toast] title: description".
package net.minecraft;

import net.minecraft.client.main.Output;

public class class_374 {
    public void show(class_370 toast) {
        String description = toast.description == null ? "" : toast.description.getString();
        Output.println("[toast] " + toast.title.getString() + (description.isEmpty() ? "" : ": " + description));
    }
}
