// Stand-in for authlib's session service (not served by any registry): joining a server needs an access token.
package com.mojang.authlib.minecraft;

import com.mojang.authlib.exceptions.AuthenticationException;

import java.util.UUID;

public class MinecraftSessionService {
    public void joinServer(UUID profileId, String accessToken, String serverId) throws AuthenticationException {
        // Only checks the id and token and contacts no server, unlike authlib's service, which
        // posts the join to the session server.
        if (profileId == null || accessToken == null || accessToken.isBlank()) throw new AuthenticationException("No access token to join " + serverId);
    }
}
