/*
 * Keeps one WebSocket connection to the Better Capes server and sends client packets over it as
 * Gson JSON in binary frames. start() creates the Jetty client and a daemon thread whose
 * connectLoop reconnects every five seconds while the shared volatile session is null or closed.
 * The inner ClientSocket callbacks set or clear that same session. On each open, cached player and
 * tab-list data are reset and authentication and builtin-cape requests are sent. Incoming messages
 * are parsed into S2CPacket, and their handleResponse is passed to
 * class_310.method_1551().execute. Before start() the session is null, so every send is refused as
 * not connected.
 */
package com.jallenex.bettercapes.websocket;

import com.jallenex.bettercapes.BetterCapes;
import com.jallenex.bettercapes.data.BuiltinCapesHandler;
import com.jallenex.bettercapes.data.PlayerCapeDataHandler;
import com.jallenex.bettercapes.data.TabListDataHandler;
import com.jallenex.bettercapes.data.cape.Cape;
import com.jallenex.bettercapes.screen.FeedbackScreen;
import com.jallenex.bettercapes.websocket.packet.c2s.C2SPacket;
import com.jallenex.bettercapes.websocket.packet.c2s.RequestBuiltinCapesC2SPacket;
import com.jallenex.bettercapes.websocket.packet.c2s.SetCapeC2SPacket;
import com.jallenex.bettercapes.websocket.packet.c2s.authentication.RequestAuthenticationServerIdC2SPacket;
import com.jallenex.bettercapes.websocket.packet.s2c.S2CPacket;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_310;

import org.eclipse.jetty.websocket.api.Callback;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketClose;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketError;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketMessage;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketOpen;
import org.eclipse.jetty.websocket.api.annotations.WebSocket;
import org.eclipse.jetty.websocket.client.ClientUpgradeRequest;
import org.eclipse.jetty.websocket.client.WebSocketClient;

public class ConnectionHandler {
    public static final ConnectionHandler INSTANCE = new ConnectionHandler();
    /**
     * The server address can be overridden with the bettercapes.server system property; otherwise
     * the built-in default is used.
     */
    private static final URI SERVER_URI = URI.create(System.getProperty("bettercapes.server", "wss://cape-service.example/minecraft/capes"));
    private static final long RETRY_DELAY_MS = 5000;
    /**
     * Set when a feedback or cape upload fails for lack of a connection, so the next successful
     * open shows a single "Reconnected" toast and then clears it.
     */
    public boolean updateReconnect = false;
    private WebSocketClient client;
    /**
     * Volatile because the reconnect thread and the socket callbacks write it while whichever
     * thread sends packets reads it; null means there is no connection.
     */
    private volatile Session session;

    /**
     * Only feedback and cape-upload packets get a toast here; every other type is dropped without
     * any message.
     */
    private void showNoConnectionMessage(C2SPacket c2sPacket) {
        switch (c2sPacket.type) {
            case SEND_FEEDBACK_C2S_PACKET -> {
                BetterCapes.showInfoToast("Failed to send feedback!", "No connection to Better Capes server!");
                updateReconnect = true;

                // Resets the feedback screen's sending state, since this feedback will not be
                // sent.
                FeedbackScreen.setSendingFalse();
            }
            case SET_CAPE_C2S_PACKET -> {
                BetterCapes.showInfoToast("Failed to upload cape!", "No connection to Better Capes server!");
                updateReconnect = true;
            }
        }
    }

    /**
     * A null cape sends nothing.
     */
    public void updatePlayerCapeData(Cape cape, boolean changedByThisInstance) {
        if (cape != null) sendC2SPacket(new SetCapeC2SPacket(cape, changedByThisInstance));
    }

    // While outdated, only the packet types listed below are still sent
    public void sendC2SPacket(C2SPacket c2sPacket) {
        if (c2sPacket == null) return;

        // Example: on an outdated client, updatePlayerCapeData is stopped here, as are
        // player-data, tab-list and builtin-cape requests, all without a toast.
        if (BetterCapes.isOutdated()
                && !c2sPacket.type.equals(C2SPacket.C2SPacketType.SEND_FEEDBACK_C2S_PACKET)
                && !c2sPacket.type.equals(C2SPacket.C2SPacketType.AUTHENTICATION_RESULT_C2S_PACKET)
                && !c2sPacket.type.equals(C2SPacket.C2SPacketType.REQUEST_AUTHENTICATION_SERVER_ID_C2S_PACKET)
                && !c2sPacket.type.equals(C2SPacket.C2SPacketType.REQUEST_PAYMENT_ACCESS_TOKEN_S2C_PACKET)
                && !c2sPacket.type.equals(C2SPacket.C2SPacketType.REQUEST_GIFS_S2C_PACKET)
                && !c2sPacket.type.equals(C2SPacket.C2SPacketType.REQUEST_IS_PREMIUM_S2C_PACKET)
                && !c2sPacket.type.equals(C2SPacket.C2SPacketType.PING_C2S_PACKET)) return;

        if (!isConnected()) {
            showNoConnectionMessage(c2sPacket);

            return;
        }

        // Gson serializes the packet's runtime class, so subclass fields such as cape or
        // requestedPlayers are included.
        byte[] data = BetterCapes.getGson().toJson(c2sPacket).getBytes();
        // Payloads over 20,000,000 bytes are dropped silently; the limit matches the max binary
        // message size set in start().
        if (data.length > 20000000) return;

        // With Callback.NOOP, a failed send is neither reported nor retried.
        session.sendBinary(ByteBuffer.wrap(data), Callback.NOOP);
    }

