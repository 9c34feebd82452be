package com.synelin.nda;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The other side of a chat: a second account that is a socket.io client of the server, as the
 * app's own socket is, and that sends what the app sends.
 */
final class Peer implements AutoCloseable {
    private static final String[] EVENTS = {"user.authentification.succeed", "room.join", "room.messages", "room.join.failed",
            "message.sent", "message.sent.error", "user.typing"};

    final Account account;
    private final Socket socket;
    private final BlockingQueue<Object[]> received = new LinkedBlockingQueue<>();

    Peer(Account account) throws Exception {
        this.account = account;
        IO.Options options = new IO.Options();
        options.transports = new String[]{"websocket"};
        options.forceNew = true;
        socket = IO.socket(System.getProperty("nda.server"), options);
        for (String event : EVENTS) {
            socket.on(event, args -> received.add(new Object[]{event, args.length > 0 ? args[0] : null}));
        }
        socket.connect();
        socket.emit("user.authentification", new JSONObject().put("id", account.id));
        next("user.authentification.succeed");
    }

    /** The room of the two users, as tools/Tools.getChannel names it. */
    String room(Account other) {
        return String.format(Locale.US, "room_%d_%d", Math.min(account.id, other.id), Math.max(account.id, other.id));
    }

    /** Joins the room of a talking that has no message yet, as a new chat does. */
    void enter(Account other) throws Exception {
        socket.emit("room.join", room(other));
        next("room.join");
    }

    /** Joins the room with the talking's last messages, as the chat screen does. */
    JSONObject join(Account other, int talkingId) throws Exception {
        socket.emit("room.join", room(other), url("/api/talking/messages/" + talkingId + "/10"), "GET", headers());
        return next("room.messages");
    }

    /** Sends a message through the server, which answers the room (or the sender, an error). */
    JSONObject send(Account other, JSONObject body, String path) throws Exception {
        socket.emit("message.sent", room(other), body, new JSONArray().put(other.id), url(path), "POST", headers());
        return next("message.sent", "message.sent.error");
    }

    JSONObject say(Account other, String text) throws Exception {
        return send(other, new JSONObject().put("related_user_id", other.id).put("content", text), "/api/message");
    }

    void typing(Account other) throws Exception {
        socket.emit("user.typing", room(other), new JSONObject().put("id", other.id).put("name", "x"));
    }

    /** The next event of those names (others before it are dropped); fails after 20 seconds. */
    JSONObject next(String... events) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        for (Object[] e; (e = received.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null; ) {
            if (java.util.Arrays.asList(events).contains(e[0])) {
                return (JSONObject) e[1];
            }
        }
        throw new AssertionError("no " + String.join(" or ", events) + " for " + account.email);
    }

    private String url(String path) {
        return System.getProperty("nda.server") + path;
    }

    private JSONObject headers() throws Exception {
        return new JSONObject().put("Authorization", "Bearer " + account.token).put("Accept", "application/x.nda.v4+json");
    }

    @Override
    public void close() {
        socket.disconnect();
        socket.close();
    }
}
