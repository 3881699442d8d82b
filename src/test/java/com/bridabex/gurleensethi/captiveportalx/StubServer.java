/*
 * Starts a Java source file from the stubs directory as a child process, using the JVM that runs
 * the tests, with the port and any extra arguments on its command line. A daemon thread collects
 * every line the process prints, with stdout and stderr merged, into a thread-safe list. The
 * constructor returns only once a line starting with "listening on" appears. requests() reads that
 * list without the startup line, and the static await polls a condition while running the
 * Robolectric main looper.
 */
package com.bridabex.gurleensethi.captiveportalx;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs one of the stand-in servers of stubs/ as its own process on a port of this machine, the
 * way the README starts it, and keeps the lines it prints.
 */
public final class StubServer implements AutoCloseable {
    public final int port;
    private final Process process;
    private final List<String> lines = new CopyOnWriteArrayList<>();

    /**
     * The command is java, then stubs/source, then the port, then args; launching a .java file
     * directly runs it as a single-file source program.
     */
    private StubServer(int port, String source, String... args) throws IOException, InterruptedException {
        this.port = port;
        List<String> command = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java", new File("stubs", source).getPath(), String.valueOf(port)));
        command.addAll(Arrays.asList(args));
        // Error output is merged into the same stream, so a crash message lands in lines and in
        // the start failure message.
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The reader thread counts this latch down when the server reports it is listening, so
        // callers never connect before the socket is open.
        CountDownLatch listening = new CountDownLatch(1);
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                    if (line.startsWith("listening on")) listening.countDown();
                }
            } catch (IOException ignored) {
            }
        });
        // A daemon thread cannot keep the JVM alive while it is blocked reading a process that
        // does not exit.
        reader.setDaemon(true);
        reader.start();
        // After 30 s without the line, the exception carries everything printed so far.
        if (!listening.await(30, TimeUnit.SECONDS)) throw new IllegalStateException(source + " did not start: " + lines);
    }

    public static StubServer start(String source, String... args) throws IOException, InterruptedException {
        return new StubServer(freePort(), source, args);
    }

    public static StubServer start(int port, String source, String... args) throws IOException, InterruptedException {
        return new StubServer(port, source, args);
    }

    public static int freePort() throws IOException {
        // Binding port 0 lets the OS pick a free port; the socket is closed before the number is
        // returned so the server can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Lines printed after start, one a request. */
    public List<String> requests() {
        // The copy is a snapshot the caller can index while the reader keeps appending.
        List<String> requests = new ArrayList<>(lines);
        requests.removeIf(line -> line.startsWith("listening on"));
        return requests;
    }

    @Override
    public void close() throws InterruptedException {
        // Waiting up to 10 s for the process to exit matters when a test restarts a server on the
        // same port.
        process.destroy();
        process.waitFor(10, TimeUnit.SECONDS);
    }

    /** Runs the main looper until the condition holds, while background threads do their work. */
    public static void await(BooleanSupplier condition) {
        // Each round runs posted main-thread work, then tests the condition, then sleeps 20 ms; a
        // condition that turns true on the third round returns after about 40 ms of sleep. After
        // 15 s, or on an interrupt, the test fails with an AssertionError.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
