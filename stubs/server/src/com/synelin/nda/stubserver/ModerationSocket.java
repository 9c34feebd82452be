package com.synelin.nda.stubserver;

import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshakerFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server: the moderation WebSocket (manager/WebSocketModeration): a connection per user
 * (query target=adminmoderation&id=userId) that only receives moderation verdicts, each a frame
 * {"statusCode":200,"body":"<the verdict as escaped JSON>"}; and the moderator's own routes
 * (open, on this stand-in only) that refuse a first name or judge a photo, each verdict then sent
 * on this socket and as socket.io's moderation event.
 */
final class ModerationSocket {

    /** The socket.io handlers a moderation connection no longer needs once upgraded. */
    private static final String[] SOCKET_IO_HANDLERS = {"packetHandler", "authorizeHandler",
            "xhrPollingTransport", "webSocketTransportCompression", "webSocketTransport",
            "socketioEncoder", "wrongUrlBlocker"};

    private final Store store;
    private final Map<Integer, Set<Channel>> channels = new ConcurrentHashMap<>();

    ModerationSocket(Store store) {
        this.store = store;
    }

    /** The user's moderation state, as every main-API answer carries it. */
    static JsonObject flags(Store store, Store.User user) {
        Store.Photo main = store.mainPhoto(user);
        JsonObject o = new JsonObject();
        o.addProperty("firstname", user.nameModerated);
        o.addProperty("photo", main != null && "rejected".equals(main.state));
        return o;
    }

    /**
     * The moderator's routes: POST moderator/firstname?user_id=N refuses the user's first name;
     * POST moderator/photo?photo_id=N&state=validated|rejected judges a pending photo.
     */
    void register(Router router, SocketIOServer io) {
        router.open("POST", "moderator/firstname", req -> {
            Store.User user = store.users.get(req.requiredInt("user_id"));
            if (user == null) {
                throw ApiError.soft(404, "no such user");
            }
            user.nameModerated = true;
            return verdict(io, user, "", "REJECTED_FIRSTNAME");
        });

        router.open("POST", "moderator/photo", req -> {
            Store.Photo photo = store.photos.get(req.requiredInt("photo_id"));
            String state = req.required("state");
            if (photo == null || !"profile".equals(photo.kind)) {
                throw ApiError.soft(404, "no such profile photo");
            }
            if (!"validated".equals(state) && !"rejected".equals(state)) {
                throw ApiError.soft(400, "state is validated or rejected");
            }
            photo.state = state;
            return verdict(io, store.users.get(photo.ownerId), String.valueOf(photo.id),
                    "rejected".equals(state) ? "REJECTED_PHOTO_MINOR" : "VALIDATED_PHOTO");
        });
    }

    /** Tells the user's app, on both channels, and answers the moderator with the user's state. */
    private JsonObject verdict(SocketIOServer io, Store.User user, String photoId, String state) {
        JsonObject flags = flags(store, user);
        JsonObject body = new JsonObject();
        body.addProperty("code", 200);
        body.addProperty("photo_id", photoId);
        body.addProperty("user_id", String.valueOf(user.id));
        body.addProperty("admin_action", 1);
        body.addProperty("state", state);
        body.addProperty("firstname", photoId.isEmpty());
        body.addProperty("photo", !photoId.isEmpty() && state.startsWith("REJECTED"));
        push(user.id, body);
        try {
            io.getRoomOperations("user." + user.id).sendEvent(SocketEvents.MODERATED_USER,
                    new ObjectMapper().readTree(Json.GSON.toJson(Json.obj("moderation", flags))));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        JsonObject o = Json.ok();
        o.add("moderation", flags);
        return o;
    }

    /** Upgrades the request if it names a known user; answers 404 otherwise. */
    void accept(ChannelHandlerContext ctx, FullHttpRequest req) {
        QueryStringDecoder query = new QueryStringDecoder(req.uri());
        Integer userId = null;
        try {
            userId = Integer.valueOf(first(query, "id"));
        } catch (NumberFormatException e) {
            // not a user id
        }
        boolean known;
        synchronized (store) {
            known = userId != null && store.users.containsKey(userId);
        }
        if (!"adminmoderation".equals(first(query, "target")) || !known) {
            DefaultFullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                    HttpResponseStatus.NOT_FOUND, Unpooled.copiedBuffer("no such user", StandardCharsets.UTF_8));
            res.headers().setInt(HttpHeaderNames.CONTENT_LENGTH, res.content().readableBytes());
            ctx.writeAndFlush(res).addListener(ChannelFutureListener.CLOSE);
            return;
        }
        String url = "ws://" + req.headers().get(HttpHeaderNames.HOST) + req.uri();
        WebSocketServerHandshaker handshaker = new WebSocketServerHandshakerFactory(url, null, true).newHandshaker(req);
        if (handshaker == null) {
            WebSocketServerHandshakerFactory.sendUnsupportedVersionResponse(ctx.channel());
            return;
        }
        Channel channel = ctx.channel();
        int id = userId;
        handshaker.handshake(channel, req).addListener(done -> {
            if (done.isSuccess()) {
                channels.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()).add(channel);
                channel.closeFuture().addListener(closed -> channels.getOrDefault(id, ConcurrentHashMap.<Channel>newKeySet()).remove(channel));
            }
        });
        ChannelPipeline pipeline = ctx.pipeline();
        for (String name : SOCKET_IO_HANDLERS) {
            if (pipeline.get(name) != null) {
                pipeline.remove(name);
            }
        }
        pipeline.replace(ctx.handler(), "moderationFrames", new Frames(handshaker));
    }

    /** Sends a verdict to every moderation connection of the user. */
    void push(int userId, JsonObject verdict) {
        JsonObject frame = new JsonObject();
        frame.addProperty("statusCode", 200);
        frame.addProperty("body", Json.GSON.toJson(verdict));
        for (Channel channel : channels.getOrDefault(userId, ConcurrentHashMap.<Channel>newKeySet())) {
            channel.writeAndFlush(new TextWebSocketFrame(Json.GSON.toJson(frame)));
        }
    }

    private static String first(QueryStringDecoder query, String name) {
        List<String> values = query.parameters().get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** Answers pings and closes; the client sends nothing else that matters. */
    private static final class Frames extends SimpleChannelInboundHandler<WebSocketFrame> {
        private final WebSocketServerHandshaker handshaker;

        Frames(WebSocketServerHandshaker handshaker) {
            this.handshaker = handshaker;
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, WebSocketFrame frame) {
            if (frame instanceof PingWebSocketFrame) {
                ctx.writeAndFlush(new PongWebSocketFrame(frame.content().retain()));
            } else if (frame instanceof CloseWebSocketFrame) {
                handshaker.close(ctx.channel(), (CloseWebSocketFrame) frame.retain());
            }
        }
    }
}
