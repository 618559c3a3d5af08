/*
 * Asks the server for builtin capes and passes the hash of those already held; ConnectionHandler
 * sends it on each open.
 */
package com.jallenex.bettercapes.websocket.packet.c2s;

public class RequestBuiltinCapesC2SPacket extends C2SPacket {
    public String capesHash;

    public RequestBuiltinCapesC2SPacket(String capesHash) {
        super(C2SPacketType.REQUEST_BUILTIN_CAPES_C2S_PACKET);
        this.capesHash = capesHash;
    }
}
