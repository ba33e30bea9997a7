package com.talletia.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

/**
 * One request to the account service: the connection is opened at construction with the given
 * headers, so the caller may change its method or headers before request(). request() reads the
 * status and the body (the error body on a failure status).
 */
public class HttpsGet {
    private final HttpURLConnection conn;
    private int status = -1;
    private String resp;

    public HttpsGet(String url, Properties header) throws IOException {
        conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        for (String name : header.stringPropertyNames()) {
            conn.setRequestProperty(name, header.getProperty(name));
        }
    }

    public HttpURLConnection getConn() {
        return conn;
    }

    public HttpsGet request() throws IOException {
        try {
            status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            resp = in == null ? null : readAll(in);
        } finally {
            conn.disconnect();
        }
        return this;
    }

    public int getStatus() {
        return status;
    }

    public String getResp() {
        return resp;
    }

    static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