    /**
     * Throws RuntimeException if the Jetty client cannot start, and in that case no reconnect
     * thread is launched.
     */
    public void start() {
        client = new WebSocketClient();
        client.setIdleTimeout(Duration.ofMinutes(5));
        client.setMaxBinaryMessageSize(20000000);
        try {
            client.start();
        } catch (Exception e) {
            throw new RuntimeException("Failed to start WebSocket client", e);
        }

        Thread t = new Thread(this::connectLoop, "WebSocket-Reconnect-Thread");
        // Daemon, so the loop does not keep the JVM alive on exit.
        t.setDaemon(true);
        t.start();
    }

    public static ConnectionHandler getInstance() {return INSTANCE;}

    public boolean isConnected() {return session != null && session.isOpen();}

    /**
     * Each pass connects only if the session is missing or closed, then sleeps RETRY_DELAY_MS (5
     * s). A connect attempt blocks for up to five minutes, and any failure is swallowed and
     * retried on a later pass. An interrupt during the sleep ends the loop for good.
     */
    private void connectLoop() {
        ClientSocket socket;
        ClientUpgradeRequest clientUpgradeRequest;
        String modVersion = BetterCapes.CLIENT_VERSION;

        while (true) {
            try {
                if (session == null || !session.isOpen()) {
                    socket = new ClientSocket();
                    clientUpgradeRequest = new ClientUpgradeRequest();
                    // The mod version travels as a header on the upgrade request.
                    clientUpgradeRequest.setHeader("X-BetterCapes-Version", modVersion);

                    // onOpen also assigns the session and may run before this future completes.
                    session = client
                            .connect(socket, SERVER_URI, clientUpgradeRequest)
                            .get(5, TimeUnit.MINUTES);

                    BetterCapes.getLogger().info("Connected to Better Capes server!");
                }
            } catch (Exception ignored) {
            }
            try {Thread.sleep(RETRY_DELAY_MS);} catch (InterruptedException exception) {
                Thread.currentThread().interrupt();
                break;
            }
        }
    }

    @WebSocket
    public class ClientSocket {
        @OnWebSocketOpen
        public void onOpen(Session sess) {
            // Set before the sends below so that isConnected() passes for them; otherwise both
            // requests would be dropped as not connected.
            session = sess;

            if (updateReconnect) {
                BetterCapes.showInfoToast("Reconnected to Better Capes server!", null);
                updateReconnect = false;
            }

            // Clears cached player and tab-list data from the previous connection before new
            // responses arrive.
            PlayerCapeDataHandler.getInstance().resetData();
            TabListDataHandler.getInstance().resetData();
            sendC2SPacket(new RequestAuthenticationServerIdC2SPacket());
            // Sends the hash of the builtin capes already held; while outdated, sendC2SPacket
            // drops this request.
            sendC2SPacket(new RequestBuiltinCapesC2SPacket(BuiltinCapesHandler.getInstance().getCapesHash()));
        }

        @OnWebSocketMessage
        public void onWebSocketByte(InputStream inputStream) {
            String msg;
            try {
                // Reads the whole message and decodes it with the platform default charset.
                msg = new String(inputStream.readAllBytes());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            S2CPacket s2cPacket = BetterCapes.getGson().fromJson(msg, S2CPacket.class);
            if (s2cPacket == null) return; // if json/gson returns null
            // handleResponse is handed to class_310.method_1551().execute rather than run on the
            // socket callback thread.
            class_310.method_1551().execute(s2cPacket::handleResponse);
        }

        @OnWebSocketError
        public void onError(Throwable cause) {
            BetterCapes.getLogger().error("Better Capes connection error: {}", cause.getMessage());
            if (session != null && session.isOpen()) {
                session.close();
            }
            // Clearing the session makes connectLoop reconnect on its next pass.
            session = null;
        }

        @OnWebSocketClose
        public void onClose(int statusCode, String reason) {
            BetterCapes.getLogger().info("Lost connection to Better Capes server: {} / {}", statusCode, reason);

            // The toast appears only when class_310.method_1551().field_1755 is a FeedbackScreen;
            // other screens get only the log line.
            if (class_310.method_1551().field_1755 instanceof FeedbackScreen) {
                BetterCapes.showInfoToast("Lost connection to Better Capes server!",
                        "You will not be able to send your feedback :/");
            }
            session = null;
        }
    }
}
