// Base of the loopback stand-ins of outside servers: a Jetty server on 127.0.0.1, its port, stop(), and shared helpers.
package local.stubs.servers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.Function;
import org.eclipse.jetty.http.HttpHeader;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.Callback;

public abstract class Loopback {
    static final Gson GSON = new Gson();
    private Server server;
    private int port;

    interface Http { void handle(Request req, Response res, Callback cb, String path) throws Exception; }

    /** Binds to 127.0.0.1 (port 0 = a free port) with the handler made for the server. */
    void listen(int port, Function<Server, Handler> handler) throws Exception {
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);
        server.setHandler(handler.apply(server));
        server.start();
        this.port = connector.getLocalPort();
    }

    public int port() { return port; }

    public String url(String path) { return "http://127.0.0.1:" + port + path; }

    public void stop() throws Exception { server.stop(); }

    static Handler http(Http h) {
        return new Handler.Abstract() {
            @Override
            public boolean handle(Request req, Response res, Callback cb) {
                try {
                    h.handle(req, res, cb, req.getHttpURI().getDecodedPath());
                } catch (Exception e) {
                    Response.writeError(req, res, cb, e);
                }
                return true;
            }
        };
    }

    static void reply(Response res, Callback cb, String type, byte[] body) {
        res.setStatus(200);
        res.getHeaders().put(HttpHeader.CONTENT_TYPE, type);
        res.write(true, ByteBuffer.wrap(body), cb);
    }

    static void notFound(Request req, Response res, Callback cb) { Response.writeError(req, res, cb, 404); }

    static JsonObject seed() {
        try (var in = new InputStreamReader(Loopback.class.getResourceAsStream("/servers-seed.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("servers-seed.json unreadable", e);
        }
    }

    /** The UUID an offline session of that name gets. */
    static UUID offline(String name) { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }

    /** A UUID with or without dashes, or null. */
    static UUID uuid(String s) {
        if (s == null) return null;
        String h = s.replace("-", "");
        if (!h.matches("[0-9a-fA-F]{32}")) return null;
        return UUID.fromString(h.replaceFirst("(.{8})(.{4})(.{4})(.{4})(.{12})", "$1-$2-$3-$4-$5"));
    }
}
