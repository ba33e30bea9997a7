/*
 * Shows a reset-guide picture chosen by camera platform, and its button opens the Wi-Fi setup
 * screen. The fragment reads the "oid" and "capability" extras from the hosting activity's intent.
 * It passes both on to SmartConfig_wifi when the button is tapped. The "capability" extra is also
 * cast to CameraModel. Its type is mapped through CameraUtils.getCameraPlatform to choose which
 * drawable is shown.
 */
package com.talletia.homegatewaycamera.fragment.SmartConfig;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.SmartConfig.SmartConfig_wifi;
import com.welvitor.homecare.utils.CameraUtils;

import java.io.Serializable;

import lib.zte.homecare.entity.DevData.Camera.CameraModel;

public class CameraLedBlueGreenShiningForHS562Fragment extends Fragment  {

    Button button_iknow;
    ImageView camera_img;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root =  inflater.inflate(R.layout.fragment_camera_led_blue_green_shining_hs562, container, false);
        button_iknow = root.findViewById(R.id.button_iknow);
        camera_img = root.findViewById(R.id.camera_img);
        button_iknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the extras from the host activity's intent so the next screen gets the
                // same oid and capability. This fragment stores neither value itself. The host
                // activity is not finished here.
                Intent intent =new Intent (CameraLedBlueGreenShiningForHS562Fragment.this.getActivity(), SmartConfig_wifi.class);
                intent.putExtra("oid", CameraLedBlueGreenShiningForHS562Fragment.this.getActivity().getIntent().getStringExtra("oid"));
                intent.putExtra("capability", CameraLedBlueGreenShiningForHS562Fragment.this.getActivity().getIntent().getSerializableExtra("capability"));
                CameraLedBlueGreenShiningForHS562Fragment.this.startActivity(intent);
            }
        });


        CameraModel c = null;
        // When the "capability" extra is absent, the switch is skipped and camera_img keeps
        // whatever image the layout declares.
        Serializable intentSerializable = getActivity().getIntent().getSerializableExtra("capability");
        if (intentSerializable != null) {
            // The cast assumes the extra is a CameraModel. Any other Serializable type throws
            // ClassCastException here.
            c = (CameraModel) intentSerializable;
            int type = CameraUtils.getCameraPlatform(c.getType());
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
                // Platform codes with no case of their own fall through to the c320 image, which
                // is the same one used for platform 1. Code 4 is one of these.
                default:
                    camera_img.setImageResource(R.drawable.reset_c320);
            }
        }


        return root;
    }



}
