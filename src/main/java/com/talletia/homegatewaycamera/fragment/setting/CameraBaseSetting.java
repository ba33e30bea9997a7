/*
 * Shows and edits a camera's basic settings in a fragment: name, time zone, web password, Wi-Fi
 * enhancement, firmware version, addresses, and reset and restart actions. onCreate reads the
 * Camera from the host activity's intent and loads three parallel time zone arrays from resources,
 * building indexList to map each zone id to its row. onCreateView fills the views from that camera
 * and wires the click handlers. Name and time zone edits go through child activities and return in
 * onActivityResult, which sets the hasEditData flag that editData reports. Reset, restart and
 * Wi-Fi enhancement requests pass this fragment as the ResponseListener, so onSuccess and onError
 * branch on the api path string.
 */
package com.talletia.homegatewaycamera.fragment.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.CameraFWUpgradeActivity;
import com.talletia.homegatewaycamera.activity.CameraHomeActivity;
import com.talletia.homegatewaycamera.activity.CameraNameModifyActivity;
import com.talletia.homegatewaycamera.activity.CameraTimezoneSetting;
import com.talletia.homegatewaycamera.activity.NewCameraHomeActivity;
import com.talletia.homegatewaycamera.activity.WebPasswordActivity;
import com.talletia.homegatewaycamera.utils.eventbus.RefreshDevMessage;
import com.talletia.homegatewaycamera.utils.eventbus.RefreshOfflineTimerMessage;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slcamerabase.utils.data.MyPreferenceManager;
import com.talletia.slui.AlertDialog;
import com.talletia.smarthome.mediaplayer.common.MyCameraApplication;
import com.welvitor.homecare.smartcamera.CameraInitUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import lib.zte.base.utils.DialogUtil;
import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.znative.ZTELib;

import org.greenrobot.eventbus.EventBus;

public class CameraBaseSetting extends Fragment implements ResponseListener {
    private LinearLayout nameLayout;
    private RelativeLayout webPwdLayout;
    private RelativeLayout timezoneLayout;
    private ToggleButton wifienhancedSwitch;
    private TextView cameraName;
    private TextView timezoneTv;
    private ImageView settingsScreenNew;
    private RelativeLayout relativeLayout1;
    /**
     * Set to true once onActivityResult accepts a name or time zone change, and never set back to
     * false in this class, so editData keeps returning true for the rest of this instance.
     */
    private boolean hasEditData;

