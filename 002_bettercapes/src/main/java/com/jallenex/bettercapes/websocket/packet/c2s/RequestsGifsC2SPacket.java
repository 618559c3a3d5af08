/*
 * Paged GIF search request carrying page size, page number, search text, customer and session ids
 * and a request id. All fields are serialized exactly as given, and the type is allowed while
 * outdated.
 */
package com.jallenex.bettercapes.websocket.packet.c2s;

public class RequestsGifsC2SPacket extends C2SPacket {
    public int perPageCount;
    public int page;
    public String search;
    public String customerId;
    /**
     * Holds the constructor's sessionId argument, serialized under the key "session".
     */
    public String session;
    public int requestId;

    public RequestsGifsC2SPacket(int perPageCount, int page, String search, String customerId, String sessionId, int requestId) {
        super(C2SPacketType.REQUEST_GIFS_S2C_PACKET);

        this.perPageCount = perPageCount;
        this.page = page;
        this.search = search;
        this.customerId = customerId;
        this.session = sessionId;
        this.requestId = requestId;
    }
}
