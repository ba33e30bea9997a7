/*
 * Sends the camera's cloud requests through one shared instance that getInstence creates lazily.
 * Each public method hands its parameters as alternating key/value pairs to post or postTo. postTo
 * builds the JSON body from the device's oid and odm plus those pairs, and wraps the caller's
 * ZResponse in a ResponseHandler, optionally telling it a result type to decode. It then posts to
 * the server URL of the path with a query signed by the device's ak. The boolean methods report
 * only whether a Request came back, not whether the cloud accepted it; the answer itself reaches
 * the ZResponse through the handler.
 */
package lib.zte.homecare.okhttp.HomecareRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

import lib.zte.homecare.entity.CameraTFStatus;
import lib.zte.homecare.entity.CloudOrder;
import lib.zte.homecare.entity.CloudPayValidity;
import lib.zte.homecare.entity.CloudPkgArray;
import lib.zte.homecare.entity.DevData.Camera.CameraAlarmSettingModel;
import lib.zte.homecare.entity.DevData.Camera.CameraCloudCalender;
import lib.zte.homecare.entity.DevData.Camera.CameraCloudStorageValiditys;
import lib.zte.homecare.entity.DevData.Camera.CameraToken;
import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.homecare.okhttp.ResponseHandler;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.znative.ZTELib;
import okhttp3.Request;

/**
 * Camera requests of the cloud. The caller names the API path in its ZResponse; each request is a
 * POST of {"oid", "odm", ...} to that path on the cloud host, signed with the device's access key.
 */
public class CameraRequest extends BaseRequest {
    /**
     * Created on the first getInstence call and reused afterwards; the class keeps no other state,
     * so every request is built only from its own arguments.
     */
    private static CameraRequest cameraRequest;

    public static CameraRequest getInstence() {
        // Lazy creation: the first caller makes the instance and later callers get the same
        // object.
        if (cameraRequest == null) {
            cameraRequest = new CameraRequest();
        }
        return cameraRequest;
    }

    /** The host info path; callers add their request step to the response's name. */
    public static final String GetHostInfo = "/api/v3/get-host-info";

    /** Posts the device's ids and the given key/value pairs to the path that the response names. */
    private boolean post(ZDevHost dev, ZResponse response, Object... keyValues) {
        // Drops the Request and returns true when one was built; false means the body could not be
        // built or sendPostRequest returned null.
        return postTo(response.getApi(), null, dev, response, keyValues) != null;
    }

