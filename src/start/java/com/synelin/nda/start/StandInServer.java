package com.synelin.nda.start;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
     * first use, restarted on the same port when the arguments change. The port, the process and
     * its arguments are kept in the system properties, which every class loader shares.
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
        Integer port = (Integer) properties.get("nda.stub.port");
        StandInServer server = start(port == null ? freePort() : port, extra);
        properties.put("nda.stub.process", server.process);
        properties.put("nda.stub.args", arguments);
        properties.put("nda.stub.port", server.port);
        return server.port;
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
