// Backend replacement (test code): the WSS side of the server that stands in for the app's remote services, on
// 127.0.0.2:443. The consultation socket (JSON messages with status/action) and the pharmacist and free-chat
// sockets ("gsys" frames: JSON arrays of messages tagged by "$type", version 1 UUID message ids).
package com.cyvezo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import static com.cyvezo.backend.Http.o;

final class Sockets extends WebSocketServer {
    /** Header names and URLs the app reads from its native settings (cyvezo.jni.*); these are the values to set. */
    static final String FREE_CHAT_TOKEN_HEADER = "X-Chat-Token";
    static final String PHARMACIST_TOKEN_HEADER = "X-Session-Token";
    static final String RETRY_HEADER = "X-Retry-Token";
    static final long SERVER_ID = 0;

    private final BackendServer server;
    private final Data d;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;
    /** Consultation id -> sockets of the patient's app. */
    private final Map<Long, List<WebSocket>> consultations = new LinkedHashMap<>();
    private final Map<String, ChatSession> chats = new LinkedHashMap<>();
    private long nextParticipant = 500;
    private long lastUuidTime;

    /** One pharmacist or free-chat session. */
    static final class ChatSession {
        String id, retryToken, orderSession;
        boolean free;
        long userId, participantId, pharmacistId;
        String pharmacistName;
        boolean joined, ended;
        WebSocket conn;
        final List<String> userTexts = new ArrayList<>();
    }

    /** What a socket is for, kept as its attachment. */
    static final class Conn {
        String kind; // consultation, free, pharmacist, retry
        Data.User user;
        String orderSession, retryToken;
        ChatSession chat;
    }

