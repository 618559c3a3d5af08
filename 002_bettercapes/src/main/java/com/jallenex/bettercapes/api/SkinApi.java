/*
 * Supplies the skin texture and slim flag for the local player. getPlayerSkin prefers the entry
 * from the live connection and otherwise returns a cached value. That cache starts as a default
 * skin for the session UUID and is replaced by updateSkin. updateSkin fetches the session profile
 * over HTTP, Base64-decodes its first property into texture info, downloads the skin image and
 * registers it with TextureRegistry; any failure falls back to the default skin.
 */
package com.jallenex.bettercapes.api;

import com.jallenex.bettercapes.BetterCapes;
import com.jallenex.bettercapes.registry.TextureRegistry;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1068;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_640;
import net.minecraft.class_7920;
import net.minecraft.class_8685;

public class SkinApi {

    /**
     * Set at class load from the session, so method_1551().method_1548() must already be available
     * when SkinApi is first touched; volatile so a value written by updateSkin is seen by readers
     * on other threads.
     */
    private static volatile SkinTextures skinTexture = getRandomDefaultSkin();

    public static SkinTextures getPlayerSkin() {

        // Both the player and the connection must exist; the entry is then looked up by the local
        // player's own UUID.
        if (class_310.method_1551().field_1724 != null && class_310.method_1551().method_1562() != null) {
            class_640 playerListEntry = class_310.method_1551().method_1562().method_2871(class_310.method_1551().field_1724.method_5667());
            if (playerListEntry != null) {
                return new SkinTextures(
                        playerListEntry.method_52810().comp_1626().comp_3627(),
                        playerListEntry.method_52810().comp_1629().equals(class_7920.field_41122)
                );
            }
        }
        return skinTexture;
    }

    public static void updateSkin() {
        skinTexture = fetchSessionSkin();
    }

    private static SkinTextures fetchSessionSkin() {
        UUID uuid = class_310.method_1551().method_1548().method_44717();
        try {
            // The base URL can be overridden with the bettercapes.sessionService system property;
            // the UUID is appended in its dashed toString form.
            URI uri = new URI(System.getProperty("bettercapes.sessionService", "https://sessionserver.mojang.com") + "/session/minecraft/profile/" + uuid);

            HttpRequest request = HttpRequest.newBuilder()
                    .uri(uri)
                    .GET()
                    .build();

            HttpClient httpClient = HttpClient.newHttpClient();

            HttpResponse<String> response =  httpClient.send(request, HttpResponse.BodyHandlers.ofString());
            // Only status 200 is parsed; any other status falls through to the default skin.
            if (response.statusCode() == 200) {
                PlayerProfile playerProfile = BetterCapes.getGson().fromJson(response.body(), PlayerProfile.class);
                // Only the first property is read; an empty list throws and lands in the catch
                // below.
                String data = new String(Base64.getDecoder().decode(playerProfile.properties.get(0).value()));
                PlayerProfileInfo playerProfileInfo = BetterCapes.getGson().fromJson(data, PlayerProfileInfo.class);

                byte[] imageData;
                // try-with-resources closes the download stream even when reading fails.
                try (InputStream inputStream = new URL(playerProfileInfo.textures.SKIN.url()).openStream()) {
                    imageData = inputStream.readAllBytes();
                }
                class_2960 skinIdentifier = TextureRegistry.registerTexture(imageData);
                // Here slim means the metadata object is present, while the other methods compare
                // comp_1629 with class_7920.field_41122.
                return new SkinTextures(skinIdentifier, playerProfileInfo.textures.SKIN.metadata() != null);
            }
        } catch (Exception e) {
            return getRandomDefaultSkin();
        }

        return getRandomDefaultSkin();
    }

    public static SkinTextures getRandomDefaultSkin() {
        UUID uuid = class_310.method_1551().method_1548().method_44717();
        // Falls back to a fixed UUID so method_4648 always gets a non-null argument.
        if (uuid == null) {
            uuid = UUID.fromString("00000000-0000-0000-0000-000000000000");
        }
        return getDefaultSkin(uuid);
    }

    /**
     * slim uses the same comp_1629 comparison as getPlayerSkin.
     */
    public static SkinTextures getDefaultSkin(UUID uuid) {
        class_8685 skinTextures = class_1068.method_4648(uuid);
        return new SkinTextures(skinTextures.comp_1626().comp_3627(), skinTextures.comp_1629().equals(class_7920.field_41122));
    }

    public record SkinTextures(class_2960 texture, boolean slim) {}
    /**
     * Gson maps these components by name, so they must match the JSON keys exactly; SKIN and CAPE
     * are upper case for that reason.
     */
    private record PlayerProfile(String id, String name, List<ProfileProperty> properties, List<String> profileActions) {
        private record ProfileProperty(String name, String value) {}
    }
    private record PlayerProfileInfo(long timestamp, String profileId, String profileName, Textures textures) {
        private record Textures(Texture SKIN, Texture CAPE) {
            private record Texture(String url, MetaData metadata) {
                private record MetaData(String model) {}
            }
        }
    }
}
