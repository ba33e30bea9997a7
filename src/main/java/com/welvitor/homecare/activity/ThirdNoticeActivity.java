/*
 * Routes a tapped push notification to the right screen, then closes itself. The JSON payload
 * comes either from the push SDK callback or from the launching intent's "content" extra.
 * processIncomingMessage reads the category and action and hands off to one of three paths:
 * handleNewPushClickAction, startEvent for data passed as a Bundle, or startRN for a device's RN
 * plugin. Each path checks privacy consent and login before opening the plugin, the home screen or
 * the splash screen. When data is not ready yet, delayCheck stores either a bundle or a device id,
 * summary and action, and schedules a Handler message to resume later. LiveData observers on the
 * home and device lists also re-run processHomeData, and onProcessFinished marks the work done and
 * finishes the activity.
 */
package com.welvitor.homecare.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.talletia.common.Analytics;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.entity.HomeEntity;
import com.talletia.common.backend.msg.PushMessage;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.RnPluginUtils;
import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.message.PushUtils;
import com.talletia.smarthome.ui.SplashActivity;
import com.talletia.smarthome.ui.home.DeviceListInfoModel;
import com.welvitor.homecare.entity.DevHost.DevHost;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdNoticeActivity extends AndroidPopupActivity {

    /**
     * Shared by every log line here, including the static isDeviceInfoExistMemory.
     */
    static final String TAG = "ThirdNoticeActivity1";

    /**
     * When this fires it opens the home screen, unless some other path has already set
     * processFinished.
     */
    private static final int TIMEOUT_MSG = 1;
    /**
     * When this fires it checks login again and resumes with the stored state; if the user is
     * still not logged in it opens the home screen.
     */
    private static final int MSG_CHECK_LOGIN = 2;

    /**
     * Stored by the bundle form of delayCheck so MSG_CHECK_LOGIN can resume; cleared by
     * goToHomeActivity when a bundle is passed on; also the last place to look for an oid for the
     * fromWechatMsg extras.
     */
    private Bundle bundle;
    /**
     * deviceId, summary and action are stored by the five-argument delayCheck; processHomeData
     * acts only when deviceId and summary are both non-empty.
     */
    private String deviceId;
    private String summary;
    private int action;

    /**
     * Created without a Looper argument while the activity is constructed, so its messages and
     * posted runnables run on the main thread, one after another.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            ZLog.d(TAG, "handleMessage TIMEOUT_MSG:" + msg.what);
            switch (msg.what) {
                case TIMEOUT_MSG:
                    // Final fallback. For example, checkAfterLogin waited 3000 ms, the device
                    // never reached memory and processHomeData never finished, so the user lands
                    // on the home screen instead of a blank activity.
                    if (!processFinished) {
                        goToHomeActivity(ThirdNoticeActivity.this, null);
                    }
                    break;
                case MSG_CHECK_LOGIN:
                    // If a bundle was stored, it takes precedence over the device id, summary and
                    // action fields.
                    if (AppMainBackend.getInstance().isAppLogin()) {
                        if (null != bundle) {
                            checkAfterLogin(bundle);
                        } else {
                            checkAfterLogin(deviceId, summary, action);
                        }
                    } else {
                        goToHomeActivity(ThirdNoticeActivity.this, null);
                        ZLog.d(TAG, "handleMessage finish");
                    }
                    break;
            }
        }
    };

    /**
     * Makes parsing happen once, because the SDK callback and resolveIntent can both post
     * processIncomingMessage for the same tap.
     */
    private boolean messageReceived = false;
    /**
     * Set as soon as a destination is chosen; each navigation step checks it so the activity does
     * not launch a second screen after a delayed retry or an observer callback.
     */
    private volatile boolean processFinished = false;
    /**
     * Read from the launching intent; when true, the home and splash intents also get
     * "fromWechatMsg" and a resolved "oid".
     */
    private boolean fromWechatMsg = false;

    DeviceListInfoModel viewModel;
    /**
     * Any change to the home list re-runs processHomeData, so a pending device-path message can
     * finish as soon as data loads.
     */
    Observer<List<HomeEntity>> homeDataListener = new Observer<List<HomeEntity>>() {
        @Override
        public void onChanged(List<HomeEntity> homeEntities) {
            ZLog.d(TAG, "homeDataListener");
            processHomeData();
        }
    };
    /**
     * Same as the home listener, but fired by the full device list.
     */
    Observer<List<CompoundDeviceInfo>> deviceDataListener = new Observer<List<CompoundDeviceInfo>>() {
        @Override
        public void onChanged(List<CompoundDeviceInfo> deviceInfoList) {
            ZLog.d(TAG, "deviceDataListener");
            processHomeData();
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZLog.d(TAG, "onCreate");
        // Covers launches that carry the payload in the intent; SDK-delivered taps arrive through
        // onSysNoticeOpened instead.
        resolveIntent();
    }

    @Override
    public void onSysNoticeOpened(String title, final String summary, final Map<String, String> extMap) {
        ZLog.d(TAG, "title: " + title + ", content: " + summary + ", extMap: " + extMap);
        final String content = summary;
        // Posting runs the parsing on the handler after this callback returns, the same way
        // resolveIntent schedules it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                processIncomingMessage(title, content, extMap);
            }
        });

    }

    private void processIncomingMessage(String title, String summary, Map<String, String> extMap) {
        ZLog.d(TAG, "processIncomingMessage:" + messageReceived);
        // Observers are registered before any branch runs so that data arriving during a delayed
        // wait reaches processHomeData; they are removed in onProcessFinished and onDestroy.
        AppMainBackend.getInstance().homeList.observeForever(homeDataListener);
        AppMainBackend.getInstance().deviceListAll.observeForever(deviceDataListener);
        if (!messageReceived) {
            String content = summary;
            try {
                // A payload that is not a JSON object throws here and is caught at the bottom,
                // which finishes the activity. If "params" is missing, no branch runs and only
                // messageReceived is set.
                JSONObject json = new JSONObject(content);
                final JSONObject jsonTmp = json.optJSONObject("params");
                if (null != jsonTmp) {
                    int cate = jsonTmp.optInt("cate");
                    // Defaults to -1 when absent, which matches none of the action codes below;
                    // cate defaults to 0 through optInt.
                    int action = jsonTmp.optInt("action", -1);
                    // 0 means the server chose no click action; any other value skips the category
                    // and action routing through the early return below.
                    int pushClickAction = jsonTmp.optInt("pushClickAction", 0);
                    ZLog.d(TAG, "cate: " + cate + ", pushClickAction: " + pushClickAction);
                    final String devId = jsonTmp.optString("oid");
                    final String emidStr = jsonTmp.optString("emid");

                    // This local bundle shadows the field of the same name; the field is only set
                    // through delayCheck.
                    Bundle bundle = new Bundle();
                    bundle.putInt("action", action);
                    bundle.putInt("cate", cate);
                    bundle.putString("title", title);
                    bundle.putString("oid", jsonTmp.optString("oid"));
                    // Security alerts of plugin devices in the new home system jump straight to the plugin
                    if (AppMainBackend.getInstance().isNewUserHomeSystem() &&
                            (4110 == action
                            || 4210 == action
                            || 4310 == action)) {
                        // For these three actions in the new home system, a bound device that has
                        // plugin info forces pushClickAction to 1, which makes
                        // handleNewPushClickAction open the plugin.
                        CompoundDeviceInfo deviceInfo = AppMainBackend.getInstance().getBondDeviceByOid(true, devId, false);
                        if(null != deviceInfo && null != deviceInfo.basicDeviceInfo.pluginInfo) {
                            ZLog.d(TAG, "getCenterClickAction: 1.0 user security alert, action=" + action);
                            pushClickAction = 1;
                        }
                    }
                    bundle.putInt("pushClickAction", pushClickAction);
                    // Keeps the raw payload alongside the extracted fields for whichever screen
                    // receives the bundle.
                    bundle.putString("origin_message",summary);

                    // A click action sent by the server decides the jump on its own
                    if (pushClickAction != 0) {
                        handleNewPushClickAction(bundle, summary, action);
                        messageReceived = true;
                        return;
                    }
                    else if (cate == PushUtils.PUSH_CATEGORY_HOME) {
                        bundle.putBoolean("homeMessage", true);
                        bundle.putString("message", json.optString("content"));
                        bundle.putString("homeId", jsonTmp.optString("homeId"));
                        bundle.putString("uid", jsonTmp.optString("inviteeUid"));
                        bundle.putLong("shareTime", jsonTmp.optLong("shareTime"));
                        bundle.putString("messageId", jsonTmp.optString("messageId"));
                        startEvent(bundle, summary, jsonTmp, action);
                        messageReceived = true;
                        return;
                    } else if (cate == 65 || cate == 66) {
                        // Only the listed actions open the plugin; any other action in these
                        // categories closes the activity immediately.
                        if (action == 6510 || action == 6520 || action == 6530 || action == 6540
                                || action == 6550 || action == 6610 || action == 6620
                                || action == 6630 || action == 6640) {
                            startRN(devId, summary, action);
                        } else {
                            finish();
                            ZLog.e(TAG, "finish default");
                        }
                        messageReceived = true;
                        return;
                    } else if (cate == 50 || cate == 49 || action == 4310) {
                        // Only hosts whose access type is "SCP-ZLink2.0" are handled here. Camera
                        // hosts need one of the listed actions to open the plugin, while other
                        // ZLink2.0 hosts open it for any action. Other hosts fall through to the
                        // action checks below.
                        DevHost deviceHost = AppMainBackend.getInstance().getGuwangBondDeviceByOid(devId);
                        if (null != deviceHost && deviceHost.isCameraDevice()
                                && "SCP-ZLink2.0".equals(deviceHost.getAccessType())) {
                            if (action == 4910 ||
                                    action == 5015 ||
                                    action == 5010 ||
                                    action == 5011 ||
                                    action == 5019 ||
                                    action == 5020 ||
                                    action == 5021 ||
                                    action == 5022 ||
                                    action == 5023) {
                                startRN(devId, summary, action);
                                messageReceived = true;
                                return;
                            } else {
                                finish();
                                ZLog.e(TAG, "EMCate.DETECTION zlink2.0 finish default");
                            }
                        } else if (null != deviceHost && "SCP-ZLink2.0".equals(deviceHost.getAccessType())) {
                            ZLog.d(TAG, "processIncomingMessage: ROUTER_FAMILY_ACCESS");
                            startRN(devId, summary, action);
                            messageReceived = true;
                            return;
                        }
                    }

                    // Firmware details are added to the bundle, which then reaches startEvent at
                    // the end of the method.
                    if (action == 1010) {
                        bundle.putString("fwrlsver", jsonTmp.optString("fwrlsver"));
                        bundle.putString("fwrlsnoteurl", jsonTmp.optString("fwrlsnoteurl"));
                    } else if (action == 4410 || action == 4610 || action == 4620 || action == 4710) {
                        // These actions open the device plugin directly, without building a bundle
                        // for startEvent.
                        startRN(devId, summary, action);
                        return;
                    } else if (action == 5015
                            || action == 5010
                            || action == 5011
                            || action == 5019
                            || action == 5020
                            || action == 5021
                            || action == 5022
                            || action == 5023) {

                        // Camera alarm actions. The raw payload is stored under "summary" because
                        // checkAfterLogin(Bundle) later reads it back to open the plugin.
                        bundle.putString("summary", summary);

                        String ext = jsonTmp.optString("ext");
                        // Keys already put before a JSONException stay in the bundle, so
                        // startEvent still runs with whatever was copied. An "images" or "thumbs"
                        // array that is empty or missing also throws here.
                        try {
                            // Copied before "ext" is parsed, so the timestamp survives even when
                            // "ext" is malformed.
                            if (jsonTmp.has("ts")) {
                                bundle.putString("ts", jsonTmp.optString("ts"));
                            }
                            JSONObject jsonExt = new JSONObject(ext);
                            String imgUrl = (String) jsonExt.getJSONArray("images").get(0);
                            String thumbUrl = (String) jsonExt.getJSONArray("thumbs").get(0);
                            bundle.putString("imageUrl", imgUrl);
                            bundle.putString("thumbUrl", thumbUrl);
                            bundle.putString("emid", emidStr);
                            String theConent = json.optString("content");
                            bundle.putString("theContent", theConent);

                            // Thumbnail and image encryption fields come from "ext", while the
                            // video fields below come from "params" itself.
                            if (jsonExt.has("thumb_encryptmethod")) {
                                bundle.putInt("thumb_encryptmethod", jsonExt.getInt("thumb_encryptmethod"));
                            }
                            if (jsonExt.has("thumb_mediakey")) {
                                bundle.putString("thumb_mediakey", jsonExt.getString("thumb_mediakey"));
                            }
                            if (jsonExt.has("image_encryptmethod")) {
                                bundle.putInt("image_encryptmethod", jsonExt.getInt("image_encryptmethod"));
                            }
                            if (jsonExt.has("image_mediakey")) {
                                bundle.putString("image_mediakey", jsonExt.getString("image_mediakey"));
                            }
                            if (jsonTmp.has("video_encryptmethod")) {
                                bundle.putInt("video_encryptmethod", jsonTmp.getInt("video_encryptmethod"));
                            }
                            if (jsonTmp.has("video_mediakey")) {
                                bundle.putString("video_mediakey", jsonTmp.getString("video_mediakey"));
                            }
                            if (jsonTmp.has("videos")) {
                                String videos = jsonTmp.getString("videos");
                                // "videos" holds a JSON array as a string; only its first entry is
                                // used, and an empty array leaves "video_path" unset.
                                JSONArray arry = new JSONArray(videos);
                                String videoPath = "";
                                if (arry.length() > 0) {
                                    videoPath = arry.get(0).toString();
                                    bundle.putString("video_path", videoPath);
                                }
                            }

                            if (jsonTmp.has("video_duration")) {
                                // Read as an int and stored as a double, so 7 becomes 7.0; when
                                // the key is absent, 11 is stored instead.
                                double duration = jsonTmp.getInt("video_duration");
                                bundle.putDouble("duration", duration);
                            } else {
                                bundle.putDouble("duration", 11);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (action == 6010) {

                        String imageUrl = null;
                        String curVideoUrl = null;
                        String time = null;
                        JSONObject jsonExt = null;

                        // Without "ext", jsonExt stays null and only the common keys reach the
                        // bundle.
                        if (jsonTmp.has("ext")) {
                            String ext = jsonTmp.optString("ext");
                            try {
                                jsonExt = new JSONObject(ext);
                                if (jsonExt.has("imageurl")) {
                                    imageUrl = jsonExt.getString("imageurl");
                                    bundle.putString("image_url", imageUrl);
                                    // The image encryption method and key are copied only as a
                                    // pair; if either is missing, neither is copied.
                                    if (jsonExt.has("image_encryptmethod") && jsonExt.has("image_mediakey")) {
                                        bundle.putInt("image_encryptmethod", jsonExt.getInt("image_encryptmethod"));
                                        bundle.putString("image_mediakey", jsonExt.getString("image_mediakey"));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if (null != jsonExt) {
                            curVideoUrl = jsonExt.optString("videourl");
                            // For this action the timestamp comes from the top-level JSON, not
                            // from "params".
                            time = json.optString("ts");
                            bundle.putString("current_video_url", curVideoUrl);
                            bundle.putString("emid", emidStr);
                            bundle.putString("ts", time);
                            try {
                                if (jsonExt.has("video_encryptmethod")) {
                                    bundle.putInt("video_encryptmethod", jsonExt.getInt("video_encryptmethod"));
                                }
                                if (jsonExt.has("video_mediakey")) {
                                    bundle.putString("video_mediakey", jsonExt.getString("video_mediakey"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (action == 9010) {
                        if (null != emidStr) {
                            bundle.putString("emid", emidStr);
                        }
                        bundle.putString("message", json.optString("content"));

                    } else if ((action == 9018) || (action == 9510)) {
                        // The analytics event is counted before routing, whether or not the user
                        // is logged in.
                        Analytics.countEvent("click_advert");
                        String url = jsonTmp.optString("url");
                        if (null != emidStr) {
                            bundle.putString("emid", emidStr);
                        }
                        bundle.putString("url", url);
                        bundle.putString("message", json.optString("content"));

                    } else {
                        // Fallback for every other action: sensorId is added only when non-empty,
                        // and ts is set to the current time in milliseconds rather than taken from
                        // the payload.
                        if (!TextUtils.isEmpty(jsonTmp.optString("sensorId"))) {
                            bundle.putString("sensorId", jsonTmp.optString("sensorId"));
                        }

                        if (null != emidStr) {
                            bundle.putString("emid", emidStr);
                        }
                        bundle.putString("ts", String.valueOf(System.currentTimeMillis()));
                    }
                    // All non-returning paths end here with "isRun" false and go through
                    // startEvent.
                    bundle.putBoolean("isRun", false);
                    startEvent(bundle, summary, jsonTmp, action);
                }
            } catch (JSONException e) {
                // A parse failure of the whole payload closes the activity without opening any
                // screen.
                e.printStackTrace();
                finish();
                ZLog.e(TAG, "finish JSONException");
            }
            // Marks the payload as handled so a second posted processIncomingMessage does nothing.
            messageReceived = true;
        }
    }

    /**
     * Handles the click action that the server put into the push message.
     */
    private void handleNewPushClickAction(Bundle bundle, String summary, int action) {
        // Read back from the bundle because processIncomingMessage may have changed the server
        // value to 1 before storing it.
        int pushClickAction = bundle.getInt("pushClickAction", 0);
        ZLog.d(TAG, "handleNewPushClickAction: pushClickAction=" + pushClickAction);
        String devId = bundle.getString("oid");
        switch (pushClickAction) {
            case 1:
                // Opening the plugin needs an oid; without one the user lands on the home screen.
                if (!TextUtils.isEmpty(devId)) {
                    startRN(devId, summary, action);
                } else {
                    ZLog.e(TAG, "handleNewPushClickAction: deviceId is empty, cannot jump to plugin");
                    goToHomeActivity(this, null);
                }
                break;
            case 2:
                goToHomeActivity(this, null);
                break;
            // Values 3, 4 and unknown values open nothing; they only mark the work done and close
            // the activity.
            case 3:
                ZLog.d(TAG, "handleNewPushClickAction: pushClickAction=3, no jump");
                onProcessFinished();
                finish();
                break;
            case 4:
                ZLog.d(TAG, "handleNewPushClickAction: pushClickAction=4");
                onProcessFinished();
                finish();
                break;
            default:
                ZLog.w(TAG, "handleNewPushClickAction: unknown pushClickAction=" + pushClickAction);
                onProcessFinished();
                finish();
                break;
        }
    }

    private void startEvent(Bundle bundle, String summary, JSONObject jsonTmp, int action) {
        // A missing preference counts as not accepted, which sends the user to the splash screen
        // below.
        boolean sPrivacyAccepted = PreferenceUtils.getBooleanPreference(this, "privacy_accepted", false);
        ZLog.d(TAG, "startEvent  sPrivacyAccepted:" + sPrivacyAccepted);
        if (sPrivacyAccepted) {

            if (AppMainBackend.getInstance().isAppLogin()) {
                // For these two actions, an RN screen already on top gets the message over
                // EventBus with "-1" as the last argument. Otherwise the matching data refresh is
                // requested and the home screen opens.
                if (1003 == action || 1008 == action) {
                    if (isRNTop()) {
                        ZLog.d(TAG, "startEvent isRNTop");
                        EventBus.getDefault().post(new PushMessage(jsonTmp.optString("oid"), summary, action, "-1"));
                        onProcessFinished();
                    } else {
                        if (1008 == action) {
                            AppMainBackend.getInstance().getAllDeviceData(false, true);
                        } else if (1003 == action) {
                            AppMainBackend.getInstance().getHomeList();
                        }
                        ZLog.d(TAG, "startEvent goToHomeActivity");
                        goToHomeActivity(this, null);
                    }
                } else {
                    // All other actions go through checkAfterLogin(Bundle), which opens the home
                    // screen, the splash screen or the plugin.
                    checkAfterLogin(bundle);
                }
            } else {
                ZLog.e(TAG, "startEvent isAppLogin false");
                // If the backend is initialised but has no cached user, no login is coming, so the
                // home screen opens now. Otherwise login is checked again after 500 ms. If the
                // user is still not logged in then, the handler opens the home screen, so there is
                // only one retry.
                if (AppMainBackend.getInstance().isInited() && AppMainBackend.getInstance().getCacheUser() == null) {
                    goToHomeActivity(this, null);
                } else {
                    delayCheck(MSG_CHECK_LOGIN, 500, bundle);
                }
            }
        } else {
            // Privacy terms not accepted yet: show the splash screen first
            if (!processFinished) {
                // The splash screen receives the bundle as "shareData"; the processFinished guard
                // stops it from launching twice.
                Intent splashIntent = new Intent(this, SplashActivity.class);
                splashIntent.setPackage(AppApplication.appContext.getPackageName());
                if (null != bundle) {
                    splashIntent.putExtra("shareData", bundle);
                }
                startActivity(splashIntent);
                onProcessFinished();
                ZLog.e(TAG, "startEvent no sPrivacyAccepted splash finish");
            }
        }
    }

    /**
     * Opens the device's RN plugin for the message, once privacy and login allow it.
     */
    private void startRN(String devId, String msg, int action) {
        // Same privacy and login gating as startEvent. The difference is that resuming goes
        // through the three-argument checkAfterLogin, and the splash screen gets no message data.
        boolean sPrivacyAccepted = PreferenceUtils.getBooleanPreference(this, "privacy_accepted", false);
        if (sPrivacyAccepted) {
            if (AppMainBackend.getInstance().isAppLogin()) {
                checkAfterLogin(devId, msg, action);
            } else {
                ZLog.e(TAG, "startRN isAppLogin false");
                if (AppMainBackend.getInstance().isInited() && AppMainBackend.getInstance().getCacheUser() == null) {
                    goToHomeActivity(this, null);
                } else {
                    delayCheck(MSG_CHECK_LOGIN, 500, devId, msg, action);
                }
            }
        } else {
            // Privacy terms not accepted yet: show the splash screen first
            if (!processFinished) {
                Intent splashIntent = new Intent(this, SplashActivity.class);
                splashIntent.setPackage(AppApplication.appContext.getPackageName());
                startActivity(splashIntent);
                onProcessFinished();
                ZLog.e(TAG, "startRN no sPrivacyAccepted splash finish");
            }
        }
    }

    /**
     * Whether the device and its family are already loaded in memory.
     */
    public static boolean isDeviceInfoExistMemory(String oid) {
        // True only if the device is in the full device list and resolves to a non-empty family
        // id; a device found without a family also gives false.
        String familyId = null;
        CompoundDeviceInfo deviceInfo = AppMainBackend.getInstance().getDeviceInfoFromListAll(oid);
        if (null != deviceInfo) {
            familyId = AppMainBackend.getInstance().getFamilyInfo(deviceInfo);
        } else {
            ZLog.e(TAG, "isDeviceInfoExist deviceInfo null");
        }
        boolean res = !TextUtils.isEmpty(familyId);
        ZLog.d(TAG, "isDeviceInfoExistMemory res:" + res);
        return res;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZLog.d(TAG, "onDestroy");
        // Drops pending retries and posted runnables so nothing navigates after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        try {
            // Unregisters the forever-observers so LiveData stops calling into the destroyed
            // activity; any exception is only printed.
            AppMainBackend.getInstance().homeList.removeObserver(homeDataListener);
            AppMainBackend.getInstance().deviceListAll.removeObserver(deviceDataListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when home or device data changes; opens the RN plugin once the device is known.
     */
    private void processHomeData() {
        // Only the device-path delayCheck stores deviceId and summary, so data changes while a
        // bundle-path retry is pending leave this method idle.
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(summary)) {
            ZLog.e(TAG, "processHomeData processFinished:" + processFinished);
            if (isDeviceInfoExistMemory(deviceId)) {
                if (!processFinished) {
                    if (isRNTop()) {
                        ZLog.e(TAG, "startRN PushMessage");
                        // These four actions send "3" as the last PushMessage argument and all
                        // others send "1". Unlike checkAfterLogin, this path also sets click to
                        // true.
                        if (4410 == action
                                || 4610 == action
                                || 4620 == action
                                || 4710 == action) {
                            PushMessage pushMessage = new PushMessage(deviceId, summary, action, "3");
                            pushMessage.click = true;
                            EventBus.getDefault().post(pushMessage);
                        } else {
                            PushMessage pushMessage = new PushMessage(deviceId, summary, action, "1");
                            pushMessage.click = true;
                            EventBus.getDefault().post(pushMessage);
                        }
                    } else {
                        ZLog.e(TAG, "startRN startRNPluginWithMsg");
                        RnPluginUtils.startRNPluginWithMsg(deviceId, summary);
                    }
                    // Closing here also removes both observers, so later list updates cannot post
                    // the message again.
                    onProcessFinished();
                    ZLog.e(TAG, "startRN finish");
                }
            } else {
                ZLog.d(TAG, "isDeviceInfoExistMemory null");
            }
        } else {
            ZLog.d(TAG, "processHomeData deviceId null");
        }
    }

    /**
     * Hands the message to the RN plugin of the device, or waits until the device is loaded.
     */
    private void checkAfterLogin(final String devId, final String summary, final int action) {

        ZLog.d(TAG, "checkAfterLogin:" + devId + "--summary:" + summary + "--processFinished:" + processFinished);
        // If the device is not loaded yet, the state is stored and a 3000 ms timeout is scheduled.
        // In the meantime the observers can finish the job through processHomeData; if they do
        // not, TIMEOUT_MSG opens the home screen.
        if (isDeviceInfoExistMemory(devId)) {
            if (!processFinished) {
                if (isRNTop()) {
                    ZLog.e(TAG, "startRN CameraDeviceMsg");
                    if (4410 == action
                            || 4610 == action
                            || 4620 == action
                            || 4710 == action) {
                        EventBus.getDefault().post(new PushMessage(devId, summary, action, "3"));
                    } else {
                        EventBus.getDefault().post(new PushMessage(devId, summary, action, "1"));
                    }
                    onProcessFinished();
                } else {
                    ZLog.e(TAG, "startRN startRNPluginWithMsg");
                    RnPluginUtils.startRNPluginWithMsg(devId, summary);
                    ZLog.e(TAG, "startRN startRNPluginWithMsg end");
                    onProcessFinished();
                }
                ZLog.e(TAG, "startRN finish");
            }
        } else {
            delayCheck(TIMEOUT_MSG, 3000, devId, summary, action);
        }
    }

    private void checkAfterLogin(Bundle bundle) {
        // Camera alarm bundles need the device in the full device list. A ZLink2.0 device opens
        // the plugin using the "summary" stored by the camera branch of processIncomingMessage;
        // other protocols go to the splash screen.
        int action = bundle.getInt("action", -1);
        if (isCameraAlarmAction(action)) {
            String devid = bundle.getString("oid");
            CompoundDeviceInfo deviceInfo = AppMainBackend.getInstance().getDeviceInfoFromListAll(devid);
            if (null != deviceInfo) {
                if (!processFinished) {
                    if ("SCP-ZLink2.0".equals(deviceInfo.basicDeviceInfo.getDeviceAccessProtocol())) {
                        String summary = bundle.getString("summary");
                        checkAfterLogin(devid, summary, action);
                        ZLog.d(TAG, "processMessageJump: go to RN with oid = " + devid);
                    } else {
                        goToSplashActivity(bundle);
                    }
                }
            } else {
                // The bundle is stored and TIMEOUT_MSG is scheduled after 1000 ms. The handler
                // then opens the home screen if processing has not finished, and processHomeData
                // ignores bundle-only state.
                delayCheck(TIMEOUT_MSG, 1000, bundle);
            }
        } else {
            if (!processFinished) {
                // Only the home-category branch sets "homeMessage"; when it is present the bundle
                // goes to the home screen, otherwise to the splash screen.
                Object homeMessage = bundle.get("homeMessage");
                if (null != homeMessage) {
                    goToHomeActivity(this, bundle);
                } else {
                    goToSplashActivity(bundle);
                }
            }
        }
    }

    /**
     * Same action set that the category 65/66 branch of processIncomingMessage sends to the
     * plugin.
     */
    private boolean isVoiceCallAction(int action) {
        return action == 6510
                || action == 6520
                || action == 6530
                || action == 6540
                || action == 6610
                || action == 6620
                || action == 6630
                || action == 6640
                || action == 6550;
    }

    /**
     * Same action set as the camera alarm branch of processIncomingMessage.
     */
    private boolean isCameraAlarmAction(int action) {
        return action == 5015 ||
                action == 5011 ||
                action == 5010 ||
                action == 5019 ||
                action == 5020 ||
                action == 5021 ||
                action == 5022 ||
                action == 5023;
    }

    private void goToSplashActivity(Bundle bundle) {
        Intent splashIntent = new Intent(this, SplashActivity.class);
        splashIntent.setPackage(AppApplication.appContext.getPackageName());
        // The splash screen here gets the bundle under "param", while startEvent uses "shareData".
        splashIntent.putExtra("param", bundle);
        if (fromWechatMsg) {
            // The oid is looked up in this order: the deviceId field, then the bundle argument,
            // then the stored bundle field.
            String deviceId = null;
            if (!TextUtils.isEmpty(this.deviceId)) {
                deviceId = this.deviceId;
            } else if (null != bundle) {
                deviceId = bundle.getString("oid");
            }
            if (TextUtils.isEmpty(deviceId) && null != this.bundle) {
                deviceId = this.bundle.getString("oid");
            }

            splashIntent.putExtra("fromWechatMsg", true);
            splashIntent.putExtra("oid", deviceId);
        }
        splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        splashIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(splashIntent);
        onProcessFinished();
        ZLog.d(TAG, "goToSplashActivity");
    }

    /**
     * Opens the home screen, passing the message data along if there is any.
     */
    private void goToHomeActivity(Context context, Bundle bundle) {
        // An implicit action intent restricted to this app's own package by setPackage.
        Intent intent = new Intent("com.talletia.smarthome.action.home");
        intent.setPackage(AppApplication.appContext.getPackageName());
        if (fromWechatMsg) {
            // The oid is resolved the same way as in goToSplashActivity.
            String deviceId = null;
            if (!TextUtils.isEmpty(this.deviceId)) {
                deviceId = this.deviceId;
            } else if (null != bundle) {
                deviceId = bundle.getString("oid");
            }
            if (TextUtils.isEmpty(deviceId) && null != this.bundle) {
                deviceId = this.bundle.getString("oid");
            }

            intent.putExtra("fromWechatMsg", true);
            intent.putExtra("oid", deviceId);
        }
        if (null != bundle) {
            intent.putExtra("shareData", bundle);
            // The stored retry bundle is cleared once message data is handed to the home screen.
            this.bundle = null;
        }
        // CLEAR_TASK together with NEW_TASK replaces the existing task with the home screen, and
        // the context only needs to be able to start activities.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        onProcessFinished();
        ZLog.d(TAG, "goToHomeActivity");
    }

    private void resolveIntent() {
        Intent intent = getIntent();
        // Set before any parsing so both navigation helpers see it.
        fromWechatMsg = intent.getBooleanExtra("fromWechatMsg", false);
        ZLog.d(TAG, "resolveIntent fromWechatMsg:" + fromWechatMsg);
        final String content = intent.getStringExtra("content");
        ZLog.d(TAG, "resolveIntent:" + intent);
        ZLog.d(TAG, "resolveIntent content:" + content);
        // The payload must be longer than 2 characters, so for example "{}" is skipped; the empty
        // title and null extMap match what processIncomingMessage expects.
        if (!TextUtils.isEmpty(content) && content.length() > 2) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    processIncomingMessage("", content, null);
                }
            });
        }
    }

    /**
     * Stores the state for the handler, then removes any pending message of the same kind, so
     * repeated checks restart the delay instead of stacking.
     */
    private void delayCheck(int msg, int delay, String devId, String summary, int action) {
        ZLog.d(TAG, "delayCheck:" + msg);
        this.deviceId = devId;
        this.summary = summary;
        this.action = action;
        mHandler.removeMessages(msg);
        mHandler.sendEmptyMessageDelayed(msg, delay);
    }

    private void delayCheck(int msg, int delay, Bundle bundle) {
        ZLog.d(TAG, "delayCheck:" + msg);
        // Unlike the five-argument form, this leaves deviceId and summary unchanged.
        this.bundle = bundle;
        mHandler.removeMessages(msg);
        mHandler.sendEmptyMessageDelayed(msg, delay);
    }

    /**
     * The RN screen counts as on top if it is resumed or is the last activity the backend
     * recorded.
     */
    private boolean isRNTop() {
        boolean isTop = AppMainBackend.getInstance().isActivityOnResume("RNServiceActivity")
                || AppMainBackend.getInstance().isLastActivity("RNServiceActivity");
        return isTop;
    }

    /**
     * The flag is set at once so later checks in the same pass see it; finish and observer removal
     * are posted so they run after the current handler work returns.
     */
    private void onProcessFinished() {
        processFinished = true;
        ZLog.d(TAG, "onProcessFinished in");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                finish();
                AppMainBackend.getInstance().homeList.removeObserver(homeDataListener);
                AppMainBackend.getInstance().deviceListAll.removeObserver(deviceDataListener);
                ZLog.d(TAG, "onProcessFinished finish");
            }
        });
    }
}
