/*
 * Queues mesh device-discovery prompts so that only one dialog is on screen at a time. add appends
 * payloads, and tryShowNext takes them in arrival order, setting isDialogShowing before showDialog
 * builds the dialog. The Cancel button, the dismiss listener and a parse failure all clear the
 * flag and currentDialog and then call tryShowNext, so the next queued message appears. The Add
 * button clears the state and opens the plugin without advancing the queue. All state lives in
 * static fields with no locking.
 */
package com.talletia.smarthome.message;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.common.utils.RnPluginUtils;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.AlertDialog;
import com.talletia.smarthome.R;
import com.welvitor.homecare.entity.glideForEncryptPicture.GlideImageLoader;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mesh 推送消息队列
 *
 */
public class MeshPushMessageQueue {

    public static final String TAG = "MeshPushMessageQueue";
    /**
     * FIFO of raw JSON payloads: add appends at the tail and poll removes from the head; duplicate
     * payloads are not filtered.
     */
    public static final LinkedList<String> messageQueue = new LinkedList<>();
    /**
     * Set to true by tryShowNext before a dialog is built and cleared when that dialog ends; while
     * it is true, tryShowNext shows nothing.
     */
    public static boolean isDialogShowing = false;
    public static AlertDialog currentDialog = null;

    public static void add(String message) {
        // The logged size is taken before the new message is appended.
        ZLog.d(TAG, "add: size = " + messageQueue.size());
        messageQueue.add(message);
        ZLog.d(TAG, "add: " + message);
    }

    public static AlertDialog setCurrentDialog(AlertDialog dialog) {
        currentDialog = dialog;
        return dialog;
    }

    public static boolean setIsDialogShowing (boolean original) {
        isDialogShowing = original;
        return original;
    }

    public static void onDialogDismissed (Activity activity, DialogInterface dialog) {
        ZLog.d(TAG, "showDialog: setOnDismissListener isShowing = " + isDialogShowing);
        // Acts only while a dialog is marked as showing, so a dismissal after the state was
        // already reset does not pull another message.
        if (isDialogShowing) {
            isDialogShowing = false;
            currentDialog = null;
            tryShowNext(activity);
        }
    }

    /**
     * Closes the visible dialog and resets the state but does not call tryShowNext, so queued
     * messages wait until the next tryShowNext call.
     */
    public static void dismissCurrentDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
            isDialogShowing = false;
        }
    }


    public static void showDialog(Activity activity, String allBody) {
        try {
            ZLog.d(TAG, "showDialog: allBody = " + allBody);
            JSONObject allBodyObj = new JSONObject(allBody);
            // getJSONObject throws when "params" is missing; the catch below then drops this
            // message and moves on to the next.
            JSONObject msgContent = allBodyObj.getJSONObject("params");
            String hostName = msgContent.optString("hostName", "");
            String hostModelName = msgContent.optString("hostModelName", "");
            // The icon URL is built from the odm and hostModelName fields; a missing field
            // contributes an empty string because optString defaults to "".
            String iconUrl = Utils.getNewIconUrl(msgContent.optString("odm", ""), hostModelName, "", "", "", "devAdd", "devSmall");
            String oid = msgContent.optString("oid", "");

            // 初始化AlertDialog.builder
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.devcie_discover);

            // 加载对话框的布局
            LayoutInflater inflater = LayoutInflater.from(activity);
            View myDialogView = inflater.inflate(R.layout.show_config_device_dialog, null);
            LinearLayout singleDeviceView = myDialogView.findViewById(R.id.single_device_view);
            RecyclerView multiDeviceView = myDialogView.findViewById(R.id.multi_device_view);
            // The layout holds both single- and multi-device views; this prompt only uses the
            // single-device one.
            multiDeviceView.setVisibility(View.GONE);
            singleDeviceView.setVisibility(View.VISIBLE);
            ImageView devicePic = myDialogView.findViewById(R.id.device_pic);
            TextView deviceName = myDialogView.findViewById(R.id.device_name);
            TextView configTip = myDialogView.findViewById(R.id.config_tip);
            // 设置图片，文本等组件
            devicePic.setVisibility(View.VISIBLE);
            deviceName.setVisibility(View.GONE);
            configTip.setVisibility(View.VISIBLE);

            GlideImageLoader.loadImage(activity.getApplicationContext(), iconUrl, R.drawable.ic_device_default, R.drawable.ic_device_default, devicePic);
            configTip.setText(activity.getString(R.string.router_mesh_push, hostName));
            // 设置肯定按钮点击事件
            builder.setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ZLog.d(TAG, "onClick: setPositiveButton");
                    setIsDialogShowing(false);
                    setCurrentDialog(null);
                    // Hands the device oid and the full original payload to the plugin; the queue
                    // is not advanced here.
                    RnPluginUtils.startRNPluginWithMsg(oid, allBody);
                }
            });
            // 否定按钮
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ZLog.d(TAG, "onClick: setNegativeButton");
                    setIsDialogShowing(false);
                    setCurrentDialog(null);
                    // Cancel moves straight on to the next queued prompt.
                    tryShowNext(activity);
                }
            });
            // 设置自定义对话框布局
            builder.setContentView(myDialogView);
            currentDialog = builder.create();
            // Captured locally so the listener can tell whether currentDialog still refers to this
            // dialog or has since been cleared or replaced.
            AlertDialog shown = currentDialog;
            currentDialog.setOnDismissListener(
                    dialog -> {
                        // A dismissal only advances the queue while this dialog is still the
                        // current one; the button handlers set currentDialog to null, so this
                        // branch is skipped for them.
                        if (currentDialog == shown) {
                            onDialogDismissed(activity, dialog);
                        }
                    }
            );
            currentDialog.show();
        } catch (JSONException e) {
            ZLog.d(TAG, "showDialog exception = " + e.getMessage());
            e.printStackTrace();
            // A malformed payload clears the flag so that tryShowNext can poll again; a run of bad
            // payloads is drained one by one through this recursion.
            setIsDialogShowing(false);
            tryShowNext(activity);
        }
    }

    /**
     * 尝试显示队列中下一个消息弹窗
     * @param activity 当前 Activity
     */
    public static void tryShowNext(Activity activity) {
        ZLog.d(TAG, "tryShowNext: isShowing: " + isDialogShowing + "; size: " + messageQueue.size());
        // Three conditions must all hold: no dialog is active, a message is queued, and the
        // activity is not finishing. If the activity is finishing, messages stay queued.
        if (!isDialogShowing && !messageQueue.isEmpty() && !activity.isFinishing()) {
            String next = messageQueue.poll();
            isDialogShowing = true;
            showDialog(activity, next);
        }
    }
}
