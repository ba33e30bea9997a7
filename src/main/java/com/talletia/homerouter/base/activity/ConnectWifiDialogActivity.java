/*
 * A bottom-anchored, full-width dialog activity that brings the phone back to a router after a
 * reboot, upgrade or wifi change. The caller sets the static status code and saved wifi
 * credentials, then starts it through startMontioningActivity. doDeviceBuess picks a wait time and
 * runs doReConnectDevice, which rejoins the saved network and hands off to doSearchDevice. That
 * search either reports straight to the static listener or goes through doAutoLogin first. The
 * listener must be set after startMontioningActivity, because that method clears it, and finish
 * resets all the static wifi and status fields.
 */
package com.talletia.homerouter.base.activity;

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
import lib.zte.router.net.NetUtils;
import lib.zte.router.util.MqttServerInterface;

import org.greenrobot.eventbus.EventBus;

public class ConnectWifiDialogActivity extends AppCompatActivity {
    /**
     * Status codes read by doDeviceBuess. LOCAL_OK and LOCAL_BUESS_DICONNECT have no branch there.
     * While the status is LOCAL_BUESS_DICONNECT, startMontioningActivity refuses to open the
     * dialog.
     */
    public static int LOCAL_OK = 0;//不需要做任何操作
    public static int LOCAL_WIFI_ERROR = 1;//wifi异常，需要用户配置wifi
    public static int LOCAL_BUESS_DICONNECT = 2;//跟设备的business链路断开
    public static int LOCAL_RECONFIG_WIFI = 3;//重新配置wifi
    public static int LOCAL_REBOOT = 4;//重启设备
    public static int LOCAL_UPGRATE = 5;//升级
    public static int LOCAL_CONFIG_APWIFI = 6;//配置设备APwifi

    /**
     * Shared across instances: written by startMontioningActivity, moved to LOCAL_WIFI_ERROR after
     * reconnect attempts, and put back to LOCAL_OK in finish.
     */
    public static int localCurDeviceStatus = LOCAL_OK;

    /**
     * Request codes that onActivityResult uses to tell the system wifi screen apart from the
     * router login screen.
     */
    private static int ACTION_WIFI_BACKCODE = 1001;
    private static int ACTION_LOGIN_BACKCODE = 1002;

    private LinearLayout workingLy;
    private LinearLayout resultLy;
    private LinearLayout loginLy;
    private LinearLayout buttonLy;
    private TextView workingTV;
    private TextView resultTv;
    private TextView title;
    private Button cancel;
    private Button setting;
    private String oid;
    private EditText username;
    private EditText pwd;
    private AppCompatActivity curContext;

    /**
     * Besides holding the live subscription, this acts as a cancel flag: the blocking scan and
     * connect loops in doReConnectDevice check it on every round.
     */
    private Disposable searchDisposable;

    RouterSearchTask RouterSearcher;
    BaseRouterModel baseViewModel;
    /**
     * Set when the wifi-settings button is tapped and consumed by the next onResume, which posts
     * it with a delay.
     */
    private Runnable backRunable;

    String TAG = "ConnectWifiDialogActivity1";
    private Handler handler;
    private CPEDevice curDevice;
    private Disposable loginDisposable;
    private WifiManager wifiManager;

    /**
     * Decides where a successful doSearchDevice goes: true leads to doAutoLogin, false reports to
     * the listener and closes.
     */
    public boolean isAutoLogin = false;
    /**
     * Saved credentials for the network to rejoin; the caller fills them in before starting, and
     * finish clears them. Wherever one network must be chosen, the wifi2 pair wins when its name
     * is non-empty.
     */
    public static String wifi2Name = "";
    public static String wifi2Pass = "";
    public static String wifi5Name = "";
    public static String wifi5Pass = "";
    /**
     * When set, the dialog may open with no current device, and mainOid becomes the oid used for
     * the search and login.
     */
    public static boolean isAddSub = false;
    public static String mainOid = "";

    /**
     * Each change of isScanFinished makes the view model run isRealScanFinish; the returned value
     * is not used here.
     */
    Observer<Boolean> scanFinishListener = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            baseViewModel.isRealScanFinish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(R.layout.activity_local_device_montioning);
        setWidth();
        handler = new Handler();

