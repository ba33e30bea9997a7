package com.talletia.stubs.hosts;

import android.content.Context;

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
 * Stand-in for the app's upgrade server (AppUpgradeServer, a server that can't be had here), which
 * the app's own update check (UpdaterNew) asks whether a newer build of the app exists. It holds
 * the newest version of each package it publishes. POST /AppUpgradeServer/api/singleUpdate with the
 * JSON array of apps that the app sends (pkgName, versionCode), its token header made from its
 * device, imei, version, versioncode and timestamp headers: resultCode 1 with "data" (the held
 * version and its downloadURL on this server) when it holds a newer one than the first app's,
 * resultCode 0 when not, -1 when the token doesn't match. GET /apk/PKG_VN.apk serves that version's
 * package, a zip whose version.json names it.
 */
public class AppUpgradeHost extends HostServer {
    public static final String CHECK = "/AppUpgradeServer/api/singleUpdate";
    private static final String APK = "/apk/";

    /** The one that Hosts starts for the start command. */
    public static final AppUpgradeHost HOST = new AppUpgradeHost();

    private final Map<String, Integer> codes = new LinkedHashMap<>();
    private final Map<String, String> names = new LinkedHashMap<>();

    /** Publishes versionCode (shown as versionName) as the newest build of pkgName. */
    public synchronized void publish(String pkgName, int versionCode, String versionName) {
        codes.put(pkgName, versionCode);
        names.put(pkgName, versionName);
    }

    /** Starts on a free port and points the app's update check at it ("key_update_url", "key_update_test_url"). */
    public void start(Context context) throws IOException {
        String url = "http://127.0.0.1:" + start(0) + CHECK;
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("key_update_url", url).putString("key_update_test_url", url).commit();
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (CHECK.equals(path) && "POST".equals(exchange.getRequestMethod())) {
            JSONObject app = new JSONArray(body(exchange)).getJSONObject(0);
            String pkg = app.optString("pkgName");
            Integer held;
            String name;
            synchronized (this) {
                held = codes.get(pkg);
                name = names.get(pkg);
            }
            JSONObject answer = new JSONObject();
            if (!md5(String.join("_", "ExampleAppupToken", header(exchange, "device"), header(exchange, "imei"),
                    header(exchange, "version"), header(exchange, "versioncode"), header(exchange, "timestamp"))
                    .getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(header(exchange, "token"))) {
                answer.put("result", new JSONObject().put("resultCode", -1).put("resultMsg", "bad token"));
            } else if (held == null || held <= app.optInt("versionCode")) {
                answer.put("result", new JSONObject().put("resultCode", 0).put("resultMsg", "no new version"));
            } else {
                answer.put("result", new JSONObject().put("resultCode", 1).put("resultMsg", "new version"))
                        .put("data", new JSONArray().put(new JSONObject().put("pkgName", pkg)
                                .put("versionCode", held).put("version", name)
                                .put("downloadURL", "http://" + getAddress() + APK + pkg + "_V" + held + ".apk")
                                .put("apkSize", pack(pkg, held, name).length).put("releaseNotes", "Version " + name)
                                .put("isNotificationInstall", true)));
            }
            send(exchange, 200, "application/json", answer.toString());
        } else if (path.startsWith(APK) && path.endsWith(".apk")) {
            String file = path.substring(APK.length(), path.length() - 4);
            int v = file.lastIndexOf("_V");
            String pkg = v < 0 ? null : file.substring(0, v);
            Integer held;
            String name;
            synchronized (this) {
                held = codes.get(pkg);
                name = names.get(pkg);
            }
            if (held == null || !String.valueOf(held).equals(file.substring(v + 2))) {
                send(exchange, 404, "text/plain", "");
                return;
            }
            byte[] apk = pack(pkg, held, name);
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
        } else {
            send(exchange, 404, "text/plain", "");
        }
    }

    private static String header(HttpExchange exchange, String name) {
        return String.valueOf(exchange.getRequestHeaders().getFirst(name));
    }

    private static byte[] pack(String pkg, int versionCode, String versionName) throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("version.json");
            entry.setTime(0); // the same version, the same bytes (and size, which the check answers)
            zip.putNextEntry(entry);
            zip.write(new JSONObject().put("pkgName", pkg).put("versionCode", versionCode)
                    .put("versionName", versionName).toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
