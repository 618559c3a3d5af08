// Part of the Fabric API stand-in: builds the client command dispatcher and runs the commands it knows.
package net.fabricmc.fabric.impl.command.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_7157;

public final class ClientCommandInternals {
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;

    private ClientCommandInternals() {
    }

    /**
     * Runs the command (without its slash) when it is a client command; answers false when the
     * dispatcher does not know it, so that it goes to the server. Parse errors go red into the chat.
     */
    public static boolean executeCommand(String command) {
        // The dispatcher is built once, on the first command, and kept. Fabric API builds a fresh
        // dispatcher and fires the event on each world join.
        if (dispatcher == null) {
            dispatcher = new CommandDispatcher<>();
            ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157());
        }
        FabricClientCommandSource source = new FabricClientCommandSource(class_310.method_1551());
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            if (e.getRawMessage().equals(CommandDispatcher.UNKNOWN_COMMAND) || e.getRawMessage().equals(CommandDispatcher.UNKNOWN_ARGUMENT)) return false;
            source.sendError(class_2561.method_43470(e.getMessage()));
        } catch (RuntimeException e) {
            source.sendError(class_2561.method_43470(String.valueOf(e.getMessage())));
        }
        return true;
    }
}
