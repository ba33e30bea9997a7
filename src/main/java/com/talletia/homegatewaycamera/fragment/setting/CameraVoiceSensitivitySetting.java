/*
 * Edits a camera's sound alarm sensitivity on a BubbleSeekBar, where progress plus one is the
 * camera's value. onCreate takes the Camera from the host activity's intent, and onCreateView
 * places the bar. editData compares the bar with the stored sound value, and submit sends the new
 * sound value together with the camera's current motion sensitivity.
 */
package com.talletia.homegatewaycamera.fragment.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.view.BubbleSeekbar.BubbleSeekBar;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

public class CameraVoiceSensitivitySetting extends Fragment implements ResponseListener {

    private BubbleSeekBar bubbleSeekBar3;
    private Camera camera;

    public static CameraVoiceSensitivitySetting newInstance() {
        return new CameraVoiceSensitivitySetting();
    }


    public boolean editData() {
        // Compares against the sound detect setting's value, not the top-level one the motion
        // screen uses. For example, a stored 2 puts the bar at 1, and any other position returns
        // true.
        return (bubbleSeekBar3.getProgress() + 1) != camera.getSounddetectSetting().getSusceptiveness();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        camera = (Camera) intent.getSerializableExtra("camera");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.camera_voice_sensitivity_setting, container, false);
        bubbleSeekBar3 = rootView.findViewById(R.id.sensity);


        // The seek bar is zero-based, the sound alarm sensitivity starts at 1
        int Susceptiveness = camera.getSounddetectSetting().getSusceptiveness();
        bubbleSeekBar3.setProgress(Susceptiveness - 1);

        return rootView;
    }

    public boolean submit() {
        // The request carries both sensitivities: the motion value, unchanged, from the camera's
        // motion detect setting, and the new sound value, progress plus one. The empty callbacks
        // below ignore the response, and submit always returns true.
        HttpAdapterManger.getCameraRequest().setNewSensitivitySetting(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()),camera.getMotiondetectSetting().getSusceptiveness(),
                bubbleSeekBar3.getProgress() + 1, new ZResponse("/api/v3/set-alarm-susceptiveness", CameraVoiceSensitivitySetting.this));
        return true;
    }

    @Override
    public void onError(String api, int code, String desc) {

    }

    @Override
    public void onSuccess(String api, Object obj) {
    }

}
