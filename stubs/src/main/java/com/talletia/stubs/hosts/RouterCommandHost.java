package com.talletia.stubs.hosts;

import static com.talletia.stubs.hosts.CloudHost.error;
import static com.talletia.stubs.hosts.CloudHost.ok;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in (not the app's code) for the cloud's command forwarding to routers (the server that
 * carries commands to the routers connected to the cloud; the server info names it as disUrl), to
 * which CloudHost hands its paths. mqtt-forwarding takes {sn, cmd} pairs (cmd a router's JSON-RPC
 * request), passes each command on to the router stand-in connected to it (connect) that holds
 * that serial (its Device.DeviceInfo Oid), by that router's own JSON API, and keeps the routers'
 * replies under a new pollID; get-mqtt-forwarding-result answers them ({sn, response: the reply's
 * text}); a serial that the account doesn't hold, or that no connected router holds, gets an error
 * reply. The one-key upgrade: exec-upgrade starts an upgrade of each {sn, newVersion} of the
 * account's connected routers; get-upgrade-result answers each serial's upgrade (upgradeStatus 0
 * waiting, 1 downloading, 4 done, 5 failed; isUpgrade 1 while it runs): a started upgrade reports
 * downloading once and is then carried out: the router is told UpgradeVersion and the version it
 * then runs is read back, done when it is the one asked for, else failed. The app reads pollID and
 * result beside the status of the answer.
 */
public class RouterCommandHost {
    private static final String FORWARD = "/api/v1/self-app/mqtt-forwarding";
    private static final String FORWARD_RESULT = "/api/v1/self-app/get-mqtt-forwarding-result";
    private static final String UPGRADE = "/api/v1/self-app/one-key-upgrade/exec-upgrade";
    private static final String UPGRADE_RESULT = "/api/v1/self-app/one-key-upgrade/get-upgrade-result";
    /** An upgrade's states, as the app's ItemUpgradeStatus counts them. */
    private static final int WAITING = 0;
    private static final int DOWNLOADING = 1;
    private static final int DONE = 4;
    private static final int FAILED = 5;

    private static final class Upgrade {
        final String version;
        int state = DOWNLOADING;

        Upgrade(String version) {
            this.version = version;
        }
    }

    private final List<GatewayRouterHost> routers = new ArrayList<>();
    private final Map<String, JSONArray> polls = new HashMap<>();
    private final Map<String, Upgrade> upgrades = new HashMap<>();
    private int lastId;

    /** Whether this class answers path. */
    public static boolean serves(String path) {
        return FORWARD.equals(path) || FORWARD_RESULT.equals(path) || UPGRADE.equals(path) || UPGRADE_RESULT.equals(path);
    }

    /** A router stand-in connected to the cloud, to which commands for the serial that it holds are passed on. */
    public synchronized void connect(GatewayRouterHost router) {
        if (!routers.contains(router)) {
            routers.add(router);
        }
    }

    /** The answer to path for the account whose devices are devices (null: an unknown token). */
    synchronized JSONObject answer(String path, JSONObject body, Set<String> devices) throws JSONException {
        if (devices == null) {
            return error(CloudHost.TOKEN_INVALID, "invalid token");
        }
        switch (path) {
            case FORWARD: {
                JSONArray commands = body.optJSONArray("cmdList");
                JSONArray replies = new JSONArray();
                for (int i = 0; commands != null && i < commands.length(); i++) {
                    String sn = commands.getJSONObject(i).optString("sn");
                    String command = commands.getJSONObject(i).optString("cmd");
                    replies.put(new JSONObject().put("sn", sn).put("response", devices.contains(sn)
                            ? forward(sn, command) : refusal(command, "not the account's device")));
                }
                String poll = UUID.randomUUID().toString();
                polls.put(poll, replies);
                return ok(new JSONArray()).put("pollID", poll);
            }
            case FORWARD_RESULT: {
                JSONArray replies = polls.get(body.optString("pollID"));
                return replies == null ? error(404, "no such poll") : ok(replies);
            }
            case UPGRADE: {
                JSONArray commands = body.optJSONArray("cmdList");
                int started = 0;
                for (int i = 0; commands != null && i < commands.length(); i++) {
                    String sn = commands.getJSONObject(i).optString("sn");
                    if (devices.contains(sn) && holding(sn) != null) {
                        upgrades.put(sn, new Upgrade(commands.getJSONObject(i).optString("newVersion")));
                        started++;
                    }
                }
                return started == 0 ? error(CloudHost.NO_DEVICE, "no router to upgrade") : ok(new JSONArray());
            }
            case UPGRADE_RESULT: {
                JSONArray serials = body.optJSONArray("snList");
                JSONArray result = new JSONArray();
                for (int i = 0; serials != null && i < serials.length(); i++) {
                    String sn = serials.getString(i);
                    Upgrade upgrade = devices.contains(sn) ? upgrades.get(sn) : null;
                    int state = upgrade == null ? WAITING : upgrade.state;
                    if (state == DOWNLOADING) {
                        upgrade.state = carryOut(sn, upgrade.version); // reported at the next query
                    }
                    result.put(new JSONObject().put("sn", sn).put("upgradeStatus", state)
                            .put("isUpgrade", state == DOWNLOADING ? 1 : 0).put("errorCode", state == FAILED ? 1 : 0));
                }
                return ok(result);
            }
            default:
                return error(404, "no api " + path);
        }
    }

    /** The connected router that holds the serial sn, or null. */
    private GatewayRouterHost holding(String sn) {
        for (GatewayRouterHost router : routers) {
            if (sn.equalsIgnoreCase(router.get("Device.DeviceInfo", "Oid"))) {
                return router;
            }
        }
        return null;
    }

    /** The reply of the router holding sn to command, as its text. */
    private String forward(String sn, String command) throws JSONException {
        GatewayRouterHost router = holding(sn);
        if (router == null) {
            return refusal(command, "device offline");
        }
        try {
            return post(router, command);
        } catch (IOException e) {
            return refusal(command, "no answer: " + e.getMessage());
        }
    }

    /** Tells the router holding sn to upgrade and reads back the version it runs: DONE when it is version. */
    private int carryOut(String sn, String version) {
        GatewayRouterHost router = holding(sn);
        try {
            if (router == null) {
                return FAILED;
            }
            post(router, new JSONObject().put("id", ++lastId).put("method", "UpgradeVersion").put("params", new JSONObject()).toString());
            JSONObject asked = new JSONObject().put("InstName", "Device.DeviceInfo").put("ParamList", new JSONArray().put("SoftwareVersion"));
            JSONObject reply = new JSONObject(post(router, new JSONObject().put("id", ++lastId).put("method", "GetParm")
                    .put("params", new JSONArray().put(asked)).toString()));
            String running = reply.getJSONArray("result").getJSONObject(0).getJSONArray("ParamList").getJSONObject(0).getString("Value");
            return running.equals(version) ? DONE : FAILED;
        } catch (IOException | JSONException e) {
            return FAILED;
        }
    }

    /** An error reply to command, as a router that isn't reached would leave it. */
    private static String refusal(String command, String message) throws JSONException {
        Object id = command.trim().startsWith("{") ? new JSONObject(command).opt("id") : null;
        return new JSONObject().put("id", id == null ? JSONObject.NULL : id)
                .put("error", new JSONObject().put("code", -1).put("message", message)).toString();
    }

    private static String post(GatewayRouterHost router, String request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + router.getAddress() + "/").openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
