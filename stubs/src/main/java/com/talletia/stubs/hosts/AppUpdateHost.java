package com.talletia.stubs.hosts;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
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
 * versions of, else "0001"; POST .../app/client/version/info with {"appId","versionCode"} answers
 * "0000" with that version's record and the history of the versions it holds (newest first), else
 * "0001"; GET /package/APPID_VN.zip serves that version's package (HEAD its length): a whole
 * plug-in package, its app.json carrying the version and the container version it needs
 * (minSdkVer), its main.jsbundle a small script of the stand-in's own.
 */
public class AppUpdateHost extends HostServer {
    public static final String CHECK = "/zte-icenter-open-appmc/app/client/app/os";
    public static final String BATCH_CHECK = "/zte-icenter-open-appmc/app/client/apps/os";
    public static final String VERSION_INFO = "/app/client/version/info";
    private static final String PACKAGE = "/package/";

    /** Each app id's versions, each with the time it was published. */
    private final Map<String, TreeMap<Integer, Long>> versions = new LinkedHashMap<>();

    /** Publishes versionCode as a version of appId (the highest one held is the newest). */
    public synchronized void publish(String appId, int versionCode) {
        versions.computeIfAbsent(appId, id -> new TreeMap<>()).put(versionCode, System.currentTimeMillis());
    }

    private synchronized Integer newest(String appId) {
        TreeMap<Integer, Long> held = versions.get(appId);
        return held == null ? null : held.lastKey();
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
        } else if (VERSION_INFO.equals(path) && "POST".equals(exchange.getRequestMethod())) {
            JSONObject request = new JSONObject(body(exchange));
            JSONObject bo = info(request.optString("appId"), request.optInt("versionCode"));
            JSONObject answer = bo == null
                    ? new JSONObject().put("code", new JSONObject().put("code", "0001").put("msg", "no such version"))
                    : new JSONObject().put("code", new JSONObject().put("code", "0000").put("msg", "ok")).put("bo", bo);
            send(exchange, 200, "application/json", answer.toString());
        } else if (path.startsWith(PACKAGE) && path.endsWith(".zip")) {
            String name = path.substring(PACKAGE.length(), path.length() - 4);
            int v = name.lastIndexOf("_V");
            boolean held;
            synchronized (this) {
                held = v >= 0 && versions.containsKey(name.substring(0, v))
                        && versions.get(name.substring(0, v)).containsKey(Integer.valueOf(name.substring(v + 2)));
            }
            if (!held) {
                send(exchange, 404, "text/plain", "");
                return;
            }
            byte[] zip = pack(name.substring(0, v), Integer.parseInt(name.substring(v + 2)));
            exchange.getResponseHeaders().set("Content-Type", "application/zip");
            if ("HEAD".equals(exchange.getRequestMethod())) {
                // the JDK's server sets no length for HEAD itself: the downloader sizes its blocks from it
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(zip.length));
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            exchange.sendResponseHeaders(200, zip.length);
            exchange.getResponseBody().write(zip);
        } else {
            send(exchange, 404, "text/plain", "");
        }
    }

    /** The newest version of appId as the check answers it ("bo"), or null when none is newer than versionCode. */
    private JSONObject offer(String appId, int versionCode) throws IOException, JSONException {
        Integer held = newest(appId);
        if (held == null || held <= versionCode) {
            return null;
        }
        byte[] zip = pack(appId, held);
        return new JSONObject().put("app_id", appId).put("app_name", appId).put("version_code", held)
                .put("version_name", "1.0." + held).put("is_patch", 0).put("size", zip.length)
                .put("md5", md5(zip)).put("url", "http://" + getAddress() + PACKAGE + appId + "_V" + held + ".zip");
    }

    /** The record of a version that it holds, with the history of those up to it (newest first), or null. */
    private synchronized JSONObject info(String appId, int versionCode) throws JSONException {
        TreeMap<Integer, Long> held = versions.get(appId);
        if (held == null || !held.containsKey(versionCode)) {
            return null;
        }
        JSONArray history = new JSONArray();
        for (Map.Entry<Integer, Long> v : held.headMap(versionCode, true).descendingMap().entrySet()) {
            history.put(new JSONObject().put("id", appId + "_V" + v.getKey()).put("appId", appId).put("appName", appId)
                    .put("versionCode", v.getKey()).put("versionName", "1.0." + v.getKey())
                    .put("publishTime", DATE.format(new java.util.Date(v.getValue())))
                    .put("versionSummary", "Version 1.0." + v.getKey() + " of " + appId));
        }
        return new JSONObject().put("id", appId + "_V" + versionCode).put("appId", appId).put("appName", appId)
                .put("appNameEn", appId).put("appType", 1).put("provider", "Plug-in market")
                .put("summary", "Plug-in " + appId).put("versionCode", versionCode).put("versionName", "1.0." + versionCode)
                .put("publishTime", history.getJSONObject(0).getString("publishTime"))
                .put("versionSummary", history.getJSONObject(0).getString("versionSummary")).put("versionInfoList", history);
    }

    private static final java.text.SimpleDateFormat DATE = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);

    private static byte[] pack(String appId, int versionCode) throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // the container version that the app's plug-in host runs (3.01) is the least it needs
            entry(zip, "app.json", new JSONObject().put("appId", appId).put("versionCode", versionCode)
                    .put("versionName", "1.0." + versionCode).put("minSdkVer", "3.01").put("capsuleType", 1).toString());
            entry(zip, "main.jsbundle", "// plug-in " + appId + " 1.0." + versionCode + "\n"
                    + "var plugin = {appId: '" + appId + "', versionCode: " + versionCode + "};\n");
        }
        return bytes.toByteArray();
    }

    private static void entry(ZipOutputStream zip, String name, String text) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(0); // the same bytes each time: the md5 that the check answers is the package's
        zip.putNextEntry(entry);
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
