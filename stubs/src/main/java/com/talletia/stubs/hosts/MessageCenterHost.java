package com.talletia.stubs.hosts;

import static com.talletia.stubs.hosts.CloudHost.error;
import static com.talletia.stubs.hosts.CloudHost.ok;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in (not the app's code) for the cloud's message centre, to which CloudHost hands the
 * paths it serves (the server info names the cloud's own address for it, and the old cloud's
 * paths come there anyway). It keeps each account's (uid) messages: system messages and the
 * messages of its devices, each of the old (v3 paths) or the new platform (scpv2 paths). The
 * page of system messages (list-emc-page with msgtype 1; else a device's, by oid, cate and
 * action) answers the newest up to endts; list_emc_latest (and list-emc-summary) the newest message of each device;
 * list_emc_detail a device's messages, a page of them and their count; list-emc-detail (a GET) a
 * device's messages, newest first, of its cate and action from ets to ts (the client sends the
 * range's start as ets, its end as ts), up to pagesize of them (10 unless it says); without ets, ts
 * is a list's paging cursor (the last row's ctime): the messages before it, from the newest for 1; device_all_emc_read marks
 * a device's messages read (atime set, unRead false), device_all_emc_delete drops them;
 * remove-emc (settype multisel) drops the messages whose ids its body's emids name (or its query's, comma-joined), by date
 * (settype date) a device's messages from ctime_start to ctime_end; message-calendar answers the
 * days (yyyyMMdd, ascending) on which a device's messages were sent, set-emc-read (settype date)
 * marks a device's messages from ctime_start to ctime_end read, set-system-message-read marks the
 * account's messages of its cate and action read, remove-message-calendar drops a
 * device's messages of one day; clear-notify-status (a camera's request, signed with its own key) clears the
 * notify status ("notify", set as a message comes) of a device's messages of one action. Each request
 * but the read-all, delete-all and notify ones is signed with the message centre's key (the sign info's
 * serverkeys.messagecenter: this stand-in's own "messagecenter" setting of the test class path's
 * zteauth.properties): its "sign" is the URL-safe Base64 HMAC-SHA256 with that key of its path,
 * its other params (sorted, name=value&...) and its body, one a line (an empty body as none); one
 * whose sign doesn't check gets BAD_SIGN. A test puts in what devices and the cloud would have
 * sent (addDeviceMessage, addSystemMessage; setSent dates one), reads a message back (message) and drops them all (clear).
 */
public class MessageCenterHost {
    /** A request whose sign doesn't check (not 1000, which the client takes as a success). */
    public static final int BAD_SIGN = 1003;
    private static final String SCP = "/api/scpv2/device_mgt/emc/";
    private static final String V3 = "/api/v3/emc/";
    private static final String REMOVE_SCP = "/api/appnorth/v1" + SCP + "remove_emc";
    private static final String CLEAR_NOTIFY = "/api/v3/clear-notify-status";

    private final Map<String, List<JSONObject>> system = new HashMap<>();
    private final Map<String, List<JSONObject>> devices = new HashMap<>();

    /** Whether this class answers path (CloudHost asks before it checks the token). */
    public static boolean serves(String path) {
        return path.startsWith(V3) || path.startsWith(SCP) || path.equals(REMOVE_SCP) || path.equals(CLEAR_NOTIFY);
    }

    /** The keys of the services that the sign info hands the app: the message centre's. */
    public static JSONObject serverKeys() throws JSONException {
        return new JSONObject().put("messagecenter", new com.talletia.utils.Props().getProperty("messagecenter"));
    }

    /** A message that the device oid (odm) sent to the account uid, on the new platform if scp; returns its id. */
    public synchronized String addDeviceMessage(String uid, String oid, String odm, boolean scp, int cate, int action,
                                                String content) {
        return addDeviceMessage(uid, oid, odm, scp, cate, action, null, content, Map.of());
    }

