/*
 * Shows an animated "red LED shining" picture of the camera, chosen by platform, and a button that
 * finishes the host activity. The camera model comes from the capability field of
 * CamerStatusLedInNetConfigActivity. The animation loops from onResume until onStop stops it.
 */
package com.talletia.homegatewaycamera.fragment.SmartConfig;

import android.graphics.drawable.AnimationDrawable;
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

public class CameraLedRedShiningFragment extends Fragment  {
    Button button_iknow;
    ImageView camera_img;

    private AnimationDrawable drawable_2;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root =  inflater.inflate(R.layout.fragment_camera_led_red_shining, container, false);

        button_iknow = root.findViewById(R.id.button_iknow);
        camera_img = root.findViewById(R.id.camera_img);
        button_iknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraLedRedShiningFragment.this.getActivity().finish();
            }
        });


        // Only works inside CamerStatusLedInNetConfigActivity, with capability set before the view
        // is created. A null model fails at getType().
        CameraModel c = ((CamerStatusLedInNetConfigActivity)getActivity()).capability;
        int type = CameraUtils.getCameraPlatform(c.getType());
        // Codes 4 and anything unknown use the c320 animation. Every drawable here must be an
        // animation-list for the cast in onResume.
        switch (type) {
            case 1:
                camera_img.setImageResource(R.drawable.camera_320_red_shining);
                break;
            case 2:
                camera_img.setImageResource(R.drawable.camera_520_red_shining);
                break;
            case 5:
                camera_img.setImageResource(R.drawable.camera_pro2k_red_shining);
                break;
            case 3:
                camera_img.setImageResource(R.drawable.camera_1080_red_shining);
                break;
            case 6:
                camera_img.setImageResource(R.drawable.camera_562_red_shining);
                break;
            case 7:
                camera_img.setImageResource(R.drawable.camera_k549_red_shining);
                break;
            default:
                camera_img.setImageResource(R.drawable.camera_320_red_shining);
        }

        return root;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The drawable is fetched again on each resume. setOneShot(false) keeps it repeating while
        // the fragment is visible.
        drawable_2 = (AnimationDrawable) camera_img.getDrawable();
        drawable_2.setOneShot(false);
        drawable_2.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // setOneShot(true) together with stop() leaves the animation halted until the next
        // onResume restarts it.
        drawable_2.setOneShot(true);
        drawable_2.stop();
    }


}
