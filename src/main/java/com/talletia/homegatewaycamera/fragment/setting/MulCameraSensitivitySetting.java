/*
 * Edits a camera's motion and sound detection sensitivity with two seek bars, both loaded from the
 * camera passed in the activity intent. Bar progress is zero-based while the camera's sensitivity
 * starts at one, so each read adds one and each write subtracts one. The host uses editData to
 * detect changes and submit to send both values in one request; responses are ignored.
 */
package com.talletia.homegatewaycamera.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

/**
 * Motion and sound detection sensitivity settings fragment.
 */
public class MulCameraSensitivitySetting extends Fragment implements ResponseListener {
    private Camera camera;
    private SeekBar sensityaction;
    private SeekBar sensityvoice;
    private TextView sensitivityActionText;

    public static MulCameraSensitivitySetting newInstance() {
        return new MulCameraSensitivitySetting();
    }

    /**
     * Example: a camera sensitivity of 3 is shown as progress 2, so this stays false until a bar
     * is moved off that position.
     */
    public boolean editData() {
        return !(sensityaction.getProgress()+1 == camera.getSusceptiveness()
                && sensityvoice.getProgress()+1 == camera.getSounddetectSetting().getSusceptiveness()
        );
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        camera = (Camera) getActivity().getIntent().getSerializableExtra("camera");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.mulcamera_sensitivity_setting, container, false);
        sensityaction = mView.findViewById(R.id.sensity_action);
        sensitivityActionText = mView.findViewById(R.id.sensitivity_action_text);
        // The motion hint text depends on whether the camera's capabilities include auto tracking.
        if (Utils.isSupportAutoTrack(camera.getCapAbility())) {
            sensitivityActionText.setText(R.string.action_sensitivity_setting_tips_more);
        } else {
            sensitivityActionText.setText(R.string.action_sensitivity_setting_tips);
        }
        sensityaction.setProgress(camera.getSusceptiveness() - 1);

        sensityvoice = mView.findViewById(R.id.sensity_voice);
        sensityvoice.setProgress(camera.getSounddetectSetting().getSusceptiveness() - 1);
        return mView;
    }

    public boolean submit() {
        // Both values are sent together even if only one changed, and the method returns true
        // without waiting for the response.
        HttpAdapterManger.getCameraRequest().setNewSensitivitySetting(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), sensityaction.getProgress()+1, sensityvoice.getProgress()+1, new ZResponse("/api/v3/set-alarm-susceptiveness", this));
        return true;
    }

    @Override
    public void onSuccess(String url, Object result) {}

    @Override
    public void onError(String url, int http_code, String error) {}
}
