// Stand-in for the session service's profile lookup (002_bettercapes SkinApi): profiles of known players, each with a skin it serves.
package local.stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public final class SessionService extends Loopback {
    private static final String PROFILE = "/session/minecraft/profile/", SKIN = "/textures/";
    private final Map<UUID, String> players = new ConcurrentHashMap<>();
    private final byte[] skin;

    private SessionService() throws Exception {
        for (JsonElement name : seed().getAsJsonArray("sessionPlayers")) add(offline(name.getAsString()), name.getAsString());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Every known player is served this same blank, fully transparent 64×64 PNG as a skin,
        // while the real session service points each profile at that player's own skin on its
        // texture server.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", png);
        skin = png.toByteArray();
    }

    public static SessionService start(int port) throws Exception {
        SessionService s = new SessionService();
        s.listen(port, server -> http((req, res, cb, path) -> {
            UUID id = uuid(path.startsWith(PROFILE) ? path.substring(PROFILE.length()) : path.startsWith(SKIN) ? path.substring(SKIN.length()).replace(".png", "") : null);
            String name = id == null ? null : s.players.get(id);
            if (name == null) notFound(req, res, cb);
            else if (path.startsWith(SKIN)) reply(res, cb, "image/png", s.skin);
            else reply(res, cb, "application/json", s.profile(id, name).toString().getBytes(StandardCharsets.UTF_8));
        }));
        return s;
    }

    /** Makes the player known (the seed's names are known by their offline UUIDs). */
    public void add(UUID id, String name) { players.put(id, name); }

    private JsonObject profile(UUID id, String name) {
        String plain = id.toString().replace("-", "");
        JsonObject skinTexture = new JsonObject(), textures = new JsonObject(), info = new JsonObject(), property = new JsonObject(), profile = new JsonObject();
        skinTexture.addProperty("url", url(SKIN + plain + ".png"));
        textures.add("SKIN", skinTexture);
        info.addProperty("timestamp", System.currentTimeMillis());
        info.addProperty("profileId", plain);
        info.addProperty("profileName", name);
        info.add("textures", textures);
        property.addProperty("name", "textures");
        // No signature is ever added, even when ?unsigned=false is asked for, for which the real
        // session service signs this textures property.
        property.addProperty("value", Base64.getEncoder().encodeToString(info.toString().getBytes(StandardCharsets.UTF_8)));
        profile.addProperty("id", plain);
        profile.addProperty("name", name);
        profile.add("properties", new JsonArray());
        profile.getAsJsonArray("properties").add(property);
        profile.add("profileActions", new JsonArray());
        return profile;
    }
}
