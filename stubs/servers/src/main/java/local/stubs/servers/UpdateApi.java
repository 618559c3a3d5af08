// Stand-in for the mod update API (002_bettercapes BetterCapesUpdater): answers with the newest of the mod jars in a folder and serves them.
package local.stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import org.eclipse.jetty.io.Content;

public final class UpdateApi extends Loopback {
    private final Path dir;

    record Jar(Path file, String sha512, String version) {}

    private UpdateApi(Path dir) { this.dir = dir; }

    /** Serves the jars in the folder, read anew on each request. */
    public static UpdateApi start(int port, Path dir) throws Exception {
        UpdateApi s = new UpdateApi(dir);
        s.listen(port, server -> http((req, res, cb, path) -> {
            if (path.equals("/v2/version_files/update") && req.getMethod().equals("POST")) {
                reply(res, cb, "application/json", s.update(JsonParser.parseString(Content.Source.asString(req, StandardCharsets.UTF_8)).getAsJsonObject()).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            for (Jar jar : s.jars())
                if (path.equals("/files/" + jar.file.getFileName())) {
                    reply(res, cb, "application/java-archive", Files.readAllBytes(jar.file));
                    return;
                }
            notFound(req, res, cb);
        }));
        return s;
    }

    /** Each asked hash of an older jar maps to the newest version; a newest or unknown hash gets nothing. */
    private JsonObject update(JsonObject request) throws Exception {
        List<Jar> jars = jars();
        JsonObject answer = new JsonObject();
        Jar newest = jars.stream().max(Comparator.comparing(Jar::version, UpdateApi::compare)).orElse(null);
        // The request's algorithm field is ignored and hashes are matched only as SHA-512, unlike
        // the real endpoint, which also takes SHA-1 hashes when the algorithm names it.
        for (JsonElement hash : request.getAsJsonArray("hashes"))
            for (Jar jar : jars)
                if (jar.sha512.equalsIgnoreCase(hash.getAsString()) && compare(jar.version, newest.version) < 0) {
                    JsonObject info = new JsonObject(), file = new JsonObject();
                    JsonArray files = new JsonArray();
                    file.addProperty("id", newest.sha512.substring(0, 8));
                    file.addProperty("url", url("/files/" + URLEncoder.encode(newest.file.getFileName().toString(), StandardCharsets.UTF_8).replace("+", "%20")));
                    file.addProperty("filename", newest.file.getFileName().toString());
                    files.add(file);
                    // The request's game_versions and loaders are echoed back rather than used to
                    // filter versions as the real endpoint does, and this entry carries far fewer
                    // fields than a real version object.
                    info.add("game_versions", request.get("game_versions"));
                    info.add("loaders", request.get("loaders"));
                    info.addProperty("version_number", newest.version);
                    info.add("files", files);
                    answer.add(hash.getAsString(), info);
                }
        return answer;
    }

    private List<Jar> jars() throws Exception {
        List<Jar> jars = new ArrayList<>();
        if (!Files.isDirectory(dir)) return jars;
        try (Stream<Path> files = Files.list(dir)) {
            for (Path f : files.filter(f -> f.toString().endsWith(".jar")).sorted().toList())
                jars.add(new Jar(f, HexFormat.of().formatHex(MessageDigest.getInstance("SHA-512").digest(Files.readAllBytes(f))), version(f)));
        }
        return jars;
    }

    /** The version in the jar's fabric.mod.json, else the file name's part after its last '-'. */
    private static String version(Path f) {
        try (JarFile jar = new JarFile(f.toFile())) {
            var entry = jar.getEntry("fabric.mod.json");
            if (entry != null) return JsonParser.parseReader(new InputStreamReader(jar.getInputStream(entry), StandardCharsets.UTF_8)).getAsJsonObject().get("version").getAsString();
        } catch (Exception ignored) {
        }
        String name = f.getFileName().toString().replaceAll("\\.jar$", "");
        return name.substring(name.lastIndexOf('-') + 1);
    }

    /** Compares dotted versions part by part, numerically where both parts are numbers. */
    static int compare(String a, String b) {
        String[] x = a.split("[.+-]"), y = b.split("[.+-]");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
            int c = p.matches("\\d+") && q.matches("\\d+") ? Long.compare(Long.parseLong(p), Long.parseLong(q)) : p.compareTo(q);
            if (c != 0) return c;
        }
        return 0;
    }
}
