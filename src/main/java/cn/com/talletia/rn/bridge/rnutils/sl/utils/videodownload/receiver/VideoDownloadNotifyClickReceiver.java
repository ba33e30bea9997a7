/*
 * Handles taps on the download notification. If the app page is not resumed, it first brings the
 * app forward, then posts a PushMessage on EventBus whose JSON payload asks for either the local
 * page or the download page. onReceive reads the boolean extra, which the service sets when a
 * download completes, together with the current device id, and does nothing without a device id.
 * The static notifyClicked flag is raised while the relaunch intent is sent and lowered again if
 * sending fails.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.receiver;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant;
import cn.com.talletia.rn.bridge.rnmodel.sl.IOTCameraIJKModule;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.service.VideoDownloadServiceHelper;

import com.tencent.mars.xlog.Log;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.msg.PushMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 描述：视频下载通知点击事件广播接收
 *
 */
public class VideoDownloadNotifyClickReceiver extends BroadcastReceiver {
    private static final String  TAG            = "VideoDownloadNotifyClickReceiver";
    /**
     * Public and static, so it holds for the whole process: true once a relaunch intent was sent,
     * false again after a failed send.
     */
    public static        boolean notifyClicked = false;

    private void processHomeData(Context context, String devId, boolean turnToLocalPage) {
        //页面不在前台时先拉起页面
        if (!AppMainBackend.getInstance().isActivityOnResume("RNServiceActivity")) {
            // A launcher-style intent with NEW_TASK, which is needed because a receiver context is
            // not an activity.
            Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Activity nowActivity = IOTCameraIJKModule.getNowActivity();
            // With no current activity recorded, the relaunch is skipped but the push message is
            // still posted.
            if (nowActivity != null) {
                mainIntent.setComponent(new ComponentName(context, nowActivity.getClass()));
                // Request code 0 with UPDATE_CURRENT reuses any matching pending intent and
                // replaces its extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    if (!notifyClicked) {
                        notifyClicked = true;
                    }
                    pendingIntent.send();
                    Log.d(TAG, "processHomeData: send PendingIntent");
                } catch (PendingIntent.CanceledException e) {
                    Log.e(TAG, "failed to send PendingIntent, e = ", e);
                    if (notifyClicked) {
                        notifyClicked = false;
                    }
                    // A cancelled pending intent ends handling here, so no message is posted.
                    return;
                }
            }
        }
        int action;
        String typeStr;
        if (turnToLocalPage) {
            action = VideoDownloadConstant.NOTIFICATION_CLICK_TO_LOCAL_ACTION;
            typeStr = "本地";
            // removeNotification needs API 26, so on older versions the service notification stays
            // after a tap on the completed notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 移除前台服务通知
                VideoDownloadServiceHelper.getInstance().removeNotification();
            }
        } else {
            action = VideoDownloadConstant.NOTIFICATION_CLICK_TO_DOWNLOAD_ACTION;
            typeStr = "下载";
        }
        // The JSON is built by concatenation, with the category and action constants inserted
        // unquoted. For the local case it reads
        // {"title":"跳转到本地页面","params":{"cate":C,"action":A},"content":"跳转到本地页面"}.
        String newContent = "{\"title\":\"跳转到"
                + typeStr
                + "页面\",\"params\":{\"cate\":"
                + VideoDownloadConstant.NOTIFICATION_CLICK_CATE
                + ",\"action\":"
                + action
                + "},\"content\":\"跳转到"
                + typeStr
                + "页面\"}";
        JSONObject newContentJson = null;
        try {
            // Parsing validates the hand-built text; if it throws, the JSON stays null and the
            // method returns below.
            newContentJson = new JSONObject(newContent);
            newContentJson.put("slClick", true);
            newContentJson.put("slAliNotifyId", VideoDownloadConstant.NOTIFICATION_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (newContentJson == null) {
            Log.e(TAG, "processHomeData: newContentJson is null, so return");
            return;
        }
        newContent = newContentJson.toString();
        Log.d(TAG, "processHomeData: newContent = " + newContent);
        try {
            // The message is keyed by device id and carries the chosen action both inside the JSON
            // and as its own argument.
            PushMessage pushMessage = new PushMessage(devId, newContent, action, "1");
            EventBus.getDefault().post(pushMessage);
            Log.d(TAG, "processHomeData: pushMessage");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults to false, meaning the download page.
        boolean turnToLocalPage = intent.getBooleanExtra(VideoDownloadConstant.NOTIFICATION_INTENT_BOOL_EXTRA, false);
        Log.d(TAG, "onReceive: turnToLocalPage = " + turnToLocalPage);
        String devId = IOTCameraIJKModule.getDevId();
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        processHomeData(context, devId, turnToLocalPage);
    }
}
