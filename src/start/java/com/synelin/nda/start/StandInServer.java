package com.synelin.nda.start;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs the stand-in server (stubs/server) as its own process on a loopback port and points the
 * app at it through the "nda.server" setting. Used by the start and by the tests.
 */
public final class StandInServer implements Closeable {
    private final Process process;
    public final int port;

    private StandInServer(Process process, int port) {
        this.process = process;
        this.port = port;
    }

    /** A loopback port that nothing listens on now. */
    public static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Points the app's every server address at this machine's port. */
    public static void pointAppAt(int port) {
        System.setProperty("nda.server", "http://127.0.0.1:" + port);
    }

    /** Starts the server on the port, with extra arguments (such as --version 2.0 --force). */
    public static StandInServer start(int port, String... extra) throws Exception {
        String classpath = new String(Files.readAllBytes(Paths.get(System.getProperty("nda.classpath"))),
                StandardCharsets.UTF_8).trim() + File.pathSeparator + System.getProperty("nda.testClasses");
        List<String> command = new ArrayList<>(Arrays.asList(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classpath,
                "com.synelin.nda.stubserver.StubServer", "--port", String.valueOf(port),
                "--data", new File("stubs/server/data").getAbsolutePath()));
        command.addAll(Arrays.asList(extra));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        CountDownLatch ready = new CountDownLatch(1);
        StringBuffer early = new StringBuffer();
        Thread reader = new Thread(() -> {
            try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = out.readLine()) != null; ) {
                    if (line.startsWith("STUB SERVER READY")) {
                        ready.countDown();
                    } else if (ready.getCount() > 0) {
                        early.append(line).append('\n');
                    } else if (Boolean.getBoolean("nda.serverLog")) {
                        System.out.println("[server] " + line);
                    }
                }
            } catch (IOException ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        // Waits for the ready line, but no longer once the process has ended (a port in use).
        long end = System.currentTimeMillis() + 60_000;
        while (process.isAlive() && System.currentTimeMillis() < end && !ready.await(100, TimeUnit.MILLISECONDS)) {
        }
        if (ready.getCount() > 0) {
            process.destroyForcibly();
            throw new IllegalStateException("the stand-in server did not start:\n" + early);
        }
        pointAppAt(port);
        return new StandInServer(process, port);
    }

    public static StandInServer start(String... extra) throws Exception {
        return start(freePort(), extra);
    }

    /**
     * One server for the whole JVM (the app keeps its clients for the process's life): started on
     * first use, restarted on the same port when the arguments change, and reached through the
     * link below. The ports, the process and its arguments are kept in the system properties,
     * which every class loader shares.
     */
    public static synchronized int shared(String... extra) throws Exception {
        Properties properties = System.getProperties();
        String arguments = String.join(" ", extra);
        Process running = (Process) properties.get("nda.stub.process");
        if (running != null && running.isAlive() && arguments.equals(properties.get("nda.stub.args"))) {
            pointAppAt((Integer) properties.get("nda.stub.port"));
            return (Integer) properties.get("nda.stub.port");
        }
        stopShared();
        if (properties.get("nda.stub.port") == null) {
            properties.put("nda.stub.port", link(freePort()));
        }
        Integer inner = (Integer) properties.get("nda.stub.inner");
        StandInServer server = start(inner == null ? freePort() : inner, extra);
        properties.put("nda.stub.process", server.process);
        properties.put("nda.stub.args", arguments);
        properties.put("nda.stub.inner", server.port);
        pointAppAt((Integer) properties.get("nda.stub.port"));
        return (Integer) properties.get("nda.stub.port");
    }

    /**
     * The app reaches the shared server through a link on its own port, which hands each
     * connection on to the server's port while it is up. Cut, it drops every connection and
     * refuses new ones, as a phone that loses its network; the server and its state stay.
     */
    public static void network(boolean up) {
        ((AtomicBoolean) System.getProperties().get("nda.stub.up")).set(up);
        if (!up) {
            @SuppressWarnings("unchecked")
            Set<Socket> open = (Set<Socket>) System.getProperties().get("nda.stub.open");
            synchronized (open) {
                for (Socket socket : open) {
                    close(socket);
                }
                open.clear();
            }
        }
    }

    private static int link(int port) throws IOException {
        ServerSocket listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        AtomicBoolean up = new AtomicBoolean(true);
        Set<Socket> open = Collections.synchronizedSet(new HashSet<>());
        System.getProperties().put("nda.stub.up", up);
        System.getProperties().put("nda.stub.open", open);
        daemon(() -> {
            while (true) {
                Socket app = listener.accept();
                try {
                    if (!up.get()) {
                        throw new IOException("the network is cut");
                    }
                    Socket server = new Socket(InetAddress.getLoopbackAddress(), (Integer) System.getProperties().get("nda.stub.inner"));
                    open.add(app);
                    open.add(server);
                    daemon(() -> pump(app, server, open));
                    daemon(() -> pump(server, app, open));
                } catch (IOException e) {
                    close(app);
                }
            }
        });
        return port;
    }

    private static void pump(Socket from, Socket to, Set<Socket> open) throws IOException {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[16384];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            open.remove(from);
            open.remove(to);
            close(from);
            close(to);
        }
    }

    private interface Work {
        void run() throws IOException;
    }

    private static void daemon(Work work) {
        Thread thread = new Thread(() -> {
            try {
                work.run();
            } catch (IOException ignored) {
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /** Stops the shared server; the app still points at its port. */
    public static synchronized void stopShared() {
        Process running = (Process) System.getProperties().get("nda.stub.process");
        if (running != null) {
            new StandInServer(running, 0).close();
            System.getProperties().remove("nda.stub.process");
        }
    }

    @Override
    public void close() {
        process.destroy();
        try {
            process.waitFor(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
