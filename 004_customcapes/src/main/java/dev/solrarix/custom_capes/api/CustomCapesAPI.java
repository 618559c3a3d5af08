/*
 * A static client for the custom-capes HTTP API. Every request goes through call, which never
 * throws and always returns an object with an "ok" flag, so callers check ok before reading any
 * other field. Calls block, which is why callers such as the options screen run them on
 * executorService. checkUpdates compares dotted versions part by part, as numbers, using compare.
 */
package dev.solrarix.custom_capes.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.class_310;

/**
 * The custom-capes API: JSON over HTTP. Its base address is the system property customcapes.api
 * (the default is a placeholder, the code names no address).
 */
public class CustomCapesAPI {

    public static final String CURRENT_VERSION = "1.0.4";
    /**
     * Daemon threads, so requests still pending do not keep the JVM alive on exit.
     */
    public static final ExecutorService executorService = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "Custom Capes API");
        t.setDaemon(true);
        return t;
    });
    /**
     * Read from the client session when the class loads, so the client must exist by then.
     */
    public static final UUID PLAYER_ID = class_310.method_1551().method_1548().method_44717();
    /**
     * The connect timeout is 5 s here; call adds a 10 s limit for the whole request.
     */
    private static final HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();
    /**
     * Shared template; call hands out deep copies so that a caller adding fields cannot change it.
     */
    private static final JsonObject FAILED = JsonParser.parseString("{\"ok\":false}").getAsJsonObject();

    private static String base() {
        // Read on every call, so setting the property at runtime redirects all later requests.
        return System.getProperty("customcapes.api", "https://api.solrarix.dev/custom-capes/v1");
    }

    /** The answer's JSON when the status is 2xx, else {"ok":false}; never null. */
    private static JsonObject call(String method, String path, JsonObject body) {
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(base() + path)).timeout(Duration.ofSeconds(10))
                    .header("Content-Type", "application/json")
                    .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body.toString()))
                    .build();
            HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
            // Integer division groups status codes by their hundreds: 204/100 is 2 and passes,
            // while 404/100 is 4 and fails.
            if(response.statusCode() / 100 != 2) return FAILED.deepCopy();
            JsonObject obj = JsonParser.parseString(response.body()).getAsJsonObject();
            // A 2xx body without "ok" counts as success; an explicit "ok":false is kept.
            if(!obj.has("ok")) obj.addProperty("ok", true);
            return obj;
        }catch(Exception e) {
            // Failures of any kind, such as a timeout, an interrupt or a body that is not a JSON
            // object, all become the same failed result.
            return FAILED.deepCopy();
        }
    }

    private static String enc(String s) {
        // Ids are URL-encoded before going into the path or query; UUIDs are used as they are.
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** ok, selectedCapeId (or null) and capes (the ids the player may select). */
    public static JsonObject requestPlayerInfo(UUID uuid) {
        return call("GET", "/players/" + uuid, null);
    }

    /** ok, name, description and texture (Base64 PNG). */
    public static JsonObject requestCapeInfo(String id) {
        return call("GET", "/capes/" + enc(id), null);
    }

    /** The cape with the flags as they are for this player; null when not to be had. */
    public static CapeData requestCapeData(String id) {
        // The player is named in the query so that editable and deletable reflect that player.
        JsonObject obj = call("GET", "/capes/" + enc(id) + "/details?player=" + PLAYER_ID, null);
        // "ok" is always present because call guarantees it.
        if(!obj.get("ok").getAsBoolean()) return null;
        try {
            // A JSON-null texture gives a null array; a missing field or one of the wrong type
            // throws, and the catch turns that into null.
            return new CapeData(obj.get("texture").isJsonNull() ? null : Base64.getDecoder().decode(obj.get("texture").getAsString()),
                    obj.get("name").getAsString(), obj.get("description").getAsString(),
                    obj.get("editable").getAsBoolean(), obj.get("deletable").getAsBoolean(), obj.get("translatable").getAsBoolean());
        }catch(RuntimeException e) {
            return null;
        }
    }

    public static boolean selectCape(UUID player, String id) {
        JsonObject body = new JsonObject();
        body.addProperty("capeId", id);
        // True only when the status was 2xx and the body did not set ok to false.
        return call("POST", "/players/" + player + "/selection", body).get("ok").getAsBoolean();
    }

    /** Sends only the non-null fields. */
    public static boolean editCapeDetails(String id, String name, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("player", PLAYER_ID.toString());
        // A null argument leaves its field out, so the API keeps its current value; only the
        // player is always sent.
        if(name != null) body.addProperty("name", name);
        if(description != null) body.addProperty("description", description);
        return call("PATCH", "/capes/" + enc(id), body).get("ok").getAsBoolean();
    }

    /** Runs afterDeletion only when the API deleted the cape. */
    public static boolean deleteCape(String id, Runnable afterDeletion) {
        boolean ok = call("DELETE", "/capes/" + enc(id) + "?player=" + PLAYER_ID, null).get("ok").getAsBoolean();
        // afterDeletion runs on the calling thread before this returns.
        if(ok) afterDeletion.run();
        return ok;
    }

    /** The newest version for this game version when it is newer than this one, else null. */
    public static String checkUpdates(String gameVersion) {
        JsonObject obj = call("GET", "/version?game=" + enc(gameVersion), null);
        if(!obj.get("ok").getAsBoolean() || !obj.has("version")) return null;
        String version = obj.get("version").getAsString();
        // Only a strictly newer version is returned; an equal one gives null.
        return compare(version, CURRENT_VERSION) > 0 ? version : null;
    }

    static int compare(String a, String b) {
        // Missing parts count as 0, so "1.0" equals "1.0.0". For "1.0.5" against "1.0.4", parts 0
        // and 1 match and part 2 gives 5 > 4, so the result is positive.
        String[] x = a.split("\\."), y = b.split("\\.");
        for(int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if(p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String s) {
        // Everything from the first non-digit onward is dropped, so "5-beta" gives 5 and "beta"
        // gives 0.
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

}
