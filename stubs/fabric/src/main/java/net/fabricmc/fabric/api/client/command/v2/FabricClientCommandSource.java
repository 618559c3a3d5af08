// Stand-in for the Fabric API's FabricClientCommandSource: a client command's answers go into the chat.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;
import net.minecraft.class_310;

public class FabricClientCommandSource {
    private final class_310 client;

    public FabricClientCommandSource(class_310 client) {
        this.client = client;
    }

    public class_310 getClient() {
        return client;
    }

    public void sendFeedback(class_2561 message) {
        client.field_1705.method_1743().method_1812(message);
    }

    /** An error, in red. */
    public void sendError(class_2561 message) {
        client.field_1705.method_1743().method_1812(class_2561.method_43470("§c").method_10852(message));
    }
}
