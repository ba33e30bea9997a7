/*
 * Polls the system's network list every 4 seconds until more than one network of type WIFI is
 * present at once. It then posts a DualWifiDialogEvent on the default EventBus and stops polling.
 * getIsDualWifi starts the loop once per object, DualHandler runs each later round, and release
 * cancels the pending round. If isShowDualWifiTip is true at a round, that round neither posts nor
 * schedules another.
 */
package com.talletia.linkpro.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talletia.common.ui.AppApplication;
import com.talletia.linkpro.newdevice.event.DualWifiDialogEvent;

import org.greenrobot.eventbus.EventBus;

public class DualWifiUitls {
    private static final String NETWORK_TYPE_WIFI = "WIFI";

    private Context mContext = AppApplication.appContext;

    private static final int DUAL_WIFI = 10001;
    public boolean isShowDualWifiTip = false;
    public boolean isDualWifiStart = false;
    private Handler mHandler = new DualHandler();
    private ConnectivityManager connectivityManager;

    public DualWifiUitls() {

    }

    /**
     * Counts networks whose NetworkInfo type name is exactly WIFI. With two or more and no tip
     * shown, the event is posted and nothing more is scheduled; otherwise the next check is queued
     * 4000 ms later.
     */
    private void isDualWifi() {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        Network[] networks = connectivityManager.getAllNetworks();
        int num = 0;
        for (Network network : networks) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            if (networkInfo != null && !TextUtils.isEmpty(networkInfo.getTypeName()) && NETWORK_TYPE_WIFI.equals(networkInfo.getTypeName())) {
                num = num + 1;
            }
        }
        if (num > 1 && !isShowDualWifiTip) {
            EventBus.getDefault().post(new DualWifiDialogEvent());
        } else {
            Message message = Message.obtain();
            message.what = DUAL_WIFI;
            mHandler.sendMessageDelayed(message, 4000);
        }
    }

    /**
     * Built during field initialization with the no-argument Handler constructor, so it runs on
     * the looper of the thread that constructs the DualWifiUitls.
     */
    public class DualHandler extends Handler {
        private DualHandler() {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == DUAL_WIFI) {
                start();
            }
            super.handleMessage(msg);
        }
    }

    private void start() {
        if (!isShowDualWifiTip) {
            isDualWifi();
        }
    }

    /**
     * 只响应一次，避免多次调用
     */
    public void getIsDualWifi() {
        // isDualWifiStart is never reset, even by release, so one object can start polling only
        // once.
        if (!isDualWifiStart) {
            isDualWifiStart = true;
            start();
        }
    }

    public void release() {
        // The pending round is removed before the handler is dropped, so no further check runs
        // from the queue.
        mHandler.removeMessages(DUAL_WIFI);
        mHandler = null;
    }
}
