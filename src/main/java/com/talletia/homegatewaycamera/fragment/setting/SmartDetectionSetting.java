/*
 * A settings page that summarizes a camera's smart detection: whether motion alerts are on, action
 * and voice sensitivity as low, medium or high, and an auto-track toggle. The camera is read from
 * the activity's intent, and the motion and sensitivity rows open SettingActivity with a scope
 * extra for editing. After an OK result, refreshStatus shows a loading dialog and two seconds
 * later posts RefreshDevMessage on EventBus; a ReflashCameraMessageOK event then reloads the
 * camera from its device host, redraws the page and closes the dialog. The auto-track toggle sends
 * its own request, and onSuccess or onError settles the toggle and closes the dialog.
 */
package com.talletia.homegatewaycamera.fragment.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.SettingActivity;
import com.talletia.homegatewaycamera.utils.eventbus.RefreshDevMessage;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.LoadingDialog;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.smartcamera.bussiness.ReflashCameraMessageOK;
import com.welvitor.homecare.utils.CameraUtils;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.MotiondetectTrigger;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartDetectionSetting extends Fragment implements ResponseListener {
    private static final String TAG = "SmartDetectionSetting";
    /**
     * Sensitivity value treated as medium; values below it are low and values above it are high.
     */
    private static final int MIDDLE_ACTION_SENSITIVITY = 3;
    public static final int REQUEST_MOTION_SETTING = 2;
    public static final int REQUEST_ACTION_SENSITIVITY_SETTING = 3;
    public static final int REQUEST_VOICE_SENSITIVITY_SETTING = 4;
    Camera camera;
    private ToggleButton autoTrackToggle;
    private RelativeLayout voiceSensitivityLayout;
    private TextView voiceSensitivityLevel;
    private TextView motionMode;
    private TextView actionSensitivityLevel;
    private RelativeLayout motionLayout;
    private RelativeLayout autoTrackLayout;
    /**
     * Auto-track state last confirmed by the server; the toggle runs ahead of it while a request
     * is pending.
     */
    private boolean isAutoTrackOpen;
    private RelativeLayout actionSensitivityLayout;
    private int mode = -1;
    private Intent intentToSetting;
    /**
     * Set only when an auto-track change succeeds; edits made in SettingActivity do not set it.
     */
    boolean hasEditData;

    LoadingDialog loadingDialog;

    /**
     * Maps a sensitivity number to a label for type action or voice, in any letter case. For
     * example 2 gives low, 3 gives medium and 5 gives high. Voice without a sound detection
     * setting, or any other type, returns the empty string.
     */
    private String getSensitivityLevel(String type) {
        String result = "";
        if (type.equalsIgnoreCase("action")) {
            if (camera.getSusceptiveness() < MIDDLE_ACTION_SENSITIVITY)
                result = getResources().getString(R.string.sensitivity_low);
            else if (camera.getSusceptiveness() > MIDDLE_ACTION_SENSITIVITY)
                result = getResources().getString(R.string.sensitivity_high);
            else
                result = getResources().getString(R.string.sensitivity_medium);
        }
        if (type.equalsIgnoreCase("voice") && camera.getSounddetectSetting() != null)
            if (camera.getSounddetectSetting().getSusceptiveness() < MIDDLE_ACTION_SENSITIVITY)
                result = getResources().getString(R.string.sensitivity_low);
            else if (camera.getSounddetectSetting().getSusceptiveness() > MIDDLE_ACTION_SENSITIVITY)
                result = getResources().getString(R.string.sensitivity_high);
            else
                result = getResources().getString(R.string.sensitivity_medium);
        return result;
    }

    public static SmartDetectionSetting newInstance() {
        return new SmartDetectionSetting();
    }

    /**
     * Without an access token nothing happens, neither refresh nor dialog. Otherwise the loading
     * dialog shows at once, and RefreshDevMessage is posted 2000 ms later on the looper of the
     * calling thread.
     */
    private void refreshStatus() {
        if (TextUtils.isEmpty(ZTEHomecareSDK.getAccessToken())) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new RefreshDevMessage());
            }
        }, 2000);
        showLoadingDialog(getString(R.string.loadingd_ialog_confirm_tip), false);

    }

    /**
     * Nulling the field makes the next showLoadingDialog build a new dialog.
     */
    private void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Redraws the rows from the current camera: motion mode, sensitivity labels and which rows are
     * visible. Triggers 0, 1 and 2 of the motion setting are read, so that list must hold at least
     * three entries.
     */
    private void showAllSetting() {
        //智能检测
        if (((1 == camera.getCapAbility().getFeatures().getSounddetect() && camera.getSounddetectSetting() != null && camera.getSounddetectSetting().isEnabled())
                || (1 == camera.getCapAbility().getFeatures().getPersondetect() && camera.getHumandetectSetting() != null && camera.getHumandetectSetting().isEnabled())
                || (camera.getMotiondetectSetting().isEnabled()))
                && (((MotiondetectTrigger) camera.getMotiondetectSetting().getTriggers().get(0)).getEnabled()
                || ((MotiondetectTrigger) camera.getMotiondetectSetting().getTriggers().get(1)).getEnabled()
                || ((MotiondetectTrigger) camera.getMotiondetectSetting().getTriggers().get(2)).getEnabled())) {
            // On needs at least one detection enabled, sound or person only where the camera has
            // that feature, or motion, and also at least one of the first three motion triggers
            // enabled. For example, motion enabled with all three triggers off shows off.
            motionMode.setText(R.string.on);
        } else {
            motionMode.setText(R.string.off);
        }

        if (1 == camera.getCapAbility().getFeatures().getSounddetect() || 1 == camera.getCapAbility().getFeatures().getPersondetect()) {
            voiceSensitivityLevel.setText(getSensitivityLevel("voice"));
            voiceSensitivityLayout.setVisibility(View.VISIBLE);
        } else {
            voiceSensitivityLayout.setVisibility(View.GONE);
        }
        actionSensitivityLevel.setText(getSensitivityLevel("action"));

        // A status of 0 hides every row. In the other branch the voice row keeps the visibility
        // set by the feature check above.
        if (camera.getCameraState().getStatus() == 0) {
            motionLayout.setVisibility(View.GONE);
            actionSensitivityLayout.setVisibility(View.GONE);
            voiceSensitivityLayout.setVisibility(View.GONE);
            autoTrackLayout.setVisibility(View.GONE);
        } else {
            motionLayout.setVisibility(View.VISIBLE);
            actionSensitivityLayout.setVisibility(View.VISIBLE);
            autoTrackLayout.setVisibility(Utils.isSupportAutoTrack(camera.getCapAbility()) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * finish decides whether the user may cancel the dialog; both callers pass false, so it stays
     * up until removeLoadingDialog runs.
     */
    private void showLoadingDialog(String content, boolean finish) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.setLoadingMsg(content);
        loadingDialog.show();
        loadingDialog.setCancelable(finish);
    }

    public boolean editData() {
        return hasEditData;
    }

    /**
     * Each handled request ends in refreshStatus, so the page reloads the camera after
     * SettingActivity has changed it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results change nothing.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case REQUEST_MOTION_SETTING:
                    String result = data.getStringExtra("result");
                    // Any result other than on, including a missing extra, shows off until the
                    // reload redraws the row.
                    motionMode.setText("on".equals(result) ? R.string.on : R.string.off);
                    refreshStatus();
                    break;
                case REQUEST_ACTION_SENSITIVITY_SETTING:
                case REQUEST_VOICE_SENSITIVITY_SETTING:
                    refreshStatus();
                    break;
                default:
                    break;
            }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        camera = (Camera) getActivity().getIntent().getSerializableExtra("camera");
        if (CameraUtils.isHasMode(camera)) {
            mode = camera.getCameraState().getNewmodebtndef();
        }
        // Registration here pairs with the unregister in onDestroy, so onEvent receives events for
        // the fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_smart_detection_setting,
                container, false);
        // One intent is shared by the three rows, so extras from an earlier tap, such as sdstatus,
        // stay on it for later taps.
        intentToSetting = new Intent(getActivity(), SettingActivity.class);
        autoTrackLayout = rootView.findViewById(R.id.autoTrackLayout);
        autoTrackToggle = rootView.findViewById(R.id.autoTrack_toggle);
        motionLayout = rootView.findViewById(R.id.settings_motion_layout);
        motionMode = rootView.findViewById(R.id.settings_motion_mode);
        actionSensitivityLayout = rootView.findViewById(R.id.settings_action_sensitivity_layout);
        actionSensitivityLevel = rootView.findViewById(R.id.action_sensitivity_level);
        voiceSensitivityLayout = rootView.findViewById(R.id.voice_sensitivity_layout);
        voiceSensitivityLevel = rootView.findViewById(R.id.voice_sensitivity_level);

        // The click has already flipped the toggle, so the request carries the new state while
        // isAutoTrackOpen keeps the old one until a reply. For example, tapping while off sends 1;
        // success then makes isAutoTrackOpen true, and failure sets the toggle back off.
        autoTrackToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpAdapterManger.getCameraRequest().setAutoTrack(
                        OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()),
                        autoTrackToggle.isChecked() ? 1 : 0,
                        new ZResponse("/api/v3/set-autotrack-setting", SmartDetectionSetting.this));
                showLoadingDialog(getString(R.string.loadingd_ialog_confirm_tip), false);
            }
        });

        if (Utils.isSupportAutoTrack(camera.getCapAbility())) {
            autoTrackLayout.setVisibility(View.VISIBLE);
            // The auto-track setting is read only when the capability supports auto-track.
            isAutoTrackOpen = (camera.getAutotrackSetting().getEnable() == 1) ? true : false;
            autoTrackToggle.setChecked(isAutoTrackOpen);
        } else {
            autoTrackLayout.setVisibility(View.GONE);
        }

        motionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    intentToSetting.putExtra("camera", camera);
                    intentToSetting.putExtra("sdstatus", camera.getCameraState().getSdstatus());
                    intentToSetting.putExtra("scope", "motion");
                    startActivityForResult(intentToSetting, REQUEST_MOTION_SETTING);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        actionSensitivityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    intentToSetting.putExtra("camera", camera);
                    intentToSetting.putExtra("scope", "actionSensitivity");
                    startActivityForResult(intentToSetting, REQUEST_ACTION_SENSITIVITY_SETTING);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        voiceSensitivityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    intentToSetting.putExtra("camera", camera);
                    intentToSetting.putExtra("scope", "voiceSensitivity");
                    startActivityForResult(intentToSetting, REQUEST_VOICE_SENSITIVITY_SETTING);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The voice row needs sound or person detection; with neither feature it stays hidden.
        if (1 != camera.getCapAbility().getFeatures().getSounddetect() && 1 != camera.getCapAbility().getFeatures().getPersondetect()) {
            voiceSensitivityLayout.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onError(String api, int errorCode, String description) {
        // Only a failed auto-track request restores the toggle and shows a toast; every error
        // closes the loading dialog.
        if ("/api/v3/set-autotrack-setting".equals(api)) {
            autoTrackToggle.setChecked(isAutoTrackOpen);
            Toast.makeText(getContext(), getString(R.string.loadingd_ialog_confirm_fail), Toast.LENGTH_SHORT).show();
        }
        removeLoadingDialog();
    }

    /**
     * Runs on the main thread. The camera is replaced by the copy held as the device host's
     * resident data and the page is redrawn; the dialog closes even when no host is found.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReflashCameraMessageOK event) {
        DevHost host = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid());
        if (host != null) {
            camera = (Camera) host.getResideUserData();
            showAllSetting();
        }
        removeLoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the backend to refresh this device, then draws the camera as held now rather than
        // waiting for that refresh.
        AppMainBackend.getInstance().refreshSingleDeviceDetail(camera.getOid());
        showAllSetting();
    }

    @Override
    public void onSuccess(String api, Object object) {
        if ("/api/v3/set-autotrack-setting".equals(api)) {
            removeLoadingDialog();
            // Flipping the confirmed state makes it match the value just sent, and the camera copy
            // is updated so later redraws agree with it.
            isAutoTrackOpen = !isAutoTrackOpen;
            autoTrackToggle.setChecked(isAutoTrackOpen);
            camera.getAutotrackSetting().setEnable(isAutoTrackOpen ? 1 : 0);
            hasEditData = true;
        }
    }
}
