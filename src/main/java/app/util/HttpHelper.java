/*
 * Sends one GET or POST through HttpURLConnection and reads the whole reply as UTF-8 text. Both
 * entry points go through request, which sets the timeouts, any headers and any UTF-8 body. It
 * then reads the normal stream, or the error stream for a status of 400 or above. Any exception is
 * logged and leaves failed set to true.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Plain HTTP requests of the speed test; a request that gets no answer is failed. */
public class HttpHelper {
    public static class Response {
        /**
         * This stays true unless a reply is fully read. A 404 that is read counts as not failed,
         * so statusCode must be checked too.
         */
        public boolean failed = true;
        public int statusCode;
        public String body = "";
    }

    public static Response get(String url, Map<String, String> headers, int timeoutMs) {
        return request("GET", url, headers, null, timeoutMs);
    }

    /**
     * A POST always uses a fixed 5-second timeout and sends no extra headers.
     */
    public static Response post(String url, String body) {
        return request("POST", url, null, body, 5000);
    }

    private static Response request(String method, String url, Map<String, String> headers, String body, int timeoutMs) {
        Response response = new Response();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            response.statusCode = connection.getResponseCode();
            // GetInputStream throws for 4xx and 5xx replies, so those are read from the error
            // stream, which can be null when the reply has no body.
            InputStream in = response.statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = stream.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                }
            }
            // Trimming drops surrounding whitespace, such as a trailing newline.
            response.body = bytes.toString("UTF-8").trim();
            response.failed = false;
        } catch (Exception e) {
            AppLog.error("HttpHelper", e);
        } finally {
            if (connection != null) connection.disconnect();
        }
        return response;
    }
}
