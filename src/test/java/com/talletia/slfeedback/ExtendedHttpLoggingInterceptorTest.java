/*
 * Sends real POSTs through the client from AbstractRestCore.createHttpClient, with an
 * ExtendedHttpLoggingInterceptor added, to a JDK HttpServer on a loopback port. For each logging
 * level it compares three things: the body the server received, the body the caller reads, and the
 * lines the interceptor logged. The server records each request body in received and answers every
 * path with the same JSON. call builds a fresh interceptor and client for each request, so each
 * test's log holds only the lines from its own call.
 */
package com.talletia.slfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The feedback client's HTTP stack (AbstractRestCore's client and its logging interceptor) against a loopback server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExtendedHttpLoggingInterceptorTest {

    /**
     * Created again before each test; binding to port 0 lets the system choose a free port, which
     * url reads back.
     */
    private HttpServer server;
    /**
     * Holds bodies in arrival order; each test makes a single call, so get(0) is that call's body.
     */
    private final List<String> received = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single context on "/" handles every path, so /oauth/token and /api/feedback get the
        // same answer.
        server.createContext("/", exchange -> {
            byte[] in = exchange.getRequestBody().readAllBytes();
            received.add(new String(in, StandardCharsets.UTF_8));
            // This body is 25 bytes in UTF-8, which is the size the BODY_WITH_HEADERS test expects
            // on the END line.
            byte[] out = "{\"code\":0,\"data\":\"saved\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // Passing the exact length before writing the body makes this a fixed-length response
            // rather than a chunked one.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * The caller's body is returned through bodySeen[0] because the method's return value is the
     * log; each logged line lands in log through log::add.
     */
    private List<String> call(ExtendedHttpLoggingInterceptor.Level level, String path, String json,
                              String[] bodySeen) throws Exception {
        List<String> log = new ArrayList<>();
        ExtendedHttpLoggingInterceptor interceptor = new ExtendedHttpLoggingInterceptor(log::add).setLevel(level);
        OkHttpClient client = AbstractRestCore.createHttpClient(5000, false).addInterceptor(interceptor).build();
        // The Authorization header is set so that the header-logging level has a secret to mask.
        Request request = new Request.Builder().url(url(path)).header("Authorization", "tok-123")
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        try (Response response = client.newCall(request).execute()) {
            // The body is read after the interceptor has run, so the test can check that logging
            // the response left it readable for the caller.
            bodySeen[0] = response.body().string();
        }
        return log;
    }

    @Test
    public void bodyWithHeadersMasksSecretsAndLeavesTheResponseToTheCaller() throws Exception {
        String[] body = new String[1];
        List<String> log = call(ExtendedHttpLoggingInterceptor.Level.BODY_WITH_HEADERS, "/oauth/token",
                "{\"username\":\"a\",\"password\":\"secret\"}", body);

        // The server still gets the real password, which shows the masking applies only to the
        // log.
        assertEquals("{\"username\":\"a\",\"password\":\"secret\"}", received.get(0));
        assertEquals("{\"code\":0,\"data\":\"saved\"}", body[0]);
        String all = String.join("\n", log);
        assertTrue(all, all.contains("password\":\"*****"));
        assertFalse(all, all.contains("secret"));
        // The header value tok-123 appears in the log as xxx-xxx.
        assertTrue(all, all.contains("Authorization: xxx-xxx"));
        assertTrue(all, all.contains("{\"code\":0,\"data\":\"saved\"}"));
        // The closing line reports the 25-byte response counted at the server.
        assertTrue(all, all.endsWith("<-- END HTTP (25-byte body)"));
    }

    @Test
    public void bodyLevelLogsBothBodiesButNoHeaders() throws Exception {
        String[] body = new String[1];
        List<String> log = call(ExtendedHttpLoggingInterceptor.Level.BODY, "/api/feedback",
                "{\"content\":\"hello\"}", body);

        assertEquals("{\"content\":\"hello\"}", received.get(0));
        assertEquals("{\"code\":0,\"data\":\"saved\"}", body[0]);
        String all = String.join("\n", log);
        // The first line describes the request, and {"content":"hello"} is 19 bytes long.
        assertTrue(all, log.get(0).endsWith("(19-byte body)"));
        assertTrue(all, all.contains("{\"content\":\"hello\"}"));
        // At BODY level no header lines are written, so the Authorization header is absent from
        // the log.
        assertFalse(all, all.contains("Authorization"));
        assertTrue(all, all.contains("{\"code\":0,\"data\":\"saved\"}"));
    }

    @Test
    public void noneLogsNothing() throws Exception {
        String[] body = new String[1];
        List<String> log = call(ExtendedHttpLoggingInterceptor.Level.NONE, "/api/feedback", "{}", body);

        assertEquals("{\"code\":0,\"data\":\"saved\"}", body[0]);
        // At NONE the interceptor adds no lines, yet the response still reaches the caller whole.
        assertTrue(log.isEmpty());
    }
}
