package com.talletia.stubs.hosts;

import com.sun.net.httpserver.HttpExchange;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the object storage service (Aliyun OSS) that the feedback attachments go to (a storage service that
 * can't be had here), as the OSS SDK (oss-android-sdk) sends to it. The cloud gives out its temporary credentials
 * (issue: a key id, its secret, a security token, this address as the end point, the bucket and the folder for the
 * objects); a PUT /BUCKET/KEY (the end point is an address, so the SDK names the bucket in the path) that carries a
 * token it gave out, in "x-oss-security-token", and that token's key id ("Authorization: OSS id:signature") is kept
 * as that object's bytes and answered 200 with its MD5 as the ETag; others get 403. GET /BUCKET/KEY serves an
 * object it holds.
 */
public class OssHost extends HostServer {
    public static final String BUCKET = "feedback";

    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, byte[]> objects = new LinkedHashMap<>();

    /** A temporary credential as the cloud's oss/credetial answers it (starting this stand-in when it isn't). */
    public synchronized JSONObject issue() throws java.io.IOException, JSONException {
        start(0);
        String keyId = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String token = UUID.randomUUID().toString();
        tokens.put(token, keyId);
        return new JSONObject().put("accessKeyId", keyId).put("accessKeySecret", UUID.randomUUID().toString())
                .put("token", token).put("endPoint", "http://" + getAddress()).put("bucketName", BUCKET)
                .put("objName", "smarthome/" + keyId.substring(4));
    }

    /** The bytes of an object (its key within the bucket), or null. */
    public synchronized byte[] get(String key) {
        return objects.get(key);
    }

    /** The keys of the objects it holds, in the order they came. */
    public synchronized java.util.List<String> keys() {
        return new java.util.ArrayList<>(objects.keySet());
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (!path.startsWith("/" + BUCKET + "/")) {
            send(exchange, 404, "application/xml", "<Error><Code>NoSuchBucket</Code></Error>");
            return;
        }
        String key = path.substring(BUCKET.length() + 2);
        if ("PUT".equals(exchange.getRequestMethod())) {
            String token = exchange.getRequestHeaders().getFirst("x-oss-security-token");
            String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
            String keyId;
            synchronized (this) {
                keyId = tokens.get(token);
            }
            if (keyId == null || !authorization.startsWith("OSS " + keyId + ":")) {
                send(exchange, 403, "application/xml", "<Error><Code>InvalidAccessKeyId</Code></Error>");
                return;
            }
            byte[] data = exchange.getRequestBody().readAllBytes();
            synchronized (this) {
                objects.put(key, data);
            }
            exchange.getResponseHeaders().set("ETag", "\"" + md5(data).toUpperCase() + "\"");
            exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
            exchange.sendResponseHeaders(200, -1);
        } else {
            byte[] data = get(key);
            if (data == null) {
                send(exchange, 404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>");
                return;
            }
            exchange.sendResponseHeaders(200, data.length);
            exchange.getResponseBody().write(data);
        }
    }
}
