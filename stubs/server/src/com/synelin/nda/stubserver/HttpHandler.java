package com.synelin.nda.stubserver;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the HTTP requests that are not socket.io's: the moderation WebSocket upgrade,
 * the stored photos (/photos/NAME), the quiz answers' pictures (/pictures/answers/ID.png) and the
 * REST API (everything else, through the Router).
 */
final class HttpHandler extends SimpleChannelInboundHandler<FullHttpRequest> {

    private static final int MAX_FORM_FIELDS = 10000;

    private final Store store;
    private final Router router;
    private final ModerationSocket moderation;

    HttpHandler(Store store, Router router, ModerationSocket moderation) {
        this.store = store;
        this.router = router;
        this.moderation = moderation;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest req) {
        if (!req.decoderResult().isSuccess()) {
            send(ctx, req, HttpResponseStatus.BAD_REQUEST, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (HttpHeaderValues.WEBSOCKET.contentEqualsIgnoreCase(req.headers().get(HttpHeaderNames.UPGRADE, ""))) {
            moderation.accept(ctx, req);
            return;
        }
        QueryStringDecoder uri = new QueryStringDecoder(req.uri());
        String path = uri.rawPath();
        if (req.method() == HttpMethod.GET && path.startsWith("/photos/")) {
            byte[] file;
            synchronized (store) {
                file = store.files.get(Router.percentDecode(path.substring("/photos/".length())));
            }
            sendFile(ctx, req, file, "image/jpeg");
            return;
        }
        if (req.method() == HttpMethod.GET && path.startsWith("/pictures/answers/") && path.endsWith(".png")) {
            byte[] file = null;
            try {
                int id = Integer.parseInt(path.substring("/pictures/answers/".length(), path.length() - 4));
                synchronized (store) {
                    file = QuizRoutes.answerPicture(store, id);
                }
            } catch (NumberFormatException e) {
                // not an answer id
            }
            sendFile(ctx, req, file, "image/png");
            return;
        }
        Map<String, List<String>> form = Collections.emptyMap();
        String type = req.headers().get(HttpHeaderNames.CONTENT_TYPE, "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form = new QueryStringDecoder(req.content().toString(StandardCharsets.UTF_8), StandardCharsets.UTF_8,
                    false, MAX_FORM_FIELDS).parameters();
        }
        Router.Reply reply;
        try {
            reply = router.dispatch(req.method().name(), path, uri.parameters(), form,
                    req.headers().get(HttpHeaderNames.AUTHORIZATION));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Router.Reply(500, ApiError.hard(500, "server fault: " + e).body());
        }
        send(ctx, req, HttpResponseStatus.valueOf(reply.status), "application/json; charset=utf-8", Json.bytes(reply.body));
    }

    private static void sendFile(ChannelHandlerContext ctx, FullHttpRequest req, byte[] file, String type) {
        if (file == null) {
            send(ctx, req, HttpResponseStatus.NOT_FOUND, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ctx, req, HttpResponseStatus.OK, type, file);
        }
    }

    private static void send(ChannelHandlerContext ctx, FullHttpRequest req, HttpResponseStatus status, String type, byte[] body) {
        FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status, Unpooled.wrappedBuffer(body));
        res.headers().set(HttpHeaderNames.CONTENT_TYPE, type);
        res.headers().setInt(HttpHeaderNames.CONTENT_LENGTH, body.length);
        boolean keepAlive = HttpUtil.isKeepAlive(req);
        if (keepAlive) {
            res.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
        }
        ChannelFuture done = ctx.writeAndFlush(res);
        if (!keepAlive) {
            done.addListener(ChannelFutureListener.CLOSE);
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        cause.printStackTrace();
        ctx.close();
    }
}
