/*
 * Hosts a step-by-step Wi-Fi setup wizard whose fragments replace each other in R.id.container,
 * starting with WifiConfigStep1. Through the OnNavigateChange methods, each fragment rebinds the
 * shared prev and next buttons to the step they lead to. configLittleAP joins the device's own
 * access point, whose SSID equals the oid and whose WPA key is derived from the oid. It then waits
 * for a Wi-Fi network, switches to that access point and, after 20 seconds, offers a retry if
 * ipCameraConfigured is still empty. The public static fields hold wizard state outside any one
 * instance. clear() resets part of it, and onDestroy restores the previous network when this flow
 * switched away from it.
 */
package com.talletia.homegatewaycamera.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.entity.WifiInfo;
import com.talletia.homegatewaycamera.fragment.SmartConfig.WifiConfigBaseFragment;
import com.talletia.homegatewaycamera.fragment.SmartConfig.WifiConfigStep1;
import com.talletia.homegatewaycamera.fragment.SmartConfig.WifiConfigWifiList;
import com.talletia.homegatewaycamera.moduleInterface.OnNavigateChange;
import com.talletia.homegatewaycamera.utils.eventbus.RefreshDevMessage;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.smarthome.mediaplayer.common.MyCameraApplication;
import com.welvitor.homecare.smartcamera.bussiness.CNetConfigManger;

import java.util.List;

import lib.zte.base.utils.LogUtils;
import lib.zte.homecare.entity.DevData.Camera.CameraModel;
import lib.zte.homecare.utils.MD5Util;
import com.talletia.common.utils.camera.Connectivity;

import org.greenrobot.eventbus.EventBus;

public class WifiConfigWithUPNP extends HomecareActivity implements OnNavigateChange {

    private static final String TAG = LogUtils.makeLogTag(WifiConfigWithUPNP.class);
    /**
     * Empty means no result yet: the delayed check shows its retry dialog only while this is
     * empty, and clear() empties it again.
     */
    public static String ipCameraConfigured = "";
    public static WifiInfo wifiInfo;
    /**
     * Network id of the device access point configuration, taken from updateNetwork's target or
     * from addNetwork, which returns -1 on failure. onDestroy skips disabling it when it is -1.
     */
    public static int wifiAPid = 0;
    /**
     * Id of the network to fall back to; -1 means none. It is disabled in enableAPWifi and enabled
     * again in onDestroy, and it is only read in this class.
     */
    public static int beforeAPId = -1;
    /**
     * onDestroy restores networks only while this is true and hasConfigWifi is also true; this
     * class never assigns it.
     */
    public static Boolean configByAP = false;
    private String oid;
    private Button next;
    private Button prev;
    private ProgressBar progressBar;
    /**
     * Cache for getWifiPwd; it is filled on the first call.
     */
    private String wifiPwd = "";

    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Set by enableAPWifi once the phone has been switched to the device access point, telling
     * onDestroy there is something to undo.
     */
    private boolean hasConfigWifi;
    public static boolean USER_INPUT_WIFI_INFO = false;
    /**
     * Set once the network callback has fired and unregistered itself. onDestroy unregisters only
     * while this is false, because unregistering the same callback twice throws.
     */
    private boolean wifiAvailable;
    /**
     * Read from the "capability" extra; the new-home branch of the final step reads its regcode,
     * so it must be present in that flow.
     */
    CameraModel capability = null;
    private boolean isCamera;

    public WifiConfigWithUPNP() {
        super(R.string.null_tilte, WifiConfigWithUPNP.class, 7);
    }

    /**
     * Resets the static result and Wi-Fi info so the next run of the wizard starts from empty; it
     * is called on entry and on each exit path.
     */
    private void clear() {
        ipCameraConfigured = "";
        wifiInfo = null;
    }