    /**
     * Capability flag from the camera's features: 1 shows the Wi-Fi enhancement row, and any other
     * value hides it.
     */
    private int wifistrength;
    private RelativeLayout wifienhancedLayout;
    /**
     * Read in onCreate from the camera's Wi-Fi strength object, or 0 when that object is null. It
     * sets only the toggle's starting state.
     */
    private int Wifienhancedenable; //0:关  1：开
    /**
     * Deserialized from the host intent's "camera" extra in onCreate. onCreateView and every
     * handler here need it to be non-null.
     */
    Camera camera;
    /**
     * GMTList, timezoneList and idList are parallel lists, one row per zone, holding GMT labels,
     * zone names and zone ids. onCreate replaces these empty lists with the resource arrays.
     */
    private ArrayList<String> GMTList = new ArrayList<>();
    private ArrayList<String> timezoneList = new ArrayList<>();
    private ArrayList<String> idList = new ArrayList<>();
    /**
     * Maps a numeric zone id to its row in the parallel lists. For example, if idList holds "8" at
     * row 3, then get(8) is 3 and timezoneList.get(3) is the label shown. If an id appears twice,
     * the later row wins.
     */
    private final HashMap<Integer, Integer> indexList = new HashMap<>();
    /**
     * Holds a zone id, not a row. It starts from the camera state's zone index and is replaced by
     * the id the time zone screen returns.
     */
    private int currentIndex;
    private static final String TAG = "CameraBaseSetting";
    private AlertDialog popup4Reset;
    /**
     * Built once per fragment view and cached. Later calls do nothing while popup4Reset is
     * set.
     */
    private void initPopup4Reset(View v) {
        if (popup4Reset == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.sure_to_reset);

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dismiss is wrapped so that any exception it throws is only logged.
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Sends the reset request for the device host found by the camera's oid.
                    // onSuccess matches the ZResponse path "/api/v3/reset-camera" to show the
                    // reset message and return to the home screen.
                    HttpAdapterManger.getCameraRequest().setCameraReset(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), new ZResponse("/api/v3/reset-camera", CameraBaseSetting.this));
                    dialog.dismiss();
                }
            });

            popup4Reset = builder.create();
        }
    }

    private AlertDialog popup4Restart;
    /**
     * Built once per fragment view and cached, like popup4Reset.
     */
    private void initPopup4Restart(View v) {
        if (popup4Restart == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.sure_to_restart);

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Sends the restart request. Its "/api/v3/restart-camera" path takes the same
                    // branch in onSuccess as reset, with the restart message.
                    HttpAdapterManger.getCameraRequest().setCameraRestart(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), new ZResponse("/api/v3/restart-camera", CameraBaseSetting.this));
                    dialog.dismiss();
                }
            });

            popup4Restart = builder.create();
        }
    }

    /**
     * Request code for the name screen; its "result" extra carries the new name.
     */
    public final static int REQUEST_NAME_MODIFY = 101;

    /**
     * Request code for the time zone screen; its "timezone" extra carries the chosen zone id, or
     * -1 when absent.
     */
    public final static int REQUEST_TIMEZONE_SETTING = 6;
    public final static int REQUEST_CAPTCHA_RESET = 12;
    public final static int REQUEST_CAPTCHA_RESTART = 13;
    public final static int REQUEST_CAPTCHA_AVATAR = 14;
    public final static int REQUEST_CAPTCHA_UPDATE_ROM = 15;

    public static CameraBaseSetting newInstance() {
        return new CameraBaseSetting();
    }


    /**
     * True once a name or time zone change has come back with RESULT_OK during this instance's
     * life.
     */
    public boolean editData() {
        return hasEditData;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // cameraName was bound in onCreateView, which runs before this callback, so only a missing
        // camera needs guarding.
        if (camera != null) {
            cameraName.setText(camera.getName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result but RESULT_OK, including a cancelled child activity, leaves every field
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // A new name goes three ways: a RefreshDevMessage on the EventBus, the label here, and
            // the cached device host entry for this oid when one exists.
            if (requestCode == REQUEST_NAME_MODIFY) {
                System.out.println("BaseSetting:::::Result OK::::::");
                String newName = data.getStringExtra("result");
                EventBus.getDefault().post(new RefreshDevMessage());
                cameraName.setText(newName);
                ZDevHost info = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid());
                if (info != null) {
                    info.setName(newName);
                }
                hasEditData = true;
            } else if (requestCode == REQUEST_TIMEZONE_SETTING) {
                if (data != null) {
                    // The returned value is a zone id, not a row. For example, id 8 maps through
                    // indexList to row 3, and the label becomes timezoneList row 3. An id that is
                    // absent from indexList still becomes currentIndex and is stored on the camera
                    // state; only the label stays unchanged.
                    int idIndex = data.getIntExtra("timezone", -1);
                    if (idIndex != -1) {
                        Integer value = indexList.get(idIndex);
                        if (value != null) {
                            timezoneTv.setText(timezoneList.get(value));
                        }
                        currentIndex = idIndex;
                        // Updates only the in-memory camera state; no request is sent from here.
                        camera.getCameraState().setZoneindex(idIndex);
                        hasEditData = true;
                    }
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setMenuVisibility(true);
        // Keeps this fragment object, and with it camera, hasEditData and the lists, across
        // activity recreation. onCreateView still runs again for each new view.
        setRetainInstance(true);
        // Needs an attached activity whose intent carries the "camera" extra;
        // camera.getCameraState() below needs it non-null.
        Intent intent = getActivity().getIntent();
        camera = (Camera) intent.getSerializableExtra("camera");
        GMTList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.timezone_GMT)));
        timezoneList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.timezone)));
        idList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.timezone_id)));
        int size = idList.size();
        // Integer.valueOf parses each id string, so a non-numeric entry in the resource array
        // throws NumberFormatException here.
        for (int i = 0; i < size; i++) {
            indexList.put(Integer.valueOf(idList.get(i)), i);
        }

        // The stored zone index is treated as a zone id and looked up through indexList when the
        // label is set.
        currentIndex = camera.getCameraState().getZoneindex();

        // Without a Wi-Fi strength object, the toggle starts off.
        if (camera.getWiFistrength()!=null)
        {
            Wifienhancedenable = camera.getWiFistrength().getEnable();
        }
        else
        {
            Wifienhancedenable =0;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.camera_base_setting, container, false);
        rootView.findViewById(R.id.mainLayout).requestFocus();
        nameLayout = rootView.findViewById(R.id.base_name_layout);
        webPwdLayout = rootView.findViewById(R.id.getWebPwdLayout);
        timezoneLayout = rootView.findViewById(R.id.settings_timezone_layout);
        cameraName = rootView.findViewById(R.id.base_name_hostname);
        timezoneTv = rootView.findViewById(R.id.setting_timezone_current_tv);
        settingsScreenNew = rootView.findViewById(R.id.settings_wifienhanced_new);
        relativeLayout1 = rootView.findViewById(R.id.relativeLayout1);

        RelativeLayout wiredMacLayout = rootView.findViewById(R.id.wiredMacLayout);

        String curlink = camera.getCameraState().getPhylink();
        // ETH shows the wired MAC row and hides relativeLayout1, and WIFI does the reverse. Any
        // other link value leaves both at the layout's default visibility.
        if ("ETH".equals(curlink)){
            wiredMacLayout.setVisibility(View.VISIBLE);
            relativeLayout1.setVisibility(View.GONE);
        }else if ("WIFI".equals(curlink)){
            wiredMacLayout.setVisibility(View.GONE);
            relativeLayout1.setVisibility(View.VISIBLE);
        }

        // Both MAC addresses are filled in whichever row is visible.
        TextView mac_wifi = rootView.findViewById(R.id.mac);
        mac_wifi.setText(camera.getCameraState().getWlanmac());

        TextView mac_line = rootView.findViewById(R.id.wiredMac);
        mac_line.setText(camera.getCameraState().getEthmac());

        // Each feature flag is compared with 1, and any other value hides the row: sntp controls
        // the time zone row, web the web password row.
        if (1 == camera.getCapAbility().getFeatures().getSntp()) {
            timezoneLayout.setVisibility(View.VISIBLE);
        } else {
            timezoneLayout.setVisibility(View.GONE);
        }
        if (1 == camera.getCapAbility().getFeatures().getWeb()) {
            webPwdLayout.setVisibility(View.VISIBLE);
        } else {
            webPwdLayout.setVisibility(View.GONE);
        }

        wifistrength = camera.getCapAbility().getFeatures().getwifistrength();

        //wifi增强功能
        wifienhancedSwitch = rootView.findViewById(R.id.settings_wifienhanced_toggle);
        wifienhancedLayout = rootView.findViewById(R.id.settings_wifienhanced_layout);
        // The toggle reflects Wifienhancedenable only when the feature is present. Otherwise the
        // row is hidden and the checked state is left alone.
        if (1 == wifistrength) {
            wifienhancedLayout.setVisibility(View.VISIBLE);
            if (1 == Wifienhancedenable)
            {
                wifienhancedSwitch.setChecked(true);
            }
            else
            {
                wifienhancedSwitch.setChecked(false);
            }
        }
        else
        {
            wifienhancedLayout.setVisibility(View.GONE);
        }

        // A ToggleButton has already flipped its checked state by the time onClick runs, so the
        // switch shows the value the user asked for. The dialog then either sends that value or
        // flips the switch back.
        wifienhancedSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the Wi-Fi enhancement marker state for this oid in MyPreferenceManager;
                // onResume reads it back to show or hide settingsScreenNew.
                MyPreferenceManager.getInstance().setWifienhancedNewState(camera.getOid());
                if (wifienhancedSwitch.isChecked())
                {
                    wifienhancedSwitch.setChecked(true);
                }
                else
                {
                    wifienhancedSwitch.setChecked(false);
                }

                DialogUtil.showDialog(getActivity(), R.layout.custom_wifienhanced_mydialog, getString(R.string.zhc_camera_wifienhanced_tips), "",
                        new DialogUtil.Button(Utils.resToString(R.string.ok), new DialogUtil.ButtonClickListener() {
                            @Override
                            public void onClick() {
                                // Sends 1 for checked and 0 for unchecked. The outcome arrives in
                                // onSuccess or onError under "/api/v3/set-wifistrength".
                                HttpAdapterManger.getCameraRequest().SetWifienhanced(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), wifienhancedSwitch.isChecked() ? 1 : 0, new ZResponse("/api/v3/set-wifistrength", CameraBaseSetting.this));
                            }
                        }),
                        new DialogUtil.Button(Utils.resToString(R.string.cancel), new DialogUtil.ButtonClickListener() {
                            @Override
                            public void onClick() {
                                // Cancel undoes the flip the tap made, so the switch matches the
                                // camera's setting again.
                                wifienhancedSwitch.setChecked(!wifienhancedSwitch.isChecked());
                            }
                        }),
                        true);
            }

        });

        nameLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the current label text as the starting name and the oid as "cid". The new
                // name returns under REQUEST_NAME_MODIFY.
                Intent intent = new Intent(getActivity(), CameraNameModifyActivity.class);
                System.out.println("BaseSetting::::::cameraName:::::" + cameraName.getText());
                intent.putExtra("hostname", cameraName.getText());
                intent.putExtra("cid", camera.getOid());
                startActivityForResult(intent, REQUEST_NAME_MODIFY);

            }
        });

        webPwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebPasswordActivity.class);
                intent.putExtra("oid", camera.getOid());
                // The web password is fetched through ZTELib by camera type and oid at tap time
                // and put in the intent. No result is expected back.
                intent.putExtra("password", ZTELib.getInstence().getWebPwd(camera.getType(), camera.getOid()));
                startActivity(intent);
            }
        });


        timezoneLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes all three parallel lists and the id-to-row map so that screen can list
                // the zones, plus currentIndex, a zone id, to mark the current one.
                Intent intent = new Intent(getActivity(), CameraTimezoneSetting.class);
                intent.putStringArrayListExtra("GMTList", GMTList);
                intent.putStringArrayListExtra("timezoneList", timezoneList);
                intent.putStringArrayListExtra("idList", idList);
                intent.putExtra("indexList", indexList);
                intent.putExtra("currentIndex", currentIndex);
                intent.putExtra("oid", camera.getOid());
                startActivityForResult(intent, REQUEST_TIMEZONE_SETTING);
            }
        });

        TextView versionText = rootView.findViewById(R.id.versionText);
        versionText.setText(camera.getCameraState().getFwversion());

        //显示小红点
        if (camera.getCameraState().getFwrefresh() && (camera.getCameraState().getStatus() == 1)) {
            // The upgrade marker shows only when the camera reports a firmware refresh and status
            // 1; the tap handler below checks the same pair.
            rootView.findViewById(R.id.settings_upgrade_pic).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.settings_upgrade_pic).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.firmwareVersion).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //判断当前版本是否需要更新
                try {
                    // A tap opens the upgrade screen, passing the whole camera, only under that
                    // same condition; otherwise it does nothing.
                    if (camera.getCameraState().getFwrefresh() && (camera.getCameraState().getStatus() == 1)) {
                        Intent intent = new Intent(getActivity(), CameraFWUpgradeActivity.class);
                        intent.putExtra("camera", camera);
                        intent.putExtra("parent", "CameraSettingsActivity");
                        startActivity(intent);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        });

        TextView privateIP = rootView.findViewById(R.id.ip);
        privateIP.setText(camera.getCameraState().getLocalip());

        // currentIndex is a zone id here. An id absent from indexList leaves the time zone label
        // as the layout set it.
        Integer value = indexList.get(currentIndex);
        if (value != null) {
            timezoneTv.setText(timezoneList.get(value));
        }

        rootView.findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // popup4Reset is built later in this same method, before any tap can reach
                    // this handler. Exceptions from show are only logged.
                    popup4Reset.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Cleared first so that initPopup4Reset builds a fresh dialog for this view rather than
        // keeping one from an earlier view of this retained fragment.
        popup4Reset = null;
        initPopup4Reset(rootView);

        rootView.findViewById(R.id.restart).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    popup4Restart.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        rootView.findViewById(R.id.cameraID).setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Long press copies the oid to the clipboard. Returning false leaves the event
                // unconsumed.
                Utils.copyTextClip(camera.getOid());
                return false;
            }
        });

        rootView.findViewById(R.id.firmwareVersion).setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Copies the firmware version text the same way.
                Utils.copyTextClip(camera.getCameraState().getFwversion());
                return false;
            }
        });

        // Cleared and rebuilt for this view, like popup4Reset.
        popup4Restart = null;
        initPopup4Restart(rootView);

        ((TextView) rootView.findViewById(R.id.camera_oid)).setText(camera.getOid());

        return rootView;
    }

    @Override
    public void onError(String apiname, int cause, String desc) {
        // Errors are matched by api path. Only firmware refresh and Wi-Fi enhancement are handled;
        // any other path is ignored.
        if ("/api/v3/set-camera-fwrefresh".equals(apiname)) {
            Toast.makeText(AppApplication.appContext, R.string.fail_update, Toast.LENGTH_SHORT).show();
        }

        //首页wifi增强功能设置  设备回复失败
        if ("/api/v3/set-wifistrength".equals(apiname)){
            // Flips the toggle back so it again shows the state the camera kept.
            wifienhancedSwitch.setChecked(!wifienhancedSwitch.isChecked());
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        //首页wifi增强功能设置  小红点处理
        boolean Wifienhancednew = MyPreferenceManager.getInstance().getWifienhancedNewState(camera.getOid());
        if (Wifienhancednew)
        {
            settingsScreenNew.setVisibility(View.VISIBLE);
        }
        else
        {
            settingsScreenNew.setVisibility(View.GONE);
        }

    }
    @Override
    public void onSuccess(String apiname, Object data) {
        // On firmware refresh success, the device list refresh event is posted and the host
        // activity finished, and camera then takes the name shown in the label.
        if ("/api/v3/set-camera-fwrefresh".equals(apiname)) {
            Toast.makeText(AppApplication.appContext, R.string.update_and_back, Toast.LENGTH_SHORT).show();
            //通知刷新首页摄像头列表
            EventBus.getDefault().post(new RefreshDevMessage());
            getActivity().finish();
            camera.setName(cameraName.getText().toString());
        } else if ("/api/v3/restart-camera".equals(apiname) || "/api/v3/reset-camera".equals(apiname)) {
            // Reset and restart share one branch: startUpnp is called, a toast names the action,
            // and both refresh events are posted before returning to the home activity.
            CameraInitUtils.getInstance().startUpnp();
            int strRes;
            if ("/api/v3/reset-camera".equals(apiname)) {
                strRes = R.string.reset_ok;
            } else {
                strRes = R.string.restart_ok;
            }
            Toast.makeText(AppApplication.appContext, strRes, Toast.LENGTH_SHORT).show();

            EventBus.getDefault().post(new RefreshOfflineTimerMessage());
            EventBus.getDefault().post(new RefreshDevMessage());
            // K549 cameras return to NewCameraHomeActivity and every other type to
            // CameraHomeActivity. The comparison ignores case, so "k549" also matches.
            if ("K549".equalsIgnoreCase(camera.getType())) {
                MyCameraApplication.finishToActivity(NewCameraHomeActivity.class);
            } else {
                MyCameraApplication.finishToActivity(CameraHomeActivity.class);
            }
        }
        else if ("/api/v3/set-wifistrength".equals(apiname))
        {
            // A Wi-Fi enhancement success follows the restart path: a toast, the intercept-push
            // flag, the same two events, and the same choice of home activity by type.
            Toast.makeText(AppApplication.appContext, R.string.zhc_camera_wifienhanced_reboot, Toast.LENGTH_SHORT).show();
            MyPreferenceManager.getInstance().setInterceptPush(true);//截取wifi增强功能重启设置成功的推送
            EventBus.getDefault().post(new RefreshOfflineTimerMessage());
            EventBus.getDefault().post(new RefreshDevMessage());
            if ("K549".equalsIgnoreCase(camera.getType())) {
                MyCameraApplication.finishToActivity(NewCameraHomeActivity.class);
            } else {
                MyCameraApplication.finishToActivity(CameraHomeActivity.class);
            }
        }
    }
}