    /** As above, with a title (null: none) and the params that the device sends besides oid and odm (a notice's url, say). */
    public synchronized String addDeviceMessage(String uid, String oid, String odm, boolean scp, int cate, int action,
                                                String title, String content, Map<String, String> params) {
        try {
            String id = UUID.randomUUID().toString();
            devices.computeIfAbsent(uid, u -> new ArrayList<>()).add(new JSONObject().put("id", id).put("oid", oid)
                    .put("odm", odm).put("cate", cate).put("action", action).put("title", title).put("content", content)
                    .put("ctime", System.currentTimeMillis()).put("atime", 0).put("scp", scp).put("notify", true)
                    .put("params", new JSONObject(params).put("oid", oid).put("odm", odm)));
            return id;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A system message to the account uid (its content as the cloud sends it, {"content":..}); returns its id. */
    public synchronized String addSystemMessage(String uid, String title, String content) {
        try {
            String id = UUID.randomUUID().toString();
            system.computeIfAbsent(uid, u -> new ArrayList<>()).add(new JSONObject().put("id", id).put("uid", uid)
                    .put("title", title).put("content", new JSONObject().put("content", content).toString())
                    .put("msgtype", 1).put("ctime", System.currentTimeMillis()).put("atime", 0));
            return id;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Drops every message, as a new cloud would hold none. */
    public synchronized void clear() {
        system.clear();
        devices.clear();
    }

    /** A copy of the account's message id as held, or null. */
    public synchronized JSONObject message(String uid, String id) throws JSONException {
        for (JSONObject m : all(uid)) {
            if (id.equals(m.getString("id"))) {
                return new JSONObject(m.toString());
            }
        }
        return null;
    }

    /** Dates the account's message id as sent at ctime (ms), as a device that sent it then would have. */
    public synchronized void setSent(String uid, String id, long ctime) throws JSONException {
        for (JSONObject m : all(uid)) {
            if (id.equals(m.getString("id"))) {
                m.put("ctime", ctime);
            }
        }
    }

    /** Answers a request of the account uid, whose devices (oid: its record) name the device messages (params.oname). */
    synchronized JSONObject answer(String path, Map<String, String> query, JSONObject body, String uid,
                                   Map<String, JSONObject> named) throws JSONException {
        if (uid == null) {
            return error(CloudHost.TOKEN_INVALID, "invalid token");
        }
        boolean scp = path.startsWith(SCP);
        String api = path.substring(path.lastIndexOf('/') + 1);
        List<JSONObject> held = devices.computeIfAbsent(uid, u -> new ArrayList<>());
        if (CLEAR_NOTIFY.equals(path)) {
            for (JSONObject m : held) {
                if (m.getString("oid").equals(body.optString("oid")) && m.getInt("action") == body.optInt("action")) {
                    m.put("notify", false);
                }
            }
            return ok(new JSONObject());
        }
        // the read-all and delete-all requests carry the landing query, which the centre's key doesn't sign
        if (!api.startsWith("device_all_emc_") && !signed(path, query, body)) {
            return error(BAD_SIGN, "bad sign");
        }
        switch (api) {
            case "list-emc-page": {
                List<JSONObject> found = new ArrayList<>();
                long end = Long.parseLong(query.getOrDefault("endts", String.valueOf(Long.MAX_VALUE)));
                for (JSONObject m : "1".equals(query.get("msgtype")) ? system.getOrDefault(uid, new ArrayList<>()) : held) {
                    if (m.getLong("ctime") <= end && ("1".equals(query.get("msgtype")) || selected(m, query))) {
                        found.add(m);
                    }
                }
                return ok(page(named, found, Integer.parseInt(query.get("pagenum")), Integer.parseInt(query.get("pagesize"))));
            }
            case "list-emc-summary": // the old home system's
            case "list_emc_latest": {
                Map<String, JSONObject> latest = new LinkedHashMap<>();
                for (JSONObject m : newest(held)) {
                    if (m.getBoolean("scp") == scp) {
                        latest.putIfAbsent(m.getString("oid"), m);
                    }
                }
                return ok(new JSONObject().put("messages", answered(named, new ArrayList<>(latest.values()))));
            }
            case "list_emc_detail": {
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject m : held) {
                    if (m.getBoolean("scp") == scp && m.getString("oid").equals(body.optString("oid"))) {
                        found.add(m);
                    }
                }
                return ok(page(named, found, body.getInt("pagenum"), body.getInt("pagesize")));
            }
            case "list-emc-detail": {
                Map<String, String> range = new HashMap<>(query);
                range.put("ctime_start", query.getOrDefault("ets", "0"));
                range.put("ctime_end", query.getOrDefault("ts", String.valueOf(Long.MAX_VALUE)));
                if (!query.containsKey("ets")) {
                    // no range: ts is a list's paging cursor, the messages before it (1 or less: from the newest)
                    long cursor = Long.parseLong(query.getOrDefault("ts", "0"));
                    range.put("ctime_end", String.valueOf(cursor > 1 ? cursor - 1 : Long.MAX_VALUE));
                }
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject m : held) {
                    if (selected(m, range)) {
                        found.add(m);
                    }
                }
                return ok(page(named, found, 1, Integer.parseInt(query.getOrDefault("pagesize", "10"))));
            }
            case "device_all_emc_read":
            case "device_all_emc_delete": {
                for (JSONObject m : new ArrayList<>(held)) {
                    if (m.getBoolean("scp") == scp && m.getString("oid").equals(body.optString("oid"))) {
                        if (api.endsWith("read")) {
                            m.put("atime", System.currentTimeMillis());
                        } else {
                            held.remove(m);
                        }
                    }
                }
                return ok(new JSONObject());
            }
            case "message-calendar": {
                TreeSet<String> days = new TreeSet<>();
                for (JSONObject m : held) {
                    if (selected(m, query)) {
                        days.add(day(m));
                    }
                }
                return ok(new JSONObject().put("calendar", new JSONArray(days)));
            }
            case "set-emc-read": {
                if (!"date".equals(query.get("settype"))) {
                    return error(404, "no settype " + query.get("settype"));
                }
                for (JSONObject m : held) {
                    if (selected(m, query)) {
                        m.put("atime", System.currentTimeMillis());
                    }
                }
                return ok(new JSONObject());
            }
            case "set-system-message-read":
                for (JSONObject m : all(uid)) {
                    if (matches(m, "cate", query) && matches(m, "action", query)) {
                        m.put("atime", System.currentTimeMillis());
                    }
                }
                return ok(new JSONObject());
            case "remove-message-calendar":
                held.removeIf(m -> selected(m, query) && day(m).equals(query.get("day")));
                return ok(new JSONObject());
            case "remove-emc":
            case "remove_emc": {
                if ("date".equals(query.get("settype"))) {
                    held.removeIf(m -> selected(m, query));
                    return ok(new JSONObject());
                }
                if (!"multisel".equals(query.get("settype"))) {
                    return error(404, "no settype " + query.get("settype"));
                }
                JSONArray ids = body.optJSONArray("emids");
                if (ids == null && query.get("emids") != null) { // a GET names them comma-joined in its query
                    ids = new JSONArray(java.util.Arrays.asList(query.get("emids").split(",")));
                }
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    String id = ids.getString(i);
                    held.removeIf(m -> id.equals(m.optString("id")));
                    system.getOrDefault(uid, new ArrayList<>()).removeIf(m -> id.equals(m.optString("id")));
                }
                return ok(new JSONObject());
            }
            default:
                return error(404, "no api " + path);
        }
    }

    private List<JSONObject> all(String uid) {
        List<JSONObject> all = new ArrayList<>(system.getOrDefault(uid, new ArrayList<>()));
        all.addAll(devices.getOrDefault(uid, new ArrayList<>()));
        return all;
    }

    /** Whether m is of the device that the query names (oid), of its cate and action and from its ctime_start to ctime_end if it names them. */
    private static boolean selected(JSONObject m, Map<String, String> query) {
        return m.optString("oid").equals(query.get("oid")) && matches(m, "cate", query) && matches(m, "action", query)
                && m.optLong("ctime") >= Long.parseLong(query.getOrDefault("ctime_start", "0"))
                && m.optLong("ctime") <= Long.parseLong(query.getOrDefault("ctime_end", String.valueOf(Long.MAX_VALUE)));
    }

    /** A value that the query leaves out, sends as 0 or as "null" (remove-message-calendar's unset ones) matches any. */
    private static boolean matches(JSONObject m, String name, Map<String, String> query) {
        String value = query.get(name);
        return value == null || "0".equals(value) || "null".equals(value) || value.equals(String.valueOf(m.optInt(name)));
    }

    /** The day (yyyyMMdd) on which m was sent, in this machine's zone (the app's for a camera that gives it none). */
    private static String day(JSONObject m) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(m.optLong("ctime")));
    }

    /** Newest first. */
    private static List<JSONObject> newest(List<JSONObject> messages) {
        List<JSONObject> sorted = new ArrayList<>(messages);
        sorted.sort((a, b) -> Long.compare(b.optLong("ctime"), a.optLong("ctime")));
        return sorted;
    }

    /** Page pagenum (from 1) of the messages, newest first, and their count. */
    private static JSONObject page(Map<String, JSONObject> named, List<JSONObject> messages, int pagenum, int pagesize)
            throws JSONException {
        List<JSONObject> sorted = newest(messages);
        int from = Math.min(sorted.size(), Math.max(0, (pagenum - 1) * pagesize));
        return new JSONObject().put("count", sorted.size())
                .put("messages", answered(named, sorted.subList(from, Math.min(sorted.size(), from + pagesize))));
    }

    /**
     * The messages as the app reads them: unread while not acknowledged, a device's with the name that the account's
     * record of it holds (params.oname), without the stand-in's own marks.
     */
    private static JSONArray answered(Map<String, JSONObject> named, List<JSONObject> messages) throws JSONException {
        JSONArray array = new JSONArray();
        for (JSONObject m : messages) {
            JSONObject copy = new JSONObject(m.toString()).put("unRead", m.optLong("atime") == 0);
            copy.remove("scp");
            if (named.containsKey(m.optString("oid")) && copy.has("params")) {
                copy.getJSONObject("params").put("oname", named.get(m.optString("oid")).optString("name"));
            }
            array.put(copy);
        }
        return array;
    }

    /** Whether the request's "sign" is the one that the message centre's key makes of it. */
    private static boolean signed(String path, Map<String, String> query, JSONObject body) {
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(query).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                params.append(params.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        String text = path + "\n" + params + "\n" + (body.length() == 0 ? "" : body.toString());
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(new com.talletia.utils.Props().getProperty("messagecenter")
                    .getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return java.util.Base64.getUrlEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)))
                    .equals(query.get("sign"));
        } catch (java.security.GeneralSecurityException | RuntimeException e) {
            return false;
        }
    }
}