    /**
     * Final-step binding: next clears state, finishes this screen and then decides where the user
     * lands.
     */
    @Override
    public void setNextAction() {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
                setSupportProgressBarIndeterminateVisibility(false);
                finish();
                // In the add-device flow, the user goes either to the routed ConfigWire screen or
                // to the rename screen, depending on the home system. Otherwise the stack unwinds
                // to a camera home screen.
                if (CNetConfigManger.getInstance().isAddDeviceToConfigNet()) {
                    if (AppMainBackend.getInstance().isNewUserHomeSystem()) {  //跳转整合首页
                        ARouter.getInstance().build("/confignetRouter/ConfigWire")
                                .withBoolean("scanQr", true)
                                .withString("oid", oid)
                                .withString("regcode", capability.getRegcode())
                                .withString("homeId", AppMainBackend.getInstance().getSelectHomeId())
                                .navigation();
                    } else {              //跳传统首页
                        OuterInterfaceEntry.getInstance().startRenameActivity(WifiConfigWithUPNP.this, CNetConfigManger.getInstance().getOid(), true, "1");
                    }
                } else {
                    // The device lookup runs twice; the model check needs a non-null
                    // basicDeviceInfo first. Model K549 returns to NewCameraHomeActivity, and any
                    // other model returns to CameraHomeActivity.
                    if (OuterInterfaceEntry.getInstance().getDeviceInfoByOid(true, oid).basicDeviceInfo != null && "K549".equalsIgnoreCase(OuterInterfaceEntry.getInstance().getDeviceInfoByOid(true, oid).basicDeviceInfo.model)) {
                        MyCameraApplication.finishToActivity(NewCameraHomeActivity.class);
                    } else {
                        MyCameraApplication.finishToActivity(CameraHomeActivity.class);
                    }
                    // Raised after unwinding so the camera home can tell that it is returning from
                    // network configuration.
                    MyCameraApplication.RefreshByNetworkConfig = true;
                }
            }
        });
    }

    /**
     * Binding without a target fragment: prev leaves the wizard entirely.
     */
    @Override
    public void setPrevAction() {
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
                setSupportProgressBarIndeterminateVisibility(false);
                finish();
            }
        });
    }

    /**
     * Binds next to show the given fragment. The listener is attached before the replace so the
     * new step can rebind the buttons once it runs; the keyboard is hidden first so it does not
     * linger over the next step.
     */
    @Override
    public void setNextAction(final WifiConfigBaseFragment fragment) {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputMethod();
                setSupportProgressBarIndeterminateVisibility(false);
                fragment.setOnNavigateChangeListener(WifiConfigWithUPNP.this);
                getSupportFragmentManager().beginTransaction().replace(R.id.container,
                        fragment).commit();
            }
        });
    }

    @Override
    public void setPrevAction(final WifiConfigBaseFragment fragment) {
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputMethod();
                setSupportProgressBarIndeterminateVisibility(false);
                fragment.setOnNavigateChangeListener(WifiConfigWithUPNP.this);
                getSupportFragmentManager().beginTransaction().replace(R.id.container,
                        fragment).commit();
            }
        });
    }

    /**
     * Turns next into a refresh button. The fragment in the container is cast to
     * WifiConfigWifiList, so this binding is only valid while the Wi-Fi list step is shown.
     */
    @Override
    public void setNextActionRefresh() {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSupportProgressBarIndeterminateVisibility(false);
                if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
                    WifiConfigWifiList list =
                            (WifiConfigWifiList) getSupportFragmentManager()
                                    .findFragmentById(R.id.container);
                    list.getWifiList();
                }
            }
        });
    }

    @Override
    public void setPrevVisibility(int visibility) {
        prev.setVisibility(visibility);
    }

    @Override
    public void setPrevText(int resId) {
        prev.setText(resId);
    }

    @Override
    public void setNextVisibility(int visibility) {
        next.setVisibility(visibility);
    }

    @Override
    public void setNextText(int resId) {
        next.setText(resId);
    }

    /**
     * Direct switch with no button press, wired the same way as the button bindings.
     */
    @Override
    public void changeContent(WifiConfigBaseFragment fragment) {
        fragment.setOnNavigateChangeListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void setNextEnabled(boolean last) {
        next.setEnabled(last);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_config_with_upnp);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.wifi_configure);
        prev = findViewById(R.id.prev_button);
        next = findViewById(R.id.next_button);
        progressBar = findViewById(R.id.progress);
        oid = getIntent().getStringExtra("oid");
        capability = (CameraModel) getIntent().getSerializableExtra("capability");
        isCamera = Utils.isCamera(oid);
        // Static state may still hold values from an earlier run, since static fields outlive the
        // activity.
        clear();
        final WifiConfigBaseFragment fragment = WifiConfigStep1.newInstance();
        // After recreation the fragment manager restores the current step itself, so the first
        // step is added only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    fragment).commit();
            fragment.setOnNavigateChangeListener(this);
        }
        // A camera needs the phone already on Wi-Fi, and dismissing this dialog ends the screen.
        // Other devices only need Wi-Fi switched on, and the dialog's button turns it on.
        if (isCamera && !Connectivity.isConnectedWifi(this)) {
            new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                    .setTitle(R.string.wifi_not_connect)
                    .setMessage(R.string.please_connect_wifi_phone)
                    .setCancelable(false).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }).create().show();
        } else if (!isCamera && !Connectivity.isWifiEnable(this)) {
            new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                    .setTitle(R.string.wifi_not_enable)
                    .setMessage(R.string.please_enable_wifi).setCancelable(false)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Connectivity.setWifiEnable(WifiConfigWithUPNP.this);
                }
            }).create().show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A configured camera asks the rest of the app to refresh its device list.
        if (isCamera) {
            EventBus.getDefault().post(new RefreshDevMessage());
        }
        // Undo only applies when the access point flow actually switched networks: disable the
        // device network, re-enable the earlier one, unregister the callback if it never fired,
        // and cancel any pending 20-second check.
        if (configByAP && hasConfigWifi) {
            WifiManager wifiManager = (WifiManager) getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiAPid != -1) {
                wifiManager.disableNetwork(wifiAPid);
            }
            if (beforeAPId != -1) {
                wifiManager.enableNetwork(beforeAPId, true);
            }
            if (!wifiAvailable) {
                try {
                    ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(
                            Context.CONNECTIVITY_SERVICE);
                    cm.unregisterNetworkCallback(networkCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mHandler.removeCallbacks(mWifiCheckRunnable);
        }
    }

    /**
     * Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
     */
    public void hideInputMethod() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            clear();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilt by initRunnable each time the Wi-Fi callback fires, before it is posted.
     */
    private Runnable mWifiCheckRunnable;
    //延迟检查wifi配置是否成功
    private final Handler mHandler = new Handler();
    /**
     * startScan only requests a scan, so the results read right after it may be the ones cached
     * from an earlier scan. The first result whose SSID equals the oid is used; if there is none,
     * a dialog offers to run this again or to leave.
     */
    public void configLittleAP() {
        setSupportProgressBarIndeterminateVisibility(true);
        boolean isConfigLocalWifi = false;
        WifiManager wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        wifiManager.startScan();
        List<ScanResult> scanResults = wifiManager.getScanResults();

        for (ScanResult sc : scanResults) {
            LogUtils.logd(TAG, sc.toString());
            if (sc.SSID.equals(oid)) {
                Boolean configed = false;
                WifiConfiguration config = null;
                List<WifiConfiguration> wifiConfigurationList = wifiManager
                        .getConfiguredNetworks();
                // Saved configurations store the SSID wrapped in double quotes, so the comparison
                // needs the quoted form.
                String saaid = "\"" + oid + "\"";
                for (int i = 0; i < wifiConfigurationList.size(); i++)
                    if (wifiConfigurationList.get(i).SSID.equals(saaid)) {
                        configed = true;
                        config = wifiConfigurationList.get(i);
                        LogUtils.logd(TAG, "has config\n" + config);
                        break;
                    }
                // An existing entry keeps its settings but gets the derived key and is re-enabled.
                // A new entry is set up as WPA2 (RSN) with a pre-shared key, accepting TKIP or
                // CCMP.
                if (configed) {
                    if (config != null) {
                        // The quotes mark the key as an ASCII passphrase rather than a hex key.
                        config.preSharedKey = "\"" + getWifiPwd() + "\"";
                        config.status = WifiConfiguration.Status.ENABLED;
                        wifiManager.updateNetwork(config);
                        wifiAPid = config.networkId;
                    }
                } else {
                    WifiConfiguration inload = new WifiConfiguration();
                    inload.SSID = "\"" + oid + "\"";
                    inload.preSharedKey = "\"" + getWifiPwd() + "\"";
                    inload.status = WifiConfiguration.Status.ENABLED;
                    inload.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                    inload.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                    inload.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                    inload.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                    inload.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                    inload.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                    wifiAPid = wifiManager.addNetwork(inload);
                }
                LogUtils.logd(TAG, "Network id " + wifiAPid);
                // Switching happens later, from the network callback, rather than here.
                requestWifi();
                isConfigLocalWifi = true;
                break;
            }
        }

        if (!isConfigLocalWifi) {
            new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                    .setTitle(R.string.wifi_config_step2_no_ap_title)
                    .setMessage(R.string.wifi_config_step2_no_ap)
                    .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            configLittleAP();
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    finish();
                }
            }).setCancelable(false).show();
        }
    }

    /**
     * Builds the delayed check. When it runs, it does nothing if the activity is finishing or a
     * result has arrived. Otherwise it offers retry, which rescans and registers a new callback
     * that posts a fresh check, or cancel, which finishes. Both buttons drop any copy still
     * queued.
     */
    public void initRunnable() {
        mWifiCheckRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    if (isFinishing()) {
                        mHandler.removeCallbacks(mWifiCheckRunnable);
                    }
                } catch (Exception e) {
                }
                if (! TextUtils.isEmpty(ipCameraConfigured))
                    return;
                if (isFinishing()) {
                    return;
                }
                AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(WifiConfigWithUPNP.this, R.style.AlertDialogCustom))
                        .setTitle(R.string.wifi_config_step1_device_not_found_host)
                        .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                configLittleAP();
                                mHandler.removeCallbacks(mWifiCheckRunnable);
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                mHandler.removeCallbacks(mWifiCheckRunnable);
                                finish();
                            }
                        }).setCancelable(false).create();
                dialog.show();
            }
        };
    }

    @TargetApi(21)
    private void requestWifi() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        requestWifiWithCallback(connectivityManager,builder);

    }

    @TargetApi(21)
    private void requestWifiWithCallback(final ConnectivityManager cm,
                                         NetworkRequest.Builder builder) {
        // registerNetworkCallback also reports a Wi-Fi network that already satisfies the request,
        // so this can fire for the phone's current network. initRunnable must run before
        // postDelayed, or a null would be posted. The 20000 ms delay gives the device 20 seconds
        // to report. The callback then unregisters itself so it acts only once, and marks
        // wifiAvailable for onDestroy.
        networkCallback = new ConnectivityManager.NetworkCallback() {

            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                initRunnable();
                mHandler.postDelayed(mWifiCheckRunnable, 20000);
                enableAPWifi();
                cm.unregisterNetworkCallback(networkCallback);
                wifiAvailable = true;
            }
        };
        cm.registerNetworkCallback(builder.build(), networkCallback);
    }

    //切换连接到设备热点
    private void enableAPWifi() {
        // Marked first so onDestroy restores the previous network even if the switch below does
        // not succeed.
        hasConfigWifi = true;
        WifiManager wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        wifiManager.disconnect();
        if (beforeAPId != -1) {
            wifiManager.disableNetwork(beforeAPId);
        }
        // true as the second argument makes the system disable other networks while connecting to
        // the device access point.
        boolean enableNetwork = wifiManager.enableNetwork(
                WifiConfigWithUPNP.wifiAPid, true);
        LogUtils.logd(TAG, "enableNetwork returned " + enableNetwork);
        wifiManager.reconnect();
    }

    /**
     * The key is the first eight Base64 characters of the oid's MD5 digest. A 16-byte digest
     * encodes to 24 characters ending in "==" (Base64.DEFAULT also adds a newline), and its first
     * 6 bytes give exactly the 8 characters taken. Base64 output is ASCII, so each byte maps to
     * one char. The result is cached in wifiPwd, so later calls skip the hashing.
     */
    private String getWifiPwd() {
        if (!TextUtils.isEmpty(wifiPwd)) {
            return wifiPwd;
        }
        byte[] md5oid = MD5Util.getMD5Bytes(oid);
        byte[] encodeMD5 = Base64.encode(md5oid, Base64.DEFAULT);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append((char) encodeMD5[i]);
        }
        String pwd = sb.toString();
        wifiPwd = pwd;
        return wifiPwd;
    }

    @Override
    public void setSupportProgressBarIndeterminateVisibility(boolean visibility) {
        if (visibility) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

}
