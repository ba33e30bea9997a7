/*
 * Lets the user choose how to connect a device in the guided setup. The wired choice opens the
 * second step in Ethernet mode at once. The Wi-Fi choice first asks for coarse location
 * permission; once it is granted, it resets and records shared Wi-Fi state on WifiConfigWithUPNP
 * and opens the second step in Wi-Fi mode. The device id and capabilities come from the host
 * activity's intent in onCreate, which runs before onCreateView reads capability. Devices that
 * support smart config skip the choice, because the Wi-Fi button is clicked automatically.
 */
package com.talletia.homegatewaycamera.fragment.SmartConfig;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.permissionx.guolindev.PermissionX;
import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.WifiConfigWithUPNP;

import lib.zte.homecare.entity.DevData.Camera.CameraModel;
import com.talletia.common.utils.camera.Connectivity;

/**
 * 分步引导配置——选择连接方式
 */
public class WifiConfigStep1 extends WifiConfigBaseFragment {

    /**
     * Device id from the activity intent extra "oid"; it is assigned here but not read again in
     * this class.
     */
    private String oid;
    /**
     * Capability flags from the intent extra; never null after onCreate, where a missing extra is
     * replaced by a new default CameraModel.
     */
    private CameraModel capability;

    public WifiConfigStep1() {
    }

    public static WifiConfigStep1 newInstance() {
        return new WifiConfigStep1();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oid = getActivity().getIntent().getStringExtra("oid");
        capability = (CameraModel) getActivity().getIntent().getSerializableExtra("capability");
        if (capability == null) {
            capability = new CameraModel();
        }
        // This step shows no navigation buttons, so the user moves on only through the Ethernet or
        // Wi-Fi buttons in the layout.
        mOnNavigateChange.setPrevText(R.string.cancel);
        // hide navigation buttons
        mOnNavigateChange.setNextVisibility(View.INVISIBLE);
        mOnNavigateChange.setPrevVisibility(View.INVISIBLE);
        mOnNavigateChange.setPrevAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifi_config_step_1, container, false);
        // upnp
        ViewStub upnpStub = view.findViewById(R.id.viewstub_wifi_upnp);
        // The stub is inflated before the lookups below, because findViewById does not find views
        // that sit inside a stub that has not been inflated.
        upnpStub.inflate();
        // The help text is picked once from capability and captured by the dialog listener. A
        // device without soft-AP support gets the plain intro; one with soft-AP support gets the
        // AP variant.
        final int textId;
        if (!Utils.isSupportSoftAP(capability)){
            textId = R.string.wifi_config_intro_content;
        }else {
            textId = R.string.wifi_config_intro_content_ap;
        }
        view.findViewById(R.id.config_intro).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Each tap builds a new themed dialog, and its only button just dismisses it.
                new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom)).setTitle(
                        R.string.wifi_config_intro_title).setMessage(textId).setPositiveButton(R.string.sure,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });
        ViewStub wireStub = view.findViewById(R.id.viewstub_wire);
        wireStub.inflate();
        view.findViewById(R.id.eth_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Wired path: no permission is needed, so the second step opens at once with eth
                // set to true.
                mOnNavigateChange.changeContent(WifiConfigStep2.newInstance(true));
            }
        });
        view.findViewById(R.id.wifi_button).setOnClickListener(new View.OnClickListener() {

            // Wi-Fi path: it needs coarse location, which the platform requires before Wi-Fi
            // connection details such as the SSID can be read. PermissionX shows the explanation
            // dialog or the settings dialog when the permission is denied.
            @Override
            public void onClick(View v) {
                /**定位、WiFi信息权限申请：回调必须传入*/
                PermissionX.init(getActivity())
                        .permissions(Manifest.permission.ACCESS_COARSE_LOCATION)
                        .onExplainRequestReason((scope, deniedList, beforeRequest) -> {
                            scope.showRequestReasonDialog(deniedList, getString(R.string.zhc_permission_location_wireless_tip),
                                    getString(android.R.string.ok), getString(android.R.string.cancel));
                        })
                        .onForwardToSettings((scope, deniedList) -> {
                            scope.showForwardToSettingsDialog(deniedList, getString(R.string.zhc_permission_location_wireless_message),
                                    getString(android.R.string.ok), getString(android.R.string.cancel));
                        })
                        .request((allGranted, grantedList, deniedList) -> {
                            // If the permission is denied nothing happens, and the user stays on
                            // this step and can tap again.
                            if (allGranted) {
                                // Shared static state on the activity is reset here, before the
                                // next step reads it.
                                WifiConfigWithUPNP.wifiInfo = null;
                                // For devices without soft-AP support, configByAP is set to true
                                // and the current Wi-Fi network id is remembered, or -1 when the
                                // phone is not on Wi-Fi.
                                if (!Utils.isSupportSoftAP(capability)){
                                    WifiConfigWithUPNP.configByAP = true;
                                    if (Connectivity.isConnectedWifi(getActivity())) {
                                        WifiConfigWithUPNP.beforeAPId = ((WifiManager) getActivity().getApplicationContext()
                                                .getSystemService(Context.WIFI_SERVICE))
                                                .getConnectionInfo().getNetworkId();
                                    }else {
                                        WifiConfigWithUPNP.beforeAPId = -1;
                                    }
                                }

                                mOnNavigateChange.changeContent(WifiConfigStep2.newInstance(false));
                            }
                        });
            }
        });
        // Smart-config devices skip the choice: the Wi-Fi button is clicked in code while the view
        // is being built, which starts the permission request right away.
        if (Utils.isSupportSmartConfig(capability)){
            view.findViewById(R.id.wifi_button).performClick();
        }
        return view;
    }
}
