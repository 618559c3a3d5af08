// Stand-in for the Better Capes websocket server (002_bettercapes ConnectionHandler): JSON packets answered from a seed and from what clients send.
package local.stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.eclipse.jetty.websocket.api.Callback;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.server.WebSocketUpgradeHandler;

public final class CapeServer extends Loopback {
    public static final String PATH = "/minecraft/capes";
    private static final SecureRandom RANDOM = new SecureRandom();
    private final JsonArray builtin = new JsonArray();
    private final Set<Integer> builtinIds = new HashSet<>(), premiumIds = new HashSet<>();
    private final String capesHash;
    private final List<JsonObject> gifs = new ArrayList<>();
    private final Map<UUID, JsonObject> capes = new ConcurrentHashMap<>();
    private final Set<UUID> known = ConcurrentHashMap.newKeySet(), premium = ConcurrentHashMap.newKeySet();
    private final Set<Conn> conns = ConcurrentHashMap.newKeySet();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final List<String> feedback = new CopyOnWriteArrayList<>(), received = new CopyOnWriteArrayList<>();

    private CapeServer() throws Exception {
        JsonObject seed = seed(), images = seed.getAsJsonObject("images");
        for (JsonElement e : seed.getAsJsonArray("builtinCapes")) {
            JsonObject cape = (JsonObject) withImages(e, images);
            builtin.add(cape);
            builtinIds.add(cape.get("capeId").getAsInt());
            if (frames(cape) > 1) premiumIds.add(cape.get("capeId").getAsInt());
        }
        capesHash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(builtin.toString().getBytes(StandardCharsets.UTF_8)));
        for (var e : seed.getAsJsonObject("playerCapes").entrySet()) {
            capes.put(offline(e.getKey()), e.getValue().getAsJsonObject());
            known.add(offline(e.getKey()));
        }
        seed.getAsJsonArray("gifs").forEach(g -> gifs.add(g.getAsJsonObject()));
    }

    public static CapeServer start(int port) throws Exception {
        CapeServer s = new CapeServer();
        s.listen(port, server -> {
            WebSocketUpgradeHandler ws = WebSocketUpgradeHandler.from(server, c -> {
                c.setIdleTimeout(Duration.ofMinutes(10));
                c.setMaxBinaryMessageSize(20_000_000);
                c.setMaxTextMessageSize(20_000_000);
                c.setMaxFrameSize(20_000_000);
                c.addMapping(PATH, (req, res, cb) -> s.new Conn());
            });
            ws.setHandler(http(s::serve));
            return ws;
        });
        return s;
    }

    public String wsUrl() { return "ws://127.0.0.1:" + port() + PATH; }

    /** For tests only (billing is not rebuilt): marks the player premium and tells its connections of the purchase. */
    public void makePremium(UUID player) {
        premium.add(player);
        for (Conn c : conns) if (player.equals(c.authed)) c.send(packet("IS_PREMIUM_S2C_PACKET", "isPremium", true, "newPurchase", true));
    }

    /** Feedback kept so far, one "name: text" entry each, "(with log)" when a log came along. */
    public List<String> feedback() { return List.copyOf(feedback); }

    /** For tests: each packet received, "TYPE" or "TYPE n" with the number of players it asks for. */
    public List<String> received() { return List.copyOf(received); }

    private void serve(org.eclipse.jetty.server.Request req, org.eclipse.jetty.server.Response res, org.eclipse.jetty.util.Callback cb, String path) {
        int gif = path.matches("/gifs/\\d+\\.gif") ? Integer.parseInt(path.replaceAll("\\D", "")) : -1;
        if (gif >= 0 && gif < gifs.size()) {
            reply(res, cb, "image/gif", Base64.getDecoder().decode(gifs.get(gif).get("gif").getAsString()));
        } else if (path.startsWith("/login/") && tokens.containsKey(path.substring(7))) {
            reply(res, cb, "text/plain", ("Better Capes account of " + tokens.get(path.substring(7)) + ". The shop is not part of this stand-in.\n").getBytes(StandardCharsets.UTF_8));
        } else notFound(req, res, cb);
    }

    private void handle(Conn c, String text) {
        JsonObject p;
        try {
            p = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        UUID uuid = p.get("uuid") instanceof JsonPrimitive u ? uuid(u.getAsString()) : null;
        if (uuid != null) c.uuid = uuid;
        String type = p.get("type") instanceof JsonPrimitive t ? t.getAsString() : "";
        received.add(type + (p.get("requestedPlayers") instanceof JsonArray a ? " " + a.size() : ""));
        switch (type) {
            case "REQUEST_AUTHENTICATION_SERVER_ID_C2S_PACKET" -> {
                String id = new BigInteger(80, RANDOM).toString(16);
                if (uuid != null) c.ids.put(id, uuid);
                c.send(packet("AUTHENTICATION_SERVER_ID_C2S_PACKET", "authenticationServerId", id));
            }
            case "AUTHENTICATION_RESULT_C2S_PACKET" -> {
                UUID owner = c.ids.remove(str(p, "authenticationServerId"));
                boolean ok = owner != null && owner.equals(uuid) && p.get("success") instanceof JsonPrimitive s && s.getAsBoolean();
                if (ok) {
                    c.authed = uuid;
                    c.uuidJson = p.get("uuid");
                    c.name = str(p, "username");
                    known.add(uuid);
                }
                c.send(packet("AUTHENTICATION_RESULT_C2S_PACKET", "success", ok, "message", ok ? "Authenticated!" : "Authentication failed!"));
            }
            case "REQUEST_BUILTIN_CAPES_C2S_PACKET" -> {
                boolean changed = !capesHash.equals(str(p, "capesHash"));
                JsonObject o = packet("BUILTIN_CAPES_S2C_PACKET", "newCapes", changed, "capesHash", capesHash);
                if (changed) o.add("builtinCapes", builtin);
                c.send(o);
            }
            case "SET_CAPE_C2S_PACKET" -> setCape(c, p);
            case "REQUEST_PLAYER_DATA_C2S_PACKET" -> {
                JsonArray data = new JsonArray();
                for (JsonElement e : players(p)) {
                    JsonObject cape = capes.get(uuid(e.getAsString()));
                    if (cape != null) data.add(entry(e, cape));
                }
                c.send(packet("PLAYER_CAPE_DATA_S2C_PACKET", "requestedData", data));
            }
            case "REQUEST_TAB_LIST_DATA_C2S_PACKET" -> {
                JsonArray data = new JsonArray();
                for (JsonElement e : players(p)) {
                    UUID u = uuid(e.getAsString());
                    data.add(packet(null, "uuid", e, "state", known.contains(u), "isPremium", premium.contains(u)));
                }
                c.send(packet("TAB_LIST_DATA_S2C_PACKET", "requestedData", data));
            }
            case "PING_C2S_PACKET" -> c.send(packet("PONG_S2C_PACKET"));
            case "SEND_FEEDBACK_C2S_PACKET" -> {
                String fb = feedbackText(p);
                if (fb.isBlank()) {
                    c.send(packet("FEEDBACK_S2C_PACKET", "success", false, "message", "Feedback must not be empty!"));
                } else {
                    feedback.add(str(p, "username") + ": " + fb + (str(p, "log") == null || str(p, "log").isEmpty() ? "" : " (with log)"));
                    c.send(packet("FEEDBACK_S2C_PACKET", "success", true, "message", "Thank you!"));
                }
            }
            case "REQUEST_IS_PREMIUM_S2C_PACKET" ->
                    c.send(packet("IS_PREMIUM_S2C_PACKET", "isPremium", c.authed != null && premium.contains(c.authed), "newPurchase", false));
            case "REQUEST_PAYMENT_ACCESS_TOKEN_S2C_PACKET" -> {
                String token = new BigInteger(128, RANDOM).toString(16);
                tokens.put(token, c.authed == null ? "a guest" : c.name);
                JsonObject t = packet(null, "token", token, "expiresAt", Instant.now().plusSeconds(900).toString(), "loginUrl", url("/login/" + token));
                c.send(packet("PAYMENT_ACCESS_TOKEN_S2C_PACKET", "loggedIn", c.authed != null, "accessToken", t));
            }
            case "REQUEST_GIFS_S2C_PACKET" -> {
                String search = str(p, "search") == null ? "" : str(p, "search").trim().toLowerCase(Locale.ROOT);
                List<String> urls = new ArrayList<>();
                for (int i = 0; i < gifs.size(); i++)
                    if (gifs.get(i).get("title").getAsString().toLowerCase(Locale.ROOT).contains(search)) urls.add(url("/gifs/" + i + ".gif"));
                int per = Math.clamp(num(p, "perPageCount"), 1, 50), from = Math.max(0, num(p, "page") - 1) * per;
                c.send(packet("GIFS_S2C_PACKET", "gifUrls", urls.subList(Math.min(from, urls.size()), Math.min(from + per, urls.size())), "requestId", num(p, "requestId")));
            }
            default -> System.err.println("cape server: dropped packet of type " + type);
        }
    }

    private void setCape(Conn c, JsonObject p) {
        JsonObject cape = p.get("cape") instanceof JsonObject o ? o : null;
        boolean byThisInstance = p.get("changedByThisInstance") instanceof JsonPrimitive b && b.getAsBoolean();
        Integer id = cape != null && cape.get("capeId") instanceof JsonPrimitive i && i.isNumber() ? i.getAsInt() : null;
        String error = c.authed == null ? "Not authenticated!" : cape == null ? "No cape given!"
                : id != null && !builtinIds.contains(id) ? "Unknown cape!"
                : (id != null ? premiumIds.contains(id) : frames(cape) > 1) && !premium.contains(c.authed) ? "This cape needs Better Capes Premium!" : null;
        c.send(packet("PLAYER_SET_CAPE_S2C_PACKET", "changedByThisInstance", byThisInstance, "success", error == null,
                "message", error == null ? "Cape updated!" : error, "capeType", cape == null ? null : cape.get("type")));
        if (error != null || cape.equals(capes.put(c.authed, cape))) return;
        for (Conn o : conns)
            if (byThisInstance && o != c && c.authed.equals(o.authed)) o.send(packet("UPDATE_CLIENT_CAPE_S2C_PACKET", "cape", cape, "changedByServer", false));
        Set<UUID> targets = new HashSet<>();
        if (p.get("playersToUpdate") instanceof JsonArray a) a.forEach(e -> targets.add(uuid(e.getAsString())));
        JsonArray data = new JsonArray();
        data.add(entry(c.uuidJson, cape));
        for (Conn o : conns) if (o != c && targets.contains(o.uuid)) o.send(packet("PLAYER_CAPE_DATA_S2C_PACKET", "requestedData", data));
    }

    /** The feedback text: the packet's one string field besides the sender's identity and the log. */
    private static String feedbackText(JsonObject p) {
        for (var e : p.entrySet())
            if (!Set.of("username", "uuid", "clientVersion", "type", "log").contains(e.getKey()) && e.getValue() instanceof JsonPrimitive s && s.isString())
                return s.getAsString();
        return "";
    }

    private static JsonElement withImages(JsonElement e, JsonObject images) {
        if (e instanceof JsonPrimitive s && s.isString() && s.getAsString().startsWith("@")) return images.get(s.getAsString().substring(1));
        if (e instanceof JsonObject o) {
            JsonObject r = new JsonObject();
            o.entrySet().forEach(x -> r.add(x.getKey(), withImages(x.getValue(), images)));
            return r;
        }
        if (e instanceof JsonArray a) {
            JsonArray r = new JsonArray();
            a.forEach(x -> r.add(withImages(x, images)));
            return r;
        }
        return e;
    }

    private static int frames(JsonObject cape) {
        return cape.get("capeTexture") instanceof JsonObject t && t.get("frames") instanceof JsonArray f ? f.size() : 0;
    }

    private static JsonArray players(JsonObject p) { return p.get("requestedPlayers") instanceof JsonArray a ? a : new JsonArray(); }

    private static JsonObject entry(JsonElement uuid, JsonObject cape) { return packet(null, "uuid", uuid, "cape", cape); }

    private static String str(JsonObject p, String key) { return p.get(key) instanceof JsonPrimitive s ? s.getAsString() : null; }

    private static int num(JsonObject p, String key) { return p.get(key) instanceof JsonPrimitive n && n.isNumber() ? n.getAsInt() : 0; }

    /** A JSON object with the packet type (if any) and the key/value pairs. */
    private static JsonObject packet(String type, Object... kv) {
        JsonObject o = new JsonObject();
        if (type != null) o.addProperty("type", type);
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    public final class Conn implements Session.Listener.AutoDemanding {
        private volatile Session session;
        private final Map<String, UUID> ids = new ConcurrentHashMap<>();
        volatile UUID uuid, authed;
        volatile JsonElement uuidJson;
        volatile String name;

        @Override
        public void onWebSocketOpen(Session s) {
            session = s;
            conns.add(this);
        }

        @Override
        public void onWebSocketBinary(ByteBuffer payload, Callback callback) {
            onWebSocketText(StandardCharsets.UTF_8.decode(payload).toString());
            callback.succeed();
        }

        @Override
        public void onWebSocketText(String text) {
            try {
                handle(this, text);
            } catch (RuntimeException e) {
                System.err.println("cape server: dropped malformed packet: " + e);
            }
        }

        @Override
        public void onWebSocketClose(int status, String reason) { conns.remove(this); }

        @Override
        public void onWebSocketError(Throwable cause) { conns.remove(this); }

        void send(JsonObject packet) {
            Session s = session;
            if (s != null && s.isOpen()) s.sendBinary(ByteBuffer.wrap(packet.toString().getBytes(StandardCharsets.UTF_8)), Callback.NOOP);
        }
    }
}
