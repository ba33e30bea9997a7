/*
 * Shows a reset-guide picture chosen by camera platform, and its button simply finishes the host
 * activity. The camera model is read from the capability field of
 * CamerStatusLedInNetConfigActivity. This means the fragment only works inside that activity, and
 * only once capability has been set before the view is created.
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

public class CameraLedBlueGreenShiningFragment extends Fragment {
    Button button_iknow;
    ImageView camera_img;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root =  inflater.inflate(R.layout.fragment_camera_led_blue_green_shining, container, false);
        button_iknow = root.findViewById(R.id.button_iknow);
        camera_img = root.findViewById(R.id.camera_img);
        button_iknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraLedBlueGreenShiningFragment.this.getActivity().finish();
            }
        });


        // Casting getActivity() throws if the fragment is attached to any other activity. A null
        // capability fails at c.getType(), because nothing here checks for null.
        CameraModel c = ((CamerStatusLedInNetConfigActivity)getActivity()).capability;
        int type = CameraUtils.getCameraPlatform(c.getType());
        // Same platform-to-image mapping as the HS562 reset screen. Codes 4 and anything unknown
        // fall through to the c320 image.
        switch (type) {
            case 1:
                camera_img.setImageResource(R.drawable.reset_c320);
                break;
            case 2:
                camera_img.setImageResource(R.drawable.reset_c520);
                break;
            case 3:
                camera_img.setImageResource(R.drawable.zhc_camera_reset_q1080);
                break;
            case 5:
                camera_img.setImageResource(R.drawable.camera_reset_pro2k);
                break;
            case 6:
                camera_img.setImageResource(R.drawable.mode_hs562);
                break;
            case 7:
                camera_img.setImageResource(R.drawable.reset_k549);
                break;
            default:
                camera_img.setImageResource(R.drawable.reset_c320);
        }

        return root;
    }







}
