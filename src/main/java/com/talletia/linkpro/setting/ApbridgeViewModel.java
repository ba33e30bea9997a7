/*
 * Drives a device's Wi-Fi client setup in three flows that report through LiveData: scanning for
 * networks, connecting to a chosen profile, and switching the WAN mode to AP_BRIDGE. Scan and
 * connect finish later on the device, so each start request is followed by status polling that one
 * Handler schedules with delayed messages: GET_STATUS polls scan completion and CONNECT_WIFI polls
 * connection state, with connectCount bounding the connect polls. Both flows share that Handler,
 * so clearing it for one drops pending polls of the other, and releaseHandle stops all polling for
 * good.
 */
package com.talletia.linkpro.setting;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.ztelink.devicemanager.deviceinfo.ReadWifiListBean;
import com.talletia.ztelink.devicemanager.deviceinfo.ScanWifiStateBean;
import com.talletia.ztelink.devicemanager.deviceinfo.WifiProfileBean;

public class ApbridgeViewModel extends BaseViewModel {

    /**
     * Only ever receives false in this class; a scan that starts well is reported through
     * readWifiListBeanMutableLiveData instead.
     */
    public MutableLiveData<Boolean> scanSuccess = new MutableLiveData<>();

    /**
     * Receives the scanned list, or null when reading the list fails.
     */
    public MutableLiveData<ReadWifiListBean> readWifiListBeanMutableLiveData = new MutableLiveData<>();

    /**
     * Carries only the device's answer to the connect command; the final outcome arrives later in
     * connectStateResult.
     */
    public MutableLiveData<Boolean> connectResult = new MutableLiveData<>();

    public MutableLiveData<Boolean> apBridgeResult = new MutableLiveData<>();

    /**
     * Final result of connect polling: true on "connect", false on "disconnect" or once the
     * retries run out.
     */
    public MutableLiveData<Boolean> connectStateResult = new MutableLiveData<>();

    /**
     * Set by the one-shot getConnectWifiState read, not by polling.
     */
    public MutableLiveData<Boolean> currentConnectState = new MutableLiveData<>();

    public MutableLiveData<WifiProfileBean> wifiProfileBeanMutableLiveData = new MutableLiveData<>();

