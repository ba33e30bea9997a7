/*
 * Shows a picture of the camera with its status LED off, chosen by platform, and a button that
 * finishes the host activity. The camera model comes from the capability field of
 * CamerStatusLedInNetConfigActivity.
 */
package com.talletia.homegatewaycamera.fragment.SmartConfig;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.SmartConfig.CamerStatusLedInNetConfigActivity;
import com.welvitor.homecare.utils.CameraUtils;

import lib.zte.homecare.entity.DevData.Camera.CameraModel;

public class CameraStatusLedOffFragment extends Fragment {
    Button button_iknow;
    ImageView camera_img;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root =  inflater.inflate(R.layout.fragment_camera_status_led_off, container, false);
        button_iknow = root.findViewById(R.id.button_iknow);
        camera_img = root.findViewById(R.id.camera_img);
        button_iknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraStatusLedOffFragment.this.getActivity().finish();
            }
        });

        // Requires that host activity with capability set. A null model fails at getType().
        CameraModel c = ((CamerStatusLedInNetConfigActivity)getActivity()).capability;
        int type = CameraUtils.getCameraPlatform(c.getType());
        // Unlike the other LED screens, there is no case for platform 5. Codes 5, 4 and anything
        // unknown all show the c320 image.
        switch (type) {
            case 1:
                camera_img.setImageResource(R.drawable.not_shine_c320);
                break;
            case 2:
                camera_img.setImageResource(R.drawable.not_shine_c520);
                break;
            case 3:
                camera_img.setImageResource(R.drawable.not_shine_q1080);
                break;
            case 6:
                camera_img.setImageResource(R.drawable.not_shine_hs562);
                break;
            case 7:
                camera_img.setImageResource(R.drawable.not_shine_k549);
                break;
            default:
                camera_img.setImageResource(R.drawable.not_shine_c320);
        }

        return root;
    }
}
