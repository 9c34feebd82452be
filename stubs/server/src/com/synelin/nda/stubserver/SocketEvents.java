package com.synelin.nda.stubserver;

import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Stand-in server: the socket.io events (manager/SocketManager). A client names its user with
 * user.authentification {id}; the answer is user.authentification.succeed, or .failed for an
 * unknown id.
 */
final class SocketEvents {

    static final String USER_ID = "userId";
    /** Constants.Socket.MODERATED_USER: a moderator's verdict {"moderation":{"firstname":b,"photo":b}}. */
    static final String MODERATED_USER = "admin.swipi-moderation";

    private SocketEvents() {
    }

    static void register(SocketIOServer io, Store store) {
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
    }
}
