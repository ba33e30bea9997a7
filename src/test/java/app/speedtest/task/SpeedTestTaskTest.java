/*
 * Runs whole speed tests against an in-process HTTP server on a free local port. The
 * /speed/dovalid context answers a GET with the validation field, which a test may change, and any
 * other method with "ok"; every other /speed/ path reads the request body, and a path ending in
 * doAnalsLoad.do also gets a fixed download. Each test builds its task with task() or task(pings),
 * calls it, and checks the result code and average speeds.
 */
package app.speedtest.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.net.info.AppPrefs;
import app.net.server.ServerConfig;
import app.speedtest.ping.PingTask;

/** A speed test against a test server on 127.0.0.1 that validates, serves a download and takes an upload. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestTaskTest {
    private HttpServer server;
    /**
     * Volatile because the server's handler threads read what a test thread writes.
     */
    private volatile String validation = "1,tok";

    @Before
    public void startServer() throws Exception {
        // Port 0 asks the system for any free port; task reads the real one from
        // server.getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/speed/dovalid", exchange -> {
            byte[] body = ("GET".equals(exchange.getRequestMethod()) ? validation : "ok").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/speed/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                // The request body, an upload included, is read to its end before any answer goes
                // back.
                in.readAllBytes();
            }
            byte[] chunk = new byte[64 * 1024];
            boolean download = exchange.getRequestURI().getPath().endsWith("doAnalsLoad.do");
            // A download gets 4 chunks of 64 KiB, a declared 262144 bytes; -1 sends the headers
            // with no body for every other path.
            exchange.sendResponseHeaders(200, download ? chunk.length * 4L : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (download) for (int i = 0; i < 4; i++) out.write(chunk);
            } catch (Exception stopped) {
                // the client stopped reading
            }
        });
        // every transfer thread served at once: one dispatcher thread, slowed by load, would keep the others past their time limit
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        AppPrefs.appContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        // stop(0) does not wait for open exchanges, and the server never shuts down an executor it
        // was given, so the pool is shut here.
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    private SpeedTestTask task() {
        return task(0);
    }

    private SpeedTestTask task(int pings) {
        ServerConfig info = new ServerConfig();
        info.host = "127.0.0.1";
        info.port = server.getAddress().getPort();
        TestConfig config = new TestConfig();
        config.setServerInfo(info);
        // A 1-second test sampled every 200 ms keeps each run short.
        config.setSampleIntervalMs(200);
        config.setTestDurationSec(1);
        config.setPingCount(pings);
        return new SpeedTestTask(config, new PingTask(config), new SpeedUpDownTask(config, false), new SpeedUpDownTask(config, true));
    }

    @Test
    public void aValidatedTestMeasuresTheDownloadAndTheUpload() {
        // Code 0 with both average speeds above zero is what a run with accepted validation
        // reports here.
        TestResult result = task().call();
        assertEquals(0, result.getCode());
        assertTrue(result.getDownloadResult().getAvgSpeed() > 0);
        assertTrue(result.getUploadResult().getAvgSpeed() > 0);
    }

    /** With a single ping the samples are handed on as the transfer's progress, and both transfers still run to their end. */
    @Test
    public void aTestWithOnePingMeasuresTheDownloadAndTheUpload() {
        SpeedTestTask test = task(1);
        TestResult result = test.call();
        assertEquals(1, result.getPingResult().received);
        assertEquals(0, result.getCode());
        assertTrue(result.getDownloadResult().getAvgSpeed() > 0);
        assertTrue(result.getUploadResult().getAvgSpeed() > 0);
        assertFalse(test.uploadTask.getProgress().isPreheat());
    }

    @Test
    public void aServerThatRefusesTheValidationEndsTheTestBeforeAnyTransfer() {
        // A validation answer of "0" in place of "1,tok" is what makes this run stop early.
        validation = "0";
        TestResult result = task().call();
        assertEquals(132, result.getCode());
        assertEquals(0f, result.getDownloadResult().getAvgSpeed(), 0f);
    }

    @Test
    public void aTestWithoutAnUploadIsCancelledWithTheGivenCode() {
        SpeedTestTask test = task();
        // Cancelling with 990 before call, and with no upload task at all, the task must still
        // return and report that code.
        test.uploadTask = null;
        test.cancel(990);
        assertEquals(990, test.call().getCode());
    }
}
