package com.synelin.nda.stubserver;

import com.corundumstudio.socketio.MultiTypeArgs;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.gson.JsonObject;

import io.netty.handler.codec.http.QueryStringDecoder;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the socket.io events (manager/SocketManager, view/activitie/ChatActivity,
 * view/fragment/QuizBreakerQuestionFragment). A client names its user with user.authentification
 * {id}; the answer is user.authentification.succeed, or .failed for an unknown id. The chat rooms
 * are named by tools/Tools.getChannel. room.join and message.sent may hand a REST request (URL,
 * method, headers with the client's token), which the server performs on its own API: the join
 * answers the joining client with room.messages (or room.join.failed), a sent message is
 * answered to the whole room with message.sent (or to the sender with message.sent.error).
 */
final class SocketEvents {

    static final String USER_ID = "userId";
    /** Constants.Socket.MODERATED_USER: a moderator's verdict {"moderation":{"firstname":b,"photo":b}}. */
    static final String MODERATED_USER = "admin.swipi-moderation";

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private SocketEvents() {
    }

    static void register(SocketIOServer io, Store store, Router router) {
        io.addEventListener("user.authentification", JsonNode.class, (client, data, ack) -> {
            int id = data == null ? 0 : data.path("id").asInt();
            boolean known;
            synchronized (store) {
                known = store.users.containsKey(id);
            }
            ObjectNode reply = JsonNodeFactory.instance.objectNode();
            reply.put("id", id);
            if (known) {
                client.set(USER_ID, id);
                client.joinRoom("user." + id);
                client.sendEvent("user.authentification.succeed", reply);
            } else {
                client.del(USER_ID);
                reply.put("error_code", 404);
                client.sendEvent("user.authentification.failed", reply);
            }
        });

        io.addEventListener("room.leave", String.class, (client, room, ack) -> client.leaveRoom(room));

        // room.join ch [, url, method, headers]
        io.addMultiTypeEventListener("room.join", (client, args, ack) -> {
            String room = text(args, 0);
            client.joinRoom(room);
            if (args.size() < 2) {
                client.sendEvent("room.join", tree(Json.obj("room", room)));
                return;
            }
            Router.Reply reply = proxy(router, text(args, 2), text(args, 1), null, node(args, 3));
            JsonObject body = reply.body;
            int code = body.has("code") ? body.get("code").getAsInt() : reply.status;
            int error = body.has("error_code") ? body.get("error_code").getAsInt() : 0;
            if (reply.status == 200 && (code == 200 || error == 18)) {
                client.sendEvent("room.messages", tree(body));
            } else {
                client.sendEvent("room.join.failed", failure(reply));
            }
        }, JsonNode.class, JsonNode.class, JsonNode.class, JsonNode.class);

        // user.typing ch, {id, name}: to the room's other members.
        io.addMultiTypeEventListener("user.typing", (client, args, ack) -> {
            ObjectNode data = args.size() > 1 && node(args, 1) instanceof ObjectNode
                    ? (ObjectNode) node(args, 1) : JsonNodeFactory.instance.objectNode();
            Integer from = client.get(USER_ID);
            if (from != null) {
                data.put("user_id", from);
            }
            io.getRoomOperations(text(args, 0)).sendEvent("user.typing", client, data);
        }, JsonNode.class, JsonNode.class);

        // message.sent ch, body, [ids to notify], url, method, headers
        io.addMultiTypeEventListener("message.sent", (client, args, ack) -> {
            if (args.size() < 6) {
                client.sendEvent("message.sent.error", tree(Json.envelope(400, 400)));
                return;
            }
            Router.Reply reply = proxy(router, text(args, 4), text(args, 3), node(args, 1), node(args, 5));
            int code = reply.body.has("code") ? reply.body.get("code").getAsInt() : reply.status;
            if (reply.status != 200 || code != 200) {
                client.sendEvent("message.sent.error", failure(reply));
                return;
            }
            JsonObject event = new JsonObject();
            for (String key : new String[]{"type", "user_id", "talking_id", "timestamp", "message", "photo"}) {
                if (reply.body.has(key)) {
                    event.add(key, reply.body.get(key));
                }
            }
            io.getRoomOperations(text(args, 0)).sendEvent("message.sent", tree(event));
        }, JsonNode.class, JsonNode.class, JsonNode.class, JsonNode.class, JsonNode.class, JsonNode.class);
    }

    /**
     * Performs a REST request of the client on this server's API: the URL's path and query, the
     * JSON body's fields as form values (an array as repeated values), the headers' token.
     */
    static Router.Reply proxy(Router router, String method, String url, JsonNode body, JsonNode headers) {
        try {
            URI uri = new URI(url);
            Map<String, List<String>> form = new LinkedHashMap<>();
            if (body != null) {
                for (Iterator<Map.Entry<String, JsonNode>> it = body.fields(); it.hasNext(); ) {
                    Map.Entry<String, JsonNode> field = it.next();
                    List<String> values = new ArrayList<>();
                    if (field.getValue().isArray()) {
                        field.getValue().forEach(v -> values.add(v.asText()));
                    } else if (!field.getValue().isNull()) {
                        values.add(field.getValue().asText());
                    }
                    form.put(field.getKey(), values);
                }
            }
            String authorization = headers == null ? null : headers.path("Authorization").asText(null);
            return router.dispatch(method == null ? "GET" : method.toUpperCase(), uri.getRawPath(),
                    new QueryStringDecoder(uri).parameters(), form, authorization);
        } catch (Exception e) {
            return new Router.Reply(400, ApiError.soft(400, "bad request: " + e).body());
        }
    }

    /** {status, error_code}: status 403 for a bad token, else the body's code. */
    private static JsonNode failure(Router.Reply reply) {
        JsonObject o = new JsonObject();
        o.addProperty("status", reply.status == 403 ? 403
                : reply.body.has("code") ? reply.body.get("code").getAsInt() : reply.status);
        o.addProperty("error_code", reply.body.has("error_code") ? reply.body.get("error_code").getAsInt() : 0);
        return tree(o);
    }

    private static JsonNode tree(JsonObject o) {
        try {
            return MAPPER.readTree(Json.GSON.toJson(o));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonNode node(MultiTypeArgs args, int i) {
        return args.size() > i ? (JsonNode) args.get(i) : null;
    }

    private static String text(MultiTypeArgs args, int i) {
        JsonNode node = node(args, i);
        return node == null || node.isNull() ? null : node.asText();
    }
}
