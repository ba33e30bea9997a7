/*
 * Turns a push message received while the app is in the foreground into a local notification and
 * in-app events. The JSON is parsed, a `params` object is required, and one person-detection push
 * may first be handed to a handler by reflection. A Bundle is then filled according to the
 * category (`cate`) and the `action` code. Home-category and one mesh action are delivered only
 * through EventBus, and voice/video call pushes are checked against the shared `lastTimestamps`
 * map. Every other push is dropped if its device oid is not bound, and otherwise ends in
 * `NewMessageNotification.notify`. Call suppression depends on order: a cancel or stop push must
 * be recorded before a later incoming-call push can be judged stale.
 */
package com.talletia.smarthome.message;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.talletia.app.base.ui.BaseApp;

import com.talletia.common.Analytics;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.msg.OnAdFinishMsg;
import com.talletia.common.backend.msg.OnHomePushReceive;
import com.talletia.common.backend.msg.PushMessage;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.RnPluginUtils;
import com.talletia.common.utils.ZLog;
import com.talletia.common.utils.eventbus.CautionMessage;
import com.talletia.smarthome.R;
import com.talletia.smarthome.message.ui.NewMessageNotification;
import com.welvitor.homecare.entity.DevHost.DevHost;

import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless helpers plus one process-wide timestamp map that is shared across push callbacks, so
 * any thread may call these methods.
 */
public class PushUtils {
    public static final String TAG = "PushUtils";
    /**
     * Compared against `cate` to pick the home-cloud branch; 0x50 is 80 in decimal. The field is
     * not final, so other code can reassign it.
     */
    public static int PUSH_CATEGORY_HOME = 0x50;
    /** 按 oid 记录呼叫取消/结束事件的最大时间戳，用于过滤过期来电 */
    public static final ConcurrentHashMap<String, Long> lastTimestamps = new ConcurrentHashMap<>();

    /**
     * Stores the timestamp for an oid, keeping the larger of the old and new values, so timestamps
     * arriving out of order never lower it. For example, recording 500 and then 300 leaves 500. An
     * empty oid or a non-positive ts is ignored, so the key never holds 0.
     */
    public static void recordTimestamp(String oid, long ts) {
        if (!TextUtils.isEmpty(oid) && ts > 0) {
            lastTimestamps.merge(oid, ts, Math::max);
        }
    }

    /** 从 params 或顶层提取时间戳 */
    public static long getTimestamp(JSONObject root, JSONObject params) {
        // Prefers `ts` from params and falls back to the top-level `ts` only when the first is 0.
        // `optLong` gives 0 when the key is missing or not numeric, so 0 means that no usable
        // timestamp was found.
        long ts = params != null ? params.optLong("ts", 0) : 0;
        if (ts == 0 && root != null) ts = root.optLong("ts", 0);
        return ts;
    }