        // With no current device, the dialog can only continue in add-sub mode; otherwise it
        // closes before any view or view model is touched.
        curDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        if (curDevice == null && !isAddSub) {
            finish();
            return;
        }
        baseViewModel = new ViewModelProvider(this).get(BaseRouterModel.class);
        baseViewModel.isScanFinished.observe(this, scanFinishListener);
        oid = curDevice != null ? curDevice.getOid() : mainOid;
        Log.d(TAG, "ConnectWifiDialogActivity onCreate oid:" + oid + ",isAddSub:" + isAddSub);
        curContext = this;

        // The application context's WifiManager provides the scan results read inside the
        // background scan loop.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        initView();
        // Must run after initView, because every branch writes to the views it looks up.
        doDeviceBuess();
    }

    /**
     * wifi未配置
     * 跳转到系统wifi配置页面
     */
    private void doNotFindDevice(String s) {
        // Shows the result layout with the given message and turns the setting button into a
        // shortcut to the system wifi screen.
        showView(ENUM_LOCAL_MONTION_VIEW_STATUS.ENUM_LOCAL_MONTION_RESULT);
        resultTv.setText(s);
        setting.setText(R.string.zhc_permission_setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the listener so repeated taps cannot start several settings screens. Only
                // a later call to doNotFindDevice puts a listener back.
                setting.setOnClickListener(null);
                // Android 10 and later open the wifi settings panel; older versions open the full
                // wifi settings screen. Both return through ACTION_WIFI_BACKCODE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Utils.startActivityForResult(ConnectWifiDialogActivity.this, new Intent(Settings.Panel.ACTION_WIFI), ACTION_WIFI_BACKCODE);
                } else {
                    Utils.startActivityForResult(ConnectWifiDialogActivity.this, new Intent(Settings.ACTION_WIFI_SETTINGS), ACTION_WIFI_BACKCODE);
                }
                showView(ENUM_LOCAL_MONTION_VIEW_STATUS.ENUM_LOCAL_MONTION_WORKING);
                workingTV.setText(R.string.router_local_seaching);
                // Only stored here; onResume posts it when the user comes back, so the prompt
                // returns if no result arrives.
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
     * 显示连接提示，立即重新连接配置好的wifi
     */
    private void doOnlyConnectWifi() {
        // The AP-wifi case has nothing to wait for, so it reconnects at once with a delay of 0
        // seconds.
        String s = getResources().getString(R.string.hrouter_string_connect_wifi_setting) + wifi2Name;
        showView(ENUM_LOCAL_MONTION_VIEW_STATUS.ENUM_LOCAL_MONTION_WORKING);
        workingTV.setText(s);
        doReConnectDevice(0);
    }

    /**
     * 根据当前设备状态执行对应的处理
     */
    private void doDeviceBuess() {
        // Wait before reconnecting: reboot 80 s, wifi reconfiguration 30 s, upgrade 120 s, AP wifi
        // 0 s. Only reboot and upgrade log in again afterwards. LOCAL_WIFI_ERROR skips the wait
        // and asks the user to set up wifi.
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
     * 重启设备后，等待80秒再重新连接配置好的wifi
     */
    private void doRebootDevice() {
        showView(ENUM_LOCAL_MONTION_VIEW_STATUS.ENUM_LOCAL_MONTION_WORKING);
        workingTV.setText(R.string.router_local_rebooting);
        doReConnectDevice(80);
    }

    /**
     * 当前连接的wifi是否为指定的ssid
     */
    private boolean isConnectNeedWifi(String ssid) {
        WifiInfo info = WifiOperator.getInstance().getWifiConnectionInfo();
        // Both SSIDs lose their double quotes before comparing, since WifiInfo usually returns the
        // name quoted. For example, "\"Home\"" and "Home" both become Home and match.
        if (info != null && info.getSSID().replace("\"", "").equals(ssid.replace("\"", ""))) {
            return true;
        }
        return false;
    }

    /**
     * 重新配置wifi后，等待30秒再重新连接wifi
     */
    private void doReConnectWifi() {
        showView(ENUM_LOCAL_MONTION_VIEW_STATUS.ENUM_LOCAL_MONTION_WORKING);
        workingTV.setText(R.string.router_local_wifi_setting);
        doReConnectDevice(30);
    }

    /**
     * After an upgrade, waits the longest of all cases (120 s) before rejoining wifi, and
     * auto-login follows.
     */
    private void doReUpgrate() {
        showView(ENUM_LOCAL_MONTION_VIEW_STATUS.ENUM_LOCAL_MONTION_WORKING);
        workingTV.setText(R.string.router_local_update);
        doReConnectDevice(120);
    }

    /**
     * 尝试搜索设备，失败后重试
     * 如果仍然失败，给出提示
     */
    private void doSearchDevice() {

        // First step on the main thread: start the view-model scan and show the searching text.
        // The next step runs on an io thread.
        Observable.just("").observeOn(AndroidSchedulers.mainThread()).map(new Function<String, String>() {
            @Override
            public String apply(String integer) throws Exception {
                baseViewModel.scanSingleDeviceOnWiFiConnect(true);
                showView(ENUM_LOCAL_MONTION_VIEW_STATUS.ENUM_LOCAL_MONTION_WORKING);
                workingTV.setText(R.string.router_local_seaching);
                return integer;
            }
        }).observeOn(Schedulers.io()).flatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String integer) throws Exception {
                // The device counts as found only if the backend search list has this oid and it
                // is in the LAN. Otherwise a detail refresh is requested, and the "-1" error
                // triggers another attempt through retryWhen.
                curDevice = AppMainBackend.getInstance().searchRouterList.get(oid);
                if (curDevice == null || !curDevice.IsInLAN()) {
                    Log.d(TAG, "ConnectWifiDialogActivity search curDevice is null");
                    AppMainBackend.getInstance().refreshSingleDeviceDetail(oid);
                    return Observable.error(new Throwable("-1"));
                } else {
                    // Copies the LAN address just found onto the current device, so later calls
                    // reach it at its new address.
                    CPEDevice tCurDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                    if (tCurDevice != null) {
                        tCurDevice.setCPEAddress(curDevice.getCPEAddress());
                    }
                }
                return Observable.just("");
            }
        }).retryWhen(new RetryWithTime(6, 2)).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                searchDisposable = d;
            }

            @Override
            public void onNext(String strings) {

                releaseSearchDisposable();
                Log.d(TAG, "onNext isAutoLogin:" + isAutoLogin);

                // Without auto-login, a set listener is told about the refreshed device and
                // success, and the dialog closes. With no listener, nothing else happens and the
                // working view stays on screen.
                if (!isAutoLogin) {
                    if (mListener != null) {
                        if (ZTERouterSDK.getAppRouterListener() != null) {
                            ZTERouterSDK.getAppRouterListener().onRefreshDevice(curDevice.getOid());
                        }
                        mListener.doSuccessActivityNext();
                        finish();
                    }
                    return;
                }
                doAutoLogin();
            }

            @Override
            public void onError(Throwable e) {
                releaseSearchDisposable();
                doNotFindDevice(getString(R.string.router_local_motion_set_wifi));
            }

            @Override
            public void onComplete() {
                releaseSearchDisposable();
            }
        });
    }

    /**
     * 等待指定秒数后扫描并连接配置好的wifi，连接成功后搜索设备
     * 没有配置wifi、无法移除旧网络或系统为Android 10及以上时，等待后提示用户手动连接wifi
     */
    private void doReConnectDevice(Integer waitSeconds) {
        // Falls back to a manual prompt when no network name is saved, when removing the preferred
        // saved network fails, or on Android 10 and later. Because of short-circuiting,
        // removeNetwork still runs on Android 10+ whenever a name exists; it is skipped only when
        // both names are empty.
        if (TextUtils.isEmpty(wifi2Name) && TextUtils.isEmpty(wifi5Name)
                || !WifiOperator.getInstance().removeNetwork(TextUtils.isEmpty(wifi2Name) ? wifi5Name : wifi2Name)
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // No automatic reconnect here: after the same wait, the status becomes
            // LOCAL_WIFI_ERROR and the prompt names the wifi2 network if set, otherwise the wifi5
            // one.
            Observable.timer(waitSeconds, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Long>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Long l) {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                    localCurDeviceStatus = LOCAL_WIFI_ERROR;
                    doNotFindDevice(TextUtils.isEmpty(wifi2Name) && TextUtils.isEmpty(wifi5Name) ? getString(R.string.router_local_motion_set_wifi)
                            : getString(R.string.router_local_go_set_connect_wifi, !TextUtils.isEmpty(wifi2Name) ? wifi2Name : wifi5Name));
                }
            });
        } else {
            // Automatic path: delay, then scan for the saved network, then join it, with each
            // step's UI text set on the main thread.
            Observable.just(waitSeconds).delay(waitSeconds, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).map(new Function<Integer, Integer>() {
                @Override
                public Integer apply(Integer i) throws Exception {
                    workingTV.setText(R.string.router_local_seaching_wifi);
                    return i;
                }
            }).observeOn(Schedulers.io()).flatMap(new Function<Integer, ObservableSource<ConnectWifiInfo>>() {
                @Override
                public ObservableSource<ConnectWifiInfo> apply(Integer i) throws Exception {
                    // Up to 10 scan rounds, 2 s apart, so about 20 s at most. Each result is
                    // compared with wifi2Name and then wifi5Name, so whichever matching network
                    // comes first in the list wins. Its capabilities string gives the cipher type.
                    for (int ii = 0; ii < 10; ii++) {
                        // searchDisposable is set in onSubscribe before the delay ends. Once it is
                        // released, rounds skip the scan but still sleep, and the loop ends in the
                        // "-1" error.
                        if (searchDisposable != null && !searchDisposable.isDisposed()) {
                            WifiOperator.getInstance().startScan();
                            List<ScanResult> results = wifiManager.getScanResults();
                            for (ScanResult result : results) {
                                if (!TextUtils.isEmpty(result.SSID) && result.SSID.equals(wifi2Name)) {
                                    return Observable.just(new ConnectWifiInfo(wifi2Name, wifi2Pass,
                                            ConnectWifiInfo.getCipherType(result.capabilities)));
                                } else if (!TextUtils.isEmpty(result.SSID) && result.SSID.equals(wifi5Name)) {
                                    return Observable.just(new ConnectWifiInfo(wifi5Name, wifi5Pass,
                                            ConnectWifiInfo.getCipherType(result.capabilities)));
                                }
                            }
                        }
                        try {
                            Thread.sleep(2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // "-1" means the saved network never showed up in a scan; onError maps it to
                    // the set-wifi prompt.
                    return Observable.error(new Throwable("-1"));
                }
            }).observeOn(AndroidSchedulers.mainThread()).map(new Function<ConnectWifiInfo, ConnectWifiInfo>() {
                @Override
                public ConnectWifiInfo apply(ConnectWifiInfo cinfo) throws Exception {
                    workingTV.setText(String.format(getString(R.string.router_local_connect_wifi), cinfo.getName()));
                    return cinfo;
                }
            }).observeOn(Schedulers.io()).flatMap(new Function<ConnectWifiInfo, ObservableSource<String>>() {
                @Override
                public ObservableSource<String> apply(ConnectWifiInfo connectWifiInfo) throws Exception {
                    // Up to 3 join attempts, each followed by a 3 s wait before checking the
                    // connection. For waits of 30 s or more (every status except AP wifi), being
                    // on the target network already counts as success with no new join.
                    for (int ii = 0; ii < 3; ii++) {
                        if (searchDisposable == null || searchDisposable.isDisposed()) {
                            break;
                        }
                        if (waitSeconds >= 30 && WifiOperator.isWifiConnected(ConnectWifiDialogActivity.this) && isConnectNeedWifi(connectWifiInfo.getName())) {
                            return Observable.just("");
                        }

                        WifiOperator.getInstance().addNetWorkAndConnect(connectWifiInfo.getName(), connectWifiInfo.getPass(), connectWifiInfo.getCipherType());
                        try {
                            Thread.sleep(3000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!WifiOperator.isWifiConnected(ConnectWifiDialogActivity.this) || !isConnectNeedWifi(connectWifiInfo.getName())) {
                            continue;
                        } else {
                            return Observable.just("");
                        }

                    }
                    // "-2" means the network was seen but joining it failed; onError shows the
                    // reconnect-error text.
                    return Observable.error(new Throwable("-2"));
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    searchDisposable = d;
                }

                @Override
                public void onNext(String s) {
                    // Once wifi is joined, the subscription is released first, so that
                    // doSearchDevice can store its own disposable in the same field.
                    releaseSearchDisposable();
                    baseViewModel.scanSingleDeviceOnWiFiConnect(true);
                    doSearchDevice();
                    // Set after the search starts, so if this screen is shown again without a new
                    // status, it goes straight to the set-wifi prompt.
                    localCurDeviceStatus = LOCAL_WIFI_ERROR;
                }

                @Override
                public void onError(Throwable e) {
                    releaseSearchDisposable();
                    // Only the two known codes change the view. Any other error leaves the working
                    // text showing.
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
     * 使用保存的web账号自动登录当前设备
     */
    private void doAutoLogin() {
        // Logs in with the web name and password saved for this oid and writes the same pair back
        // before calling inLogin.
        showView(ENUM_LOCAL_MONTION_VIEW_STATUS.ENUM_LOCAL_MONTION_WORKING);
        workingTV.setText(R.string.zhc_router_search_web_login_tip);

        curDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        // If the current device has gone, the dialog closes and the user goes to the home screen
        // instead of logging in.
        if (curDevice == null) {
            finish();
            OuterInterfaceEntry.getInstance().goToHomeActivity(this);
            return;
        }

        String username = ZTERouterSDK.getWebName(this.curDevice.getOid());
        String pwd = ZTERouterSDK.getWebPwd(this.curDevice.getOid());
        ZTERouterSDK.setWebName(this.curDevice.getOid(), username);
        ZTERouterSDK.setWebPwd(this.curDevice.getOid(), pwd);
        this.curDevice.setOid(curDevice.getOid());
        this.curDevice.inLogin(new CPEManage.LanLoginListener() {
            @Override
            public void onLanLoginListener(int status) {
                // The login callback may arrive off the main thread, so the status is moved to the
                // main thread before any view or finish call.
                Observable.just(status).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loginDisposable = d;
                    }

                    @Override
                    public void onNext(Integer integer) {
                        releaseLoginDisposable();
                        Log.d(TAG, "doAutoLogin integer:" + integer);
                        // Status 1 means success. Any other value fails: with a listener, the
                        // dialog closes and reports failure; without one, a toast shows and a
                        // manual login button appears.
                        if (1 == integer) {//成功
                            finish();
                            if (mListener != null) {
                                mListener.doSuccessActivityNext();
                            }
                        } else {
                            if (mListener != null) {
                                finish();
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
                        if (mListener != null) {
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
     * 跳转到配置web管理界面
     */
    private void doLoginDevice() {
        // Reuses the setting button as an OK button that opens the router login screen for this
        // oid. Its result comes back under ACTION_LOGIN_BACKCODE.
        setting.setText(R.string.ok);
        buttonLy.setVisibility(View.VISIBLE);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OuterInterfaceEntry.getInstance().startLoginRouterActivity(ConnectWifiDialogActivity.this,
                        oid, true, true, ACTION_LOGIN_BACKCODE);
            }
        });
    }

    /**
     * Switches between the three layouts. Any code other than WORKING or RESULT shows the login
     * layout. The button row is hidden only in the working state.
     */
    private void showView(ENUM_LOCAL_MONTION_VIEW_STATUS code) {
        if (ENUM_LOCAL_MONTION_VIEW_STATUS.ENUM_LOCAL_MONTION_WORKING == code) {
            workingLy.setVisibility(View.VISIBLE);
            loginLy.setVisibility(View.GONE);
            resultLy.setVisibility(View.GONE);
            buttonLy.setVisibility(View.GONE);
        } else if (ENUM_LOCAL_MONTION_VIEW_STATUS.ENUM_LOCAL_MONTION_RESULT == code) {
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
     * Stretches the window to the full display width and pins it to the bottom, so it shows as a
     * bottom sheet over the caller.
     */
    private void setWidth() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();    //为获取屏幕宽、高
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        // The runnable is posted once, 8 s after the first resume following a tap on the wifi
        // settings button, unless the settings' result (which drops it and searches) came first. It
        // then shows the set-wifi prompt again and re-arms the button listener cleared in onClick.
        if (backRunable != null) {
            handler.postDelayed(backRunable, 8000);
        }
        backRunable = null;

        // Starts the MQTT service when none exists. Once it connects, a current device that is not
        // on the LAN opens its MQTT business link.
        if (NetUtils.mqttService == null) {
            try {
                ZTERouterSDK.startMqttServer(new MqttServerInterface() {
                    @Override
                    public void onServiceConnected(boolean isConneted) {
                        if (isConneted) {
                            Log.d("gpr", "onServiceConnected:" + isConneted);
                            CPEDevice tCPE = CPEManage.getInstance().getCurrentCPEDeivce();
                            //连接MqttServer
                            if (tCPE != null && !tCPE.IsInLAN())
                                tCPE.connectMqttBusiness();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the window are consumed here and never reach the default handling.
        if (isOutOfBounds(this, event))
            return true;
        return super.onTouchEvent(event);
    }

    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decor = getWindow().getDecorView();
        // Allows a margin of one touch slop. For example, with slop 16 and a decor width of 1080,
        // x = 1090 is still inside, while x = 1100 is beyond 1096 and counts as outside.
        return (x < -slop) || (y < -slop) || (x > (decor.getWidth() + slop))
                || (y > (decor.getHeight() + slop));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from login drops any pending delayed prompt, tells the listener the result
        // code's outcome, and always closes the dialog.
        if (requestCode == ACTION_LOGIN_BACKCODE) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                backRunable = null;
            }
            if (resultCode == RESULT_OK) {
                if (mListener != null) {
                    mListener.doSuccessActivityNext();
                }
            } else {
                if (mListener != null) {
                    mListener.doFailActivityNext();
                }
            }
            finish();
        } else if (requestCode == ACTION_WIFI_BACKCODE) {
            // Returning from the system wifi screen always starts a new device search, whatever
            // the result code. The search reports its own failure, so the delayed fallback is dropped.
            backRunable = null;
            baseViewModel.scanSingleDeviceOnWiFiConnect(true);
            doSearchDevice();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is swallowed, so the dialog cannot be dismissed with back.
        // Repeated key events go on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The listener is static, and startMontioningActivity clears it, so this must be called after
     * that method to take effect.
     */
    public static void setdoCustomOperationListener(doCustomOperationListener listener) {
        mListener = listener;
    }

    /**
     * Does nothing for a null activity or while the current status is LOCAL_BUESS_DICONNECT.
     * Otherwise it clears the listener, stores the new status for doDeviceBuess and starts the
     * dialog.
     */
    public static void startMontioningActivity(Activity activity, int localCurDeviceStatus) {
        if (activity == null) {
            return;
        }
        if (ConnectWifiDialogActivity.localCurDeviceStatus == LOCAL_BUESS_DICONNECT) {
            return;
        }
        mListener = null;
        ConnectWifiDialogActivity.localCurDeviceStatus = localCurDeviceStatus;
        Intent action = new Intent(activity, ConnectWifiDialogActivity.class);
        activity.startActivity(action);
    }

    /**
     * Disposes and clears the field only when the subscription is still live. A field that is
     * already disposed keeps its reference.
     */
    private void releaseLoginDisposable() {
        if (loginDisposable != null && !loginDisposable.isDisposed()) {
            loginDisposable.dispose();
            loginDisposable = null;
        }
    }

    /**
     * Same rule as releaseLoginDisposable; releasing also tells the blocking loops in
     * doReConnectDevice to stop scanning and joining.
     */
    private void releaseSearchDisposable() {
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
            searchDisposable = null;
        }
    }

    /**
     * Closing resets the shared statics so the next launch starts clean, removes queued handler
     * callbacks such as the delayed prompt, and stops any running search.
     */
    @Override
    public void finish() {
        super.finish();
        wifi2Name = "";
        wifi2Pass = "";
        wifi5Name = "";
        wifi5Pass = "";
        localCurDeviceStatus = LOCAL_OK;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        releaseSearchDisposable();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    /**
     * Static, so it outlives a single dialog instance. Every success or failure path checks it for
     * null before calling it.
     */
    private static doCustomOperationListener mListener;

    /**
     * Callbacks that tell the caller whether the device came back (and logged in, when needed) or
     * not.
     */
    public interface doCustomOperationListener {
        void doSuccessActivityNext();

        void doFailActivityNext();
    }
}
