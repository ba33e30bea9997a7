package com.talletia.homegatewaycamera.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.talletia.homegatewaycamera.R;

/**
 * The camera's home screen, which CameraHomeActivity shows once the device's data is ready: the
 * video area under the title bar and the full-screen button. Orientation is 0 while the video
 * fills the screen in landscape (the back key then leaves full screen first), 1 in portrait.
 */
public class MainCameraFragment extends HomecareFragment {
    public int Orientation = 1;
    public ImageButton full_screen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_camera, container, false);
        initHeadView(getTitle(), -1);
        full_screen = view.findViewById(R.id.full_screen);
        full_screen.setOnClickListener(v -> {
            Orientation = Orientation == 0 ? 1 : 0;
            myToolBar.setVisibility(Orientation == 0 ? View.GONE : View.VISIBLE);
            setRequestedOrientation();
        });
        return view;
    }

    @Override
    public void setRequestedOrientation() {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(Orientation == 0
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
