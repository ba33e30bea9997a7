/*
 * Second setup step: it either confirms a wired setup or waits until the phone can reach the
 * device over Wi-Fi. In Ethernet mode, Next becomes Done and is enabled at once. In Wi-Fi mode,
 * Next stays disabled until detection succeeds. Devices without soft-AP support are found by UPnP
 * discovery, with a broadcast receiver and a 30-second timeout check that offers retry or cancel.
 * Soft-AP devices are found by watching connectivity until the phone joins a Wi-Fi whose SSID
 * contains the device id. Both paths write the device address to the static
 * WifiConfigWithUPNP.ipCameraConfigured, which the timeout check reads.
 */
package com.talletia.homegatewaycamera.fragment.SmartConfig;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.WifiConfigWithUPNP;
import com.welvitor.homecare.smartcamera.CameraInitUtils;

import lib.zte.base.utils.LogUtils;
import lib.zte.homecare.entity.DevData.Camera.CameraModel;
import com.talletia.common.utils.camera.Connectivity;

import org.teleal.cling.model.meta.Device;

public class WifiConfigStep2 extends WifiConfigBaseFragment {

    private static final String TAG = LogUtils.makeLogTag(WifiConfigStep2.class);

    /**
     * True for the wired path; read from the fragment arguments set by newInstance.
     */
    private boolean eth;
    private String oid;
    private UpnpDeviceChangeBroadcastReceiver upnpReceiver;
    private CameraModel capability;
    /**
     * Set when the timeout fires while the fragment is paused but the activity is still alive, so
     * that onResume can run the check again.
     */
    private boolean upnpCheckPending;

