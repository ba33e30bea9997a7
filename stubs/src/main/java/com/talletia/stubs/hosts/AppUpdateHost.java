package com.talletia.stubs.hosts;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app market service that the app-update module (cn.com.talletia.appupdate)
 * asks for new versions of the app and its React Native plug-ins (a server that can't be had
 * here). It holds a version of each app id it publishes: POST .../app/client/app/os with
 * {"app":{"appId","versionCode"}} answers code "0000" with the version ("bo") when it holds a
 * newer one than the request's, else code "0001"; POST .../app/client/apps/os with
 * {"apps":[{"appId","versionCode"},..]} answers "0000" with the list ("bo") of those it holds newer
 * versions of, else "0001"; GET /package/APPID_VN.zip serves that version's package, a zip whose
 * app.json carries its version.
 */
public class AppUpdateHost extends HostServer {
    public static final String CHECK = "/zte-icenter-open-appmc/app/client/app/os";
    public static final String BATCH_CHECK = "/zte-icenter-open-appmc/app/client/apps/os";
    private static final String PACKAGE = "/package/";

    private final Map<String, Integer> versions = new LinkedHashMap<>();

    /** Publishes versionCode as the newest version of appId. */
    public synchronized void publish(String appId, int versionCode) {
        versions.put(appId, versionCode);
    }

    /** The base URL that the update module's Retrofit client takes. */
    public String getBaseUrl() {
        return "http://" + getAddress() + "/";
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (CHECK.equals(path) && "POST".equals(exchange.getRequestMethod())) {
            JSONObject app = new JSONObject(body(exchange)).optJSONObject("app");
            JSONObject bo = app == null ? null : offer(app.optString("appId"), app.optInt("versionCode"));
            JSONObject answer = new JSONObject();
            if (bo == null) {
                answer.put("code", new JSONObject().put("code", "0001").put("msg", "no new version"));
            } else {
                answer.put("code", new JSONObject().put("code", "0000").put("msg", "ok")).put("bo", bo);
            }
            send(exchange, 200, "application/json", answer.toString());
        } else if (BATCH_CHECK.equals(path) && "POST".equals(exchange.getRequestMethod())) {
            JSONArray apps = new JSONObject(body(exchange)).optJSONArray("apps");
            JSONArray bo = new JSONArray();
            for (int i = 0; apps != null && i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                JSONObject newer = offer(app.optString("appId"), app.optInt("versionCode"));
                if (newer != null) {
                    bo.put(newer);
                }
            }
            JSONObject answer = bo.length() == 0
                    ? new JSONObject().put("code", new JSONObject().put("code", "0001").put("msg", "no new version"))
                    : new JSONObject().put("code", new JSONObject().put("code", "0000").put("msg", "ok")).put("bo", bo);
            send(exchange, 200, "application/json", answer.toString());
        } else if (path.startsWith(PACKAGE) && path.endsWith(".zip")) {
            String name = path.substring(PACKAGE.length(), path.length() - 4);
            int v = name.lastIndexOf("_V");
            Integer held;
            synchronized (this) {
                held = v < 0 ? null : versions.get(name.substring(0, v));
            }
            if (held == null || !String.valueOf(held).equals(name.substring(v + 2))) {
                send(exchange, 404, "text/plain", "");
                return;
            }
            byte[] zip = pack(name.substring(0, v), held);
            exchange.getResponseHeaders().set("Content-Type", "application/zip");
            exchange.sendResponseHeaders(200, zip.length);
            exchange.getResponseBody().write(zip);
        } else {
            send(exchange, 404, "text/plain", "");
        }
    }

    /** The newest version of appId as the check answers it ("bo"), or null when none is newer than versionCode. */
    private JSONObject offer(String appId, int versionCode) throws IOException, JSONException {
        Integer held;
        synchronized (this) {
            held = versions.get(appId);
        }
        if (held == null || held <= versionCode) {
            return null;
        }
        byte[] zip = pack(appId, held);
        return new JSONObject().put("app_id", appId).put("app_name", appId).put("version_code", held)
                .put("version_name", "1.0." + held).put("is_patch", 0).put("size", zip.length)
                .put("md5", md5(zip)).put("url", "http://" + getAddress() + PACKAGE + appId + "_V" + held + ".zip");
    }

    private static byte[] pack(String appId, int versionCode) throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("app.json");
            entry.setTime(0); // the same bytes each time: the md5 that the check answers is the package's
            zip.putNextEntry(entry);
            zip.write(new JSONObject().put("appId", appId).put("versionCode", versionCode)
                    .put("versionName", "1.0." + versionCode).toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
