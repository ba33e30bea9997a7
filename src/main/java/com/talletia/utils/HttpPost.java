/*
 * Builds a POST on top of HttpsGet. The constructor merges the headers and opens the connection.
 * request() switches the method to POST, writes the UTF-8 JSON body and then has HttpsGet read the
 * status and response.
 */
package com.talletia.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;

/**
 * A JSON POST to the update service: header, url, body, and request properties sent as headers
 * too. Status and body as HttpsGet reads them.
 */
public class HttpPost {
    private final HttpsGet request;
    private final String body;

    public HttpPost(Properties header, String url, String body, Map<String, String> props) throws IOException {
        // The props are added after the header, so a key present in both takes the props value.
        Properties all = new Properties();
        all.putAll(header);
        if (props != null) {
            all.putAll(props);
        }
        request = new HttpsGet(url, all);
        this.body = body;
    }

    public HttpPost request() throws IOException {
        // The method and output must be set before getOutputStream, which has to come before
        // HttpsGet reads the response code.
        request.getConn().setRequestMethod("POST");
        request.getConn().setDoOutput(true);
        request.getConn().setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        try (OutputStream out = request.getConn().getOutputStream()) {
            // A null body sends an empty body rather than failing.
            out.write(body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
        }
        request.request();
        return this;
    }

    public int getStatus() {
        return request.getStatus();
    }

    public String getResp() {
        return request.getResp();
    }
}
