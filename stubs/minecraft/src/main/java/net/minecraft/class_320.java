// Stand-in for the game's session (User): name, id and access token from the start arguments.
package net.minecraft;

import java.util.UUID;

public class class_320 {
    private final String username;
    private final UUID uuid;
    private final String accessToken;

    public class_320(String username, UUID uuid, String accessToken) {
        this.username = username;
        this.uuid = uuid;
        this.accessToken = accessToken;
    }

    public String method_1676() {
        return username;
    }

    public UUID method_44717() {
        return uuid;
    }

    public String method_1674() {
        return accessToken;
    }

    /** The one rule for player ids here: the offline id made from the name. */
    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
