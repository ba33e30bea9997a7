/*
 * Shows a full-width dialog at the bottom of the screen that waits for the router to come back
 * after an operation, moves the phone back onto the router's Wi-Fi, checks that the device is
 * reachable on the LAN, and can then log into it. Callers fill in static fields (status code,
 * Wi-Fi names and passwords, isAddSub and mainOid) and launch through startMontioningActivity.
 * onCreate picks a flow from localCurDeviceStatus, and each flow runs doReConnectDevice. That
 * method either times out to an error panel or scans and connects, then hands over to
 * doSearchDevice. A found device leads to doAutoLogin or straight to the static listener. finish()
 * resets the shared static fields to their defaults.
 */
package com.talletia.homegatewayrouter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.ViewModel.BaseRouterModel;
import com.talletia.homegatewayrouter.ConnectWifiInfo;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.data.ENUM_LOCAL_MONTION_VIEW_STATUS;
import com.talletia.homegatewayrouter.utils.RetryWithTime;
import com.talletia.homegatewayrouter.utils.ToastUtil;
import com.talletia.homegatewayrouter.utils.wifi.WifiOperator;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.welvitor.homecare.smartrouter.bussiness.RouterSearchTask;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import lib.zte.homecare.utils.Utils;
import lib.zte.router.ZTERouterSDK;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;

import org.greenrobot.eventbus.EventBus;

/*
 * This class is display a device montioning status
 * mainly admin restart/wifi switch/upgrate/unfinish add!
 */
public class ConnectWifiDialogActivity extends AppCompatActivity {
    /**
     * Request code for the login screen started from doLoginDevice; onActivityResult turns its
     * result into a listener callback and closes the dialog.
     */
    private final static int ACTION_LOGIN_BACKCODE = 1002;
    /**
     * Request code for the Wi-Fi settings screen or panel opened from the result panel's button;
     * its result restarts the device search.
     */
    private final static int ACTION_WIFI_BACKCODE = 1001;
    private LinearLayout workingLy;
    private LinearLayout loginLy;
    private LinearLayout resultLy;
    private LinearLayout buttonLy;
    private TextView title;
    private Button setting;
    private Button cancel;
    private TextView workingTV;
    private TextView resultTv;//connect error
    private EditText username;
    private EditText pwd;
    /**
     * Static, so it outlives this instance. startMontioningActivity clears it, so a caller must
     * set it after launching. Neither finish nor onDestroy clears it.
     */
    private static doCustomOperationListener mListener;
    /**
     * Handle for the auto-login result subscription, set in onSubscribe and disposed once the
     * result arrives.
     */
    private Disposable loginDisposable;
    /**
     * Handle for whichever search chain is running. The loops in doReConnectDevice check it on
     * every pass, so disposing it (finish does this) makes them skip their work.
     */
    private Disposable searchDisposable;
    /**
     * Router id used for the backend lookup and the login screen: the current device's oid, or
     * mainOid when there is no current device.
     */
    private String oid;
    /**
     * Status codes kept in localCurDeviceStatus. doDeviceBuess has branches only for WIFI_ERROR,
     * REBOOT, RECONFIG_WIFI, UPGRATE and CONFIG_APWIFI, so any other value starts no flow.
     */
    public static int LOCAL_OK = 0x0;
    public static int LOCAL_WIFI_ERROR = 0x1;
    public static int LOCAL_BUESS_DICONNECT = 0x2;
    public static int LOCAL_RECONFIG_WIFI = 0x3;
    public static int LOCAL_REBOOT = 0x4;
    public static int LOCAL_UPGRATE = 0x5;
    public static int LOCAL_CONFIG_APWIFI = 0x6;//only config wifi

