// Backend replacement (test code): the publish/subscribe service the consultation chat uses through the PubNub SDK
// (its default origin ps.pndsn.com maps to this server): subscribe long-poll with presence, publish, history,
// here-now, presence state, heartbeat, leave and time. Channels, messages and occupants live in memory.
package com.cyvezo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.cyvezo.backend.Http.o;
import static com.cyvezo.backend.Http.ok;

final class PubNubApi {
    /**
     * Subscribe calls are held open at most 20 seconds here, while PubNub holds an idle subscribe
     * for several minutes before returning an empty response.
     */
    private static final long POLL_MILLIS = 20_000;

    private final BackendServer server;
    private long lastTimetoken;
    /** Every event on every channel (messages and "-pnpres" presence events), in timetoken order. */
    private final List<Event> events = new ArrayList<>();
    private final Map<String, Set<String>> occupants = new LinkedHashMap<>();
    private final Map<String, JsonElement> states = new LinkedHashMap<>();

    private static final class Event {
        final long tt;
        final String channel, publisher;
        final JsonElement payload;

        Event(long tt, String channel, String publisher, JsonElement payload) {
            this.tt = tt;
            this.channel = channel;
            this.publisher = publisher;
            this.payload = payload;
        }
    }

    PubNubApi(BackendServer server) {
        this.server = server;
    }

    synchronized void reset() {
        events.clear();
        occupants.clear();
        states.clear();
        notifyAll();
    }

    private long timetoken() {
        long t = System.currentTimeMillis() * 10_000L;
        if (t <= lastTimetoken) t = lastTimetoken + 1;
        lastTimetoken = t;
        return t;
    }

    /** Publishes on a channel; returns the timetoken. */
    synchronized long publish(String channel, String publisher, JsonElement message) {
        long tt = timetoken();
        events.add(new Event(tt, channel, publisher, message));
        notifyAll();
        return tt;
    }

    /** A participant joins or leaves a channel (a presence event with the new occupancy). */
    synchronized void presence(String channel, String uuid, boolean join) {
        Set<String> set = occupants.computeIfAbsent(channel, k -> new LinkedHashSet<>());
        boolean changed = join ? set.add(uuid) : set.remove(uuid);
        if (!changed) return;
        long tt = timetoken();
        events.add(new Event(tt, channel + "-pnpres", uuid, o("action", join ? "join" : "leave", "uuid", uuid,
                "occupancy", set.size(), "timestamp", tt / 10_000_000L)));
        notifyAll();
    }

    Http.Resp handle(Http.Req r) throws InterruptedException {
        String[] s = r.seg();
        if (s.length >= 2 && s[0].equals("time")) return ok(Http.a(List.of(nowToken())));
        if (s.length >= 6 && s[0].equals("publish")) {
            String channel = Http.decode(s[4]);
            JsonElement message = s.length >= 7 ? JsonParser.parseString(Http.decode(s[6])) : r.json();
            long tt = publish(channel, r.query.get("uuid"), message);
            server.chatMessagePublished(channel, message);
            JsonArray out = new JsonArray();
            out.add(1);
            out.add("Sent");
            out.add(String.valueOf(tt));
            return ok(out);
        }
        if (s.length >= 5 && s[0].equals("v2") && s[1].equals("subscribe")) return subscribe(r, Http.decode(s[3]));
        if (s.length >= 6 && s[0].equals("v2") && s[1].equals("history")) return history(r, Http.decode(s[5]));
        if (s.length >= 4 && s[0].equals("v2") && s[1].equals("presence")) return presenceCall(r, s);
        return null;
    }

    private synchronized long nowToken() {
        return timetoken();
    }

    private Http.Resp subscribe(Http.Req r, String channelList) throws InterruptedException {
        List<String> channels = new ArrayList<>();
        for (String c : channelList.split(",")) if (!c.isEmpty()) channels.add(c);
        String uuid = r.query.getOrDefault("uuid", "");
        for (String c : channels) if (!c.endsWith("-pnpres")) presence(c, uuid, true);
        long since = Http.toLong(r.query.getOrDefault("tt", "0")) == null ? 0 : Http.toLong(r.query.get("tt"));
        // The subscribe key is only echoed into each message's "k" field, so every key shares one
        // set of channels here, unlike PubNub, where each subscribe key has its own separate
        // channels.
        String subKey = r.seg()[2];
        synchronized (this) {
            if (since == 0) return ok(o("t", o("t", String.valueOf(timetoken()), "r", 1), "m", new JsonArray()));
            long deadline = System.currentTimeMillis() + POLL_MILLIS;
            while (true) {
                JsonArray m = new JsonArray();
                long last = since;
                for (Event e : events) {
                    if (e.tt > since && channels.contains(e.channel)) {
                        m.add(o("a", "1", "f", 0, "i", e.publisher, "p", o("t", String.valueOf(e.tt), "r", 1), "k", subKey,
                                "c", e.channel, "b", e.channel, "d", e.payload));
                        last = Math.max(last, e.tt);
                    }
                }
                long left = deadline - System.currentTimeMillis();
                if (m.size() > 0 || left <= 0) return ok(o("t", o("t", String.valueOf(last), "r", 1), "m", m));
                wait(left);
            }
        }
    }

