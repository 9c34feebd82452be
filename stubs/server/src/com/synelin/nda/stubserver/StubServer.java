package com.synelin.nda.stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOServer;

import io.netty.channel.ChannelPipeline;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the app's backend, which can't be had: one loopback port serving the REST API, the
 * config and geoip routes, socket.io (/socket.io/, through netty-socketio), the moderation
 * WebSocket and the stored photos, with all state in memory.
 *
 * <pre>java com.synelin.nda.stubserver.StubServer --port P --data DIR [--version V] [--force]</pre>
 *
 * Prints "STUB SERVER READY P" once it listens, then runs until killed. --version and --force
 * override the app version held in DIR/app.json.
 */
public final class StubServer {

    /** Uploads arrive as base64 in one request or socket frame. */
    private static final int MAX_CONTENT = 64 * 1024 * 1024;

    private StubServer() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = 0;
        Path dataDir = null;
        String version = null;
        boolean force = false;
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if ("--port".equals(arg) && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            } else if ("--data".equals(arg) && i + 1 < args.length) {
                dataDir = Paths.get(args[++i]);
            } else if ("--version".equals(arg) && i + 1 < args.length) {
                version = args[++i];
            } else if ("--force".equals(arg)) {
                force = true;
            } else {
                System.err.println("usage: StubServer --port P --data DIR [--version V] [--force]");
                System.exit(2);
            }
        }
        if (dataDir == null) {
            System.err.println("usage: StubServer --port P --data DIR [--version V] [--force]");
            System.exit(2);
        }
        if (port == 0) {
            port = freePort();
        }
        Data data = Data.load(dataDir);
        if (version != null) {
            data.app.version = version;
        }
        if (force) {
            data.app.force = true;
        }

        Store store = new Store(data, "http://127.0.0.1:" + port);
        Views views = new Views(store);
        Router router = new Router(store);
        AppRoutes.register(router, store);
        AccountRoutes.register(router, store, views);
        CityRoutes.register(router, store);
        PhotoRoutes.register(router, store, views);
        QuizRoutes.register(router, store, views);
        CriteriaRoutes.register(router, store, views);
        StoryRoutes.register(router, store, views);
        NotificationRoutes.register(router, store, views);
        TalkingRoutes.register(router, store, views);
        BillingRoutes billing = new BillingRoutes(store, dataDir);
        billing.register(router);
        RelationshipRoutes.register(router, store, views, billing);
        ModerationSocket moderation = new ModerationSocket(store);

        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setAllowCustomRequests(true);
        // A restart on the same port must not wait for the old connections' TIME_WAIT.
        config.getSocketConfig().setReuseAddress(true);
        config.setMaxHttpContentLength(MAX_CONTENT);
        config.setMaxFramePayloadLength(MAX_CONTENT);
        SocketIOServer io = new SocketIOServer(config);
        // socket.io's handlers first; the requests they leave go to ours, before the "wrong URL"
        // handler that would answer them 400.
        io.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore("wrongUrlBlocker", "stubHttp", new HttpHandler(store, router, moderation));
            }
        });
        SocketEvents.register(io, store, router);
        moderation.register(router, io);
        try {
            io.start();
        } catch (Exception e) {
            // netty rethrows the bind failure (a checked exception) unchecked.
            System.err.println("cannot listen on 127.0.0.1:" + port + ": " + e);
            System.exit(1);
        }
        System.out.println("STUB SERVER READY " + port);
        System.out.flush();
        Thread.currentThread().join();
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }
}
