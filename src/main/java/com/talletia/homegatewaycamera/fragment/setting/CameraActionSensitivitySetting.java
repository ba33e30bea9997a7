/*
 * Edits a camera's motion-detection sensitivity with a seek bar. The Camera comes from the
 * activity's "camera" intent extra in onCreate. onCreateView must run before editData or submit,
 * because both read bubbleSeekBar3. Seek bar progress is one lower than the stored sensitivity:
 * progress 0 stands for 1. submit sends the chosen motion value together with the camera's current
 * sound sensitivity, and the response callbacks do nothing.
 */
package com.talletia.homegatewaycamera.fragment.setting;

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

public class CameraActionSensitivitySetting extends Fragment implements ResponseListener {

    private BubbleSeekBar bubbleSeekBar3;
    private Camera camera;


    public CameraActionSensitivitySetting() {
        // Required empty public constructor
    }

    public static CameraActionSensitivitySetting newInstance() {
        return new CameraActionSensitivitySetting();
    }

    /**
     * Compares the shifted slider value with the stored value: with a stored 3 the bar starts at
     * 2, and moving it to 4 gives 5 != 3, so the result is true.
     */
    public boolean editData() {
        return bubbleSeekBar3.getProgress() + 1 != camera.getMotiondetectSetting().getSusceptiveness();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        camera = (Camera) getActivity().getIntent().getSerializableExtra("camera");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camera_action_sensitivity_setting, container, false);
        bubbleSeekBar3 = view.findViewById(R.id.sensity);
        // Subtracts one to turn the stored sensitivity into the seek bar's zero-based progress.
        bubbleSeekBar3.setProgress(camera.getMotiondetectSetting().getSusceptiveness() - 1);
        return view;
    }

    public boolean submit() {
        // Returns false when no request can be built, because the sound sensitivity is sent along
        // with the motion value.
        if (camera == null) {
            return false;
        }
        if(camera.getSounddetectSetting() == null){
            return false;
        }
        HttpAdapterManger.getCameraRequest().setNewSensitivitySetting(OuterInterfaceEntry.getInstance()
                .getGuwangDeviceInfoByOid(camera.getOid()), bubbleSeekBar3.getProgress() + 1,
                camera.getSounddetectSetting().getSusceptiveness(),
                new ZResponse("/api/v3/set-alarm-susceptiveness", this));
        // True only means the request was sent. The callbacks below don't update camera, so
        // editData keeps comparing against the old value.
        return true;
    }

    @Override
    public void onSuccess(String string, Object object) {
    }

    @Override
    public void onError(String string, int i, String s) {

    }
}
