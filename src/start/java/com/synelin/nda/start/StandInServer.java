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
        CountDownLatch ready = new CountDownLatch(1);
        Thread reader = new Thread(() -> {
            try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = out.readLine()) != null; ) {
                    if (line.startsWith("STUB SERVER READY")) {
                        ready.countDown();
                    } else if (Boolean.getBoolean("nda.serverLog")) {
                        System.out.println("[server] " + line);
                    }
                }
            } catch (IOException ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        if (!ready.await(60, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new IllegalStateException("the stand-in server did not start");
        }
        pointAppAt(port);
        return new StandInServer(process, port);
    }

    public static StandInServer start(String... extra) throws Exception {
        return start(freePort(), extra);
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