    private synchronized Http.Resp history(Http.Req r, String channel) {
        // This stub ignores the start, end and reverse history parameters and accepts any count,
        // while PubNub caps count at 100 and pages by timetoken.
        int count = Http.toLong(r.query.get("count")) == null ? 100 : Http.toLong(r.query.get("count")).intValue();
        boolean withToken = "true".equals(r.query.get("include_token"));
        List<Event> list = new ArrayList<>();
        for (Event e : events) if (e.channel.equals(channel)) list.add(e);
        if (list.size() > count) list = list.subList(list.size() - count, list.size());
        JsonArray msgs = new JsonArray();
        for (Event e : list) msgs.add(withToken ? o("message", e.payload, "timetoken", e.tt) : e.payload);
        JsonArray out = new JsonArray();
        out.add(msgs);
        out.add(list.isEmpty() ? 0 : list.get(0).tt);
        out.add(list.isEmpty() ? 0 : list.get(list.size() - 1).tt);
        return ok(out);
    }

    private Http.Resp presenceCall(Http.Req r, String[] s) {
        // sub-key|sub_key/{k}/channel/{ch}[/leave|/heartbeat|/uuid/{u}[/data]]
        if (s.length < 6 || !s[4].equals("channel")) return ok(o("status", 200, "message", "OK", "service", "Presence"));
        List<String> channels = new ArrayList<>();
        for (String c : Http.decode(s[5]).split(",")) if (!c.isEmpty()) channels.add(c);
        String uuid = r.query.getOrDefault("uuid", "");
        String tail = s.length > 6 ? s[6] : "";
        if (tail.equals("leave")) {
            for (String c : channels) presence(c, uuid, false);
            return ok(o("status", 200, "message", "OK", "action", "leave", "service", "Presence"));
        }
        if (tail.equals("heartbeat")) {
            // A heartbeat here only adds the uuid, and an occupant leaves only by an explicit
            // leave. PubNub instead removes an occupant whose heartbeats stop after the presence
            // timeout and sends a "timeout" presence event.
            for (String c : channels) presence(c, uuid, true);
            return ok(o("status", 200, "message", "OK", "service", "Presence"));
        }
        if (tail.equals("uuid")) {
            String who = s.length > 7 ? Http.decode(s[7]) : uuid;
            synchronized (this) {
                if (s.length > 8 && s[8].equals("data") && r.query.containsKey("state")) {
                    JsonElement state = JsonParser.parseString(r.query.get("state"));
                    for (String c : channels) {
                        states.put(c + "/" + who, state);
                        long tt = timetoken();
                        Set<String> set = occupants.computeIfAbsent(c, k -> new LinkedHashSet<>());
                        events.add(new Event(tt, c + "-pnpres", who, o("action", "state-change", "uuid", who,
                                "occupancy", set.size(), "timestamp", tt / 10_000_000L, "data", state)));
                    }
                    notifyAll();
                    return ok(o("status", 200, "message", "OK", "payload", state, "service", "Presence"));
                }
                JsonElement state = channels.isEmpty() ? null : states.get(channels.get(0) + "/" + who);
                return ok(o("status", 200, "message", "OK", "payload", state == null ? new JsonObject() : state, "service", "Presence"));
            }
        }
        synchronized (this) {
            if (channels.size() == 1) {
                Set<String> set = occupants.getOrDefault(channels.get(0), Set.of());
                return ok(o("status", 200, "message", "OK", "service", "Presence", "occupancy", set.size(), "uuids", Http.a(set)));
            }
            JsonObject chans = new JsonObject();
            int total = 0;
            for (String c : channels) {
                Set<String> set = occupants.getOrDefault(c, Set.of());
                total += set.size();
                chans.add(c, o("occupancy", set.size(), "uuids", Http.a(set)));
            }
            return ok(o("status", 200, "message", "OK", "service", "Presence",
                    "payload", o("channels", chans, "total_channels", channels.size(), "total_occupancy", total)));
        }
    }
}
