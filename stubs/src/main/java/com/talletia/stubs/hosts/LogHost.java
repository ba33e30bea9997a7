package com.talletia.stubs.hosts;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the app's log server (a server that can't be had here), to which the log module uploads the crash
 * reports that the app's crash handler wrote (LogUploadManager: POST UPLOAD, multipart/form-data with the report in
 * the part "multipartFile", the account and phone as query params). It keeps each upload (the file's name and
 * text, the params) and answers as the log module reads it ({"code":{"code","msg"},"bo"}): "0000" with true, or
 * "0001" when no report came.
 */
public class LogHost extends HostServer {
    public static final String UPLOAD = "/zte-km-icenter-bff/zte-km-icenter-logs/crashLog/uploadCrashLog";

    /** One report as it was sent. */
    public static final class Upload {
        public final String fileName;
        public final String text;
        public final Map<String, String> params;

        Upload(String fileName, String text, Map<String, String> params) {
            this.fileName = fileName;
            this.text = text;
            this.params = params;
        }
    }

    private final List<Upload> uploads = new ArrayList<>();

    /** The base URL that the "key_log_url" setting takes. */
    public String getBaseUrl() {
        return "http://" + getAddress() + "/";
    }

    /** The reports received so far, oldest first. */
    public synchronized List<Upload> getUploads() {
        return Collections.unmodifiableList(new ArrayList<>(uploads));
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        if (!UPLOAD.equals(exchange.getRequestURI().getPath()) || !"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 404, "text/plain", "");
            return;
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        // the parts as ISO-8859-1 text: one char a byte, so a file's bytes come through as they were
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Upload upload = null;
        for (String part : b < 0 ? new String[0] : body.split("--" + type.substring(b + 9).replace("\"", ""))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || !part.substring(0, end).contains("name=\"multipartFile\"") || !part.endsWith("\r\n")) {
                continue;
            }
            String head = part.substring(0, end);
            int f = head.indexOf("filename=\"");
            String fileName = f < 0 ? "" : head.substring(f + 10, head.indexOf('"', f + 10));
            byte[] data = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            upload = new Upload(fileName, new String(data, StandardCharsets.UTF_8), form(exchange.getRequestURI().getRawQuery()));
        }
        JSONObject answer;
        if (upload == null) {
            answer = new JSONObject().put("code", new JSONObject().put("code", "0001").put("msg", "no report"));
        } else {
            synchronized (this) {
                uploads.add(upload);
            }
            answer = new JSONObject().put("code", new JSONObject().put("code", "0000").put("msg", "ok")).put("bo", true);
        }
        send(exchange, 200, "application/json", answer.toString());
    }
}
