// Stand-in for the game's ClientPlayNetworkHandler: what the player sends while in a world, and its player list. There is no
// game server: a chat message comes back into the chat, a command is reported as having no server to run it.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.main.Output;

public class class_634 {
    private final Map<UUID, class_640> entries = Collections.synchronizedMap(new LinkedHashMap<>());

    public void addEntry(GameProfile profile) {
        entries.putIfAbsent(profile.id(), new class_640(profile));
    }

    public class_640 method_2871(UUID id) {
        return entries.get(id);
    }

    public List<class_640> method_2880() {
        synchronized (entries) {
            return List.copyOf(entries.values());
        }
    }

    /** Sends a chat message. */
    public void method_45729(String message) {
        class_310 client = class_310.method_1551();
        client.field_1705.method_1743().method_1812(class_2561.method_43470("<" + client.method_1548().method_1676() + "> " + message));
    }

    /** Sends a command, without its slash. */
    public void method_45730(String command) {
        Output.println("no server to run /" + command);
    }
}
