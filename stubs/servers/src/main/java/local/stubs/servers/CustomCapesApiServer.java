// Stand-in for the custom-capes API (004_customcapes CustomCapesAPI): capes and players' selections from a seed file; applies selections, edits and deletes.
package local.stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import org.eclipse.jetty.io.Content;
import org.eclipse.jetty.server.Request;

public final class CustomCapesApiServer extends Loopback {
    record Player(List<String> capes, String[] selected) {}

    private final Map<String, JsonObject> capes = new LinkedHashMap<>();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final String version;

    /** Seed: {"version", "capes": [{id, owner, name, description, texture, translatable?}], "players": {name or UUID: {selected, capes: [ids]}}}. */
    private CustomCapesApiServer(JsonObject seed) {
        version = seed.get("version").getAsString();
        for (JsonElement e : seed.getAsJsonArray("capes")) capes.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        for (var e : seed.getAsJsonObject("players").entrySet()) {
            JsonObject p = e.getValue().getAsJsonObject();
            List<String> ids = new CopyOnWriteArrayList<>();
            p.getAsJsonArray("capes").forEach(c -> ids.add(c.getAsString()));
            players.put(player(e.getKey()), new Player(ids, new String[] {p.get("selected").isJsonNull() ? null : p.get("selected").getAsString()}));
        }
    }

    /** Starts on the port (0 = a free one) with the seed file, or with the bundled customcapes-seed.json when it is null. */
    public static CustomCapesApiServer start(int port, Path seedFile) throws Exception {
        JsonObject seed;
        try (Reader in = seedFile != null ? Files.newBufferedReader(seedFile)
                : new InputStreamReader(Loopback.class.getResourceAsStream("/customcapes-seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        CustomCapesApiServer s = new CustomCapesApiServer(seed);
        s.listen(port, server -> http((req, res, cb, path) -> {
            String body = Content.Source.asString(req, StandardCharsets.UTF_8);
            JsonObject answer;
            synchronized (s) {
                answer = s.answer(req.getMethod(), path.split("/"), Request.extractQueryParameters(req).getValue("player"),
                        body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject());
            }
            if (answer == null) notFound(req, res, cb);
            else reply(res, cb, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        }));
        return s;
    }

    /** A player named in the seed or a request: a UUID, else the offline UUID of that name. */
    private static UUID player(String s) {
        UUID id = uuid(s);
        return id != null || s == null ? id : offline(s);
    }

    private JsonObject answer(String method, String[] p, String query, JsonObject body) {
        JsonObject a = new JsonObject();
        a.addProperty("ok", true);
        if (p.length == 2 && p[1].equals("version")) {
            a.addProperty("version", version);
        } else if (p.length >= 3 && p[1].equals("players")) {
            Player pl = players.get(player(p[2]));
            if (p.length == 3 && method.equals("GET")) {
                if (pl == null) return null;
                a.addProperty("selectedCapeId", pl.selected[0]);
                JsonArray ids = new JsonArray();
                pl.capes.forEach(ids::add);
                a.add("capes", ids);
            } else if (p.length == 4 && p[3].equals("selection") && method.equals("POST")) {
                String id = body.has("capeId") && !body.get("capeId").isJsonNull() ? body.get("capeId").getAsString() : null;
                if (pl == null || id != null && !pl.capes.contains(id)) return fail(a);
                pl.selected[0] = id;
            } else return null;
        } else if (p.length >= 3 && p[1].equals("capes")) {
            JsonObject cape = capes.get(p[2]);
            if (cape == null) return null;
            boolean owner = cape.get("owner").getAsString().length() > 0 && player(cape.get("owner").getAsString()).equals(player(query != null ? query : body.has("player") ? body.get("player").getAsString() : null));
            if (method.equals("GET")) {
                for (String k : new String[] {"name", "description", "texture"}) a.add(k, cape.get(k));
                if (p.length == 4 && p[3].equals("details")) {
                    a.addProperty("editable", owner);
                    a.addProperty("deletable", owner);
                    a.addProperty("translatable", cape.has("translatable") && cape.get("translatable").getAsBoolean());
                } else if (p.length != 3) return null;
            } else if (method.equals("PATCH")) {
                if (!owner || body.has("name") && body.get("name").getAsString().isBlank()) return fail(a);
                if (body.has("name")) cape.add("name", body.get("name"));
                if (body.has("description")) cape.add("description", body.get("description"));
            } else if (method.equals("DELETE")) {
                if (!owner) return fail(a);
                capes.remove(p[2]);
                for (Player pl : players.values()) {
                    pl.capes.remove(p[2]);
                    if (p[2].equals(pl.selected[0])) pl.selected[0] = null;
                }
            } else return null;
        } else return null;
        return a;
    }

    private static JsonObject fail(JsonObject a) {
        a.addProperty("ok", false);
        return a;
    }

    /** The current state of a cape (for tests), or null when it is gone. */
    public synchronized JsonObject cape(String id) {
        JsonObject c = capes.get(id);
        return c == null ? null : c.deepCopy();
    }

    /** The player's selected cape id (for tests). */
    public synchronized String selected(UUID player) {
        Player p = players.get(player);
        return p == null ? null : p.selected[0];
    }
}