    /**
     * Registered only for soft-AP devices with a non-null oid; each connectivity change runs the
     * SSID check again.
     */
    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.logd(TAG, "wifi changed");
            final String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                checkWifiUseful();
            }
        }
    };

    /**
     * Returns true once the phone is on a Wi-Fi network whose SSID contains oid. Using contains
     * rather than equals means the quotes Android puts around SSIDs do not stop a match. On
     * success it enables Next, converts the DHCP gateway int with Utils.intToIp and stores it as
     * the device address, and hides the progress spinner. Callers only reach it with a non-null
     * oid.
     */
    private boolean checkWifiUseful(){
        if (Connectivity.isConnectedWifi(WifiConfigStep2.this.getActivity())) {
            WifiManager wifiM = (WifiManager) getActivity().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            final String str = wifiM.getConnectionInfo().getSSID();
            LogUtils.logd(TAG, "wifi changed the ssid is " + str);
            if (str.contains(oid)) {
                mOnNavigateChange.setNextEnabled(true);
                WifiConfigWithUPNP.ipCameraConfigured = Utils.intToIp(wifiM.getDhcpInfo().gateway);
                ((AppCompatActivity)getActivity()).setSupportProgressBarIndeterminateVisibility(false);
                return true;
            }
        }
        return false;
    }

    private final Handler mHandler = new Handler();
    /**
     * Timeout check, posted 30 seconds after UPnP discovery starts and again after each retry.
     */
    private final Runnable mUpnpCheckRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                // When the fragment is not in the foreground, the check is deferred instead of
                // showing a dialog. Pending runs are dropped, and upnpCheckPending is set only if
                // the activity exists and is not finishing, so a paused screen retries on resume
                // while a closing one gives up. Exceptions raised here are ignored.
                if (getActivity() == null || getActivity().isFinishing() || !isResumed()) {
                    mHandler.removeCallbacks(mUpnpCheckRunnable);
                    upnpCheckPending = getActivity() != null && !getActivity().isFinishing();
                    return;
                }
            } catch (Exception e) {
            }
            // An empty address means no receiver found the device in time. onCreate clears it to
            // "", so a value from an earlier attempt cannot count. The dialog is not cancelable,
            // which leaves only retry or cancel.
            if (TextUtils.isEmpty(WifiConfigWithUPNP.ipCameraConfigured)) {
                // check not success, show dialog
                new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom)).setTitle(
                        R.string.wifi_config_step1_device_not_found).setMessage(R.string.wifi_config_step1_tips)
                        .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry restarts discovery and queues another 30-second check, so
                                // the cycle repeats until the device is found or the user cancels.
                                CameraInitUtils.getInstance().startUpnp();
                                mHandler.postDelayed(mUpnpCheckRunnable, 30 * 1000);
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel drops the pending check before finishing the whole activity.
                        mHandler.removeCallbacks(mUpnpCheckRunnable);
                        getActivity().finish();
                    }
                }).setCancelable(false).create().show();
            }
        }
    };

    /**
     * The eth flag goes into the arguments Bundle, which Android keeps with the fragment across
     * recreation; onCreate reads it back.
     */
    public static WifiConfigStep2 newInstance(boolean isEth) {
        WifiConfigStep2 step2 = new WifiConfigStep2();
        Bundle bundle = new Bundle();
        bundle.putBoolean("eth", isEth);
        step2.setArguments(bundle);
        return step2;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs a check that was deferred during the pause right away, and clears the flag first so
        // it runs only once.
        if (upnpCheckPending) {
            upnpCheckPending = false;
            mHandler.post(mUpnpCheckRunnable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oid = getActivity().getIntent().getStringExtra("oid");
        capability = (CameraModel) getActivity().getIntent().getSerializableExtra("capability");
        if (capability == null) {
            capability = new CameraModel();
        }
        eth = getArguments().getBoolean("eth");
        // Clears the shared address so that a detection from an earlier run cannot enable Next or
        // satisfy the timeout.
        WifiConfigWithUPNP.ipCameraConfigured = "";
        mOnNavigateChange.setPrevVisibility(View.VISIBLE);
        mOnNavigateChange.setPrevText(R.string.prev);
        // Back returns to the choice step, but it is hidden for smart-config devices, whose first
        // step would click Wi-Fi again as soon as its view was built.
        mOnNavigateChange.setPrevAction(WifiConfigStep1.newInstance());
        if (Utils.isSupportSmartConfig(capability)){
            mOnNavigateChange.setPrevVisibility(View.INVISIBLE);
        }
        mOnNavigateChange.setNextVisibility(View.VISIBLE);
        // eth mode doesn't need upnp discovery
        if (!eth) {
            // Next stays disabled until a detection path succeeds. If oid is null, no detection
            // starts and only the step-three action is set.
            mOnNavigateChange.setNextEnabled(false);
            mOnNavigateChange.setNextText(R.string.next);
            WifiConfigStep3 step3;

            if (oid != null) {
                // register reciever
                if (!Utils.isSupportSoftAP(capability)){
                    // UPnP path: register the device-change receiver, start discovery, show the
                    // spinner, then queue the 30-second timeout.
                    upnpReceiver = new UpnpDeviceChangeBroadcastReceiver();
                    getActivity().registerReceiver(upnpReceiver,
                            new IntentFilter("com.welvitor.homecare.upnpdevice.change"));

                    // start upnp discover
                    CameraInitUtils.getInstance().startUpnp();
                    ((AppCompatActivity)getActivity()).setSupportProgressBarIndeterminateVisibility(true);

                    mHandler.postDelayed(mUpnpCheckRunnable, 30 * 1000);
                }else {
                    // Soft-AP path: the current Wi-Fi is checked first. If the phone is not
                    // already on a matching network, configLittleAP is called on the activity,
                    // which must be a WifiConfigWithUPNP for the cast, and the receiver catches
                    // the later network switch.
                    getActivity().registerReceiver(wifiReceiver,
                            new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                    if (!checkWifiUseful()){
                        ((WifiConfigWithUPNP) getActivity()).configLittleAP();
                    }
                }
            }
            step3 = WifiConfigStep3.newInstance();
            // set next action
            mOnNavigateChange.setNextAction(step3);
        } else {
            // Wired mode needs no discovery, so Done is enabled at once and the spinner is hidden.
            mOnNavigateChange.setNextText(R.string.done);
            mOnNavigateChange.setNextEnabled(true);
            ((AppCompatActivity)getActivity()).setSupportProgressBarIndeterminateVisibility(false);
            mOnNavigateChange.setNextAction();
        }
    }

    /**
     * Picks the layout from the oid type, eth and capability. For a camera the order is: eth gives
     * the eth-camera layout, then soft AP gives the c520p layout, then eth-assist gives the
     * UPnP-camera layout, and anything else gets the ap_sec_host layout. A non-camera gets the eth
     * host layout or the ap_sec_host layout. For example, a soft-AP camera in Wi-Fi mode gets the
     * c520p layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // camera
        if (Utils.isCamera(oid)) {
            if (eth) {
                return inflater.inflate(R.layout.fragment_wifi_config_step_2_eth_camera, container, false);
            }
            // soft ap camera
            if (Utils.isSupportSoftAP(capability)){
                return inflater.inflate(R.layout.fragment_wifi_config_step_2_wifi_ap_sec_c520p, container, false);
            }
            // wifi upnp camera
            if (Utils.isSupportEthAssist(capability)){
                return inflater.inflate(R.layout.fragment_wifi_config_step_2_wifi_upnp_camera, container, false);
            }
            // wifi ap camera
            return inflater.inflate(R.layout.fragment_wifi_config_step_2_wifi_ap_sec_host, container, false);
        }
        // host
        if (eth) {
            return inflater.inflate(R.layout.fragment_wifi_config_step_2_eth_sec_host, container, false);
        }
        return inflater.inflate(R.layout.fragment_wifi_config_step_2_wifi_ap_sec_host, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes what onCreate registered for the same mode. Any exception is ignored, such as the
        // one raised when no receiver was registered because oid was null.
        try {
            if (!eth) {
                if (!Utils.isSupportSoftAP(capability)){
                    getActivity().unregisterReceiver(upnpReceiver);
                    mHandler.removeCallbacks(mUpnpCheckRunnable);
                }else {
                    getActivity().unregisterReceiver(wifiReceiver);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the shared Wi-Fi info when this step is detached.
        WifiConfigWithUPNP.wifiInfo = null;
    }

    /**
     * Registered only on the UPnP path. Each broadcast checks whether the device with this oid is
     * now among the LAN devices that discovery has found.
     */
    public class UpnpDeviceChangeBroadcastReceiver extends BroadcastReceiver {
        public UpnpDeviceChangeBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (CameraInitUtils.cameraInLan.contains(oid)) {
                mOnNavigateChange.setNextEnabled(true);
                ((AppCompatActivity)getActivity()).setSupportProgressBarIndeterminateVisibility(false);
                // The address is taken from the presentation URI of the discovered device. If no
                // Device is stored for oid, the address stays empty, yet Next is still enabled and
                // the timeout is removed.
                Device device = CameraInitUtils.deviceInLan.get(oid);
                if (device != null) {
                    WifiConfigWithUPNP.ipCameraConfigured = device.getDetails().getPresentationURI()
                            .toString();
                }

                try {
                    mHandler.removeCallbacks(mUpnpCheckRunnable);
                } catch (Exception e) {
                }
            }
        }
    }
}
