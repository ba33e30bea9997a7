package com.talletia.homegatewaycamera.fragment;

import android.view.View;

import com.talletia.homegatewaycamera.view.NewAngleView;

import java.util.List;

import lib.zte.homecare.entity.DevData.Camera.ViewSetting;

/**
 * The camera home screen that NewCameraHomeActivity shows: MainCameraFragment's screen with the new card of the
 * camera's saved view angles (oldest first).
 */
public class NewMainCameraFragment extends MainCameraFragment {
    @Override
    protected View angleView(List<ViewSetting> angles) {
        return new NewAngleView(getActivity(), camera.getOid(), angles, liveTools, angleDelete, angleRename, virtualCamera,
                type -> type != 0 || !isShared).getView();
    }
}
