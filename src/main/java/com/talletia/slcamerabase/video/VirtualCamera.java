/*
 * Holds the settings of one camera, keyed by cid, and sends its control requests (media settings,
 * night-mode toggle, preset view turns, PTZ moves, RTMP status) through the camera request
 * adapter. Each request looks up the device from the current cid. This object is the response
 * listener for most requests. Each response refreshes the activity's options menu, and a
 * preset-turn response also shows a success or failure message, either through the callback or as
 * a Toast.
 */
package com.talletia.slcamerabase.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.ui.AppApplication;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.smarthome.mediaplayer.R;

import java.util.Arrays;

import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

/**
 * 描述：摄像机信息包装类。
 */

public class VirtualCamera implements ResponseListener {

    public int[] streamPolicies;//支持的码率列表
    /**
     * onTurnView reads entry idx - 1, so entry 0 holds preset 1; an empty or null entry shows the
     * not-defined message and sends nothing.
     */
    public String[] viewSettingList;//云台预置点信息列表，字符串内容可能为空

    /**
     * Key passed to getGuwangDeviceInfoByOid by every request this class sends.
     */
    public String cid;
    public int progress;
    /**
     * onNightmodeSet flips this field locally before the request is sent, so it already shows the
     * new value while the request is pending.
     */
    public int nightmode;//自动匹配的表示当前状态，点击只能置反
    public int volume;
    public String gwMac = "";//gatewaymac
    /**
     * When non-null, it receives the message text and no Toast is shown.
     */
    public ToastCallback toastCallback;


    /**
     * Receives message text already resolved from string resources, so the host can show it its
     * own way.
     */
    public interface ToastCallback {
        void callback(String str);
    }

    /**
     * With no callback, messages appear as Toasts on the application context.
     */
    public VirtualCamera(Context context) {
        this.context = context;
    }

    public VirtualCamera(Context context, ToastCallback toastCallback) {
        this.context = context;
        this.toastCallback = toastCallback;
    }

    public int mQuality = 0;//码率质量
    public boolean isMute;
    /**
     * Every response handler casts this to AppCompatActivity, so it must be one.
     */
    public final Context context;

    public String rmtAddr;//设备的IP地址
    public int sdstatus;
    public int cautions;//布防状态
    public boolean bCanSetAutoTrack = true;
    public String ethMac;//mac地址
    public int state;
    /**
     * Last value given to setSequence or onPtzCtrl; onPtzCtrl sends it with the PTZ request.
     */
    public int sequence;

    /**
     * Only a failed preset turn produces a message; any failure, whatever the URL, still
     * invalidates the options menu so it is rebuilt.
     */
    @Override
    public void onError(String url, int ret, String msg) {
        if ("/api/v3/turn-view-setting".equals(url)) {
            if (toastCallback != null) {
                toastCallback.callback(context.getString(R.string.setting_fail));
            } else {
                Toast.makeText(AppApplication.appContext, R.string.setting_fail, Toast.LENGTH_SHORT).show();
            }
        }

        ((AppCompatActivity) context).supportInvalidateOptionsMenu();
    }

    /**
     * Like onError: a message only for the preset turn, and a menu refresh for every URL.
     */
    @Override
    public void onSuccess(String url, Object msg) {
        if ("/api/v3/turn-view-setting".equals(url)) {
            if (toastCallback != null) {
                toastCallback.callback(context.getString(R.string.setting_success));
            } else {
                Toast.makeText(AppApplication.appContext, R.string.setting_success, Toast.LENGTH_SHORT).show();
            }
        }

        ((AppCompatActivity) context).supportInvalidateOptionsMenu();
    }

    public void onNightmodeSet() {
        // For non-negative values, odd becomes 0 and even becomes 1: 0 gives 1, 1 gives 0, 2 gives
        // 1.
        nightmode = 1 - nightmode % 2;
        setMedia(null, nightmode, null, null, null);
    }

    /**
     * The response goes to this object's handlers, which only refresh the menu for this URL.
     */
    public void sendRtmpStatus() {
        HttpAdapterManger.getCameraRequest().setRtmpStatus(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(cid), 2, new ZResponse<>("/api/v3/set-rtmp-status", this));
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;

    }

    /**
     * Uses its own listener, so PTZ results only log and refresh the menu; no message is shown.
     */
    public void onPtzCtrl(final int ptzControlType, int sequence) {
        this.sequence = sequence;
        Log.d("PtzCtrl_sequence", String.valueOf(sequence));
        Log.d("presscheck", "ptzControlType : " + String.valueOf(ptzControlType));
        HttpAdapterManger.getCameraRequest().ptzControl(
                OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(cid),
                ptzControlType, this.sequence, new ZResponse<>("/api/v3/ptz-ctrl", new ResponseListener() {

                    @Override
                    public void onError(String s, int i, String s2) {
                        Log.d("initcloudDirectionview", ptzControlType + "：Error");
                        ((AppCompatActivity) context).supportInvalidateOptionsMenu();
                    }

                    @Override
                    public void onSuccess(String s, Object o) {
                        Log.d("initcloudDirectionview", ptzControlType + "：Success");
                        ((AppCompatActivity) context).supportInvalidateOptionsMenu();
                    }
                }));

    }

    /**
     * Boxed parameters let callers pass null, as onNightmodeSet does for all but nightvision;
     * results return to onError and onSuccess.
     */
    public void setMedia(Integer audio,
                  Integer nightvision, Integer motionDetection, Integer alarmLed, Integer alarmInterval) {
        ZResponse zResponse = new ZResponse("/api/v3/set-media-setting", this);

        HttpAdapterManger.getCameraRequest().setMedia(
                OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(cid),
                audio, nightvision, motionDetection, alarmLed, alarmInterval, zResponse);
    }

    /**
     * idx is one-based: idx 2 checks viewSettingList[1] before turning to preset 2.
     */
    public void onTurnView(final int idx) {
        if (TextUtils.isEmpty(viewSettingList[idx - 1])) {
            if (toastCallback != null) {
                toastCallback.callback(context.getString(R.string.view_not_define));
            } else {
                Toast.makeText(AppApplication.appContext, R.string.view_not_define, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // Reached only for a defined preset; onSuccess or onError then shows the outcome.
        ZResponse zResponse = new ZResponse<>("/api/v3/turn-view-setting", this);

        HttpAdapterManger.getCameraRequest().turnView(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(cid), idx, zResponse);
    }

    @Override
    public String toString() {
        // Includes the context's own toString along with every field.
        return "VirtualCamera{" +
                "streamPolicies=" + Arrays.toString(streamPolicies) +
                ", viewSettingList=" + Arrays.toString(viewSettingList) +
                ", cid='" + cid + '\'' +
                ", progress=" + progress +
                ", nightmode=" + nightmode +
                ", volume=" + volume +
                ", gwMac='" + gwMac + '\'' +
                ", mQuality=" + mQuality +
                ", isMute=" + isMute +
                ", context=" + context +
                ", rmtAddr='" + rmtAddr + '\'' +
                ", sdstatus=" + sdstatus +
                ", cautions=" + cautions +
                ", bCanSetAutoTrack=" + bCanSetAutoTrack +
                ", ethMac='" + ethMac + '\'' +
                ", state=" + state +
                ", sequence=" + sequence +
                '}';
    }
}