    Sockets(BackendServer server, InetSocketAddress address, SSLContext ctx) {
        super(address);
        this.server = server;
        this.d = server.data;
        setReuseAddr(true);
        setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ctx));
    }

    void startAndWait() throws Exception {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("WSS server did not start");
        if (startError != null) throw startError;
    }

    void shutdown() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    void closeAll() {
        for (WebSocket c : new ArrayList<>(getConnections())) c.close(1000, "Server reset");
        synchronized (d) {
            consultations.clear();
            chats.clear();
        }
    }

    /** Open consultation sockets. */
    int consultationSockets() {
        int n = 0;
        for (WebSocket c : getConnections()) if (c.isOpen() && c.<Conn>getAttachment() != null && "consultation".equals(c.<Conn>getAttachment().kind)) n++;
        return n;
    }

    /** The server drops every consultation socket (as a lost connection would). */
    void dropConsultationSockets() {
        for (WebSocket c : new ArrayList<>(getConnections())) {
            if (c.<Conn>getAttachment() != null && "consultation".equals(c.<Conn>getAttachment().kind)) c.close(1001, "Connection lost");
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            startError = ex;
            started.countDown();
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake hs) {
        String path = hs.getResourceDescriptor();
        Conn c = new Conn();
        synchronized (d) {
            if (path.startsWith("/ws/consultation")) {
                c.kind = "consultation";
            } else if (path.contains("retry_session")) {
                c.kind = "retry";
                c.retryToken = hs.getFieldValue(RETRY_HEADER);
            } else if (hs.hasFieldValue(PHARMACIST_TOKEN_HEADER)) {
                c.kind = "pharmacist";
                c.orderSession = hs.getFieldValue(PHARMACIST_TOKEN_HEADER);
                Data.Order order = d.orders.get(c.orderSession);
                if (order == null) {
                    conn.close(4004, "Unknown order session");
                    return;
                }
                c.user = d.users.get(order.user);
            } else if (hs.hasFieldValue(FREE_CHAT_TOKEN_HEADER)) {
                c.kind = "free";
                String t = hs.getFieldValue(FREE_CHAT_TOKEN_HEADER).replaceFirst("(?i)^Token\\s+", "").trim();
                c.user = d.tokens.get(t);
                if (c.user == null) {
                    conn.close(4001, "Invalid token");
                    return;
                }
            } else {
                conn.close(4000, "Unknown socket");
                return;
            }
            conn.setAttachment(c);
            if (c.kind.equals("retry")) {
                ChatSession s = null;
                for (ChatSession x : chats.values()) if (x.retryToken.equals(c.retryToken) && !x.ended) s = x;
                if (s == null) {
                    conn.close(4004, "Unknown session");
                    return;
                }
                s.conn = conn;
                c.chat = s;
                send(s, ctrl(s, o("$type", "SessionReconnected", "sessionId", s.id)));
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (d) {
            for (List<WebSocket> l : consultations.values()) l.remove(conn);
            for (ChatSession s : chats.values()) if (s.conn == conn) s.conn = null;
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Conn c = conn.getAttachment();
        if (c == null) return;
        synchronized (d) {
            try {
                if (c.kind.equals("consultation")) consultationMessage(conn, JsonParser.parseString(message).getAsJsonObject());
                else chatFrame(conn, c, JsonParser.parseString(message));
            } catch (RuntimeException e) {
                e.printStackTrace();
                if (c.kind.equals("consultation")) conn.send(json(o("status", "error", "message_type", "bad_request", "message", String.valueOf(e.getMessage()))));
            }
        }
    }

    // ---------------------------------------------------------------- consultation socket

    private void consultationMessage(WebSocket conn, JsonObject m) {
        Data.User u = d.tokens.get(Http.str(m, "token"));
        Long id = Http.lng(m, "consultation_id");
        Data.Consultation c = id == null ? null : d.consultations.get(id);
        String uuid = Http.str(m, "uuid");
        if (u == null || c == null || c.user != u.id) {
            conn.send(json(o("status", "error", "uuid", uuid, "consultation_id", id, "message_type", "not_found",
                    "message", "This consultation was not found.")));
            return;
        }
        String action = Http.str(m, "action");
        if ("finish_call".equals(action)) {
            server.legacyApi().finish(c, null, null);
            server.pubnub.presence(c.channel, "doctor-" + c.doctor, false);
            sendConsultation(c.id, o("status", "ok", "action", "finish_call", "uuid", uuid, "consultation_id", c.id));
            return;
        }
        if ("disconnect".equals(action)) {
            List<WebSocket> l = consultations.get(c.id);
            if (l != null) l.remove(conn);
            return;
        }
        List<WebSocket> l = consultations.computeIfAbsent(c.id, k -> new ArrayList<>());
        if (!l.contains(conn)) l.add(conn);
        switch (c.status) {
            case Data.FINISHED:
                conn.send(json(o("status", "error", "uuid", uuid, "consultation_id", c.id, "message_type", "already_finished",
                        "message", "This consultation has already finished.")));
                break;
            case Data.REJECTED:
                conn.send(json(o("status", "ok", "action", "reject", "uuid", uuid, "consultation_id", c.id, "reason", String.valueOf(c.rejectReason))));
                break;
            case Data.EXPIRED:
                conn.send(json(o("status", "ok", "action", "expire", "uuid", uuid, "consultation_id", c.id)));
                break;
            default:
                break; // waiting: the doctor's accept comes later; active: the app already holds the consultation
        }
    }

    void sendConsultation(long consultationId, JsonObject message) {
        List<WebSocket> l = consultations.get(consultationId);
        if (l == null) return;
        for (WebSocket w : l) if (w.isOpen()) w.send(json(message));
    }

    // ---------------------------------------------------------------- gsys chat sockets

    private void chatFrame(WebSocket conn, Conn c, JsonElement frame) {
        JsonArray list = frame.isJsonArray() ? frame.getAsJsonArray() : new JsonArray();
        if (frame.isJsonObject()) list.add(frame);
        for (JsonElement e : list) {
            JsonObject m = e.getAsJsonObject();
            String type = Http.str(m, "$type");
            JsonObject payload = Http.child(m, "payload");
            String ptype = payload == null ? "" : Http.str(payload, "$type");
            if ("gsys.ChatSessionCtrl".equals(type)) {
                if ("InitiateSession".equals(ptype)) initiate(conn, c);
                else if ("End".equals(ptype) && c.chat != null) c.chat.ended = true;
            } else if ("gsys.Chat".equals(type) && c.chat != null) {
                ChatSession s = c.chat;
                String id = Http.str(m, "messageId");
                if ("Text".equals(ptype)) s.userTexts.add(Http.str(payload, "value"));
                send(s, o("$type", "gsys.ChatAck", "messageId", id, "senderId", SERVER_ID, "payload", o("$type", "Ack"), "sessionId", s.id));
                if ("Text".equals(ptype)) {
                    send(s, o("$type", "gsys.Chat", "messageId", id, "senderId", s.participantId, "payload", o("$type", "Echo"), "sessionId", s.id));
                }
            }
        }
    }

    private void initiate(WebSocket conn, Conn c) {
        ChatSession s = c.chat;
        if (s == null) {
            s = new ChatSession();
            s.id = "chat-" + Data.token().substring(0, 12);
            s.retryToken = Data.token();
            s.free = c.kind.equals("free");
            s.userId = c.user == null ? 0 : c.user.id;
            s.orderSession = c.orderSession;
            s.participantId = ++nextParticipant;
            chats.put(s.id, s);
            c.chat = s;
        }
        s.conn = conn;
        send(s, ctrl(s, o("$type", "Initiated", "sessionId", s.id, "participantId", s.participantId, "retryToken", s.retryToken)));
        if (s.free && !s.joined) {
            int position = 0;
            for (ChatSession x : chats.values()) if (x.free && !x.joined && !x.ended) position++;
            send(s, ctrl(s, o("$type", "YouAreInQueue", "number", position)));
        }
    }

    private JsonObject ctrl(ChatSession s, JsonObject payload) {
        return o("$type", "gsys.ChatSessionCtrl", "senderId", SERVER_ID, "payload", payload, "messageId", v1().toString(), "sessionId", s.id);
    }

    private void send(ChatSession s, JsonObject message) {
        if (s.conn == null || !s.conn.isOpen()) return;
        JsonArray frame = new JsonArray();
        frame.add(message);
        s.conn.send(json(frame));
    }

    /** A time-based (version 1) UUID, strictly increasing, as the app's de-duplicator requires. */
    private UUID v1() {
        long t = System.currentTimeMillis() * 10000L + 0x01B21DD213814000L;
        if (t <= lastUuidTime) t = lastUuidTime + 1;
        lastUuidTime = t;
        long msb = ((t & 0xFFFFFFFFL) << 32) | (((t >>> 32) & 0xFFFFL) << 16) | 0x1000L | ((t >>> 48) & 0x0FFFL);
        long lsb = (Data.RANDOM.nextLong() & 0x3FFFFFFFFFFFFFFFL) | 0x8000000000000000L;
        return new UUID(msb, lsb);
    }

    /** JSON text without null members, as the HTTPS side writes it. */
    private static String json(JsonElement e) {
        return Http.GSON.toJson(e);
    }

    private ChatSession session(String id) {
        ChatSession s = chats.get(id);
        if (s == null) throw new IllegalArgumentException("No chat session " + id);
        return s;
    }

    String latestChatSession() {
        synchronized (d) {
            String id = null;
            for (String k : chats.keySet()) id = k;
            return id;
        }
    }

    void pharmacistJoin(String sessionId, String name) {
        synchronized (d) {
            ChatSession s = session(sessionId);
            s.joined = true;
            s.pharmacistId = ++nextParticipant;
            s.pharmacistName = name;
            send(s, ctrl(s, o("$type", "Joined", "sessionId", s.id, "participantId", s.pharmacistId, "participantName", name,
                    "participantRole", "pharmacist", "avatarImage", "https://assets.example/images/pharmacist.png")));
        }
    }

    void pharmacistSay(String sessionId, String text) {
        synchronized (d) {
            ChatSession s = session(sessionId);
            send(s, o("$type", "gsys.Chat", "messageId", v1().toString(), "senderId", s.pharmacistId,
                    "payload", o("$type", "Text", "value", text), "sessionId", s.id));
        }
    }

    /** Order review: the pharmacist asks the app to show the cart under review in the chat. */
    void pharmacistShowCart(String sessionId) {
        synchronized (d) {
            ChatSession s = session(sessionId);
            send(s, o("$type", "gsys.Chat", "messageId", v1().toString(), "senderId", s.pharmacistId,
                    "payload", o("$type", "DisplayCartItems"), "sessionId", s.id));
        }
    }

    /** operation 1 suggests adding the product to the cart, -1 suggests removing it. */
    void pharmacistSuggest(String sessionId, long productId, int operation) {
        synchronized (d) {
            ChatSession s = session(sessionId);
            Data.Product p = d.products.get(productId);
            if (p == null) throw new IllegalArgumentException("No product " + productId);
            Data.Suggestion sg = new Data.Suggestion();
            sg.token = "sugg-" + Data.token();
            sg.product = p.id;
            d.suggestions.put(sg.token, sg);
            JsonObject product = o("productId", p.id, "productName", p.name, "productThumbnail", p.thumbnail,
                    "displayProperty1", p.prop1, "displayProperty2", p.prop2, "netPrice", p.price);
            send(s, o("$type", "gsys.Chat", "messageId", v1().toString(), "senderId", s.pharmacistId,
                    "payload", o("$type", "ProductSuggestion", "suggestedProduct", product,
                            "operation", operation, "token", sg.token), "sessionId", s.id));
        }
    }

    void pharmacistEnd(String sessionId, int reasonCode) {
        synchronized (d) {
            ChatSession s = session(sessionId);
            if (s.orderSession != null && (reasonCode == 21 || reasonCode == 22)) server.storeApi().review(s.orderSession, reasonCode == 21);
            send(s, ctrl(s, o("$type", "End", "sessionId", s.id, "reasonCode", reasonCode, "message", "")));
            s.ended = true;
        }
    }

    List<String> userTexts(String sessionId) {
        synchronized (d) {
            return new ArrayList<>(session(sessionId).userTexts);
        }
    }
}