    /**
     * Set by startMontioningActivity, read once in onCreate, changed to LOCAL_WIFI_ERROR as the
     * flows end, and set back to LOCAL_OK in finish.
     */
    public static int localCurDeviceStatus = LOCAL_OK;
    /**
     * SSIDs and passwords the phone should rejoin, set by the caller before launch. The 2.4 GHz
     * pair takes priority wherever one name is chosen for display or removal. finish empties all
     * four.
     */
    public static String wifi2Name = "";
    public static String wifi2Pass = "";
    public static String wifi5Name = "";
    public static String wifi5Pass = "";
    /**
     * When true, a device found on the LAN is logged into automatically. When false, success is
     * reported straight to the listener. Set per flow in doDeviceBuess.
     */
    public boolean isAutoLogin = false;
    /**
     * Lets onCreate go on without a current device; mainOid then supplies the oid.
     */
    public static boolean isAddSub = false;



    public static String mainOid = "";
    /**
     * Fallback that shows the Wi-Fi prompt again if the settings screen returns no result. It is
     * built in the settings button's click handler and posted by onResume.
     */
    private Runnable backRunable;
    /**
     * Replaced in doSearchDevice by the backend's search entry on a background thread, then read
     * on the main thread in onNext.
     */
    private CPEDevice curDevice ;
    BaseRouterModel baseViewModel;
    /**
     * Created in onCreate and used only for the delayed fallback; finish and the login result
     * remove anything still queued on it.
     */
    private Handler handler;
    private AppCompatActivity curContext;
    private WifiManager wifiManager;
    String TAG = "ConnectWifiDialogActivity1";
    RouterSearchTask RouterSearcher;

    /**
     * Callbacks for whoever launched the dialog. doSuccessActivityNext means the device was
     * reached (and logged in when auto-login is on). doFailActivityNext means the login failed.
     */
    public interface doCustomOperationListener {
        void doSuccessActivityNext();

        void doFailActivityNext();
    }

    public static void setdoCustomOperationListener(doCustomOperationListener listener) {
        mListener = listener;
    }

    /**
     * Does nothing while the status is LOCAL_BUESS_DICONNECT. Otherwise it drops any earlier
     * listener, stores the requested status and starts the activity, so the status must be one of
     * the codes above.
     */
    public static void startMontioningActivity(Activity context, int operTag) {
        if (null == context) {
            return;
        }

        if (localCurDeviceStatus == LOCAL_BUESS_DICONNECT) {
            //do nothing
            return;
        }

        mListener = null;
        localCurDeviceStatus = operTag;
        Intent intent = new Intent(context, ConnectWifiDialogActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        wifi2Name = "";
        wifi2Pass = "";
        wifi5Name = "";
        wifi5Pass = "";
        localCurDeviceStatus = LOCAL_OK;
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        // Disposing the search chain stops the background scan and connect loops from acting on a
        // closed dialog.
        releaseSearchDisposable();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both request codes come from this class. Other codes fall through and are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTION_LOGIN_BACKCODE) {
            // Drops the pending fallback prompt so it can't reopen the result panel after the
            // dialog has chosen its outcome.
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
                backRunable = null;
            }

            // Any code other than RESULT_OK from the login screen counts as a failed login.
            if (RESULT_OK == resultCode) { //login success
                if (mListener != null) {
                    mListener.doSuccessActivityNext();
                }
            } else { //login failed
                if (mListener != null) {
                    mListener.doFailActivityNext();
                }
            }

            finish();
        } else if (requestCode == ACTION_WIFI_BACKCODE) {
            // The search below reports its own failure, so the delayed fallback is dropped.
            backRunable = null;
            // Asks the view model to scan for this single device again, then starts the LAN
            // search. Its failure shows the Wi-Fi prompt again.
            baseViewModel.scanSingleDeviceOnWiFiConnect(true);
            doSearchDevice();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");

        setContentView(R.layout.activity_local_device_montioning);
        setWidth();
        handler = new Handler();
        // Without a current device, the dialog can run only while adding a sub-device. Otherwise
        // it closes before any view or view model is set up.
        curDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        if (curDevice == null && !isAddSub) {
            finish();
            return ;
        }

        baseViewModel = new ViewModelProvider(this).get(BaseRouterModel.class);
        // Forwards each change of the scan-finished flag back to the view model's
        // isRealScanFinish, for as long as this activity is alive.
        baseViewModel.isScanFinished.observe(this, scanFinishListener);
        oid = curDevice != null ? curDevice.getOid() : mainOid;
        Log.d(TAG, "ConnectWifiDialogActivity onCreate oid:" + oid + "," + "isAddSub:" + isAddSub);
        curContext = this;
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        initView();
        doDeviceBuess();
    }

