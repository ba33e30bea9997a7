package com.talletia.stubs.hosts;

import static com.talletia.stubs.hosts.CloudHost.error;
import static com.talletia.stubs.hosts.CloudHost.ok;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in (not the app's code) for the app-side services of the cloud, to which CloudHost hands
 * the paths it serves: the server info (/api/server-info: the cloud's own address for each of
 * its services, the routers' pictures' host among them, which the app asks over HTTPS: none here), the account's signed-in terminals (listed with the asking phone's marked local,
 * kicked off by phone id, with the SMS code that get-sms-verification-code last sent to the
 * account's phone, read by smsCode, or within the phone's free period without one), its WeChat push settings (bind status, follow status, push switches:
 * what is set reads back), the third-party clouds it offers (each account's grant, given when
 * the platform's authorization redirects back with the state that get-state issued, taken back
 * by cancel-grant; a granted account sees the platform's devices) and the common resource files
 * (texts under RESOURCES); the notice service (NOTICES, which the server info names as notice_all:
 * the system notices it holds), the app settings (get-settings-info: the settings it holds, named
 * by putSetting), each phone's push switch (set-pushtoken and its /merge: a null "enable" asks, a
 * value sets; the answer's acceptpush is what is set, off until set) and the usage records that the
 * app uploads (ds/put-data: each service code's records, kept per account, read by uploads), the
 * names that the push service gives the account's devices in their notices (change-nickname: the
 * name it keeps, which the answer carries; read by nickname), and the devices' upgrade logs that the
 * web plug-ins report (ds/put-upgrade-log: its datas, kept per account) and ask for (ds/query with
 * queryCode upgrade_log: the records of its deviceId, as "datas"). State
 * is kept per account (uid); a test puts in what another phone, a WeChat binding, an earlier
 * authorization or the service's operator would have left (addTerminal, setWechat, addPlatform,
 * grant, putResource, addNotice, putSetting; clearNotices withdraws).
 */
public class AppCloudHost {
    public static final int NO_TERMINAL = 2003;
    public static final int NOT_GRANTED = 2004;
    /** Where a third-party platform's authorization redirects back (the server info names it). */
    public static final String REDIRECT = "/api/scpv2/appnorth/cloud-manage/redirect";
    private static final String WECHAT = "/api/scpv2/appnorth/wechat/";
    private static final String CLOUD_MANAGE = "/api/scpv2/appnorth/cloud-manage/";
    /** Where the common resource files are served (the server info's commonResourceBasePath). */
    public static final String RESOURCES = "/resource";
    /** The Wi-Fi coverage simulation's web page, a resource file (the server info's h5LocalUrl). */
    public static final String H5_LOCAL = "/wifi-simulation.html";
    /** Where the system notices are served (the server info's notice_all). */
    public static final String NOTICES = "/api/notice/all";
    private static final String PUSH_TOKEN = "/api/v3/userenv/set-pushtoken";
    private static final String PUT_DATA = "/api/scpv2/appnorth/ds/put-data";
    private static final String NICKNAME = "/api/v3/userenv/change-nickname";
    private static final String SMS_CODE = "/api/scpv2/appnorth/get-sms-verification-code";
    private static final String UPGRADE_LOG = "/api/scpv2/appnorth/ds/put-upgrade-log";
    private static final String DS_QUERY = "/api/scpv2/appnorth/ds/query";
    /** A kick-off whose SMS code isn't the one last sent to the account's phone. */
    public static final int BAD_SMS_CODE = 2006;
    private static final Set<String> PATHS = new HashSet<>(Arrays.asList("/api/server-info",
            "/api/user/getCurrUserLoginTerminalInfo", "/api/user/kickoffUser",
            WECHAT + "queryPushStatus", WECHAT + "setMsgPushEnable", WECHAT + "set-bind-status",
            CLOUD_MANAGE + "get_thirdcloud_info", CLOUD_MANAGE + "get-state", CLOUD_MANAGE + "cancel-grant",
            "/api/device-manage/find-spec-device", NOTICES, "/api/scpv2/appnorth/get-settings-info", PUSH_TOKEN,
            PUSH_TOKEN + "/merge", PUT_DATA, NICKNAME, SMS_CODE, UPGRADE_LOG, DS_QUERY));