    /** 判断时间戳是否过期（早于上次记录） */
    public static boolean isStaleTimestamp(String oid, long ts) {
        // Stale means strictly earlier than the recorded value. With 1000 recorded, ts 900 is
        // stale but 1000 is not. An oid with nothing recorded, or a ts of 0 or less, is never
        // stale, so pushes without timestamps are always shown.
        if (TextUtils.isEmpty(oid) || ts <= 0) return false;
        Long prev = lastTimestamps.get(oid);
        return prev != null && ts < prev;
    }
    /**
     * `msgTitle` overrides the JSON `title` when it is non-empty. Most paths end in one
     * notification, but the home category and mesh action 4510 return after posting events, an
     * unbound oid returns silently, and a stale call returns after the events have been posted.
     */
    public static void processForegroundPushMsg(String msg,String msgTitle){
        ZLog.d(TAG,"processForegroundPushMsg:"+msg);
        JSONObject root = null, params = null;
        String content = null;
        String title = msgTitle;
        try {
            root = new JSONObject(msg);
            content = root.optString("content");
            if (TextUtils.isEmpty(msgTitle)) {
                title = root.optString("title");
            }
            params = root.optJSONObject("params");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Nothing is processed without `params`, which also covers JSON that failed to parse,
        // since `params` then stays null.
        if (params == null) {
            return;
        }
        try {
            root = new JSONObject(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int action = params.optInt("action", -1);
        int cate = params.optInt("cate", -1);

        // 人物检测自动回家：在消息分发之前提前拦截
        try {
            // The interception runs only when the stored `chat_engine_type` preference is 1 and
            // the push is cate 50 with action 5011. Processing always continues afterwards, so the
            // same push still produces its normal notification.
            int chatEngine = PreferenceUtils.getIntPreference(AppApplication.appContext.getApplicationContext(), "chat_engine_type", 0);
            ZLog.d(TAG, "isCoClaw = " + chatEngine);
            if (chatEngine == 1
                    && cate == 50 && action == 5011) {
                ZLog.d(TAG, "person detection detected, trigger auto home command");
                String oid = params.optString("oid");
                // `getMethod` finds only a public method with exactly the (Context, String)
                // signature. Invoking it with a null receiver requires the method to be static.
                // Any failure is caught below and only logged.
                java.lang.reflect.Method m = PersonHomeHandler.class.getMethod("handlePersonDetected", Context.class, String.class);
                m.invoke(null, AppApplication.appContext, oid);
            }
        } catch (Exception e) {
            ZLog.w(TAG, "SLSpeech module not available or reflection failed: " + e.getMessage());
        }

        Bundle msgBundle = new Bundle();
        msgBundle.putInt("action",action);
        msgBundle.putInt("cate", cate);
        msgBundle.putString("title",title);

        int pushClickAction = params.optInt("pushClickAction", 0);
        // For the new user-home system, these three security actions get click action 1 when the
        // bound device has plugin info. Otherwise the value from params, default 0, is kept.
        if (AppMainBackend.getInstance().isNewUserHomeSystem() && (4110 == action || 4210 == action || 4310 == action)) {
            String oid = params.optString("oid");
            CompoundDeviceInfo compoundDeviceInfo = AppMainBackend.getInstance().getBondDeviceByOid(true, oid, false);
            if (compoundDeviceInfo != null && compoundDeviceInfo.basicDeviceInfo.pluginInfo != null) {
                ZLog.d(TAG, "getCenterClickAction: 1.0 user security alert, action=" + action);
                pushClickAction = 1;
            }
        }

        msgBundle.putInt("pushClickAction", pushClickAction);
        // The raw message is attached only when a click action is set, so the click handler can
        // read the original payload.
        if (pushClickAction > 0) {
            msgBundle.putString("origin_message", msg);
        }

        ZLog.d(TAG, "processForegroundPushMsg: pushClickAction="+ pushClickAction);

        // "emid" is the event ID of the security event message.
        String emid = null;
        try {
            emid = params.optString("emid");
            String oid = params.optString("oid");
            if (!TextUtils.isEmpty(oid)) {
                msgBundle.putString("oid", oid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ZLog.d(TAG, "onMessage cate:" + cate + "--action:" + action);

        boolean skipVoipNotification = false;
        JSONObject aliNotifyIdPayload = null;
        boolean aliNotifyIdWilled = false;
        // Home-cloud pushes are delivered only over EventBus as `OnHomePushReceive`, usually
        // together with a `PushMessage` of type "-1". They never reach the device lookup or the
        // notification below.
        if (cate == PUSH_CATEGORY_HOME) {
            //家庭云消息，不通过RNPlugin框架，用eventbus分发
            if (action == 1003 || action == 1008) {
                // For actions 1003 and 1008 the `PushMessage` is posted only while the RN activity
                // is resumed. `OnHomePushReceive` is posted in every case.
                if (AppMainBackend.getInstance().isActivityOnResume("RNServiceActivity")) {
                    EventBus.getDefault().post(new PushMessage(params.optString("oid"),msg,action,"-1"));
                }
                msgBundle.putString("message", content);
                EventBus.getDefault().post(new OnHomePushReceive(msgBundle));
            } else if (action == 1001 || action == 1009 ){
                msgBundle.putString("message", content);
                msgBundle.putString("homeId", params.optString("homeId"));
                if (action == 1009) {
                    msgBundle.putString("uid", params.optString("inviteeUid"));
                    msgBundle.putLong("shareTime", params.optLong("shareTime"));
                }
                msgBundle.putString("messageId", params.optString("messageId"));
                EventBus.getDefault().post(new OnHomePushReceive(msgBundle));
                EventBus.getDefault().post(new PushMessage(params.optString("oid"),msg,action,"-1"));
            }else if(action == 1006){
                msgBundle.putString("message", content);
                msgBundle.putString("oid", params.optString("oid"));
                msgBundle.putString("messageId", params.optString("messageId"));
                EventBus.getDefault().post(new OnHomePushReceive(msgBundle));
                EventBus.getDefault().post(new PushMessage(params.optString("oid"),msg,action,"-1"));
            }else if(action==1010) {
                msgBundle.putString("message", content);
                msgBundle.putString("oid", params.optString("oid"));
                msgBundle.putString("uid", params.optString("inviteeUid"));
                msgBundle.putLong("shareTime", params.optLong("shareTime"));
                msgBundle.putString("messageId", params.optString("messageId"));
                EventBus.getDefault().post(new OnHomePushReceive(msgBundle));
                EventBus.getDefault().post(new PushMessage(params.optString("oid"),msg,action,"-1"));
            }else {
                msgBundle.putString("message", content);
                EventBus.getDefault().post(new OnHomePushReceive(msgBundle));
                EventBus.getDefault().post(new PushMessage(params.optString("oid"),msg,action,"-1"));
            }
            // Returning here skips the bound-device check, the caution events and the system
            // notification for the whole home category.
            return;
        }else if (cate == 65 || cate == 66) {
            // 音视频通话推送
            msgBundle.putString("origin_message", msg);
            String oid = params.optString("oid");
            boolean pluginStarted = false;
            try {
                // A separate copy of the message is parsed so that `slAliNotifyId` can be added to
                // it. A JSONException in this block is rethrown unchecked, which ends processing
                // with no notification.
                aliNotifyIdPayload = new JSONObject(msg);
                // params was checked above; a missing oname gives an empty caller name instead of
                // an exception.
                String callerName = aliNotifyIdPayload.getJSONObject("params").optString("oname");
                ZLog.d(TAG, "SLRNMessage: " + aliNotifyIdPayload);
                // 6510/6610 are treated as incoming calls, 6520/6620 as cancels and 6530/6630 as
                // stops. The cancel and stop branches record their timestamps so that a delayed
                // incoming-call push for the same oid can be suppressed.
                if (action == 6510 || action == 6610) {
                    // 来电：早于已记录的取消/结束时间的推送视为过期
                    long callTs = getTimestamp(root, params);
                    // For a stale call the title is not replaced, no notify id is reserved and the
                    // plugin is not started. The flag later suppresses both the forward to the RN
                    // activity and the notification.
                    if (isStaleTimestamp(oid, callTs)) {
                        ZLog.d(TAG, "suppress stale incoming call push, oid=" + oid + " callTs=" + callTs);
                        skipVoipNotification = true;
                    } else {
                        title = AppApplication.appContext.getResources().getString(R.string.call_enter_title, callerName);
                        // `aliNotifyIdWilled` switches the final notify mode from 3 to 4 for calls
                        // that reserved an id here.
                        aliNotifyIdPayload.put("slAliNotifyId", NewMessageNotification.willNote(Boolean.TRUE));
                        boolean rnOnResume = AppMainBackend.getInstance().isActivityOnResume("RNServiceActivity");
                        aliNotifyIdWilled = true;
                        // When the app is in the foreground but the RN activity is not resumed,
                        // the plugin is opened directly with the enriched payload. `pluginStarted`
                        // then stops the same payload from also being posted as a `PushMessage`
                        // below.
                        if (!rnOnResume && !BaseApp.isBackground) {
                            EventBus.getDefault().post(new OnAdFinishMsg(true));
                            RnPluginUtils.startRNPluginWithMsg(oid, aliNotifyIdPayload.toString());
                            pluginStarted = true;
                        }
                    }
                } else if (action == 6520 || action == 6620) {
                    recordTimestamp(oid, getTimestamp(root, params));
                    title = AppApplication.appContext.getResources().getString(R.string.call_cancel_title, callerName);
                } else if (action == 6530 || action == 6630) {
                    recordTimestamp(oid, getTimestamp(root, params));
                    title = AppApplication.appContext.getResources().getString(R.string.call_stop_title, callerName);
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            // The call payload is forwarded when the RN activity is resumed or on top. Both checks
            // are needed, because either one alone may miss the activity. `aliNotifyIdPayload` is
            // non-null here, because a parse failure above would already have thrown.
            if ((AppMainBackend.getInstance().isActivityOnResume("RNServiceActivity")
                    || BaseApp.Companion.isActivityOnTop("RNServiceActivity")) && !pluginStarted && !skipVoipNotification) {
                ZLog.d(TAG, "send push to RNServiceActivity, isActivityOnResume="
                        + AppMainBackend.getInstance().isActivityOnResume("RNServiceActivity") + ", isActivityOnTop="
                        + BaseApp.Companion.isActivityOnTop("RNServiceActivity"));
                EventBus.getDefault().post(new PushMessage(oid, aliNotifyIdPayload.toString(), action, "1"));
            }
            msgBundle.putString("type", "1");
        } else if (cate == 50 || cate == 49 || action == 4310) {
            String oid = params.optString("oid");
            DevHost host = AppMainBackend.getInstance().getGuwangBondDeviceByOid(oid);
            if (host != null  && host.isCameraDevice()
                    && "SCP-ZLink2.0".equals(host.getAccessType())) {
                //ZLINK2 push2use
                msgBundle.putString("origin_message", msg);
                msgBundle.putString("type", "1");
            }else if (host != null  && "SCP-ZLink2.0".equals(host.getAccessType())){
                ZLog.d(TAG, "processForegroundPushMsg: ROUTER_FAMILY_ACCESS");
                msgBundle.putString("origin_message", msg);
                msgBundle.putString("type", "3");
            }
        } else if(cate == 45){
            if(action == 4510){
                // Mesh action 4510 is queued and announced over EventBus, and returns without a
                // notification. Other cate 45 actions fall through to normal handling.
                MeshPushMessageQueue.add(msg);
                EventBus.getDefault().post(new OnHomePushReceive(msgBundle));
                return;
            }
        }else if(cate == 44||cate == 46||cate == 47){
            msgBundle.putString("origin_message", msg);
            msgBundle.putString("type", "3");
        }

        String oid = null;
        // `oid` is assigned only by cases 1010, 6010 (when `ext` parses), the security-event cases
        // and the default case. For the others it stays null, so the bound-device check below is
        // skipped for them.
        switch (action){
            case 1010:
                String fwNoteUrl = params.optString("fwrlsnoteurl");
                String fwVersion = params.optString("fwrlsver");
                oid = params.optString("oid");
                msgBundle.putString("fwrlsver", fwVersion);
                msgBundle.putString("fwrlsnoteurl", fwNoteUrl);
                msgBundle.putString("oid", oid);
                break;
            case 6010:
                if (params.has("ext")) {
                    JSONObject ext = null;
                    try {
                        // `ext` is a JSON string nested inside params and is parsed a second time.
                        // If the parse fails, `ext` stays null and no video, oid or emid fields
                        // are added.
                        ext = new JSONObject(params.optString("ext"));
                        if (ext.has("imageurl")) {
                            msgBundle.putString("image_url", ext.getString("imageurl"));
                            if (ext.has("image_encryptmethod") && ext.has("image_mediakey")) {
                                msgBundle.putInt("image_encryptmethod", ext.getInt("image_encryptmethod"));
                                msgBundle.putString("image_mediakey", ext.getString("image_mediakey"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // `root` cannot be null here, because params, and therefore root, was parsed
                    // successfully.
                    if (ext != null) {
                        String videoPath = ext.optString("videourl");
                        oid = params.optString("oid");
                        String ts = root.optString("ts");
                        msgBundle.putString("current_video_url", videoPath);
                        msgBundle.putString("oid", oid);
                        msgBundle.putString("emid", emid);
                        msgBundle.putString("ts", ts);
                        try {
                            if (ext.has("video_encryptmethod")) {
                                msgBundle.putInt("video_encryptmethod", ext.getInt("video_encryptmethod"));
                            }
                            if (ext.has("video_mediakey")) {
                                msgBundle.putString("video_mediakey", ext.getString("video_mediakey"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 4910:
            case 5010:
            case 5011:
            case 5015:
            case 5019:
            case 5020:
            case 5021:
            case 5022:
            case 5023:
                // 安防事件：记录图片、缩略图及视频信息
                oid = params.optString("oid");
                String pic = params.optString("ext");
                try {
                    if (params.has("ts"))
                        msgBundle.putString("ts", params.optString("ts"));
                    // Each step can throw. A missing `images` or `thumbs` array, or an empty one,
                    // stops the block at that point, and only the fields put before it remain in
                    // the Bundle.
                    JSONObject picJO = new JSONObject(pic);
                    JSONArray imageArr = picJO.getJSONArray("images");
                    // Only the first image and the first thumbnail are used, and each must be a
                    // JSON string or the cast fails.
                    msgBundle.putString("imageUrl", (String) imageArr.get(0));
                    JSONArray thumbArr = picJO.getJSONArray("thumbs");
                    msgBundle.putString("thumbUrl", (String) thumbArr.get(0));
                    msgBundle.putString("emid", emid);
                    msgBundle.putString("theContent", content);
                    msgBundle.putString("oid", oid);
                    if (picJO.has("thumb_encryptmethod")) {
                        msgBundle.putInt("thumb_encryptmethod", picJO.getInt("thumb_encryptmethod"));
                    }
                    if (picJO.has("thumb_mediakey")) {
                        msgBundle.putString("thumb_mediakey", picJO.getString("thumb_mediakey"));
                    }
                    if (picJO.has("image_encryptmethod")) {
                        msgBundle.putInt("image_encryptmethod", picJO.getInt("image_encryptmethod"));
                    }
                    if (picJO.has("image_mediakey")) {
                        msgBundle.putString("image_mediakey", picJO.getString("image_mediakey"));
                    }
                    if (params.has("video_encryptmethod")) {
                        msgBundle.putInt("video_encryptmethod", params.getInt("video_encryptmethod"));
                    }
                    if (params.has("video_mediakey")) {
                        msgBundle.putString("video_mediakey", params.getString("video_mediakey"));
                    }
                    if (params.has("videos")) {
                        String videoList = params.getString("videos");
                        JSONArray videoArray = new JSONArray(videoList);
                        if (videoArray.length() > 0)
                            msgBundle.putString("video_path", videoArray.get(0).toString());
                    }
                    if (params.has("video_duration")) {
                        msgBundle.putDouble("duration", params.getInt("video_duration"));
                    } else {
                        // When no duration is given, a default of 11.0 is stored.
                        msgBundle.putDouble("duration", 11.0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4410:
            case 4610:
            case 4620:
            case 4710:
                String forwardOid = params.optString("oid");
                msgBundle.putString("oid", forwardOid);
                // These actions are forwarded to the RN activity only when it is resumed, with
                // `forwardOnly` set. The notification below is still shown either way.
                if (AppMainBackend.getInstance().isActivityOnResume("RNServiceActivity")) {
                    PushMessage push = new PushMessage(forwardOid, msg, action, "3");
                    push.forwardOnly = true;
                    EventBus.getDefault().post(push);
                }
                break;
            case 9510:
            case 9018:
                // The analytics event is counted when the push is received, not when it is
                // clicked.
                Analytics.countEvent("click_advert");
                String url = params.optString("url");
                if (emid != null) {
                    msgBundle.putString("emid", emid);
                }
                msgBundle.putString("url", url);
                msgBundle.putString("message", content);
                break;
            case 9010:
                if (emid != null) {
                    msgBundle.putString("emid", emid);
                }
                msgBundle.putString("message", content);
                break;
            default:
                oid = params.optString("oid");
                if (params.optString("sensorId") != null && !TextUtils.isEmpty(params.optString("sensorId"))){
                    msgBundle.putString("sensorId",params.optString("sensorId"));
                }
                if (emid != null) {
                    msgBundle.putString("emid",emid);
                }
                msgBundle.putString("oid", oid);
                // The default case stamps the Bundle with the local receive time, not the push's
                // own `ts`.
                msgBundle.putString("ts", String.valueOf(System.currentTimeMillis()));
                break;
        }
        // Any push whose oid is longer than one character but is not a bound device is dropped
        // without a notification.
        if (!TextUtils.isEmpty(oid) && oid.length() > 1) {
            DevHost host = AppMainBackend.getInstance().getGuwangBondDeviceByOid(oid);
            if (host == null) {
                ZLog.d(TAG, "onMessage return for:" + oid);
                return;
            }
        }

        if (action == 5010 || action == 5015 || action == 5011
                || action == 5019|| action == 5020|| action == 5021|| action == 5022|| action == 5023
                || action == 4910
                || action == 1015 || action == 1210 || action == 1215
                || action == 2010 || action == 2015 || action == 2025
                || action == 2030 || action == 2510 || action == 2515
                || action == 2520 || action == 3510
                || action == 3515 || action == 4015
                || action == 6010
                || action == 1010
                || action == 4110 || action == 4210 || action == 4310) {
            // The oid is read back from the Bundle and is null when no case stored it, for example
            // action 6010 without `ext`.
            EventBus.getDefault().post(new CautionMessage(msgBundle.getString("oid")));
        }


        if (action == 5010 || action == 5015 || action == 5011 || action == 5019 || action == 5020 || action == 5021
                || action == 5022 || action == 5023 || action == 4910
                || action == 4110 || action == 4210 || action == 4310) {
            // Security events default to type "2", but a type already set by the device-access
            // branch ("1" or "3", for example for 4310) is kept.
            if (msgBundle.getString("type", null) == null) {
                msgBundle.putString("type", "2");
            }
            msgBundle.putString("origin_message", msg);
        }

        // Stale calls are suppressed only at this point, after the bound-device check and any
        // caution event, so those side effects still happen for them.
        if (skipVoipNotification) {
            ZLog.d(TAG, "processForegroundPushMsg: skip notification for stale voice/video call");
            return;
        }

        // The app name is used only when `title` is null. An empty title string is kept as it is.
        String contenttitle = AppApplication.appContext.getResources().getString(R.string.app_name);
        if (title != null) {
            contenttitle = title;
        }

        // The last argument is 4 when an incoming call reserved a notify id through `willNote`,
        // and 3 in every other case.
        NewMessageNotification.notify(AppApplication.appContext, contenttitle, content, msgBundle, false,aliNotifyIdWilled? 4:3);
    }
}
