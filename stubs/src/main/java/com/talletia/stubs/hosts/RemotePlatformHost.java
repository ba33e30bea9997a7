package com.talletia.stubs.hosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the remote platform of mobile routers (a server that can't be had here), as the ztelink SDK's
 * ZteRemotePlatformHttpHelper reaches it: HTTPS with the key of stubs/remote-platform.p12, whose certificate is the
 * app's src/main/assets/client_key.cer (the only one that the client trusts). Requests carry the account's cloud
 * token (header Token, the account CloudHost signed in) and the router's serial number (header unitId). It holds the
 * routers bound to each account and the routers that are connected to it, and answers the account's calls:
 * BIND_DEVICE_TO_ZTEACCOUNT (unitId the serial number; the MAC in manufactureDate, the model in remarkName, the name
 * in deviceModel, the type in deviceUnitId, as the SDK sends them) answers {"state":"200"}, 401 for a router that
 * another account holds, 404 without a serial number; UNBIND_DEVICE and RENAME_DEVICE (the new name in mac) answer
 * {"success":..}; a read of the list (cmd rawJsonArray,..., whatever unitId) or with no unitId lists the account's
 * routers (a JSON array of sn, imei, deviceModel, deviceName, macAddress, devicetype), a read of "result" for a router
 * answers {"result":"online"} for a router of the account that is connected, else "offline". It relays no commands
 * to the routers: any other request gets {"result":"failure"}. A token the cloud doesn't know gets HTTP 401.
 */
public class RemotePlatformHost extends HostServer {
    public static final String KEY_STORE = "stubs/remote-platform.p12";
    private static final char[] KEY_PASSWORD = "stand-in".toCharArray();

    private final CloudHost cloud;
    /** serial number -> the router as bound: its fields of the list, and the uid of the account that holds it */
    private final Map<String, JSONObject> bound = new LinkedHashMap<>();
    private final Set<String> connected = new HashSet<>();

    public RemotePlatformHost(CloudHost cloud) {
        this.cloud = cloud;
    }

    /** Marks a router (its serial number) as connected to the platform, as a router on line is. */
    public synchronized void connect(String serialNumber) {
        connected.add(serialNumber);
    }

    /** The serial numbers of the routers that the account of uid holds. */
    public synchronized Set<String> boundTo(String uid) {
        Set<String> routers = new HashSet<>();
        for (Map.Entry<String, JSONObject> e : bound.entrySet()) {
            if (uid.equals(e.getValue().optString("uid"))) {
                routers.add(e.getKey());
            }
        }
        return routers;
    }

    @Override
    protected HttpServer create(InetSocketAddress address) throws IOException {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(KEY_STORE)) {
                keys.load(in, KEY_PASSWORD);
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, KEY_PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(factory.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(address, 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            return server;
        } catch (GeneralSecurityException e) {
            throw new IOException("no key in " + KEY_STORE, e);
        }
    }

    @Override
    protected java.util.concurrent.Executor executor() {
        return READERS;
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        String uid = cloud.uidOf(exchange.getRequestHeaders().getFirst("Token"));
        if (uid == null) {
            send(exchange, 401, "text/plain", "");
            return;
        }
        String unitId = exchange.getRequestHeaders().getFirst("unitId");
        String path = exchange.getRequestURI().getPath();
        String answer;
        synchronized (this) {
            if (RouterWebHost.GET_CMD.equals(path)) {
                answer = read(uid, unitId, form(exchange.getRequestURI().getRawQuery()).get("cmd"));
            } else if (RouterWebHost.SET_CMD.equals(path) && "POST".equals(exchange.getRequestMethod())) {
                answer = command(uid, unitId == null ? "" : unitId, form(body(exchange))).toString();
            } else {
                send(exchange, 404, "text/plain", "");
                return;
            }
        }
        send(exchange, 200, "application/json", answer);
    }

    private String read(String uid, String unitId, String cmd) throws JSONException {
        // the account's routers: the read of the list's fields (the SDK keeps the header unitId of its last request)
        if (unitId == null || unitId.isEmpty() || String.valueOf(cmd).startsWith("rawJsonArray")) {
            JSONArray routers = new JSONArray();
            for (JSONObject router : bound.values()) {
                if (uid.equals(router.optString("uid"))) {
                    JSONObject listed = new JSONObject(router.toString());
                    listed.remove("uid");
                    routers.put(listed);
                }
            }
            return routers.toString();
        }
        if ("result".equals(cmd)) { // whether the router is on line
            boolean mine = bound.containsKey(unitId) && uid.equals(bound.get(unitId).optString("uid"));
            return new JSONObject().put("result", mine && connected.contains(unitId) ? "online" : "offline").toString();
        }
        return new JSONObject().put("result", "failure").toString();
    }

    private JSONObject command(String uid, String sn, Map<String, String> params) throws JSONException {
        JSONObject router = bound.get(sn);
        boolean mine = router != null && uid.equals(router.optString("uid"));
        switch (String.valueOf(params.get("goformId"))) {
            case "BIND_DEVICE_TO_ZTEACCOUNT":
                if (sn.isEmpty()) {
                    return new JSONObject().put("state", "404");
                }
                if (router != null && !mine) {
                    return new JSONObject().put("state", "401");
                }
                bound.put(sn, new JSONObject().put("uid", uid).put("sn", sn).put("imei", "")
                        .put("macAddress", String.valueOf(params.get("manufactureDate")))
                        .put("deviceModel", String.valueOf(params.get("remarkName")))
                        .put("deviceName", String.valueOf(params.get("deviceModel")))
                        .put("devicetype", String.valueOf(params.get("deviceUnitId"))));
                return new JSONObject().put("state", "200");
            case "UNBIND_DEVICE":
                if (mine) {
                    bound.remove(sn);
                }
                return new JSONObject().put("success", mine);
            case "RENAME_DEVICE":
                if (mine && params.get("mac") != null && !params.get("mac").isEmpty()) {
                    router.put("deviceName", params.get("mac"));
                    return new JSONObject().put("success", true);
                }
                return new JSONObject().put("success", false);
            default:
                return new JSONObject().put("result", "failure");
        }
    }
}