    /**
     * Counts connect polls after the first one; reset on each accepted connect command.
     */
    private int connectCount = 0;
    private static final int GET_STATUS = 1001;
    private static final int CONNECT_WIFI = 1002;
    /**
     * The no-argument constructor binds to the Looper of the thread that creates the view model,
     * so polls run there; releaseHandle nulls this field, which is why every sender checks for
     * null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case GET_STATUS:
                    getScanWifiListState();
                    break;
                case CONNECT_WIFI:
                    readConnectWifiState();
                    break;
            }
        }
    };

    public @SuppressLint("HandlerLeak") ApbridgeViewModel(@NonNull Application application) {
        super(application);
    }

    public void connectWifi(WifiProfileBean wifiProfileBean) {
        DeviceManagerEntry.getInstance(getApplication()).connectWifi(wifiProfileBean, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // Reset here so each new attempt gets the full retry budget.
                connectCount = 0;
                connectResult.setValue(result);
                Message msg = Message.obtain();
                msg.what = CONNECT_WIFI;
                if (null != handler) {
                    // Waits 8 s before the first state read; with up to 28 further reads 2 s
                    // apart, an attempt gives up after about 8 + 28 × 2 = 64 s plus call time.
                    handler.sendMessageDelayed(msg, 8000);
                }
            }

            @Override
            public void onFailure() {
                connectResult.setValue(false);
            }
        });
    }

    public void getConnectWifiState() {
        DeviceManagerEntry.getInstance(getApplication()).readConnectWifiState(new DeviceManagerEntry.Callback<ScanWifiStateBean>() {
            @Override
            public void onSuccess(ScanWifiStateBean result) {
                // Any status other than "connect", including an unknown one, counts as not
                // connected here, unlike readConnectWifiState, which keeps polling on unknown
                // values.
                if ("connect".equals(result.getEx_wifi_status())) {
                    currentConnectState.setValue(true);
                } else {
                    currentConnectState.setValue(false);
                }
            }

            @Override
            public void onFailure() {
                currentConnectState.setValue(false);
            }
        });
    }

    public void getScanWifiListState() {
        DeviceManagerEntry.getInstance(getApplication()).getScanWifiListState(new DeviceManagerEntry.Callback<ScanWifiStateBean>() {
            @Override
            public void onSuccess(ScanWifiStateBean result) {
                // Scan_finish must be the string "1"; a null result or any other value is treated
                // as still scanning.
                if (null != result && "1".equals(result.getScan_finish())) {
                    if (null != handler) {
                        // Drops every pending message on the shared handler, including any queued
                        // CONNECT_WIFI poll, before reading the list once.
                        handler.removeCallbacksAndMessages(null);
                    }
                    readScanWifiListResult();
                } else {
                    // Not finished yet, so poll again in 2 s; there is no attempt limit, and only
                    // a finished scan or releaseHandle ends this loop.
                    Message msg = Message.obtain();
                    msg.what = GET_STATUS;
                    if (null != handler) {
                        handler.sendMessageDelayed(msg, 2000);
                    }

                }
            }

            @Override
            public void onFailure() {
                Message msg = Message.obtain();
                msg.what = GET_STATUS;
                if (null != handler) {
                    handler.sendMessageDelayed(msg, 2000);
                }
            }
        });
    }

    public void readConnectWifiState() {
        DeviceManagerEntry.getInstance(getApplication()).readConnectWifiState(new DeviceManagerEntry.Callback<ScanWifiStateBean>() {
            @Override
            public void onSuccess(ScanWifiStateBean result) {
                if ("connect".equals(result.getEx_wifi_status())) {
                    connectStateResult.setValue(true);
                } else if ("disconnect".equals(result.getEx_wifi_status())) {
                    connectStateResult.setValue(false);
                } else {
                    // Example: reads made with connectCount 0 to 27 each schedule another read, so
                    // the 29th read, at count 28, posts false if the status is still neither
                    // value; failures below spend the same budget.
                    if (connectCount < 28) {
                        Message msg = Message.obtain();
                        msg.what = CONNECT_WIFI;
                        if (null != handler) {
                            handler.sendMessageDelayed(msg, 2000);
                        }
                        connectCount++;
                    } else {
                        connectStateResult.setValue(false);
                    }
                }
            }

            @Override
            public void onFailure() {
                if (connectCount < 28) {
                    Message msg = Message.obtain();
                    msg.what = CONNECT_WIFI;
                    if (null != handler) {
                        handler.sendMessageDelayed(msg, 2000);
                    }
                    connectCount++;
                } else {
                    connectStateResult.setValue(false);
                }
            }
        });
    }

    public void readScanWifiListResult() {
        DeviceManagerEntry.getInstance(getApplication()).readScanWifiListResult(new DeviceManagerEntry.Callback<ReadWifiListBean>() {
            @Override
            public void onSuccess(ReadWifiListBean result) {
                readWifiListBeanMutableLiveData.setValue(result);
            }

            @Override
            public void onFailure() {
                readWifiListBeanMutableLiveData.setValue(null);
            }
        });
    }

    public void readWifiProfile() {
        DeviceManagerEntry.getInstance(getApplication()).readWifiProfile(new DeviceManagerEntry.Callback<WifiProfileBean>() {
            @Override
            public void onSuccess(WifiProfileBean result) {
                wifiProfileBeanMutableLiveData.setValue(result);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Afterwards no polling can be scheduled again, since nothing recreates the handler, while
     * callbacks already in flight still post to LiveData.
     */
    public void releaseHandle() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void setAPBridgeMode() {
        // Passes the same AP_BRIDGE string for both arguments; the outcome goes to apBridgeResult,
        // false on failure.
        DeviceManagerEntry.getInstance(getApplication()).setWanMode("AP_BRIDGE", "AP_BRIDGE", new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                apBridgeResult.setValue(result);
            }

            @Override
            public void onFailure() {
                apBridgeResult.setValue(false);
            }
        });
    }


    public void startScanWifiList() {
        DeviceManagerEntry.getInstance(getApplication()).startScanWifiList(new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // An accepted start begins polling scan status in 2 s; a refused start is reported
                // as false at once.
                if (result) {
                    Message msg = Message.obtain();
                    msg.what = GET_STATUS;
                    if (null != handler) {
                        handler.sendMessageDelayed(msg, 2000);
                    }
                } else {
                    scanSuccess.setValue(result);
                }
            }

            @Override
            public void onFailure() {
                scanSuccess.setValue(false);
            }
        });
    }

}
