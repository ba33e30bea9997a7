/*
 * Generates and counts traffic for a throughput test. The URL must be set by a successful prepare
 * before connect or start, since both use it. Start launches the worker threads, and each one
 * repeatedly opens an HTTP request carrying the token as a key header. A download worker reads the
 * whole reply; an upload worker posts up to 64 buffers of 16 KiB. Workers add every chunk to one
 * shared atomic counter. The caller samples traffic through getTrafficBytes, which prefers the
 * system's per-UID byte counts. A worker that fails while the generator is running reports code
 * 130 through SpeedControl and clears the shared running flag, which ends every worker's loop.
 */
package app.speedtest.task;

import android.net.TrafficStats;
import android.os.Process;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import app.util.AppLog;

/**
 * Loads the line for a download or upload: its threads fetch the test URL again and again (download) or post
 * data to it (upload), counting the bytes that pass.
 */
public class LoadGenerator {
    private final int threads;
    private final boolean isUpload;
    private final int timeoutMs;
    private final SpeedControl control;
    /**
     * An AtomicLong, because several workers add to it at the same time.
     */
    private final AtomicLong counted = new AtomicLong();
    private final List<Thread> workers = new ArrayList<>();
    private volatile boolean running;
    private String token;
    private URL url;
    /**
     * Holds -1 until the first system reading, so the first delta is 0 rather than the whole
     * running total.
     */
    private long lastTraffic = -1;

    public LoadGenerator(int threads, boolean isUpload, boolean ipv6, String token, int timeoutSec, SpeedControl control) {
        // At least one worker runs, even when threads is zero or negative.
        this.threads = Math.max(1, threads);
        this.isUpload = isUpload;
        this.token = token;
        // For example, a timeoutSec of 5 gives 5000 ms for the connect and read timeouts.
        this.timeoutMs = timeoutSec * 1000;
        this.control = control;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean prepare(String url) {
        try {
            this.url = new URL(url);
            return true;
        } catch (Exception e) {
            AppLog.error("LoadGenerator", e);
            return false;
        }
    }

    /** Whether the server takes a connection at all. */
    public boolean connect() {
        // A URL without an explicit port gives -1, so the scheme's default port is used instead.
        int port = url.getPort() < 0 ? url.getDefaultPort() : url.getPort();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(url.getHost(), port), timeoutMs);
            return true;
        } catch (Exception e) {
            AppLog.error("LoadGenerator", e);
            return false;
        }
    }

    public void start() {
        running = true;
        // Taking one reading first resets the baseline, so the first sample after start covers
        // only new traffic.
        getTrafficBytes();
        for (int i = 0; i < threads; i++) {
            Thread worker = new Thread(this::load, "speed-load-" + i);
            workers.add(worker);
            worker.start();
        }
    }

    public void stop() {
        running = false;
        // Clearing running lets each worker finish its current chunk and leave its loop. Clearing
        // the list lets a later start begin with fresh threads.
        for (Thread worker : workers) worker.interrupt();
        workers.clear();
    }

    /** The bytes moved since the last call. */
    public long getCountedBytes() {
        // Reading the count also resets it to zero, so two callers would split the bytes between
        // them.
        return counted.getAndSet(0);
    }

    /** The bytes that the system counted for this app since the last call; where it counts none, those moved here. */
    public long getTrafficBytes() {
        int uid = Process.myUid();
        long now = isUpload ? TrafficStats.getUidTxBytes(uid) : TrafficStats.getUidRxBytes(uid);
        if (now == TrafficStats.UNSUPPORTED) return getCountedBytes();
        // For example, readings of 1,000,000 and then 1,250,000 bytes give 250,000.
        long delta = lastTraffic < 0 || now < 0 ? 0 : now - lastTraffic;
        lastTraffic = now;
        return delta;
    }

    private void load() {
        // Each worker reuses one 16 KiB buffer for all its reads or writes.
        byte[] buffer = new byte[16 * 1024];
        while (running) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(timeoutMs);
                connection.setReadTimeout(timeoutMs);
                // The header is set on every new connection, so a setToken call takes effect from
                // the next request.
                connection.setRequestProperty("key", token);
                if (isUpload) {
                    connection.setDoOutput(true);
                    // Chunked mode sends the body as it is written, instead of buffering it all to
                    // learn its length.
                    connection.setChunkedStreamingMode(buffer.length);
                    try (OutputStream out = connection.getOutputStream()) {
                        // Each upload request carries at most 64 × 16 KiB, which is 1 MiB, and is
                        // cut short when the generator stops.
                        for (int i = 0; i < 64 && running; i++) {
                            out.write(buffer);
                            counted.addAndGet(buffer.length);
                        }
                    }
                    // Reading the response code completes the request before the loop opens the
                    // next one.
                    connection.getResponseCode();
                } else {
                    try (InputStream in = connection.getInputStream()) {
                        for (int n; running && (n = in.read(buffer)) > 0; ) counted.addAndGet(n);
                    }
                }
            } catch (Exception e) {
                // Errors that arrive after a stop come from transfers that were cut off and are
                // ignored. An error while running halts all the workers.
                if (running) {
                    AppLog.error("LoadGenerator", e);
                    control.setResultCode(130);
                    running = false;
                }
            } finally {
                // The connection is released on every pass, whether the transfer ended normally or
                // failed.
                if (connection != null) connection.disconnect();
            }
        }
    }
}
