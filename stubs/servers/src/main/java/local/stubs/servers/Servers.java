// Starts the loopback stand-ins of the outside servers (cape server, update API, session service) for stubs/run.
package local.stubs.servers;

import java.nio.file.Path;

public final class Servers {
    /** Args or properties: cape port (servers.capePort), update port (servers.updatePort), session port (servers.sessionPort), jar folder (servers.updateDir); custom-capes API port (servers.customCapesPort), seed file (servers.customCapesSeed). */
    public static void main(String[] args) throws Exception {
        CapeServer cape = CapeServer.start(Integer.parseInt(arg(args, 0, "servers.capePort", "27010")));
        UpdateApi update = UpdateApi.start(Integer.parseInt(arg(args, 1, "servers.updatePort", "27011")), Path.of(arg(args, 3, "servers.updateDir", "updates")));
        SessionService session = SessionService.start(Integer.parseInt(arg(args, 2, "servers.sessionPort", "27012")));
        System.out.println("cape-server " + cape.wsUrl());
        System.out.println("update-api " + update.url(""));
        System.out.println("session-service " + session.url(""));
        String seed = System.getProperty("servers.customCapesSeed");
        CustomCapesApiServer customCapes = CustomCapesApiServer.start(Integer.parseInt(System.getProperty("servers.customCapesPort", "27013")), seed == null ? null : Path.of(seed));
        System.out.println("custom-capes-api " + customCapes.url(""));
        Thread.currentThread().join();
    }

    private static String arg(String[] args, int i, String property, String fallback) {
        return args.length > i ? args[i] : System.getProperty(property, fallback);
    }
}
