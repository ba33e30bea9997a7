package com.talletia.stubs.hosts;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's cloud service (a server that can't be had here), as lib.zte.homecare's
 * okhttp client calls it at the address of the "server_api" preferences: replies are
 * {"status":"ok","result":..} or {"status":"error","error":{"code","message"}}, the token answer
 * of /oauth/token a bare {"access_token",..} or {"error","error_description"}. It holds accounts
 * (user name, password, uid) and their devices: /oauth/token signs in with an account it holds,
 * /api/signin and the signInfo calls answer for a valid token (else 9102), with the key of the
 * message centre (MessageCenterHost, to which it hands that centre's paths), /api/signout and the
 * app's /api/scpv2/appnorth/logout end the token (and the account service's /api/logout, the app's
 * sign-out, ends its token); the account
 * service's password sign-in (/api/pwdlogin: signed as the account SDK signs, HMAC-SHA256 of the
 * sorted params with the "key" of zteauth.properties, the password as its MD5 hex) answers
 * {"code":0,"data":{"token","accountId"}} with a token that the cloud takes; its SMS sign-in: /api/smscode
 * makes a code of six random digits for the phone number and keeps it (smsCode reads it, and the console
 * shows it, as the phone would), /api/smslogin signs in with the code last sent to that number and spends it
 * (a wrong one gets BAD_PASSWORD), the phone number's account, made on its first sign-in with no password
 * (the number its user name); the password reset: /api/verifycode checks the code last sent to the number of an
 * account, /api/resetpwd with it sets the account's new password and spends the code (a wrong code, or a number
 * that no account holds, gets BAD_PASSWORD); /api/accountinfo the
 * token's user, /api/scpv2/appnorth/user-home-system the home system of a uid's account; the device list (/api/app/list-hosts ...) is the account's (a uid of another account gets
 * 9102), bind adds a device that no
 * other account holds (else 2005, naming that account masked), unbind drops it, /api/upsert-hostname renames it.
 * The routers' relay: a device's record (in the list and from /api/host-info) carries its address
 * (the router stand-in's, see setRouterAddress), /api/v2/getrotdev the router's record (online, its name,
 * model and firmware, the connector's access key and address), /api/use-new-page whether a model
 * uses the new router pages (those added with setNewPageModel). The records of a model given a
 * plug-in (setPlugin) carry it (pluginId, pluginIdTest, packageName), as those of a plug-in device do.
 * The feedback service (slfeedback's Retrofit client, under FEEDBACK_PATH, its token in the
 * Authorization header) answers {"code","msg","data"} with code 0 for success: add keeps a record
 * of the account (status 1, submitted), query answers the account's records or the one of an id,
 * update sets their recordStatus, del drops them, reply adds the user's reply to a record (replyToFeedback the
 * service's, which marks the record replied); an id
 * the account doesn't hold gets NO_FEEDBACK, an unknown token TOKEN_INVALID; oss/credetial gives out a temporary
 * credential of the attachments' storage (OssHost, storage), and an update that names stored attachments
 * (ossFileName) keeps them on the record.
 * Homes: each account holds a default home (made with it; its devices are in it unless bound to
 * another) and those it creates (/api/home-manage/create-home); /api/home-manage/query-list answers
 * them with their rooms, each counting the account's devices in it; /api/room-manage/create-room
 * adds a room to one of them (answering it in a list), /api/device-manage/set-home-room puts the
 * account's devices in a home and room of its own (else NO_HOME). inviteToHome invites an account into another's
 * home and gives the push that tells it; /api/home-member/add-accept answers the invite: accepted, the account
 * joins the home (listed with homeIdentity 1, its devices in the account's list), refused, the invite is dropped;
 * one not held gets INVITE_GONE. inviteToCamera makes an invitation code (8 digits) of an account's camera;
 * /api/bind-invite-camera with it shares the camera with the signed-in account (in its list, shareStatus 2, in its
 * default home) and spends the code; a code not held (or the account's own camera) gets INVITE_GONE.
 * Each account is on the old home system (0) unless setHomeSystem puts it on the new one (1), as
 * /api/scpv2/appnorth/user-home-system answers.
 * The old home system: it holds old accounts (addOldAccount, addOldDevice) by the user name that the app sends
 * (Blowfish hex, see oldUser); /api/challenge answers the account's salt and a new nonce, /api/list-SHCP-hosts its
 * devices and a move token once the password is proven with them (else OLD_BAD_PASSWORD), /api/move-device moves the
 * devices of that token, but those shared with the old account, into the signed-in account.
 * Devices: it holds the devices that were made (holdDevice: serial number, model, odm, a camera's
 * registration code and its abilities) besides those of its accounts; the device-feature query
 * (/api/scpv2/appnorth/device-feature) answers a held device's odm, model (productId), access type
 * and abilities, and bind (/api/device-manage/bind, /api/bind-camera: a camera's abilities with
 * it) takes only a held device, and checks a camera's registration code where the bind carries one; an
 * unknown device gets NOT_EXIST, a wrong code REGCODE_INVALID.
 */
public class CloudHost extends HostServer {
    /** Code of a token the cloud doesn't know (the client signs out on it). */
    public static final int TOKEN_INVALID = 9102;
    public static final int DEVICE_BOUND = 2005;
    public static final int NO_DEVICE = 2002;
    /** A device that the cloud doesn't hold, and a camera's wrong registration code, as the app's bind results name them. */
    public static final int NOT_EXIST = 2021;
    public static final int REGCODE_INVALID = 2027;
    /** A home or room that the account doesn't hold. */
    public static final int NO_HOME = 2003;
    /** A home or camera invite that was answered already or never made, as the home screen names it (the invite card goes). */
    public static final int INVITE_GONE = 1040;
    /** Where the feedback service answers (the "key_feedback_url" setting names it). */
    public static final String FEEDBACK_PATH = "/feedback-new/v2/";
    public static final int NO_FEEDBACK = 3001;
    /** The account service's sign-out, which the app calls when the cloud refuses its token. */
    public static final String ACCOUNT_LOGOUT = "/api/logout";
    public static final String ACCOUNT_PWD_LOGIN = "/api/pwdlogin";
    public static final String ACCOUNT_SMS_CODE = "/api/smscode";
    public static final String ACCOUNT_SMS_LOGIN = "/api/smslogin";
    public static final String ACCOUNT_VERIFY_CODE = "/api/verifycode";
    public static final String ACCOUNT_RESET_PWD = "/api/resetpwd";
    public static final String ACCOUNT_INFO = "/api/accountinfo";
    public static final String HOME_SYSTEM = "/api/scpv2/appnorth/user-home-system";
    /** Codes of the account service: a request whose signature doesn't check, a wrong user or password (or SMS code). */
    public static final int BAD_SIGN = 1000;
    public static final int BAD_PASSWORD = 1101;
    /** The old home system's answers: a user name it doesn't hold, a password that the challenge doesn't prove, a move token it didn't give. */
    public static final int OLD_NO_USER = 1002;
    public static final int OLD_BAD_PASSWORD = 1007;
    public static final int OLD_BAD_TOKEN = 1008;
    public static final String CHALLENGE = "/api/challenge";

    private static final class Account {
        final String username;
        String password;
        final String uid;
        final Map<String, JSONObject> devices = new LinkedHashMap<>();
        final Map<String, JSONObject> feedbacks = new LinkedHashMap<>();
        final Map<String, JSONObject> homes = new LinkedHashMap<>();
        /** ids of other accounts' homes that it joined */
        final java.util.Set<String> joinedHomes = new java.util.LinkedHashSet<>();
        /** 0: the old home system, 1: the new one */
        int homeSystem;

        Account(String username, String password, String uid) {
            this.username = username;
            this.password = password;
            this.uid = uid;
        }
    }

    /** An account of the old home system: its password, the salt and the nonce of its challenge, devices, move token. */
    private static final class OldAccount {
        final String password;
        final String salt = UUID.randomUUID().toString().replace("-", "");
        final Map<String, JSONObject> devices = new LinkedHashMap<>();
        /** the nonce that the last challenge gave out and no proof has spent yet */
        String nonce;
        /** the token that its device list gave out, with which the devices move (null: none) */
        String pastToken;

        OldAccount(String password) {
            this.password = password;
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** user name, as the old system holds it (an e-mail address, or 0086 and the phone number) -> its account */
    private final Map<String, OldAccount> oldAccounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    /** phone number -> the SMS code last sent to it and not yet signed in with */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** messageId -> {homeId, invited user name} of the home invites not yet answered */
    private final Map<String, String[]> invites = new HashMap<>();
    /** invitation code -> {owner's user name, oid} of the camera invites not yet redeemed */
    private final Map<String, String[]> cameraInvites = new HashMap<>();
    /** oid -> the device as it was made: oid, model, odm, regcode, abilities */
    private final Map<String, JSONObject> held = new HashMap<>();
    private int lastFeedbackId;
    private int lastHomeId;
    private int lastRoomId;
    private String routerAddress = "";
    private final java.util.Set<String> newPageModels = new java.util.HashSet<>();
    private final Map<String, String[]> plugins = new HashMap<>();
    final CameraCloudHost cameras = new CameraCloudHost();
    final AppCloudHost app = new AppCloudHost();
    public final MessageCenterHost messages = new MessageCenterHost();
    /** The command forwarding to the routers connected to the cloud (the server info's disUrl). */
    public final RouterCommandHost commands = new RouterCommandHost();
    /** The storage that the feedback attachments go to (started when the first credential is given out). */
    public final OssHost storage = new OssHost();

    /** The address (host:port) at which the account's routers answer. */
    public synchronized void setRouterAddress(String address) {
        routerAddress = address;
    }

    /** Marks a router model as one that uses the new router pages. */
    public synchronized void setNewPageModel(String model) {
        newPageModels.add(model);
    }

    /** Gives the devices of a model the plug-in that the app opens them with: its id (on both plug-in servers) and package (null: none). */
    public synchronized void setPlugin(String model, String pluginId, String packageName) {
        if (pluginId == null) {
            plugins.remove(model);
        } else {
            plugins.put(model, new String[] {pluginId, packageName});
        }
    }

    /** Whether token is one that the cloud gave out and that still stands (the push channel asks). */
    public synchronized boolean knows(String token) {
        return token != null && tokens.containsKey(token);
    }

    /** The uid of the account that token signs in (null: a token the cloud doesn't know). */
    public synchronized String uidOf(String token) {
        return knows(token) ? tokens.get(token).uid : null;
    }

    /** The SMS code last sent to a phone number that hasn't signed in with it yet, as the phone shows it (null: none). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Adds an account (password null: one that signs in by SMS code only); returns its uid. */
    public synchronized String addAccount(String username, String password) {
        Account account = new Account(username, password, String.valueOf(100000 + accounts.size() + 1));
        accounts.put(username, account);
        try {
            newHome(account, "My Home", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return account.uid;
    }

    /** Puts an account on the old (0) or the new (1) home system. */
    public synchronized void setHomeSystem(String username, int homeSystem) {
        accounts.get(username).homeSystem = homeSystem;
    }

    /**
     * Invites an account into another's home (named homeName), as that home's admin does; returns the push that
     * tells the invited one ({"title","content","params":{"cate","action":1001,"homeId","messageId"}}).
     */
    public synchronized String inviteToHome(String owner, String homeName, String invited) {
        try {
            for (JSONObject home : accounts.get(owner).homes.values()) {
                if (home.getString("homeName").equals(homeName)) {
                    String messageId = UUID.randomUUID().toString();
                    invites.put(messageId, new String[] {home.getString("homeId"), invited});
                    return new JSONObject().put("title", "Home invite").put("content", owner + " invites you to " + homeName)
                            .put("params", new JSONObject().put("cate", 80).put("action", 1001)
                                    .put("homeId", home.getString("homeId")).put("messageId", messageId)).toString();
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("no home " + homeName + " of " + owner);
    }

    /** Makes an invitation code (8 digits) that shares the owner's camera, as the owner hands one on; returns it. */
    public synchronized String inviteToCamera(String owner, String oid) {
        if (!accounts.get(owner).devices.containsKey(oid)) {
            throw new IllegalArgumentException("no device " + oid + " of " + owner);
        }
        String code;
        do {
            code = String.format("%08d", new java.security.SecureRandom().nextInt(100000000));
        } while (cameraInvites.containsKey(code));
        cameraInvites.put(code, new String[] {owner, oid});
        return code;
    }

    /** The account's devices and those in the homes it joined. */
    private java.util.List<JSONObject> listed(Account account) {
        java.util.List<JSONObject> devices = new java.util.ArrayList<>(account.devices.values());
        for (Account other : accounts.values()) {
            for (JSONObject device : other == account ? java.util.List.<JSONObject>of() : other.devices.values()) {
                if (account.joinedHomes.contains(device.optString("homeId"))) {
                    devices.add(device);
                }
            }
        }
        return devices;
    }

    /** Puts a device in an account's list, as a binding done earlier would have. */
    public synchronized void addDevice(String username, String oid, String model, String name, int odm) {
        try {
            Account account = accounts.get(username);
            account.devices.put(oid, device(oid, model, name, String.valueOf(odm)).put("homeId", defaultHome(account)));
            held.putIfAbsent(oid, new JSONObject().put("oid", oid).put("model", model).put("odm", String.valueOf(odm)));
            cameras.listedAnew(oid);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Holds a device that was made and that no account has bound yet: a camera carries its registration code and abilities (CameraFeatures' names). */
    public synchronized void holdDevice(String oid, String model, int odm, String regcode, JSONObject features) {
        try {
            held.put(oid, new JSONObject().put("oid", oid).put("model", model).put("odm", String.valueOf(odm))
                    .put("regcode", regcode == null ? "" : regcode).put("features", features == null ? new JSONObject() : features));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A held device's abilities, as the app reads them into its CameraModel. */
    private static JSONObject ability(JSONObject device) throws JSONException {
        return new JSONObject().put("type", device.getString("model")).put("_id", device.getString("model"))
                .put("fwversions", new JSONArray().put("V1.0.0")).put("features", device.optJSONObject("features") == null
                        ? new JSONObject() : device.getJSONObject("features"));
    }

    /** Takes a device out of an account's list, as an unbinding done elsewhere would. */
    public synchronized void removeDevice(String username, String oid) {
        accounts.get(username).devices.remove(oid);
    }

    /**
     * A router's report of the binding that the app asked of it, with the cloud token that the app handed it: as
     * /api/device-manage/bind, a held device that no other account holds joins the token's account (in its default
     * home), under the name that the router reports; an account that holds it already keeps its record. False: refused.
     */
    public synchronized boolean bindReported(String token, String oid, String name) {
        Account account = token == null ? null : tokens.get(token);
        JSONObject made = held.get(oid);
        if (account == null || made == null) {
            return false;
        }
        for (Account other : accounts.values()) {
            if (other != account && other.devices.containsKey(oid)) {
                return false;
            }
        }
        try {
            if (!account.devices.containsKey(oid)) {
                account.devices.put(oid, device(oid, made.getString("model"), name, made.getString("odm"))
                        .put("homeId", defaultHome(account)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** Adds an account of the old home system, named as the old system holds it (0086 and a phone number, or an e-mail address). */
    public synchronized void addOldAccount(String username, String password) {
        oldAccounts.put(username, new OldAccount(password));
    }

    /** Puts a device in an old-system account (shared: another account's device shared with it, which doesn't move). */
    public synchronized void addOldDevice(String username, String oid, String model, String name, int odm, boolean shared) {
        try {
            oldAccounts.get(username).devices.put(oid, device(oid, model, name, String.valueOf(odm)).put("shareStatus", shared ? "2" : "0"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user name that the app sends to the old system, Blowfish (ECB, PKCS5) hex under the key "blowfish_server" of zteauth.properties. */
    private static String oldUser(String hex) {
        String key = new com.talletia.utils.Props().getProperty("blowfish_server");
        if (hex == null || key == null || hex.length() % 2 != 0) {
            return null;
        }
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "Blowfish"));
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (java.security.GeneralSecurityException | NumberFormatException e) {
            return null;
        }
    }

    /**
     * The old system's device list: the account named by the user name that the app sends, its password proven by the
     * challenge's salt and nonce (SHA-256 hex of SHA-256 hex of password and salt, then of that and the nonce); the
     * nonce is spent either way. Answers the devices and the token with which they move.
     */
    private JSONObject oldHosts(Map<String, String> query) throws JSONException {
        OldAccount old = oldAccounts.get(oldUser(query.get("username")));
        if (old == null) {
            return error(OLD_NO_USER, "No such account");
        }
        String nonce = old.nonce;
        old.nonce = null;
        if (nonce == null || !sha256(sha256(old.password + old.salt) + nonce).equals(query.get("password"))) {
            return error(OLD_BAD_PASSWORD, "Wrong account or password");
        }
        old.pastToken = UUID.randomUUID().toString();
        JSONArray hosts = new JSONArray();
        for (JSONObject device : old.devices.values()) {
            hosts.put(record(device));
        }
        return ok(new JSONObject().put("pastToken", old.pastToken).put("devHosts", hosts));
    }

    /** Moves the devices of the old account whose token is sent (all but those shared with it) into the account; the token is spent. */
    private JSONObject moveDevices(Account account, String pastToken) throws JSONException {
        for (OldAccount old : oldAccounts.values()) {
            if (old.pastToken != null && old.pastToken.equals(pastToken)) {
                old.pastToken = null;
                for (java.util.Iterator<JSONObject> i = old.devices.values().iterator(); i.hasNext(); ) {
                    JSONObject device = i.next();
                    if (!"2".equals(device.optString("shareStatus"))) {
                        i.remove();
                        account.devices.put(device.getString("oid"), device.put("homeId", defaultHome(account)).put("roomId", ""));
                        held.putIfAbsent(device.getString("oid"), new JSONObject().put("oid", device.get("oid"))
                                .put("model", device.get("model")).put("odm", device.get("odm")));
                    }
                }
                return ok(new JSONObject());
            }
        }
        return error(OLD_BAD_TOKEN, "No such move");
    }

    private static JSONObject device(String oid, String model, String name, String odm) throws JSONException {
        return new JSONObject().put("oid", oid).put("model", model).put("name", name).put("odm", odm)
                .put("xsn", oid).put("roomId", "").put("onlineStatus", true)
                .put("bindType", 0).put("bindTime", String.valueOf(System.currentTimeMillis() / 1000))
                .put("ak", UUID.randomUUID().toString()).put("fwversion", "V1.0.0");
    }

    @Override
    public void stop() {
        super.stop();
        storage.stop();
    }

    /** The app asks the routers' pictures over HTTPS at the address that the server info names (this one). */
    @Override
    protected java.util.concurrent.Executor executor() {
        return READERS;
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String text = body(exchange);
        JSONObject body = text.trim().startsWith("{") ? new JSONObject(text) : new JSONObject();
        String token = query.get("access_token");
        if (token == null || token.isEmpty()) {
            token = exchange.getRequestHeaders().getFirst("Access-Token");
        }
        byte[] segment = cameras.segment(path); // a segment of a cloud clip, as its playlist names it
        if (segment != null) {
            exchange.getResponseHeaders().set("Content-Type", "video/mp2t");
            exchange.sendResponseHeaders(200, segment.length);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                out.write(segment);
            }
            return;
        }
        String answer;
        synchronized (this) {
            answer = path.startsWith(FEEDBACK_PATH)
                    ? feedback(path.substring(FEEDBACK_PATH.length()), body,
                    exchange.getRequestHeaders().getFirst("Authorization")).toString()
                    : answer(path, query, body, token).toString();
        }
        send(exchange, 200, "application/json", answer);
    }

    /** The account service's answer to a sign-in: a new token of the account that the cloud takes, and its uid. */
    private JSONObject signedIn(Account account) throws JSONException {
        return new JSONObject().put("code", 0).put("data", new JSONObject()
                .put("token", newToken(account).getString("access_token")).put("accountId", account.uid));
    }

    private JSONObject answer(String path, Map<String, String> query, JSONObject body, String token) throws JSONException {
        if ("/oauth/token".equals(path)) {
            Account account = accounts.get(query.get("username"));
            if (account == null || account.password == null || !account.password.equals(query.get("password"))) {
                return new JSONObject().put("error", "invalid_grant").put("error_description", "Bad credentials");
            }
            return newToken(account);
        }
        if (ACCOUNT_PWD_LOGIN.equals(path)) {
            if (!signed(query)) {
                return new JSONObject().put("code", BAD_SIGN);
            }
            Account account = accounts.get(query.get("username"));
            if (account == null || account.password == null
                    || !md5(account.password.getBytes(StandardCharsets.UTF_8)).equals(query.get("pwd"))) {
                return new JSONObject().put("code", BAD_PASSWORD);
            }
            return signedIn(account);
        }
        if (ACCOUNT_SMS_CODE.equals(path)) {
            if (!signed(query)) {
                return new JSONObject().put("code", BAD_SIGN);
            }
            String code = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
            smsCodes.put(query.get("phone"), code);
            System.out.println("account service: SMS code " + code + " sent to " + query.get("phone"));
            return new JSONObject().put("code", 0);
        }
        if (ACCOUNT_SMS_LOGIN.equals(path)) {
            if (!signed(query)) {
                return new JSONObject().put("code", BAD_SIGN);
            }
            String phone = query.get("phone");
            String code = smsCodes.get(phone);
            if (code == null || !code.equals(query.get("smscode"))) {
                return new JSONObject().put("code", BAD_PASSWORD);
            }
            smsCodes.remove(phone);
            if (!accounts.containsKey(phone)) {
                addAccount(phone, null);
            }
            Account account = accounts.get(phone);
            return signedIn(account);
        }
        if (ACCOUNT_VERIFY_CODE.equals(path) || ACCOUNT_RESET_PWD.equals(path)) {
            if (!signed(query)) {
                return new JSONObject().put("code", BAD_SIGN);
            }
            String phone = query.get("phone");
            String code = smsCodes.get(phone);
            Account account = accounts.get(phone);
            if (account == null || code == null || !code.equals(query.get("smscode"))) {
                return new JSONObject().put("code", BAD_PASSWORD);
            }
            if (ACCOUNT_RESET_PWD.equals(path)) {
                smsCodes.remove(phone);
                account.password = query.get("pwd");
            }
            return new JSONObject().put("code", 0);
        }
        if (ACCOUNT_INFO.equals(path)) {
            Account account = tokens.get(query.get("token"));
            return account == null ? new JSONObject().put("code", TOKEN_INVALID) : new JSONObject().put("code", 0)
                    .put("data", new JSONObject().put("userName", account.username).put("userId", account.uid)
                            .put("accountId", account.uid));
        }
        if (HOME_SYSTEM.equals(path)) {
            // the home system of the uid's account
            for (Account account : accounts.values()) {
                if (account.uid.equals(body.optString("uid"))) {
                    return ok(new JSONObject().put("homeSystem", account.homeSystem));
                }
            }
            return error(NO_DEVICE, "no such user");
        }
        if (CHALLENGE.equals(path)) {
            // the old system's challenge of a sign-in: the account's salt and a new nonce
            OldAccount old = oldAccounts.get(oldUser(query.get("username")));
            if (old == null) {
                return error(OLD_NO_USER, "No such account");
            }
            old.nonce = UUID.randomUUID().toString().replace("-", "");
            return ok(new JSONObject().put("salt", old.salt).put("nonce", old.nonce));
        }
        if (ACCOUNT_LOGOUT.equals(path)) {
            // the account service's sign-out (its token in the query): a token it doesn't know is gone already
            tokens.remove(query.get("token"));
            return new JSONObject().put("code", 0);
        }
        if (AppCloudHost.serves(path)) return app.answer(getAddress(), path, query, body, tokens.containsKey(token) ? tokens.get(token).uid : null);
        if (RouterCommandHost.serves(path)) return commands.answer(path, body, tokens.containsKey(token) ? tokens.get(token).devices.keySet() : null);
        if (MessageCenterHost.serves(path)) return messages.answer(path, query, body, tokens.containsKey(token) ? tokens.get(token).uid : null,
                tokens.containsKey(token) ? tokens.get(token).devices : Map.of());
        if ("/api/v3/cloud/get-camera-tsinfos".equals(path)) {
            String playlist = cameras.playlist(query); // a clip's playlist, its query signed with the camera's key
            return playlist == null ? error(NO_DEVICE, "no such clip") : new JSONObject() {
                @Override
                public String toString() {
                    return playlist;
                }
            };
        }
        Account account = token == null ? null : tokens.get(token);
        if (account == null) {
            return error(TOKEN_INVALID, "invalid token");
        }
        switch (path) {
            case "/api/access_token/refresh":
                tokens.remove(token);
                return ok(newToken(account));
            case "/api/signin":
                return ok(new JSONObject().put("username", account.username)
                        .put("user", new JSONObject().put("uid", account.uid))
                        .put("serverkeys", MessageCenterHost.serverKeys()));
            case "/api/signInfo":
            case "/api/signInfoUac":
            case "/api/signInfoSCP":
            case "/api/signInfoSCPUac":
                if (query.containsKey("uid") && !account.uid.equals(query.get("uid"))) {
                    return error(TOKEN_INVALID, "token of another user");
                }
                return ok(new JSONObject().put("uid", account.uid).put("username", account.username).put("serverkeys", MessageCenterHost.serverKeys()));
            case "/api/signout":
            case "/api/scpv2/appnorth/logout":
                tokens.remove(token);
                return ok(new JSONObject());
            case "/api/list-hosts":
            case "/api/app/list-hosts":
            case "/api/device-manage/query-list":
            case "/api/device-manage/ztelife2.0/query-list":
                if (query.containsKey("uid") && !account.uid.equals(query.get("uid"))) {
                    return error(TOKEN_INVALID, "token of another user");
                }
                JSONArray hosts = new JSONArray();
                for (JSONObject device : listed(account)) {
                    hosts.put(record(device));
                }
                return ok(new JSONObject().put("devHosts", hosts).put("devices", new JSONArray()));
            case "/api/list-SHCP-hosts":
                return oldHosts(query);
            case "/api/move-device":
                return moveDevices(account, query.get("tokenFromSHCPAPP"));
            case "/api/upsert-hostname": {
                JSONObject device = account.devices.get(query.get("oid"));
                if (device == null) {
                    return error(NO_DEVICE, "no such device");
                }
                device.put("name", query.get("name"));
                return ok(new JSONObject());
            }
            case "/api/host-info":
            case "/api/v2/getrotdev": {
                JSONObject device = account.devices.get(query.get("oid"));
                if (device == null) {
                    return error(NO_DEVICE, "no such device");
                }
                if ("/api/host-info".equals(path)) {
                    return ok(record(device));
                }
                return ok(new JSONObject().put("oid", device.get("oid")).put("odm", device.get("odm"))
                        .put("hostname", device.get("name")).put("type", device.get("model"))
                        .put("fwversion", device.get("fwversion")).put("status", 3).put("topic", device.get("oid"))
                        .put("connector", new JSONObject().put("acckey", device.get("ak")).put("url", routerAddress)));
            }
            case "/api/use-new-page":
                return ok(new JSONObject().put("resp", newPageModels.contains(query.get("type"))));
            case "/api/device-manage/bind":
            case "/api/bind-camera": {
                String oid = body.has("oid") ? body.getString("oid") : query.get("oid");
                if (oid == null || oid.isEmpty()) {
                    return error(NO_DEVICE, "no device named");
                }
                for (Account other : accounts.values()) {
                    if (other != account && other.devices.containsKey(oid)) {
                        return error(DEVICE_BOUND, "bound to another account " + other.username.replaceAll("^(\\d{3})\\d{4}(\\d{4})$", "$1****$2"));
                    }
                }
                JSONObject made = held.get(oid);
                if (made == null) {
                    return error(NOT_EXIST, "no such device");
                }
                String regcode = body.has("regcode") ? body.getString("regcode") : query.get("regcode");
                if (regcode != null && !regcode.isEmpty() && !made.optString("regcode").isEmpty() && !made.getString("regcode").equals(regcode)) {
                    return error(REGCODE_INVALID, "wrong registration code");
                }
                JSONObject device = device(oid, made.getString("model"), oid, made.getString("odm"));
                device.put("homeId", body.optString("homeId", defaultHome(account))).put("roomId", body.optString("roomId", ""));
                account.devices.put(oid, device);
                JSONObject bound = new JSONObject().put("oid", oid);
                return ok("/api/bind-camera".equals(path) ? bound.put("ability", ability(made)) : bound);
            }
            case "/api/scpv2/appnorth/device-feature": {
                JSONObject made = held.get(body.optString("oid"));
                if (made == null) {
                    return error(NOT_EXIST, "no such device");
                }
                boolean camera = com.welvitor.homecare.entity.DevHost.OdmTypes.isCameraDevice(made.getString("odm"));
                return ok(new JSONObject().put("oid", made.get("oid")).put("odm", made.get("odm"))
                        .put("productId", made.get("model")).put("accessType", camera ? "SCP-WSSV1.0" : "SCP-HTTPV1.0")
                        .put("services", new JSONArray().put(new JSONObject()
                                .put("features", new JSONObject().put("abilities", ability(made))))));
            }
            case "/api/device-manage/unbind":
            case "/api/unbind-host": {
                String oid = body.has("oid") ? body.getString("oid") : query.get("oid");
                return account.devices.remove(oid) == null ? error(NO_DEVICE, "no such device") : ok(new JSONObject());
            }
            case "/api/home-manage/query-list": {
                JSONArray homes = new JSONArray();
                java.util.List<JSONObject> held = new java.util.ArrayList<>(account.homes.values());
                for (Account other : accounts.values()) {
                    for (JSONObject home : other.homes.values()) {
                        if (account.joinedHomes.contains(home.getString("homeId"))) {
                            held.add(new JSONObject(home.toString()).put("homeIdentity", 1)); // a member's, not its admin's
                        }
                    }
                }
                for (JSONObject home : held) {
                    JSONObject listed = new JSONObject(home.toString());
                    JSONArray rooms = listed.getJSONArray("roomList");
                    for (int i = 0; i < rooms.length(); i++) {
                        int count = 0;
                        for (JSONObject device : listed(account)) {
                            count += rooms.getJSONObject(i).getString("roomId").equals(device.optString("roomId"))
                                    && home.getString("homeId").equals(device.optString("homeId")) ? 1 : 0;
                        }
                        rooms.getJSONObject(i).put("deviceNumber", count);
                    }
                    homes.put(listed);
                }
                return ok(homes);
            }
            case "/api/home-member/add-accept": {
                String[] invite = invites.get(query.get("messageId"));
                if (invite == null || !invite[0].equals(query.get("homeId")) || !invite[1].equals(account.username)) {
                    return error(INVITE_GONE, "no such invite");
                }
                invites.remove(query.get("messageId"));
                if ("1".equals(query.get("accept"))) {
                    account.joinedHomes.add(invite[0]);
                    return ok(new JSONArray().put(new JSONObject().put("homeId", invite[0]).put("duplicateShare", 0)));
                }
                return ok(new JSONArray());
            }
            case "/api/bind-invite-camera": {
                String[] invite = cameraInvites.get(query.get("invite_code"));
                JSONObject camera = invite == null ? null : accounts.get(invite[0]).devices.get(invite[1]);
                if (camera == null || account.devices.containsKey(invite[1])) {
                    return error(INVITE_GONE, "no such invitation code");
                }
                cameraInvites.remove(query.get("invite_code"));
                account.devices.put(invite[1], new JSONObject(camera.toString()).put("shareStatus", "2")
                        .put("homeId", defaultHome(account)).put("roomId", ""));
                cameras.share(invite[1], accounts.get(invite[0]).uid, account.uid, account.username, "invite"); // the owner's share list shows it
                return ok(new JSONObject().put("oid", invite[1]));
            }
            case "/api/home-manage/create-home":
                return ok(newHome(account, body.optString("homeName"), 1));
            case "/api/room-manage/create-room": {
                JSONObject home = account.homes.get(body.optString("homeId"));
                if (home == null) {
                    return error(NO_HOME, "no such home");
                }
                JSONArray rooms = home.getJSONArray("roomList");
                JSONObject room = new JSONObject().put("homeId", home.get("homeId")).put("roomId", String.valueOf(++lastRoomId))
                        .put("roomName", body.optString("roomName")).put("sort", rooms.length())
                        .put("createTime", String.valueOf(System.currentTimeMillis() / 1000));
                rooms.put(room);
                return ok(new JSONArray().put(room));
            }
            case "/api/device-manage/set-home-room": {
                JSONObject home = account.homes.get(body.optString("homeId"));
                String roomId = body.optString("roomId");
                boolean inHome = roomId.isEmpty();
                JSONArray rooms = home == null ? new JSONArray() : home.getJSONArray("roomList");
                for (int i = 0; i < rooms.length(); i++) {
                    inHome |= roomId.equals(rooms.getJSONObject(i).getString("roomId"));
                }
                if (home == null || !inHome) {
                    return error(NO_HOME, "no such home or room");
                }
                JSONArray oids = body.optJSONArray("oid");
                for (int i = 0; oids != null && i < oids.length(); i++) {
                    if (!account.devices.containsKey(oids.getString(i))) {
                        return error(NO_DEVICE, "no such device");
                    }
                }
                for (int i = 0; oids != null && i < oids.length(); i++) {
                    account.devices.get(oids.getString(i)).put("homeId", home.get("homeId")).put("roomId", roomId);
                }
                return ok(new JSONObject());
            }
            default:
                return cameras.answer(path, query, body, account.uid, account.username, account.devices, n -> accounts.containsKey(n) ? accounts.get(n).uid : null);
        }
    }

    private JSONObject feedback(String api, JSONObject body, String token) throws JSONException, java.io.IOException {
        Account account = token == null ? null : tokens.get(token);
        if (account == null) {
            return feedbackAnswer(TOKEN_INVALID, "invalid token", null);
        }
        switch (api) {
            case "add": {
                String id = String.valueOf(++lastFeedbackId);
                long now = System.currentTimeMillis();
                JSONObject record = new JSONObject().put("id", id).put("category", body.optString("category"))
                        .put("text", body.optString("text")).put("freq", body.optInt("freq"))
                        .put("time", now).put("status", 1).put("recordStatus", body.optInt("recordStatus"))
                        .put("reply", new JSONArray());
                if (body.has("ts")) {
                    record.put("bugTime", body.getLong("ts"));
                }
                account.feedbacks.put(id, record);
                return feedbackAnswer(0, "success", new JSONObject().put("id", id).put("time", now));
            }
            case "query": {
                JSONArray details = new JSONArray();
                String id = body.optString("id", "");
                if (id.isEmpty()) {
                    account.feedbacks.values().forEach(details::put);
                } else if (account.feedbacks.containsKey(id)) {
                    details.put(account.feedbacks.get(id));
                } else {
                    return feedbackAnswer(NO_FEEDBACK, "no such feedback", null);
                }
                return feedbackAnswer(0, "success", new JSONObject().put("count", details.length()).put("details", details));
            }
            case "update":
            case "del": {
                JSONArray ids = body.optJSONArray("update".equals(api) ? "id" : "ids");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    if (!account.feedbacks.containsKey(ids.getString(i))) {
                        return feedbackAnswer(NO_FEEDBACK, "no such feedback", null);
                    }
                }
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    if ("del".equals(api)) {
                        account.feedbacks.remove(ids.getString(i));
                    } else {
                        account.feedbacks.get(ids.getString(i)).put("recordStatus", body.optInt("recordStatus"));
                        if (body.has("ossFileName")) { // the attachments, as stored
                            account.feedbacks.get(ids.getString(i)).put("ossFileName", body.getJSONArray("ossFileName"));
                        }
                    }
                }
                return feedbackAnswer(0, "success", null);
            }
            case "oss/credetial":
                return feedbackAnswer(0, "success", storage.issue());
            case "reply": {
                JSONObject record = account.feedbacks.get(body.optString("id"));
                if (record == null) {
                    return feedbackAnswer(NO_FEEDBACK, "no such feedback", null);
                }
                record.getJSONArray("reply").put(reply(0, body.optString("text"), body.optLong("ts", System.currentTimeMillis())));
                return feedbackAnswer(0, "success", null);
            }
            default:
                return feedbackAnswer(404, "no api " + api, null);
        }
    }

    /** A reply to a feedback record as the app reads it (type 0: the user's, 1: automatic, 2: the service's staff), with its time as the details show it. */
    private static JSONObject reply(int type, String text, long ts) throws JSONException {
        return new JSONObject().put("type", type).put("text", text).put("ts", ts)
                .put("timeText", new java.text.SimpleDateFormat("yyyy/M/d hh:mm a", java.util.Locale.getDefault()).format(ts).toUpperCase());
    }

    /** Adds the service's reply (type 1: automatic, 2: its staff) to an account's feedback record, which is then replied (status 2); false: no such record. */
    public synchronized boolean replyToFeedback(String username, String id, int type, String text) {
        JSONObject record = accounts.containsKey(username) ? accounts.get(username).feedbacks.get(id) : null;
        if (record == null) {
            return false;
        }
        try {
            record.getJSONArray("reply").put(reply(type, text, System.currentTimeMillis()));
            record.put("status", 2);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** Whether an account request's "sign" is the HMAC-SHA256 of its other params (sorted, name=value&...). */
    private static boolean signed(Map<String, String> query) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new java.util.TreeMap<>(query).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        String key = new com.talletia.utils.Props().getProperty("key");
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return java.util.Base64.getUrlEncoder().encodeToString(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)))
                    .equals(query.get("sign"));
        } catch (java.security.GeneralSecurityException | RuntimeException e) {
            return false;
        }
    }

    /** A device's record as the cloud answers it: with the address at which it answers, and its model's plug-in. */
    private JSONObject record(JSONObject device) throws JSONException {
        JSONObject record = new JSONObject(device.toString()).put("url", routerAddress);
        String[] plugin = plugins.get(device.optString("model"));
        return plugin == null ? record
                : record.put("pluginId", plugin[0]).put("pluginIdTest", plugin[0]).put("packageName", plugin[1]);
    }

    private static JSONObject feedbackAnswer(int code, String msg, JSONObject data) throws JSONException {
        JSONObject answer = new JSONObject().put("code", code).put("msg", msg);
        return data == null ? answer : answer.put("data", data);
    }

    /** Adds a home (type 0: the default one, 1: one the user made) of which the account is the admin. */
    private JSONObject newHome(Account account, String name, int type) throws JSONException {
        JSONObject home = new JSONObject().put("homeId", String.valueOf(++lastHomeId)).put("homeName", name)
                .put("homeType", type).put("homeIdentity", 0).put("creatorUid", account.uid)
                .put("createTime", System.currentTimeMillis() / 1000).put("roomList", new JSONArray());
        account.homes.put(home.getString("homeId"), home);
        return home;
    }

    private static String defaultHome(Account account) {
        return account.homes.keySet().iterator().next();
    }

    private JSONObject newToken(Account account) throws JSONException {
        String access = UUID.randomUUID().toString();
        tokens.put(access, account);
        return new JSONObject().put("access_token", access).put("refresh_token", UUID.randomUUID().toString())
                .put("token_type", "bearer").put("expires_in", 86400).put("uid", account.uid);
    }

    static JSONObject ok(Object result) throws JSONException {
        return new JSONObject().put("status", "ok").put("result", result);
    }

    static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("status", "error").put("error", new JSONObject().put("code", code).put("message", message));
    }
}
