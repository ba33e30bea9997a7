/*
 * Checks whether each device in a list is online, one device at a time, and passes each result
 * back to that device. setToUpdateList stores a waiting list and, if no round is running,
 * startUpdate makes it the current list, resets curIndex to -1 and calls getDetail, which steps to
 * the next device. Each query sets a 10-second timeout on the handler. onOneEnd cancels that
 * timeout and moves on, and a newly waiting list is taken before the rest of the current one. If
 * the timeout fires, the whole round ends and any waiting list starts. The updating flag stays
 * true from the first query until onAllEnd.
 */
package com.talletia.common.backend;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.ZLog;
import com.talletia.ztelink.bean.device.DeviceOnLineState;
import com.talletia.ztelink.devicemanager.DeviceManagerEntry;
import com.talletia.ztelink.devicemanager.deviceinfo.ZteLinkDevice;

import java.util.List;

/**
 * ZteLink设备在线状态获取类
 */
public class ZteLinkDetailGetter {
    public static final String TAG = "ZteLinkDetailGetter";

    /**
     * What the handler reacts to: the timeout message, sent TIMEOUT_MS (10 seconds) after each
     * query starts.
     */
    public static final int MSG_TIMEOUT = 1;
    public static final int TIMEOUT_MS = 10_000;

    /**
     * Created lazily by getInstance under double-checked locking; volatile so other threads see a
     * fully built instance.
     */
    public volatile static ZteLinkDetailGetter instance;

    /**
     * curUpdateList is the list being walked now, and is null when no round is running;
     * toUpdateList is the list waiting to be walked next.
     */
    public List<CompoundDeviceInfo> curUpdateList;
    public List<CompoundDeviceInfo> toUpdateList;

    /**
     * -1 means no device has been queried yet, so the first getDetail call moves it to 0.
     */
    public int curIndex = -1;

    public volatile boolean updating = false;

    public Handler handler;
    {
        // A Handler built without a Looper uses the Looper of the thread that creates this
        // instance, so that thread must have one.
        handler = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                ZLog.d(TAG, "handleMessage:" + msg.what);
                switch (msg.what) {
                    case MSG_TIMEOUT:
                        // A timeout ends the round for every device left in the current list, not
                        // only the one that did not answer.
                        onAllEnd();
                        if (toUpdateList != null && !toUpdateList.isEmpty()) {
                            startUpdate();
                        }
                        break;
                }
            }
        };
    }

    public static ZteLinkDetailGetter getInstance(){
        if (instance == null) {
            synchronized (ZteLinkDetailGetter.class) {
                if (instance == null) {
                    instance = new ZteLinkDetailGetter();
                }
            }
        }
        return instance;
    }

    /**
     * Moves curIndex forward by one, then either queries that device or ends the round. Example
     * with two devices: startUpdate sets -1, the first call queries index 0, the next queries 1,
     * and the third reaches 2 = size and calls onAllEnd. Does nothing while curUpdateList is null.
     */
    public final void getDetail(){
        curIndex++;
        ZLog.d(TAG, "getDetail:" + curIndex);
        if (curUpdateList != null) {
            if (curIndex >= 0 && curIndex < curUpdateList.size()) {
                ZLog.d(TAG, "getDetail index:" + curIndex);
                getDeviceDetailInfo(curUpdateList.get(curIndex));
            } else if (curIndex >= curUpdateList.size()) {
                ZLog.d(TAG, "getDetail finish:" + curIndex + "--curUpdateList:" + curUpdateList);
                onAllEnd();
            } else {
                ZLog.e(TAG, "getDetail index error:" + curIndex);
                onAllEnd();
            }
        }
    }

    /**
     * Only drops the current list and clears updating; toUpdateList and any timeout message still
     * queued are left in place.
     */
    public final void onAllEnd(){
        ZLog.d(TAG, "onAllEnd");
        curUpdateList = null;
        updating = false;
    }

    public final void onOneEnd(CompoundDeviceInfo deviceInfo, boolean isSuccess){
        ZLog.d(TAG, "onOneEnd:" + deviceInfo);
        // The device gets its result before the check below, so a late answer still updates it.
        deviceInfo.ztelinlkDevice.feedBackState(isSuccess);
        // A result for a device other than the one now being queried only reports its state.
        if (curUpdateList == null || curIndex < 0 || curIndex >= curUpdateList.size()
                || curUpdateList.get(curIndex) != deviceInfo) {
            return;
        }
        // The next query sets its own timeout, so the old one must not fire in the middle of it.
        handler.removeMessages(MSG_TIMEOUT);
        // A list set during the round replaces what is left of the current one.
        if (toUpdateList != null) {
            startUpdate();
        } else {
            getDetail();
        }
    }

    /**
     * Order matters: the waiting list is taken and cleared before getDetail, so a list set later
     * is seen as new. An empty list ends at once, because index 0 is not below size 0.
     */
    public final void startUpdate(){
        curUpdateList = toUpdateList;
        toUpdateList = null;
        curIndex = -1;
        getDetail();
    }

    /**
     * 获取设备在线状态
     */
    public void getDeviceDetailInfo(CompoundDeviceInfo deviceInfo) {
        ZLog.d(TAG,"getDeviceDetailInfo in:"+ deviceInfo);

        // Set before the request, so setToUpdateList only stores a list while a query is running.
        updating = true;

        handler.removeMessages(MSG_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);

        ZteLinkDevice ztelinlkDevice = deviceInfo.ztelinlkDevice;
        if (ztelinlkDevice != null) {
            // A device with no serial number fails at once, and this call goes straight on to the
            // next device.
            if (TextUtils.isEmpty(ztelinlkDevice.getSn())) {
                onOneEnd(deviceInfo, false);
                return;
            }
            DeviceManagerEntry.getInstance(AppApplication.appContext).getOnLineDeviceStatus(deviceInfo.ztelinlkDevice.getSn(),new DeviceManagerEntry.Callback<DeviceOnLineState>() {
                @Override
                public void onSuccess(DeviceOnLineState data) {
                    ZLog.d(TAG,"getDeviceDetailInfo onSuccess data:"+data);
                    if (data != null){
                        // Online only when the result is exactly "online"; a null result or any
                        // other value counts as a failure.
                        boolean isSuccess = "online".equals(data.getResult());
                        onOneEnd(deviceInfo, isSuccess);
                    } else {
                        onOneEnd(deviceInfo, false);
                    }
                }
                @Override
                public void onFailure() {
                    ZLog.d(TAG,"getDeviceDetailInfo onFailure:"+deviceInfo);
                    onOneEnd(deviceInfo, false);
                }
            });
        }
    }

    /**
     * 设置后需要更新的设备列表
     */
    public void setToUpdateList(List<CompoundDeviceInfo> infoList){
        // Replaces any list already waiting, even one that has not started.
        this.toUpdateList = infoList;
        ZLog.d(TAG,"setToUpdateList:"+updating+"--toUpdateList:"+toUpdateList);

        // While a round runs, the stored list is picked up by onOneEnd or by the timeout instead.
        if (toUpdateList != null && !toUpdateList.isEmpty() && !updating) {
            startUpdate();
        }
    }
}