    /** A non-null type is what the response handler makes of a treated answer's result. */
    private Request postTo(String api, Type type, ZDevHost dev, ZResponse response, Object... keyValues) {
        // A new body for each request: oid and odm come first, then the caller's pairs, which
        // overwrite them if a pair reuses one of those keys.
        JSONObject body = new JSONObject();
        try {
            // dev must not be null; a null device throws NullPointerException here, which the
            // JSONException catch does not handle.
            body.put("oid", dev.getOid());
            body.put("odm", dev.getOdm());
            // Reads pairs: the even index is the key and the next one its value, and a trailing
            // unpaired key is skipped because i + 1 must stay in range. For example, ("type", "a",
            // "status", 2, "x") puts type and status and ignores x. A key that is not a String
            // throws ClassCastException.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // org.json removes a key when the value put is null, so null is swapped for
                // JSONObject.NULL to keep the key and send it as JSON null; for example, setMedia
                // with only volume set still sends audio, nightvision, motiondetect and mirror as
                // null.
                body.put((String) keyValues[i], keyValues[i + 1] == null ? JSONObject.NULL : keyValues[i + 1]);
            }
        } catch (JSONException e) {
            // put throws JSONException for a NaN or infinite number, and then nothing is sent and
            // the caller gets null or false.
            return null;
        }
        Map<String, String> query = new HashMap<>();
        // The handler carries the caller's ZResponse, which may be null, as in the
        // setRemoveLocalStor overload without a response; a null type leaves the handler without a
        // result type to decode.
        ResponseHandler handler = new ResponseHandler(response);
        handler.setListType(type);
        // The signed query from getBusinessQuery is appended straight after the server URL for the
        // path, with no separator added here; it is signed with the same api string that picks the
        // URL, so the two must agree.
        return sendPostRequest(getServerURL(api) + ZTELib.getInstence().getBusinessQuery(api, dev.getAk(), query), body,
                handler);
    }

    /**
     * Builds one trigger entry; for example, (true, "d1", "w1") gives
     * {"enabled":true,"daypart":"d1","weekdays":"w1"}.
     */
    private static JSONObject schedule(boolean enabled, String daypart, String weekdays) throws JSONException {
        return new JSONObject().put("enabled", enabled).put("daypart", daypart).put("weekdays", weekdays);
    }

    /**
     * Uses the fixed GetHostInfo path rather than the response's api, and returns the Request
     * itself, which is null when the body failed or the send returned null.
     */
    public Request getCamerHostInfo(ZDevHost dev, ZResponse response) {
        return postTo(GetHostInfo, null, dev, response);
    }

    /**
     * action is an Integer: null is sent as JSON null rather than omitted.
     */
    public boolean ClearNotifyStaus(ZDevHost dev, Integer action, ZResponse response) {
        return post(dev, response, "action", action);
    }

    /**
     * Sends a body with only oid and odm.
     */
    public boolean GetLocalRsyncRelay(ZDevHost dev, ZResponse response) {
        return post(dev, response);
    }

    public boolean SetVoiceSetting(ZDevHost dev, int enable, ZResponse response) {
        return post(dev, response, "enable", enable);
    }

    public boolean SetWifienhanced(ZDevHost dev, int enable, ZResponse response) {
        return post(dev, response, "enable", enable);
    }

    public boolean SetiVideoStatus(ZDevHost dev, String type, int status, ZResponse response) {
        return post(dev, response, "type", type, "status", status);
    }

    public boolean cameraRomUpdate(ZDevHost dev, String fwrlsid, String fwversion, ZResponse response) {
        return post(dev, response, "fwrlsid", fwrlsid, "fwversion", fwversion);
    }

    public boolean editAngleName(ZDevHost dev, String name, int seq, ZResponse response) {
        return post(dev, response, "name", name, "seq", seq);
    }

    public boolean formatTFCard(ZDevHost dev, String fwversion, String type, ZResponse response) {
        return post(dev, response, "fwversion", fwversion, "type", type);
    }

    public boolean getCloudCalendar(ZDevHost dev, ZResponse response) {
        // The anonymous TypeToken subclass keeps the full generic type at run time, so the handler
        // can decode the result as CameraCloudCalender; each method built this way differs only in
        // the type it passes.
        return postTo(response.getApi(), new TypeToken<CameraCloudCalender>() {}.getType(), dev, response) != null;
    }

    public boolean removeCloudCalendar(ZDevHost dev, String day, ZResponse response) {
        return post(dev, response, "day", day);
    }

    /**
     * all is sent as a JSON boolean next to the result type CameraCloudStorageValiditys.
     */
    public boolean getCloudPkgType(ZDevHost dev, boolean all, ZResponse response) {
        return postTo(response.getApi(), new TypeToken<CameraCloudStorageValiditys>() {}.getType(), dev, response, "all", all) != null;
    }

    public boolean getCloudPkgs(ZDevHost dev, ZResponse response) {
        return postTo(response.getApi(), new TypeToken<CloudPkgArray>() {}.getType(), dev, response) != null;
    }

    public boolean getMediaUrl(ZDevHost dev, String type, String media, ZResponse response) {
        return post(dev, response, "type", type, "media", media);
    }

    public boolean getNetworkDiagnResult(ZDevHost dev, ZResponse response) {
        return post(dev, response);
    }

    public boolean setNetworkDiagnStart(ZDevHost dev, String type, String fwversion, ZResponse response) {
        return post(dev, response, "type", type, "fwversion", fwversion);
    }

    public boolean getOSSToken(ZDevHost dev, String ext, ZResponse response) {
        return post(dev, response, "ext", ext);
    }

    /**
     * This overload leaves paymethod out of the body altogether, while the four-argument one
     * always sends it, as JSON null when it is null.
     */
    public boolean getPayInfo(ZDevHost dev, String pkgid, ZResponse response) {
        return postTo(response.getApi(), new TypeToken<CloudOrder>() {}.getType(), dev, response, "pkgid", pkgid) != null;
    }

    public boolean getPayInfo(ZDevHost dev, String pkgid, String paymethod, ZResponse response) {
        return postTo(response.getApi(), new TypeToken<CloudOrder>() {}.getType(), dev, response, "pkgid", pkgid,
                "paymethod", paymethod) != null;
    }

    public boolean getPayValidity(ZDevHost dev, String pkgid, ZResponse response) {
        return postTo(response.getApi(), new TypeToken<CloudPayValidity>() {}.getType(), dev, response, "pkgid", pkgid) != null;
    }

    public boolean setCardPay(ZDevHost dev, String cardNo, String cardPassword, ZResponse response) {
        return post(dev, response, "cardno", cardNo, "cardpwd", cardPassword);
    }

    public boolean getSyslogUrl(ZDevHost dev, String type, ZResponse response) {
        return post(dev, response, "type", type);
    }

    public boolean getTFStatus(ZDevHost dev, ZResponse response) {
        return postTo(response.getApi(), new TypeToken<CameraTFStatus>() {}.getType(), dev, response) != null;
    }

    public boolean setTFSetting(ZDevHost dev, String cmd, String type, String fwversion, ZResponse response) {
        return post(dev, response, "cmd", cmd, "type", type, "fwversion", fwversion);
    }

    public boolean getToken(ZDevHost dev, int reqtype, int stream, int channel, ZResponse response) {
        return postTo(response.getApi(), new TypeToken<CameraToken>() {}.getType(), dev, response, "reqtype", reqtype,
                "stream", stream, "channel", channel) != null;
    }

    public boolean ptzControl(ZDevHost dev, int control, int sequence, ZResponse response) {
        return post(dev, response, "control", control, "seq", sequence);
    }

    public boolean turnView(ZDevHost dev, int seq, ZResponse response) {
        return post(dev, response, "seq", seq);
    }

    public boolean removeCameraViewAngles(ZDevHost dev, String seqs, ZResponse response) {
        return post(dev, response, "seqs", seqs);
    }

    /**
     * seq is boxed, so a null seq goes out as JSON null, as with every other null argument here.
     */
    public boolean setCameraViewAngle(ZDevHost dev, String name, String image, Integer seq, String type, ZResponse response) {
        return post(dev, response, "name", name, "image", image, "seq", seq, "type", type);
    }

    public boolean setAlarmSetting(ZDevHost dev, CameraAlarmSettingModel setting, ZResponse response) {
        // Gson turns the setting into a JSON string, so the body holds "setting" as a quoted
        // string, not a nested object; a null setting is sent as JSON null.
        return post(dev, response, "setting", setting == null ? null : new com.google.gson.Gson().toJson(setting));
    }

    public boolean setAnyLock(ZDevHost dev, int anylock, ZResponse response) {
        return post(dev, response, "anylock", anylock);
    }

    public boolean setCover(ZDevHost dev, int shade, ZResponse response) {
        return post(dev, response, "shade", shade);
    }

    public boolean setModebtnDef(ZDevHost dev, int mode, ZResponse response) {
        return post(dev, response, "modebtndef", mode);
    }

    public boolean setRtmpStatus(ZDevHost dev, int status, ZResponse response) {
        return post(dev, response, "status", status);
    }

    public boolean setAutoTrack(ZDevHost dev, int enable, ZResponse response) {
        return post(dev, response, "enable", enable);
    }

    public boolean setDianosis(ZDevHost dev, int enable, ZResponse response) {
        return post(dev, response, "enable", enable);
    }

    /**
     * Reset and restart send the same oid/odm-only body; only the path in the response tells them
     * apart.
     */
    public boolean setCameraReset(ZDevHost dev, ZResponse response) {
        return post(dev, response);
    }

    public boolean setCameraRestart(ZDevHost dev, ZResponse response) {
        return post(dev, response);
    }

    public boolean setCameraVoice(ZDevHost dev, String voice, ZResponse response) {
        return post(dev, response, "voice", voice);
    }

    public boolean setLiveSwitching(ZDevHost dev, String service, String enabled, String type, String fwversion, ZResponse response) {
        return post(dev, response, "service", service, "enabled", enabled, "type", type, "fwversion", fwversion);
    }

    /** A null setting is left as it is on the camera. */
    public boolean setMedia(ZDevHost dev, Integer audio, Integer nightvision, Integer motiondetect, Integer mirror,
                            Integer volume, ZResponse response) {
        // Every null argument reaches the cloud as a JSON null field and is never dropped from the
        // body.
        return post(dev, response, "audio", audio, "nightvision", nightvision, "motiondetect", motiondetect,
                "mirror", mirror, "volume", volume);
    }

    public boolean setSusceptiveness(ZDevHost dev, int susceptiveness, ZResponse response) {
        return post(dev, response, "susceptiveness", susceptiveness);
    }

    public boolean setNewSensitivitySetting(ZDevHost dev, int motion, int sound, ZResponse response) {
        return post(dev, response, "motion", motion, "sound", sound);
    }

    public boolean setTimezone(ZDevHost dev, Integer zoneindex, ZResponse response) {
        return post(dev, response, "zoneindex", zoneindex);
    }

    public boolean setRemoveLocalStor(ZDevHost dev, String time, String files, String type, String fwversion, ZResponse response) {
        return post(dev, response, "time", time, "files", files, "type", type, "fwversion", fwversion);
    }

    /** The same removal when no one waits for the answer. */
    public boolean setRemoveLocalStor(ZDevHost dev, String time, String files, String type, String fwversion) {
        // Has no ZResponse, so the path is fixed here and the handler wraps null; the result type
        // is left null too.
        return postTo("/api/v3/remove-local-stor", null, dev, null, "time", time, "files", files, "type", type, "fwversion", fwversion) != null;
    }

    public boolean setMotiondetectSetting(ZDevHost dev, String type, boolean enabled, boolean trigger1, boolean trigger2,
                                          boolean wholeDay, String daypart1, String daypart2, String weekdays1,
                                          String weekdays2, String fwversion, ZResponse response) {
        try {
            // There are always two entries, trigger 1 then trigger 2, even when a trigger is
            // disabled; a JSONException while building them turns into false before anything is
            // sent.
            JSONArray triggers = new JSONArray().put(schedule(trigger1, daypart1, weekdays1)).put(schedule(trigger2, daypart2, weekdays2));
            // triggers goes in as a real JSON array, unlike the string-encoded setting of
            // setAlarmSetting, and the booleans go in as JSON booleans.
            return post(dev, response, "type", type, "enabled", enabled, "wholeday", wholeDay, "triggers", triggers,
                    "fwversion", fwversion);
        } catch (JSONException e) {
            return false;
        }
    }

    public boolean setNewCloudSetting(ZDevHost dev, String type, boolean enabled, int pristrategy, String quality,
                                      boolean wholeDay, boolean trigger1, boolean trigger2, String daypart1,
                                      String daypart2, String weekdays1, String weekdays2, ZResponse response) {
        try {
            JSONArray triggers = new JSONArray().put(schedule(trigger1, daypart1, weekdays1)).put(schedule(trigger2, daypart2, weekdays2));
            // Same trigger layout as setMotiondetectSetting, but with pristrategy and quality
            // added and no fwversion field.
            return post(dev, response, "type", type, "enabled", enabled, "pristrategy", pristrategy, "quality", quality,
                    "wholeday", wholeDay, "triggers", triggers);
        } catch (JSONException e) {
            return false;
        }
    }

    public boolean setStorageSetting(ZDevHost dev, String quality, Boolean enabled, boolean trigger1, boolean trigger2,
                                     boolean wholeDay, boolean writeOnTrigger, int mode, String daypart1, String daypart2,
                                     String weekdays1, String weekdays2, String type, String storageType,
                                     String fwversion, String path, boolean dlnaTrigger, ZResponse response) {
        try {
            JSONArray triggers = new JSONArray().put(schedule(trigger1, daypart1, weekdays1)).put(schedule(trigger2, daypart2, weekdays2));
            // enabled is a Boolean, so null is sent as JSON null, while the other flags are
            // primitives and always true or false.
            return post(dev, response, "quality", quality, "enabled", enabled, "wholeday", wholeDay, "writeontrigger",
                    writeOnTrigger, "mode", mode, "triggers", triggers, "type", type, "storagetype", storageType,
                    "fwversion", fwversion, "path", path, "dlnatrigger", dlnaTrigger);
        } catch (JSONException e) {
            return false;
        }
    }
}
