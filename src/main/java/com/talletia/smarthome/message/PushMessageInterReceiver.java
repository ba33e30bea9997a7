/*
 * Handles push-notification broadcasts and picks the screen to open. onReceive reads a "param"
 * bundle: a nonzero pushClickAction goes to handleNewPushMessageJump, types "1" and "3" go to
 * processHomeData, and type "2" builds intents through MessageCenterController. Without a bundle,
 * the raw "originContent" string goes to PushUtils. processHomeData either posts a PushMessage on
 * EventBus, opens ThirdNoticeActivity or starts an RN plugin. goToHomeActivity is the fallback
 * whenever data, login or cached device info is missing.
 */
package com.talletia.smarthome.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.talletia.app.base.ui.BaseApp;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.msg.OnNotifyJumpActivityOnResume;
import com.talletia.common.backend.msg.PushMessage;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.RnPluginUtils;
import com.talletia.common.utils.ZLog;
import com.welvitor.homecare.activity.ThirdNoticeActivity;
import com.welvitor.homecare.entity.DevHost.DevHost;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PushMessageInterReceiver extends BroadcastReceiver {
    private static final String TAG = "PushMessageInterReceiver";
    /**
     * Maps jump-intent actions to the activity simple names checked with isActivityOnResume; an
     * action not listed here gives a null actName.
     */
    private static Map<String, String> ACTION_ACTIVITY = new HashMap<String, String>() {{
        put("com.talletia.smarthome.action.message.child", "MessageChildActivity");
        put("com.talletia.homegatewaycamera.activity.CautionActivity", "CautionActivity");
        put("com.talletia.homegatewaycamera.activity.ImageViewer", "ImageViewer");
    }};

    @Override
    public void onReceive(Context context, Intent intent) {
        ZLog.d(TAG, "onReceive intent:" + intent);
        Bundle bundle = intent.getBundleExtra("param");
        if (bundle != null) {
            String messageTypeStr = bundle.getString("type", "");
            int mPushClickAction = bundle.getInt("pushClickAction", 0);
            ZLog.d(TAG, "onReceive type:" + messageTypeStr);
            // pushClickAction is checked first, so a bundle with type "2" and pushClickAction 2
            // still takes the new handler and goes home rather than through the type "2" branch.
            if ("1".equals(messageTypeStr) || "3".equals(messageTypeStr) || mPushClickAction != 0) {
                if (mPushClickAction != 0) {
                    handleNewPushMessageJump(context, bundle, mPushClickAction);
                } else {
                    String originMsg = bundle.getString("origin_message");
                    int action = bundle.getInt("action");
                    String oid = bundle.getString("oid");
                    // -1 marks a missing notify id; it is later written into the message JSON as
                    // slAliNotifyId.
                    int notifyId = bundle.getInt("slAliNotifyId", -1);
                    ZLog.d(TAG, "onReceive message:" + originMsg);
                    ZLog.d(TAG, "onReceive action:" + action + "--oid:" + oid + "--notifyId:" + notifyId);
                    processHomeData(context, oid, originMsg, action, notifyId, messageTypeStr);
                }
            } else if ("2".equals(messageTypeStr)) {
                ZLog.d(TAG, "onReceive message:" + bundle.getString("origin_message"));
                // A null jump intent ends handling silently, with no activity started.
                Intent jumpIntent = MessageCenterController.getJumpIntentForSplashActivity(context, bundle);
                if (jumpIntent != null) {
                    String action = jumpIntent.getAction();
                    if (TextUtils.isEmpty(action)) {
                        return;
                    }
                    // Activity name mapped from the jump intent's action
                    String actName = ACTION_ACTIVITY.get(action);
                    DevHost device = AppMainBackend.getInstance().getGuwangBondDeviceByOid(bundle.getString("oid"));
                    // The target is reopened directly only when the oid maps to a bound device and
                    // the mapped activity is currently resumed; otherwise the notification intent
                    // is started instead.
                    if (device != null && !TextUtils.isEmpty(action)
                            && AppMainBackend.getInstance()
                            .isActivityOnResume(actName)) {
                        if ("ImageViewer".equals(actName) || "CautionActivity".equals(actName)) {
                            // Tells an already-resumed ImageViewer or CautionActivity that a new
                            // jump is arriving, before the activity is started again.
                            EventBus.getDefault().post(new OnNotifyJumpActivityOnResume());
                        }
                        ZLog.d(TAG, "onReceive: PUSH_TYPE_RESUME");
                        // setFlags replaces any flags the controller set; NEW_TASK is needed
                        // because a receiver's context is not an Activity.
                        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The extra is the negation of isSHCPDevice, so SHCP devices get false.
                        jumpIntent.putExtra("isSCPDeviceMsg", !device.isSHCPDevice());
                        context.startActivity(jumpIntent);
                    } else {
                        ZLog.d(TAG, "onReceive: jump homeActivity");
                        Intent intent1 = MessageCenterController.getJumpIntentForNotification(context, bundle);
                        context.startActivity(intent1);
                    }
                }
            }
        } else {
            // Without a bundle the payload arrives as a plain string, forwarded only when
            // non-empty, with an empty second argument.
            String originContent = intent.getStringExtra("originContent");
            ZLog.d(TAG, "onReceive originContent:" + originContent);
            if (!TextUtils.isEmpty(originContent)) {
                PushUtils.processForegroundPushMsg(originContent, "");
            }
        }
    }

    private void goToHomeActivity(Context context) {
        // setPackage keeps this implicit action resolving only inside this app.
        Intent intent = new Intent("com.talletia.smarthome.action.home");
        intent.setPackage(AppApplication.appContext.getPackageName());
        // CLEAR_TASK works only together with NEW_TASK, so the existing task is cleared and home
        // starts as its root; addFlags keeps the flag set by setFlags.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ZLog.d(TAG, "goToHomeActivity");
    }

    /**
     * 点击推送消息后的页面路由处理
     *
     * @param mPushClickAction 1: process device message, 2: jump HomeActivity, 3: no jump, 4: log only
     */
    private void handleNewPushMessageJump(Context context, Bundle bundle, int mPushClickAction) {
        // Values 3 and 4 only log; unknown values log a warning and open nothing.
        ZLog.d(TAG, "handleNewPushMessageJump: pushClickAction=" + mPushClickAction);
        String messageTypeStr = bundle.getString("type", "");
        String oid = bundle.getString("oid");
        String originMsg = bundle.getString("origin_message");
        int action = bundle.getInt("action");
        int notifyId = bundle.getInt("slAliNotifyId", -1);

        switch (mPushClickAction) {
            case 1:
                // Case 1 repeats processHomeData's empty check so that the missing data is logged
                // as an error before going home.
                if (!TextUtils.isEmpty(oid) && !TextUtils.isEmpty(originMsg)) {
                    processHomeData(context, oid, originMsg, action, notifyId, messageTypeStr);
                } else {
                    ZLog.e(TAG, "handleNewPushMessageJump: oid or message is empty");
                    goToHomeActivity(context);
                }
                break;
            case 2:
                goToHomeActivity(context);
                break;
            case 3:
                ZLog.d(TAG, "handleNewPushMessageJump: pushClickAction=3, no jump");
                break;
            case 4:
                ZLog.d(TAG, "handleNewPushMessageJump: pushClickAction=4");
                break;
            default:
                ZLog.w(TAG, "handleNewPushMessageJump: unknown pushClickAction=" +
                        mPushClickAction);
        }

    }

    /**
     * Opens the device message only when oid and message are non-empty, the user is logged in, and
     * ThirdNoticeActivity holds the device info in memory; each failed condition sends the user
     * home.
     */
    private void processHomeData(Context context, String oid, String originMsg, int action, int notifyId, String messageTypeStr) {
        if (!TextUtils.isEmpty(oid) && !TextUtils.isEmpty(originMsg)) {
            if (!AppMainBackend.getInstance().isAppLogin()) {
                ZLog.d(TAG, "goToHomeActivity not isAppLogin");
                goToHomeActivity(context);
            } else {
                if (ThirdNoticeActivity.isDeviceInfoExistMemory(oid)) {
                    // The unmodified text is kept because ThirdNoticeActivity receives the raw
                    // message, while the EventBus and RN paths get the augmented one.
                    String tempOrignMsg = originMsg;
                    try {
                        // For example, {"a":1} with notifyId 5 becomes an object holding a,
                        // slClick true and slAliNotifyId 5. Text that does not parse as a JSON
                        // object makes the catch restore the original.
                        JSONObject msgObj = new JSONObject(originMsg);
                        msgObj.put("slClick", true);
                        msgObj.put("slAliNotifyId", notifyId);
                        originMsg = msgObj.toString();
                    } catch (Exception e) {
                        originMsg = tempOrignMsg;
                        e.printStackTrace();
                    }
                    // Three cases: if the RN screen is in the foreground, the message is posted to
                    // it as an event. If that screen was the last activity and the app is
                    // backgrounded, ThirdNoticeActivity is started. Otherwise the plugin is
                    // started with the message.
                    if (AppMainBackend.getInstance().isActivityOnResume("RNServiceActivity")) {
                        ZLog.e(TAG, "startCameraRN CameraDeviceMsg");
                        try {
                            PushMessage pushMessage = new PushMessage(oid, originMsg, action, messageTypeStr);
                            EventBus.getDefault().post(pushMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (AppMainBackend.getInstance().isLastActivity("RNServiceActivity") && BaseApp.isBackground) {
                        // The application context needs NEW_TASK to start an activity.
                        Intent devIntent = new
                                Intent(AppApplication.appContext, ThirdNoticeActivity.class);
                        devIntent.putExtra("content", tempOrignMsg);
                        devIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppApplication.appContext.startActivity(devIntent);
                        ZLog.e(TAG, "startCameraRN ThirdNoticeActivity");
                    } else {
                        ZLog.e(TAG, "startCameraRN startRNPluginWithMsg");
                        RnPluginUtils.startRNPluginWithMsg(oid, originMsg);
                    }
                    ZLog.e(TAG, "startCameraRN finish");
                } else {
                    ZLog.d(TAG, "isDeviceInfoExistMemory null");
                    goToHomeActivity(context);
                }
            }
        } else {
            // Reached when oid or message is empty; the log runs after the home screen is
            // requested.
            goToHomeActivity(context);
            ZLog.d(TAG, "processHomeData deviceId null");
        }
    }
}
