/*
 * Edits a camera's motion sensitivity with a SeekBar whose zero-based progress sits one below the
 * camera's value. onCreate takes the Camera from the host activity's intent, and onCreateView
 * positions the bar from it. editData compares the bar with the stored value, and submit sends
 * progress plus one.
 */
package com.talletia.homegatewaycamera.fragment.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.homegatewaycamera.R;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

public class CameraSensitivitySetting extends Fragment implements ResponseListener {

    private SeekBar sensity;
    private Camera camera;

    public static CameraSensitivitySetting newInstance() {
        return new CameraSensitivitySetting();
    }


    public boolean editData() {
        // For example, a stored value of 3 puts the bar at 2; moving the bar to 4 gives 5, which
        // differs, so the result is true. It needs onCreateView to have bound the bar first.
        return (sensity.getProgress() + 1) != camera.getSusceptiveness();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        camera = (Camera) intent.getSerializableExtra("camera");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.camera_sensitivity_setting, container, false);
        sensity = rootView.findViewById(R.id.sensity);

        // The seek bar is zero-based, the camera's sensitivity starts at 1
        int Susceptiveness = camera.getSusceptiveness();
        sensity.setProgress(Susceptiveness - 1);

        return rootView;
    }

    public boolean submit() {
        // Returns true as soon as the request is handed off. Both callbacks below are empty, so
        // the camera object is not updated with the new value here.
        HttpAdapterManger.getCameraRequest().setSusceptiveness(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()),
                sensity.getProgress() + 1, new ZResponse("/api/v3/set-susceptiveness", CameraSensitivitySetting.this));
        return true;
    }

    @Override
    public void onError(String api, int code, String desc) {

    }

    @Override
    public void onSuccess(String api, Object obj) {
    }

}