    /**
     * Ignores the emitted value. The check itself lives in the view model.
     */
    Observer<Boolean> scanFinishListener = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean s) {
            baseViewModel.isRealScanFinish();
        }
    };

    /**
     * Stretches the window to the display width and anchors it to the bottom, giving a sheet-like
     * dialog.
     */
    private void setWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        getWindow().setAttributes(params);
        this.getWindow().setGravity(Gravity.BOTTOM);
    }


    private void initView() {
        title = findViewById(R.id.title);
        setting = findViewById(R.id.setting);
        resultTv = findViewById(R.id.resultTv);
        workingTV = findViewById(R.id.workingTV);

        username = findViewById(R.id.username);
        pwd = findViewById(R.id.pwd);

        workingLy = findViewById(R.id.workingLy);
        loginLy = findViewById(R.id.loginLy);
        resultLy = findViewById(R.id.resultLy);
        buttonLy = findViewById(R.id.buttonLy);
    }

    /**
     * Treats a touch as outside when it lands more than the window touch slop beyond the decor
     * view. For example, with a slop of 16 px, x = -20 counts as outside and x = -10 does not.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }


    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        // backRunable is set only by the Wi-Fi settings button. When the user returns without the
        // settings' result (which drops it and searches), it is posted once with an 8 s delay and
        // then cleared, so it fires at most once per visit to settings. finish() removes it if it
        // is still pending.
        if (null != backRunable) {
            handler.postDelayed(backRunable, 8 * 1000);
        }
        backRunable = null;
    }

    /**
     * Chooses the flow and auto-login mode. Reboot and upgrade log in again afterwards, while
     * Wi-Fi changes leave the login to the caller. LOCAL_WIFI_ERROR skips waiting and goes
     * straight to the prompt.
     */
    private void doDeviceBuess() {
        if (LOCAL_WIFI_ERROR == localCurDeviceStatus) {
            doNotFindDevice(getString(R.string.router_local_motion_set_wifi));
        } else if (LOCAL_REBOOT == localCurDeviceStatus) {
            isAutoLogin = true;
            doRebootDevice();
        } else if (LOCAL_RECONFIG_WIFI == localCurDeviceStatus) {
            isAutoLogin = false;
            doReConnectWifi();
        } else if (LOCAL_UPGRATE == localCurDeviceStatus) {
            isAutoLogin = true;
            doReUpgrate();
        } else if (LOCAL_CONFIG_APWIFI == localCurDeviceStatus) {
            isAutoLogin = false;
            doOnlyConnectWifi();
        }
        Log.d(TAG, "doDeviceBuess isAutoLogin:" + isAutoLogin);
    }

    /**
     * Starts with no wait, since only the phone's Wi-Fi is being configured. The working text
     * names the 2.4 GHz SSID.
     */
    private void doOnlyConnectWifi() {
        String msg = getResources().getString(R.string.hrouter_string_connect_wifi_setting) + wifi2Name;
        showView(ENUM_LOCAL_MONTION_VIEW_STATUS.ENUM_LOCAL_MONTION_WORKING);
        workingTV.setText(msg);
        doReConnectDevice(0);
    }

    /**
     * The delays passed to doReConnectDevice are seconds for the router to settle: 0 for Wi-Fi
     * only, 30 for Wi-Fi reconfiguration, 80 for a reboot, 120 for an upgrade.
     */
    private void doReConnectWifi() {
        showView(ENUM_LOCAL_MONTION_VIEW_STATUS.ENUM_LOCAL_MONTION_WORKING);
        workingTV.setText(R.string.router_local_wifi_setting);
        doReConnectDevice(30);
    }

    private void doReUpgrate() {
        showView(ENUM_LOCAL_MONTION_VIEW_STATUS.ENUM_LOCAL_MONTION_WORKING);
        workingTV.setText(R.string.router_local_update);
        doReConnectDevice(120);
    }

    private void doRebootDevice() {
        showView(ENUM_LOCAL_MONTION_VIEW_STATUS.ENUM_LOCAL_MONTION_WORKING);
        workingTV.setText(R.string.router_local_rebooting);
        doReConnectDevice(80);
    }

    /**
     * Chooses between two paths. It takes the timer-only path when both names are empty, when
     * removing the saved network fails, or on Android 10 and later. removeNetwork is still called
     * on Android 10+ whenever a name is set, because it is evaluated before the SDK check. Every
     * other case runs the scan-and-connect chain.
     */
    private void doReConnectDevice(Integer delayTime) {
        if ((TextUtils.isEmpty(wifi2Name) && TextUtils.isEmpty(wifi5Name))
                || !WifiOperator.getInstance().removeNetwork(!TextUtils.isEmpty(wifi2Name) ? wifi2Name : wifi5Name) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On this path the app doesn't join the network itself. After the delay it tells the
            // user which network to join, for example "wifi2Name" when that name is set, or a
            // generic prompt when neither is.
            Observable.timer(delayTime, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Long>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Long aLong) {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                    localCurDeviceStatus = LOCAL_WIFI_ERROR;
                    doNotFindDevice(!TextUtils.isEmpty(wifi2Name) || !TextUtils.isEmpty(wifi5Name) ? getString(R.string.router_local_go_set_connect_wifi, !TextUtils.isEmpty(wifi2Name) ? wifi2Name : wifi5Name) : getString(R.string.router_local_motion_set_wifi));
                }
            });
        } else {
            // Waits delayTime seconds, switches to the main thread to update the text, then scans
            // and connects on io threads. Each later stage runs only if the one before emitted a
            // value.
            Observable.just(delayTime).delay(delayTime, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).map(new Function<Integer, Integer>() {
                @Override
                public Integer apply(Integer integer) throws Exception {
                    workingTV.setText(R.string.router_local_seaching_wifi);
                    return integer;
                }
            }).observeOn(Schedulers.io()).flatMap(new Function<Integer, ObservableSource<ConnectWifiInfo>>() {
                @Override
                public ObservableSource<ConnectWifiInfo> apply(Integer integer) throws Exception {
                    // Up to 10 scans, 2 s apart, so about 20 s. The first result in the list whose
                    // SSID matches either name wins, and its capabilities string gives the cipher
                    // type used to join it.
                    for (int i = 0; i < 10; i++) {
                        if (searchDisposable != null && !searchDisposable.isDisposed()) {
                            WifiOperator.getInstance().startScan();
                            List<ScanResult> list = wifiManager.getScanResults();
                            for (ScanResult sr : list) {
                                if ((!TextUtils.isEmpty(sr.SSID)) && sr.SSID.equals(wifi2Name)) {
                                    return Observable.just(new ConnectWifiInfo(wifi2Name, wifi2Pass, ConnectWifiInfo.getCipherType(sr.capabilities)));
                                } else if ((!TextUtils.isEmpty(sr.SSID)) && sr.SSID.equals(wifi5Name)) {
                                    return Observable.just(new ConnectWifiInfo(wifi5Name, wifi5Pass, ConnectWifiInfo.getCipherType(sr.capabilities)));
                                }
                            }
                        }
                        try {
                            Thread.sleep(2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Error "-1" means neither SSID was seen. onError turns it into the general
                    // Wi-Fi prompt.
                    return Observable.error(new Throwable("-1"));
                }
            }).observeOn(AndroidSchedulers.mainThread()).map(new Function<ConnectWifiInfo, ConnectWifiInfo>() {
                @Override
                public ConnectWifiInfo apply(ConnectWifiInfo wifiInfo) throws Exception {
                    // Runs on the main thread because the preceding observeOn moved it there. It
                    // shows which network is being joined.
                    workingTV.setText(String.format(getString(R.string.router_local_connect_wifi), wifiInfo.getName()));
                    return wifiInfo;
                }
            }).observeOn(Schedulers.io()).flatMap(new Function<ConnectWifiInfo, ObservableSource<String>>() {
                @Override
                public ObservableSource<String> apply(ConnectWifiInfo connectWifiInfo) throws Exception {
                    // Up to 3 join attempts, each followed by a 3 s wait. For delays of 30 s or
                    // more, an existing connection to the target counts as success without joining
                    // again. With delay 0 (Wi-Fi only) it always joins.
                    for (int i = 0; i < 3; i++) {
                        if (searchDisposable != null && !searchDisposable.isDisposed()) {
                            if (delayTime >= 30 && WifiOperator.isWifiConnected(ConnectWifiDialogActivity.this) && isConnectNeedWifi(connectWifiInfo.getName())) {
                                return Observable.just("");
                            } else {
                                WifiOperator.getInstance().addNetWorkAndConnect(connectWifiInfo.getName(), connectWifiInfo.getPass(), connectWifiInfo.getCipherType());
                                try {
                                    Thread.sleep(3000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (WifiOperator.isWifiConnected(ConnectWifiDialogActivity.this) && isConnectNeedWifi(connectWifiInfo.getName())) {
                                    return Observable.just("");
                                }
                            }
                        }
                    }
                    // Error "-2" means the network was found but the phone never ended up
                    // connected to it.
                    return Observable.error(new Throwable("-2"));
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Stored so the background loops above can tell whether the chain is still
                    // live.
                    searchDisposable = d;
                }

                // Once connected, it runs the same device search as the settings-return path. The
                // status change affects only this instance's state until finish resets it.
                @Override
                public void onNext(String integer) {
                    releaseSearchDisposable();
                    baseViewModel.scanSingleDeviceOnWiFiConnect(true);
                    doSearchDevice();
                    localCurDeviceStatus = LOCAL_WIFI_ERROR;
                }

                @Override
                public void onError(Throwable e) {
                    releaseSearchDisposable();
                    if (e.getMessage().equals("-1")) {
                        doNotFindDevice(getString(R.string.router_local_motion_set_wifi));
                        localCurDeviceStatus = LOCAL_WIFI_ERROR;
                    } else if (e.getMessage().equals("-2")) {
                        doNotFindDevice(getString(R.string.router_local_motion_reconnect_wifi_error));
                        localCurDeviceStatus = LOCAL_WIFI_ERROR;
                    }
                }

                @Override
                public void onComplete() {
                    releaseSearchDisposable();

                }
            });
        }
    }

    /**
     * Shows the result panel with the given tip and turns the button into a shortcut to Wi-Fi
     * settings. It is reused for every failure, including the fallback after returning from
     * settings.
     */
    private void doNotFindDevice(String errorTip) {
        showView(ENUM_LOCAL_MONTION_VIEW_STATUS.ENUM_LOCAL_MONTION_RESULT);
        resultTv.setText(errorTip);
        setting.setText(R.string.zhc_permission_setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener removes itself, so repeated taps can't open settings twice. The
                // next doNotFindDevice call sets it again.
                setting.setOnClickListener(null);
                // Android 10 and later open the in-app Wi-Fi panel, older releases the full Wi-Fi
                // settings screen. Both return through ACTION_WIFI_BACKCODE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Intent wifioff = new Intent(Settings.Panel.ACTION_WIFI);
                    Utils.startActivityForResult(ConnectWifiDialogActivity.this, wifioff, ACTION_WIFI_BACKCODE);
                } else {
                    Intent wifioff = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    Utils.startActivityForResult(ConnectWifiDialogActivity.this, wifioff, ACTION_WIFI_BACKCODE);
                }
                showView(ENUM_LOCAL_MONTION_VIEW_STATUS.ENUM_LOCAL_MONTION_WORKING);
                workingTV.setText(R.string.router_local_seaching);
                // Kept only in the field. onResume posts it 8 s after the user comes back, unless
                // a settings result has already cleared it.
                backRunable = new Runnable() {
                    @Override
                    public void run() {
                        doNotFindDevice(getString(R.string.router_local_motion_set_wifi));
                    }
                };
            }
        });
    }


    /**
     * WifiInfo.getSSID usually wraps the name in double quotes, so quotes are stripped from both
     * sides before comparing. For example "\"Home\"" matches "Home". A null connection info counts
     * as not connected.
     */
    private boolean isConnectNeedWifi(String ssid) {
        WifiInfo info = WifiOperator.getInstance().getWifiConnectionInfo();
        return info != null && info.getSSID().replace("\"", "").equals(ssid.replace("\"", ""));
    }

    /**
     * Looks up the router by oid in the backend's search list. A miss asks the backend to refresh
     * that device and fails with "-1", which drives RetryWithTime. Because retryWhen re-subscribes
     * the whole chain, each retry repeats the main-thread step that shows the searching view and
     * asks for a scan.
     */
    private void doSearchDevice() {
        Observable.just("").observeOn(AndroidSchedulers.mainThread()).map(new Function<String, String>() {
            @Override
            public String apply(String pass) throws Exception {
                baseViewModel.scanSingleDeviceOnWiFiConnect(true);
                showView(ENUM_LOCAL_MONTION_VIEW_STATUS.ENUM_LOCAL_MONTION_WORKING);
                workingTV.setText(R.string.router_local_seaching);
                return pass;
            }
        }).observeOn(Schedulers.io()).flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        // The entry must be present and report being in the LAN. Its address is
                        // then copied onto the current device, so later login calls use the
                        // address found by the search.
                        curDevice = AppMainBackend.getInstance().searchRouterList.get(oid);
                        if (null != curDevice && curDevice.IsInLAN()) {
                            CPEDevice device = CPEManage.getInstance().getCurrentCPEDeivce();
                            device.setCPEAddress(curDevice.getCPEAddress());
                            return Observable.just("");
                        } else {
                            Log.d(TAG, "ConnectWifiDialogActivity search curDevice is null");
                            AppMainBackend.getInstance().refreshSingleDeviceDetail(oid);
                            return Observable.error(new Throwable("-1"));
                        }
                    }
                }).retryWhen(new RetryWithTime(6, 2))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        searchDisposable = d;
                    }

                    @Override
                    public void onNext(String s) {
                        //search success now!
                        releaseSearchDisposable();
                        // A found device leads either to the auto-login or to the listener
                        // callback. The dialog closes here only when a listener is set; without
                        // one it stays on the working view.
                        Log.d(TAG, "onNext isAutoLogin:" + isAutoLogin);
                        if (isAutoLogin) {
                            doAutoLogin();
                        } else {
                            if (null != mListener) {
                                //let app refresh device status
                                if (ZTERouterSDK.getAppRouterListener() != null){
                                    ZTERouterSDK.getAppRouterListener().onRefreshDevice(curDevice.getOid());
                                }
                                mListener.doSuccessActivityNext();
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When the retry policy gives up, the user is sent back to the Wi-Fi
                        // prompt.
                        releaseSearchDisposable();
                        //go to re-config wifi
                        doNotFindDevice(getString(R.string.router_local_motion_set_wifi));
                    }

                    @Override
                    public void onComplete() {
                        releaseSearchDisposable();
                    }
                });
    }


    /**
     * Logs into the current device with its stored web credentials. Without a current device it
     * closes the dialog and returns to the home screen.
     */
    private void doAutoLogin() {
        showView(ENUM_LOCAL_MONTION_VIEW_STATUS.ENUM_LOCAL_MONTION_WORKING);
        workingTV.setText(R.string.zhc_router_search_web_login_tip);

        curDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        if (curDevice == null) {
            finish();
            OuterInterfaceEntry.getInstance().goToHomeActivity(this);
            return;
        }

        String userName = ZTERouterSDK.getWebName(curDevice.getOid());
        String pwd = ZTERouterSDK.getWebPwd(curDevice.getOid());
        ZTERouterSDK.setWebName(curDevice.getOid(), userName);
        ZTERouterSDK.setWebPwd(curDevice.getOid(), pwd);
        curDevice.setOid(curDevice.getOid());

        // The login callback's result is moved onto the main thread before the views or listener
        // are touched. Its handle is kept in loginDisposable.
        curDevice.inLogin(new CPEManage.LanLoginListener() {
            @Override
            public void onLanLoginListener(int result) {
                Observable.just(result).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loginDisposable = d;
                    }

                    @Override
                    public void onNext(Integer integer) {
                        releaseLoginDisposable();
                        Log.d(TAG, "doAutoLogin integer:" + integer);
                        // A result of 1 means success. The dialog finishes before the listener
                        // runs, and finish does not clear the listener.
                        if (1 == integer) {
                            ConnectWifiDialogActivity.this.finish();
                            if (null != mListener) {
                                mListener.doSuccessActivityNext();
                            }
                        } else {
                            // On failure with a listener, the caller decides what comes next.
                            // Without one, a toast is shown and the button is switched to open the
                            // manual login screen.
                            if (null != mListener) {
                                ConnectWifiDialogActivity.this.finish();
                                mListener.doFailActivityNext();
                            } else {
                                ToastUtil.makeText(R.string.login_failed);
                                doLoginDevice();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        releaseLoginDisposable();
                        if (null != mListener) {
                            mListener.doFailActivityNext();
                        } else {
                            ToastUtil.makeText(R.string.login_failed);
                            doLoginDevice();
                        }
                    }

                    @Override
                    public void onComplete() {
                        releaseLoginDisposable();
                    }
                });
            }
        });
    }


    /**
     * Relabels the button so a tap opens the router login screen for oid. Its result comes back in
     * onActivityResult under ACTION_LOGIN_BACKCODE.
     */
    private void doLoginDevice() {
        setting.setText(R.string.ok);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OuterInterfaceEntry.getInstance().startLoginRouterActivity(ConnectWifiDialogActivity.this, oid, true, true, ACTION_LOGIN_BACKCODE);
            }
        });
    }

    /**
     * Only three panel states exist. Working hides the buttons, result shows the message and
     * buttons, and any other value shows the login fields with the buttons.
     */
    private void showView(ENUM_LOCAL_MONTION_VIEW_STATUS status) {
        if (ENUM_LOCAL_MONTION_VIEW_STATUS.ENUM_LOCAL_MONTION_WORKING == status) {
            workingLy.setVisibility(View.VISIBLE);
            loginLy.setVisibility(View.GONE);
            resultLy.setVisibility(View.GONE);
            buttonLy.setVisibility(View.GONE);
        } else if (ENUM_LOCAL_MONTION_VIEW_STATUS.ENUM_LOCAL_MONTION_RESULT == status) {
            workingLy.setVisibility(View.GONE);
            loginLy.setVisibility(View.GONE);
            resultLy.setVisibility(View.VISIBLE);
            buttonLy.setVisibility(View.VISIBLE);
        } else {
            workingLy.setVisibility(View.GONE);
            resultLy.setVisibility(View.GONE);
            loginLy.setVisibility(View.VISIBLE);
            buttonLy.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Disposes and clears the handle only if it is still live. An already disposed handle stays in
     * the field, which is harmless because the check repeats.
     */
    private void releaseLoginDisposable() {
        if (null != loginDisposable && !loginDisposable.isDisposed()) {
            loginDisposable.dispose();
            loginDisposable = null;
        }
    }

    private void releaseSearchDisposable() {
        if (null != searchDisposable && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
            searchDisposable = null;
        }
    }

    /**
     * Swallows the first back press, so the dialog closes only through its own flows. Repeated
     * back events go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }


    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        super.onNewIntent(intent);
    }

    /**
     * Consumes taps outside the window so the dialog is not dismissed by touching outside it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOutOfBounds(this, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
