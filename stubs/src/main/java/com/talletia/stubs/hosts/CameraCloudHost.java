package com.talletia.stubs.hosts;

import static com.talletia.stubs.hosts.CloudHost.error;
import static com.talletia.stubs.hosts.CloudHost.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in support (not the app's code): the camera's own requests of the cloud service stand-in
 * (CloudHost hands on those it doesn't answer itself), answered from what it keeps.
 * Sharing: /api/share-device/share shares a camera of the signed-in account with another account
 * (by its user name; an unknown account, the owner or a device the account doesn't hold is
 * refused), /api/get-shared-info-new lists the camera's shares (those that an invitation code gave too),
 * /api/share-device/unshare cancels the share of a user name (the owner) or, without one, the caller's own share of
 * the camera, which then goes from the caller's list.
 * Cloud storage: /api/v3/cloud/get-storage-pkgs answers the packages on offer,
 * get-storage-payinfo makes an unpaid order of one (the payment service, not rebuilt, never pays
 * it), get-storage-validity answers the months that an order paid (0 while unpaid), and
 * get-cloud-storage-curpkgs the packages of a camera: the plan that setCloudStorage gave it while it lasts (its
 * start, end and the days it keeps a clip) and the paid ones; set-cloud-storage-setting keeps its cloud recording
 * (on or off, pre-recording strategy, quality, schedules).
 * Host info: /api/v3/get-host-info answers a camera of the account as it stands (one that CloudHost.addDevice lists
 * starts from its first settings and state): its config (oid,
 * model as type, name and the settings it keeps) and its state (online status and firmware of its
 * record, the time zone it keeps, UTC as its local offset, and what setLan gave it: its LAN address, TF-card status and
 * gateway MAC); set-media-setting keeps its night vision mode, image flip (mirror) and volume, set-timezone its
 * zone index, set-storage-setting its recording to the TF card (the whole-day and two day-part
 * schedules, quality, mode, write on trigger, storage type and path, the DLNA switch),
 * set-motiondetect-setting its motion detection (on or off, its schedules), set-diagnosischannel its
 * remote diagnosis channel (on or off).
 * TF card: setCard gives a camera its card, a folder (what its media server serves) of a capacity; the host info's
 * state reads its capacity and free space (MB); send-sdc-cmd takes the card commands: format empties the card and
 * reports formatting (5) to the next get-sdc-state, normal (2) after; unmount reports no card (1).
 * /api/ability/{type}/{firmware} (the server info's hcmurl names the cloud) the
 * capability set of a model: the firmware asked for and the features that setAbility gave the
 * model (none for another model).
 * Upkeep: restart-camera restarts an online camera (its settings stay), reset-camera puts an
 * online camera's settings back to their defaults; an offline camera refuses both (OFFLINE).
 * Firmware: the host info's state offers the release that setRelease gave the camera's model
 * (fwrefresh, fwrlsver, fwrlsid) while it is newer than the camera's firmware;
 * set-camera-fwrefresh with that release's id upgrades the camera (its record's firmware becomes
 * the release), any other id is refused (NO_RELEASE).
 * Cloud playback: the clips that the camera uploaded (addClip), held per camera and day (yyyyMMdd, UTC):
 * get-storage-calendar answers the days, get-camera-tsgroups the clips that start from startts to endts,
 * get-camera-tsgroups-page a page of the clips that start before endts, newest first; remove-camera-tsgroups
 * drops the clips that its body's streams name (scope sel) or that start from startts to endts (scope day),
 * remove-storage-calendar drops a day; get-camera-tsinfos (the server info's m3u8url) answers a clip's playlist, and
 * the cloud serves the segments that it names beside it (segment).
 * A camera has cloud storage once setCloudStorage gave it a plan (none: expire -1).
 * Live view: get-stream-token answers a token for an online camera, its LAN address as the local stream and, as
 * the server of a relayed request (reqtype 1) or of a camera outside the LAN, the relay that it keeps for the camera
 * (RTSP's port on this machine; the stream itself and the relay are the camera's, not rebuilt).
 */
public final class CameraCloudHost {
    static final int NO_DEVICE = CloudHost.NO_DEVICE;
    static final int NO_ACCOUNT = 2003;
    static final int NO_SHARE = 2004;
    static final int NO_ORDER = 2005;
    static final int OFFLINE = 2006;
    static final int NO_RELEASE = 2007;

    /** The seconds of a clip's segment (its last one the rest). */
    private static final int SEGMENT = 10;
    private static final String CLOUD_PATH = "/api/v3/cloud/";

    /** The days that a plan keeps a clip. */
    private static final int PLAN_RESERVE_DAYS = 7;
    /** The packages on offer: id, months, current and original price. */
    private static final Object[][] PACKAGES = {{"month", 1, 15.0, 20.0}, {"year", 12, 150.0, 240.0}};

    /** oid -> user name shared with -> the share */
    private final Map<String, Map<String, JSONObject>> shares = new LinkedHashMap<>();
    /** order number -> {oid, pkgid, months, paid} */
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    /** model -> the features of its capability set */
    private final Map<String, JSONObject> abilities = new LinkedHashMap<>();
    /** oid -> what the camera keeps (see kept) */
    private final Map<String, JSONObject> configs = new LinkedHashMap<>();
    /** model -> the firmware version released for it */
    private final Map<String, String> releases = new LinkedHashMap<>();
    /** oid -> the folder that stands for the camera's TF card */
    private final Map<String, java.io.File> cards = new LinkedHashMap<>();
    /** oid -> day (yyyyMMdd) -> the clips of that day */
    private final Map<String, java.util.TreeMap<String, List<JSONObject>>> clips = new LinkedHashMap<>();

    /** The camera services of a cloud stand-in. */
    public static CameraCloudHost of(CloudHost cloud) {
        return cloud.cameras;
    }

    /** Gives a camera model the features of its capability set (CameraFeatures' names). */
    public synchronized void setAbility(String model, JSONObject features) {
        abilities.put(model, features);
    }

    /** Releases a firmware version for a camera model (null: none). */
    public synchronized void setRelease(String model, String version) {
        releases.put(model, version);
    }

    /** Puts a camera in the LAN: its address there (host or host:port), TF-card status and the MAC of its gateway. */
    public synchronized void setLan(String oid, String localip, int sdstatus, String gwmac) {
        try {
            kept(oid).getJSONObject("state").put("localip", localip).put("sdstatus", sdstatus).put("gwmac", gwmac);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Gives a camera its TF card: the folder that stands for it (what its media server serves) and its capacity in MB. */
    public synchronized void setCard(String oid, java.io.File folder, int capacity) {
        cards.put(oid, folder);
        try {
            kept(oid).getJSONObject("state").put("sdcapacity", capacity);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The card's state as the camera reports it: its status, capacity and free space (MB, less what its folder holds). */
    private JSONObject card(String oid) throws JSONException {
        JSONObject state = kept(oid).getJSONObject("state");
        JSONObject card = new JSONObject().put("sdstatus", state.optInt("sdstatus"));
        if (cards.containsKey(oid)) {
            long used;
            try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(cards.get(oid).toPath())) {
                used = files.map(java.nio.file.Path::toFile).filter(java.io.File::isFile).mapToLong(java.io.File::length).sum();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            card.put("sdcapacity", state.getInt("sdcapacity"))
                    .put("sdfreespace", state.getInt("sdcapacity") - (int) ((used + (1 << 20) - 1) >> 20));
        }
        return card;
    }

    /** Empties the camera's TF card (its folder stays). */
    private void format(String oid) {
        java.io.File folder = cards.get(oid);
        if (folder == null) {
            return;
        }
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(folder.toPath())) {
            files.sorted(java.util.Comparator.reverseOrder()).filter(path -> !path.equals(folder.toPath()))
                    .map(java.nio.file.Path::toFile).forEach(java.io.File::delete);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Gives a camera a cloud storage plan from now until expire (ms), its cloud recording on. */
    public synchronized void setCloudStorage(String oid, long expire) {
        try {
            kept(oid).getJSONObject("config").getJSONObject("cloudStorageSetting").put("expire", expire).put("enabled", true);
            kept(oid).put("plan", new JSONObject().put("start", System.currentTimeMillis() / 1000).put("end", expire / 1000)
                    .put("reservedays", PLAN_RESERVE_DAYS));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A clip that the camera uploaded, from startts to endts (seconds); returns its stream. */
    public synchronized String addClip(String oid, long startts, long endts) {
        String stream = oid + "-" + startts;
        try {
            clips.computeIfAbsent(oid, k -> new java.util.TreeMap<>()).computeIfAbsent(day(startts), k -> new ArrayList<>())
                    .add(new JSONObject().put("stream", stream).put("streamts", startts).put("streamte", endts)
                            .put("vframeurl", "").put("fps", "15").put("cloudEncryptmethod", 0).put("frameEncryptmethod", "0"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return stream;
    }

    /** The clips that the camera's cloud storage holds, by their streams. */
    public synchronized List<String> clips(String oid) {
        List<String> streams = new ArrayList<>();
        for (JSONObject clip : clipsOf(oid)) {
            streams.add(clip.optString("stream"));
        }
        return streams;
    }

    private static String day(long seconds) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.ROOT);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new java.util.Date(seconds * 1000));
    }

    private List<JSONObject> clipsOf(String oid) {
        List<JSONObject> all = new ArrayList<>();
        clips.getOrDefault(oid, new java.util.TreeMap<>()).values().forEach(all::addAll);
        return all;
    }

    /** The playlist of a clip (get-camera-tsinfos): its segments (see segment), null for a clip that the cloud doesn't hold. */
    synchronized String playlist(Map<String, String> query) {
        for (JSONObject clip : clipsOf(query.get("oid"))) {
            if (clip.optString("stream").equals(query.get("stream"))) {
                long seconds = clip.optLong("streamte") - clip.optLong("streamts");
                StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT + "\n");
                for (int i = 0; i * SEGMENT < seconds; i++) {
                    playlist.append("#EXTINF:").append(Math.min(SEGMENT, seconds - i * SEGMENT)).append(",\n")
                            .append(clip.optString("stream")).append('-').append(i).append(".ts\n");
                }
                return playlist.append("#EXT-X-ENDLIST\n").toString();
            }
        }
        return null;
    }

    /**
     * A segment of a clip that the cloud holds, as its playlist names it (path /api/v3/cloud/{stream}-{i}.ts: its
     * i-th SEGMENT seconds), else null: an MPEG-TS packet for each of its seconds, a null packet (PID 0x1FFF) whose
     * payload names the clip's stream and the second (streamts on).
     */
    synchronized byte[] segment(String path) {
        String name = path.startsWith(CLOUD_PATH) && path.endsWith(".ts")
                ? path.substring(CLOUD_PATH.length(), path.length() - 3) : "";
        int dash = name.lastIndexOf('-');
        if (dash < 0 || !name.substring(dash + 1).matches("[0-9]{1,6}")) {
            return null;
        }
        for (String oid : clips.keySet()) {
            for (JSONObject clip : clipsOf(oid)) {
                if (!clip.optString("stream").equals(name.substring(0, dash))) {
                    continue;
                }
                long from = clip.optLong("streamts") + Long.parseLong(name.substring(dash + 1)) * SEGMENT;
                java.io.ByteArrayOutputStream packets = new java.io.ByteArrayOutputStream();
                for (long second = from; second < Math.min(clip.optLong("streamte"), from + SEGMENT); second++) {
                    byte[] packet = new byte[188];
                    java.util.Arrays.fill(packet, (byte) 0xFF);
                    packet[0] = 0x47;
                    packet[1] = 0x1F;
                    packet[3] = 0x10;
                    byte[] payload = (clip.optString("stream") + " " + second).getBytes(java.nio.charset.StandardCharsets.US_ASCII);
                    System.arraycopy(payload, 0, packet, 4, Math.min(payload.length, 184));
                    packets.write(packet, 0, packet.length);
                }
                return packets.size() == 0 ? null : packets.toByteArray();
            }
        }
        return null;
    }

    /** The release offered to a camera: its model's, while newer than its firmware (V1.2.0 > V1.1.9); else null. */
    private String offered(JSONObject device) {
        String release = releases.get(device.optString("model"));
        String[] offer = release == null ? new String[0] : release.replaceAll("[^0-9.]", "").split("\\.");
        String[] own = device.optString("fwversion").replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < offer.length; i++) {
            int a = offer[i].isEmpty() ? 0 : Integer.parseInt(offer[i]);
            int b = i < own.length && !own[i].isEmpty() ? Integer.parseInt(own[i]) : 0;
            if (a != b) {
                return a > b ? release : null;
            }
        }
        return null;
    }

    /** A camera put in an account's list: it keeps its first settings and state again, no card (what is set on it comes after). */
    synchronized void listedAnew(String oid) {
        configs.remove(oid);
        cards.remove(oid);
    }

    /** What a camera keeps, from its defaults on: its settings ("config") and its own state ("state"). */
    private JSONObject kept(String oid) throws JSONException {
        if (!configs.containsKey(oid)) {
            // storage and motion detection schedules: the whole day (0) and two day parts, none on
            JSONArray triggers = new JSONArray();
            for (int no = 0; no < 3; no++) {
                triggers.put(new JSONObject().put("no", no).put("enabled", false).put("daypart", "00:00:00-23:59:59")
                        .put("weekdays", "1,2,3,4,5,6,7"));
            }
            configs.put(oid, new JSONObject().put("config", new JSONObject().put("videoSetting", new JSONObject())
                    .put("audioSetting", new JSONObject().put("volume", 100))
                    .put("storageSetting", new JSONObject().put("triggers", triggers))
                    .put("cloudStorageSetting", new JSONObject().put("triggers", triggers).put("expire", -1))
                    .put("motiondetectSetting", new JSONObject().put("enabled", false).put("triggers", triggers)))
                    .put("state", new JSONObject().put("zoneindex", 0).put("localtz", 0).put("relay", "127.0.0.1:554")));
        }
        return configs.get(oid);
    }

    /** Records the share of a camera with an account (slave: its user name), as the owner's share list shows it. */
    synchronized void share(String oid, String uid, String slaveUid, String slave, String type) throws JSONException {
        shares.computeIfAbsent(oid, k -> new LinkedHashMap<>()).put(slave, new JSONObject()
                .put("oid", oid).put("primaryuid", uid).put("slaveuid", slaveUid).put("slavename", slave)
                .put("slaveUsername", slave).put("sharetype", type).put("status", 1)
                .put("ts", System.currentTimeMillis()));
    }

    /** A setting's schedules as a request sets them: the whole day (0) and the two day parts that it names. */
    private static JSONArray schedules(JSONObject setting, JSONObject body) throws JSONException {
        JSONArray parts = body.getJSONArray("triggers");
        JSONArray triggers = new JSONArray().put(new JSONObject(setting.getJSONArray("triggers").getJSONObject(0).toString())
                .put("enabled", body.getBoolean("wholeday")));
        for (int i = 0; i < parts.length(); i++) {
            triggers.put(new JSONObject(parts.getJSONObject(i).toString()).put("no", i + 1));
        }
        return triggers;
    }

    /**
     * Answers a request of the account (uid, username, the devices it holds); uidOf finds the uid
     * of a user name (null: no such account).
     */
    synchronized JSONObject answer(String path, Map<String, String> query, JSONObject body, String uid, String username,
                      Map<String, JSONObject> devices, Function<String, String> uidOf) throws JSONException {
        String oid = body.has("oid") ? body.getString("oid") : query.get("oid");
        if (path.startsWith("/api/ability/")) {
            String[] typeAndFirmware = path.substring("/api/ability/".length()).split("/");
            if (typeAndFirmware.length != 2) {
                return error(NO_DEVICE, "no model and firmware named");
            }
            return ok(new JSONObject().put("type", typeAndFirmware[0]).put("_id", typeAndFirmware[0])
                    .put("fwversions", new JSONArray().put(typeAndFirmware[1]))
                    .put("features", abilities.getOrDefault(typeAndFirmware[0], new JSONObject())));
        }
        JSONObject device = devices.get(oid);
        switch (path) {
            case "/api/v3/get-host-info": {
                if (device == null) {
                    return error(NO_DEVICE, "no such device");
                }
                JSONObject config = new JSONObject(kept(oid).getJSONObject("config").toString()).put("oid", oid)
                        .put("type", device.get("model")).put("name", device.get("name"));
                JSONObject state = new JSONObject(kept(oid).getJSONObject("state").toString()).put("oid", oid)
                        .put("sdfreespace", card(oid).optInt("sdfreespace"))
                        .put("status", device.getBoolean("onlineStatus") ? 1 : 0).put("fwversion", device.get("fwversion"));
                String release = offered(device);
                state.put("fwrefresh", release != null);
                if (release != null) {
                    state.put("fwrlsver", release).put("fwrlsid", device.get("model") + "-" + release);
                }
                return ok(new JSONObject().put("config", config).put("state", state));
            }
            case "/api/v3/set-media-setting":
                if (device == null) {
                    return error(NO_DEVICE, "no such device");
                }
                if (body.has("nightvision") && !body.isNull("nightvision")) {
                    kept(oid).getJSONObject("config").getJSONObject("videoSetting").put("nightmode", body.getInt("nightvision"));
                }
                if (body.has("mirror") && !body.isNull("mirror")) {
                    kept(oid).getJSONObject("config").getJSONObject("videoSetting").put("mirror", body.getInt("mirror"));
                }
                if (body.has("volume") && !body.isNull("volume")) {
                    kept(oid).getJSONObject("config").getJSONObject("audioSetting").put("volume", body.getInt("volume"));
                }
                return ok(new JSONObject());
            case "/api/v3/set-timezone":
                if (device == null) {
                    return error(NO_DEVICE, "no such device");
                }
                kept(oid).getJSONObject("state").put("zoneindex", body.getInt("zoneindex"));
                return ok(new JSONObject());
            case "/api/v3/set-storage-setting": {
                if (device == null) {
                    return error(NO_DEVICE, "no such device");
                }
                JSONObject storage = kept(oid).getJSONObject("config").getJSONObject("storageSetting");
                storage.put("triggers", schedules(storage, body)).put("quality", body.optInt("quality")).put("mode", body.getInt("mode"))
                        .put("trigger", body.getBoolean("writeontrigger") ? 2 : 1).put("type", body.optString("storagetype"))
                        .put("path", body.optString("path"));
                if (body.has("enabled") && !body.isNull("enabled")) {
                    storage.put("enabled", body.getBoolean("enabled"));
                }
                kept(oid).getJSONObject("state").put("dlnastatus", body.getBoolean("dlnatrigger") ? 1 : 0);
                return ok(new JSONObject());
            }
            case "/api/v3/set-motiondetect-setting": {
                if (device == null) {
                    return error(NO_DEVICE, "no such device");
                }
                JSONObject motion = kept(oid).getJSONObject("config").getJSONObject("motiondetectSetting");
                motion.put("enabled", body.getBoolean("enabled")).put("triggers", schedules(motion, body))
                        .put("ts", System.currentTimeMillis());
                return ok(new JSONObject());
            }
            case "/api/v3/set-diagnosischannel":
                if (device == null) {
                    return error(NO_DEVICE, "no such device");
                }
                kept(oid).getJSONObject("config").put("diagnosisChannel", new JSONObject().put("enable", body.getInt("enable")));
                return ok(new JSONObject());
            case "/api/v3/send-sdc-cmd":
                if (device == null) {
                    return error(NO_DEVICE, "no such device");
                }
                if (!device.getBoolean("onlineStatus")) {
                    return error(OFFLINE, "the camera is offline");
                }
                if ("format".equals(body.optString("cmd"))) {
                    format(oid);
                    kept(oid).getJSONObject("state").put("sdstatus", 5);
                } else if ("unmount".equals(body.optString("cmd"))) {
                    kept(oid).getJSONObject("state").put("sdstatus", 1);
                } else {
                    return error(404, "no card command " + body.optString("cmd"));
                }
                return ok(new JSONObject());
            case "/api/v3/get-sdc-state": {
                if (device == null) {
                    return error(NO_DEVICE, "no such device");
                }
                JSONObject card = card(oid);
                if (card.getInt("sdstatus") == 5) {
                    kept(oid).getJSONObject("state").put("sdstatus", 2); // formatted once it told so
                }
                return ok(new JSONObject().put("state", card));
            }
            case "/api/v3/restart-camera":
            case "/api/v3/reset-camera":
                if (device == null) {
                    return error(NO_DEVICE, "no such device");
                }
                if (!device.getBoolean("onlineStatus")) {
                    return error(OFFLINE, "the camera is offline");
                }
                if (path.endsWith("reset-camera")) {
                    configs.remove(oid); // its settings as they came
                }
                return ok(new JSONObject());
            case "/api/v3/set-camera-fwrefresh": {
                if (device == null) {
                    return error(NO_DEVICE, "no such device");
                }
                String release = offered(device);
                if (release == null || !(device.get("model") + "-" + release).equals(body.optString("fwrlsid"))) {
                    return error(NO_RELEASE, "no such release for the camera");
                }
                if (!device.getBoolean("onlineStatus")) {
                    return error(OFFLINE, "the camera is offline");
                }
                device.put("fwversion", release);
                return ok(new JSONObject());
            }
            case "/api/v3/get-stream-token": {
                if (device == null) {
                    return error(NO_DEVICE, "no such device");
                }
                if (!device.getBoolean("onlineStatus")) {
                    return error(OFFLINE, "the camera is offline");
                }
                JSONObject state = kept(oid).getJSONObject("state");
                String localip = state.optString("localip");
                boolean relayed = body.optInt("reqtype") == 1 || localip.isEmpty();
                return ok(new JSONObject().put("reqtype", body.optInt("reqtype")).put("token", UUID.randomUUID().toString())
                        .put("reqserver", relayed ? state.getString("relay") : localip).put("sessionkey", "")
                        .put("streamUrl", new JSONObject().put("localurl", localip.isEmpty() ? "" : "rtsp://" + localip + "/live")));
            }
            case "/api/v3/cloud/get-storage-calendar":
                if (device == null) {
                    return error(NO_DEVICE, "no such device");
                }
                return ok(new JSONObject().put("calendar", new JSONArray(clips.getOrDefault(oid, new java.util.TreeMap<>()).keySet())));
            case "/api/v3/cloud/get-camera-tsgroups":
            case "/api/v3/cloud/get-camera-tsgroups-page": {
                if (device == null) {
                    return error(NO_DEVICE, "no such device");
                }
                long end = Long.parseLong(query.getOrDefault("endts", "0"));
                end = end > 99999999999L ? end / 1000 : end; // a time in ms
                long start = path.endsWith("-page") ? Long.MIN_VALUE : Long.parseLong(query.getOrDefault("startts", "0"));
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject clip : clipsOf(oid)) {
                    if (clip.getLong("streamts") >= start && clip.getLong("streamts") < end) {
                        found.add(clip);
                    }
                }
                found.sort((a, b) -> Long.compare(b.optLong("streamts"), a.optLong("streamts")));
                if (path.endsWith("-page")) {
                    int size = Integer.parseInt(query.getOrDefault("pagesize", "20"));
                    int from = Math.min(found.size(), (Integer.parseInt(query.getOrDefault("pagenum", "1")) - 1) * size);
                    found = found.subList(from, Math.min(found.size(), from + size));
                }
                return ok(new JSONObject().put("tsgroups", new JSONArray(found)));
            }
            case "/api/v3/cloud/remove-camera-tsgroups": {
                if (device == null) {
                    return error(NO_DEVICE, "no such device");
                }
                JSONArray streams = body.optJSONArray("stream");
                List<String> named = new ArrayList<>();
                for (int i = 0; streams != null && i < streams.length(); i++) {
                    named.add(streams.getString(i));
                }
                boolean byDay = "day".equals(query.get("scope"));
                for (List<JSONObject> ofDay : clips.getOrDefault(oid, new java.util.TreeMap<>()).values()) {
                    ofDay.removeIf(clip -> byDay ? clip.optLong("streamts") >= Long.parseLong(query.get("startts"))
                            && clip.optLong("streamts") <= Long.parseLong(query.get("endts")) : named.contains(clip.optString("stream")));
                }
                return ok(new JSONObject());
            }
            case "/api/v3/cloud/remove-storage-calendar":
                if (device == null) {
                    return error(NO_DEVICE, "no such device");
                }
                clips.getOrDefault(oid, new java.util.TreeMap<>()).remove(body.optString("day"));
                return ok(new JSONObject());
            case "/api/share-device/share": {
                String slave = body.optString("username");
                String slaveUid = uidOf.apply(slave);
                if (!devices.containsKey(oid)) {
                    return error(NO_DEVICE, "no such device");
                }
                if (slaveUid == null || slaveUid.equals(uid)) {
                    return error(NO_ACCOUNT, "no such account to share with");
                }
                share(oid, uid, slaveUid, slave, body.optString("type"));
                return ok(new JSONObject());
            }
            case "/api/get-shared-info-new":
                if (!devices.containsKey(oid)) {
                    return error(NO_DEVICE, "no such device");
                }
                return ok(new JSONObject().put("cameras",
                        new JSONArray(shares.getOrDefault(oid, Map.of()).values())));
            case "/api/share-device/unshare": {
                Map<String, JSONObject> ofCamera = shares.getOrDefault(oid, new LinkedHashMap<>());
                String slave = body.has("username") && devices.containsKey(oid) ? body.getString("username") : username;
                boolean listed = slave.equals(username) && device != null && "2".equals(device.optString("shareStatus"));
                if (listed) {
                    devices.remove(oid); // the camera shared into the caller's list
                }
                return ofCamera.remove(slave) == null && !listed ? error(NO_SHARE, "no such share") : ok(new JSONObject());
            }
            case "/api/v3/cloud/get-storage-pkgs": {
                JSONArray pkgs = new JSONArray();
                for (Object[] pkg : PACKAGES) {
                    pkgs.put(new JSONObject().put("pkgid", pkg[0]).put("label", pkg[0]).put("months", String.valueOf(pkg[1]))
                            .put("curamount", pkg[2]).put("oriamount", pkg[3]).put("reservedays", "7"));
                }
                return ok(new JSONObject().put("pkgs", pkgs).put("ts", System.currentTimeMillis()));
            }
            case "/api/v3/cloud/get-storage-payinfo": {
                for (Object[] pkg : PACKAGES) {
                    if (devices.containsKey(oid) && pkg[0].equals(body.optString("pkgid"))) {
                        String orderNo = UUID.randomUUID().toString();
                        orders.put(orderNo, new JSONObject().put("oid", oid).put("pkgid", pkg[0]).put("months", pkg[1])
                                .put("paid", false));
                        String method = body.optString("paymethod", "alipay");
                        return ok(new JSONObject().put("orderNo", orderNo).put("paymethod", method)
                                .put("order", "out_trade_no=" + orderNo + "&total_fee=" + pkg[2]));
                    }
                }
                return error(NO_DEVICE, "no such device or package");
            }
            case "/api/v3/cloud/get-storage-validity": {
                JSONObject order = orders.get(body.optString("pkgid"));
                if (order == null || !order.getString("oid").equals(oid)) {
                    return error(NO_ORDER, "no such order");
                }
                return ok(new JSONObject().put("pkgmonths", order.getBoolean("paid") ? order.getInt("months") : 0));
            }
            case "/api/v3/set-cloud-storage-setting": {
                if (device == null) {
                    return error(NO_DEVICE, "no such device");
                }
                JSONObject cloud = kept(oid).getJSONObject("config").getJSONObject("cloudStorageSetting");
                cloud.put("enabled", body.getBoolean("enabled")).put("pristrategy", body.optInt("pristrategy"))
                        .put("quality", body.optInt("quality")).put("triggers", schedules(cloud, body));
                return ok(new JSONObject());
            }
            case "/api/v3/cloud/get-cloud-storage-curpkgs": {
                List<JSONObject> paid = new ArrayList<>();
                JSONObject plan = device == null ? null : kept(oid).optJSONObject("plan");
                if (plan != null && plan.getLong("end") * 1000 > System.currentTimeMillis()) {
                    paid.add(new JSONObject(plan.toString()).put("pkgid", "plan"));
                }
                for (JSONObject order : orders.values()) {
                    if (order.getString("oid").equals(oid) && order.getBoolean("paid")) {
                        paid.add(new JSONObject().put("pkgid", order.get("pkgid")).put("months", order.get("months")));
                    }
                }
                return ok(new JSONObject().put("curCloudStorageValiditys", new JSONArray(paid)));
            }
            default:
                return error(404, "no api " + path);
        }
    }
}