    private final Map<String, Map<String, JSONObject>> terminals = new HashMap<>();
    private final Map<String, JSONObject> wechat = new HashMap<>();
    private final Map<String, JSONObject> platforms = new LinkedHashMap<>();
    private final Map<String, Set<String>> grants = new HashMap<>();
    private final Map<String, String[]> states = new HashMap<>();
    private final Map<String, String> resources = new HashMap<>();
    private final JSONArray notices = new JSONArray();
    private final JSONObject settings = new JSONObject();
    private final Map<String, Boolean> pushes = new HashMap<>();
    private final Map<String, Map<String, JSONArray>> uploads = new HashMap<>();
    private final Map<String, String> nicknames = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, JSONArray> upgradeLogs = new HashMap<>();

    /** The app-side services of a cloud stand-in. */
    public static AppCloudHost of(CloudHost cloud) {
        return cloud.app;
    }

    /** Whether this class answers path (CloudHost asks before it checks the token). */
    public static boolean serves(String path) {
        return PATHS.contains(path) || path.startsWith(REDIRECT) || path.startsWith(RESOURCES + "/");
    }

    /** A phone signed in to the account uid, as its sign-in left it (its time as the list shows it, "yyyy-MM-dd HH:mm:ss"). */
    public synchronized void addTerminal(String uid, String phoneId, String name, String position) {
        try {
            terminals.computeIfAbsent(uid, u -> new LinkedHashMap<>()).put(phoneId, new JSONObject().put("phone_id", phoneId)
                    .put("terminalName", name).put("terminalPosition", position)
                    .put("loginTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date())));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account's WeChat binding as WeChat's authorization left it ("1" bound, "2" bound to another user), and its push switch. */
    public synchronized void setWechat(String uid, String bindStatus, String name, boolean followed, boolean push) {
        try {
            wechat(uid).put("bindStatus", bindStatus).put("wechatName", name).put("focusStatus", followed ? "1" : "0")
                    .put("wechatPushEnable", push ? "1" : "0");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A third-party cloud that the cloud offers, with the devices that a granted account sees there. */
    public synchronized void addPlatform(String key, String name, String supportModel, JSONObject... devices) {
        try {
            platforms.put(key, new JSONObject().put("name", name).put("icon", "").put("supportModel", supportModel)
                    .put("desc", name).put("devices", new JSONArray(Arrays.asList(devices))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Grants the account uid the platform key, as an earlier authorization would have. */
    public synchronized void grant(String uid, String key) {
        grants.computeIfAbsent(uid, u -> new HashSet<>()).add(key);
    }

    /** A common resource file (a path under RESOURCES) and its text. */
    public synchronized void putResource(String path, String text) {
        resources.put(path, text);
    }

    /** A system notice that the service's operator published (the notice service answers it to every app). */
    public synchronized void addNotice(JSONObject notice) {
        notices.put(notice);
    }

    /** Withdraws the notices published so far. */
    public synchronized void clearNotices() {
        while (notices.length() > 0) {
            notices.remove(0);
        }
    }

    /** An app setting (get-settings-info answers them all), as the service's operator set it; null drops it. */
    public synchronized void putSetting(String key, String value) {
        try {
            settings.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The records of serviceCode that the account uid uploaded (a copy). */
    public synchronized JSONArray uploads(String uid, String serviceCode) throws JSONException {
        return new JSONArray(uploads.getOrDefault(uid, new HashMap<>()).getOrDefault(serviceCode, new JSONArray()).toString());
    }

    /** The SMS code last sent to the phone of the account uid, as its owner reads it (null: none sent). */
    public synchronized String smsCode(String uid) {
        return smsCodes.get(uid);
    }

    /** The name that the push service gives the device oid in the notices of the account uid (null: none set). */
    public synchronized String nickname(String uid, String oid) {
        return nicknames.get(uid + "/" + oid);
    }

    synchronized JSONObject answer(String address, String path, Map<String, String> query, JSONObject body, String uid)
            throws JSONException {
        String base = "http://" + address;
        if ("/api/server-info".equals(path)) {
            return ok(new JSONObject().put("appnorthurl", base).put("emcurl", base).put("hcmurl", base).put("emcurlSCP2", base)
                    .put("thirdCloudRedirectUrl", base + REDIRECT).put("commonResourceBasePath", base + RESOURCES)
                    .put("notice_all", base + NOTICES).put("router_device_image", address)
                    .put("cloudstorageurl", base).put("m3u8url", base)
                    // the command forwarding to routers (RouterCommandHost) and the Wi-Fi coverage simulation's page
                    .put("disUrl", base).put("h5LocalUrl", base + RESOURCES + H5_LOCAL));
        }
        if (NOTICES.equals(path)) {
            return ok(new JSONArray(notices.toString()));
        }
        if ("/api/scpv2/appnorth/get-settings-info".equals(path)) {
            return ok(new JSONObject(settings.toString()));
        }
        if (path.startsWith(RESOURCES + "/")) {
            // a resource file is sent as its own text (CloudHost sends the answer's text)
            String text = resources.get(path.substring(RESOURCES.length()));
            return text == null ? error(404, "no file " + path) : new JSONObject() {
                @Override
                public String toString() {
                    return text;
                }
            };
        }
        if (path.startsWith(REDIRECT)) {
            // the platform's authorization sends the user back with the state that get-state issued
            String[] issued = states.remove(query.get("state"));
            if (issued == null || query.get("code") == null) {
                return error(CloudHost.TOKEN_INVALID, "unknown state");
            }
            grants.computeIfAbsent(issued[0], u -> new HashSet<>()).add(issued[1]);
            return ok(new JSONObject());
        }
        if (uid == null || query.containsKey("uid") && !uid.equals(query.get("uid"))) {
            return error(CloudHost.TOKEN_INVALID, "invalid token");
        }
        switch (path) {
            case "/api/user/getCurrUserLoginTerminalInfo": {
                JSONArray data = new JSONArray();
                for (JSONObject terminal : terminals.getOrDefault(uid, new HashMap<>()).values()) {
                    data.put(new JSONObject(terminal.toString())
                            .put("isLocal", terminal.getString("phone_id").equals(body.optString("phone_id"))));
                }
                return ok(new JSONObject().put("size", data.length()).put("data", data));
            }
            case SMS_CODE:
                // a new code "sent" to the account's phone for the confirmation that names it
                smsCodes.put(uid, String.format("%06d", new java.security.SecureRandom().nextInt(1000000)));
                return ok(new JSONObject());
            case "/api/user/kickoffUser": {
                // a code given must be the one last sent (used once); none: within the phone's free period
                String code = body.optString("smsVerificationCode");
                if (!code.isEmpty() && !code.equals(smsCodes.get(uid))) {
                    return error(BAD_SMS_CODE, "wrong sms code");
                }
                smsCodes.remove(uid);
                Map<String, JSONObject> held = terminals.getOrDefault(uid, new HashMap<>());
                return held.remove(body.optString("phone_id")) == null ? error(NO_TERMINAL, "no such terminal") : ok(new JSONObject());
            }
            case WECHAT + "queryPushStatus":
                return ok(new JSONObject(wechat(uid).toString()));
            case WECHAT + "setMsgPushEnable": {
                JSONObject settings = wechat(uid);
                settings.put("wechatPushEnable", body.optString("wechatPushEnable"));
                JSONObject devices = body.optJSONObject("devicePushEnable");
                for (Iterator<String> it = devices == null ? null : devices.keys(); it != null && it.hasNext(); ) {
                    String oid = it.next();
                    settings.getJSONObject("devicePushEnable").put(oid, devices.getString(oid));
                }
                return ok(new JSONObject());
            }
            case WECHAT + "set-bind-status": {
                JSONObject settings = wechat(uid).put("bindStatus", body.optString("bindStatus"));
                if (!"1".equals(body.optString("bindStatus"))) {
                    settings.put("wechatName", "").put("wechatPushEnable", "0");
                }
                return ok(new JSONObject());
            }
            case CLOUD_MANAGE + "get_thirdcloud_info": {
                JSONObject result = new JSONObject();
                for (Map.Entry<String, JSONObject> platform : platforms.entrySet()) {
                    JSONObject info = new JSONObject(platform.getValue().toString());
                    info.remove("devices");
                    result.put(platform.getKey(), info.put("grantStatus", granted(uid, platform.getKey()) ? "1" : "0"));
                }
                return ok(result);
            }
            case CLOUD_MANAGE + "get-state": {
                String state = UUID.randomUUID().toString();
                states.put(state, new String[]{uid, query.get("thirdCloud")});
                return ok(new JSONObject().put("state", state));
            }
            case CLOUD_MANAGE + "cancel-grant":
                return grants.getOrDefault(uid, new HashSet<>()).remove(query.get("thirdCloud"))
                        ? ok(new JSONObject()) : error(NOT_GRANTED, "not granted");
            case PUSH_TOKEN:
            case PUSH_TOKEN + "/merge": {
                // a phone's switch (its push device id): a null enable asks for it
                String phone = uid + "/" + body.optString("deviceid");
                if (body.has("enable") && !body.isNull("enable")) {
                    pushes.put(phone, body.getBoolean("enable"));
                }
                return ok(new JSONObject().put("acceptpush", pushes.getOrDefault(phone, false)));
            }
            case NICKNAME: {
                // the device's name in the account's notices: a device and a name, else refused
                String oid = body.optString("oid");
                if (oid.isEmpty() || body.optString("nickname").isEmpty()) {
                    return error(CloudHost.NO_DEVICE, "no device or name");
                }
                nicknames.put(uid + "/" + oid, body.getString("nickname"));
                return ok(new JSONObject().put("oid", oid).put("nickname", nicknames.get(uid + "/" + oid)));
            }
            case UPGRADE_LOG: {
                JSONArray datas = body.optJSONArray("datas");
                for (int i = 0; datas != null && i < datas.length(); i++) {
                    upgradeLogs.computeIfAbsent(uid, u -> new JSONArray()).put(datas.get(i));
                }
                return ok(new JSONObject());
            }
            case DS_QUERY: {
                if (!"upgrade_log".equals(body.optString("queryCode"))) {
                    return error(404, "no query " + body.optString("queryCode"));
                }
                JSONArray held = upgradeLogs.getOrDefault(uid, new JSONArray());
                JSONArray found = new JSONArray();
                for (int i = 0; i < held.length(); i++) {
                    JSONObject record = held.optJSONObject(i);
                    if (record != null && body.optString("deviceId").equals(record.optString("deviceId"))) {
                        found.put(record);
                    }
                }
                return ok(new JSONObject().put("datas", found).put("total", found.length()));
            }
            case PUT_DATA: {
                // the upload: each service code's list of records
                Map<String, JSONArray> held = uploads.computeIfAbsent(uid, u -> new HashMap<>());
                for (Iterator<String> it = body.keys(); it.hasNext(); ) {
                    String code = it.next();
                    JSONArray records = body.getJSONArray(code);
                    for (int i = 0; i < records.length(); i++) {
                        held.computeIfAbsent(code, c -> new JSONArray()).put(records.get(i));
                    }
                }
                return ok(new JSONObject());
            }
            case "/api/device-manage/find-spec-device": {
                String key = query.get("thirdCloudId");
                JSONArray devices = granted(uid, key) ? platforms.get(key).getJSONArray("devices") : new JSONArray();
                return ok(new JSONObject().put("devices", devices).toString());
            }
            default:
                return error(404, "no api " + path);
        }
    }

    private boolean granted(String uid, String key) {
        return grants.getOrDefault(uid, new HashSet<>()).contains(key);
    }

    private JSONObject wechat(String uid) throws JSONException {
        JSONObject settings = wechat.get(uid);
        if (settings == null) {
            settings = new JSONObject().put("bindStatus", "0").put("wechatName", "").put("wechatIcon", "")
                    .put("wechatOpenId", "").put("focusStatus", "0").put("wechatPushEnable", "0")
                    .put("devicePushEnable", new JSONObject());
            wechat.put(uid, settings);
        }
        return settings;
    }
}
