// Stand-in for the game's ChatHud: the chat, printed line by line.
package net.minecraft;

import net.minecraft.client.main.Output;

public class class_338 {
    public void method_1812(class_2561 message) {
        Output.println("[chat] " + message.getString());
    }
}
