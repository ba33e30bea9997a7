package com.talletia.homegatewaycamera.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.talletia.homegatewaycamera.R;
import com.talletia.test.OpenScreens;

import lib.zte.homecare.entity.DevData.Camera.Camera;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class CameraSettingsActivityTest {

    private static final String SETTINGS = ",\"videoSetting\":{},\"storageSetting\":{},\"cloudStorageSetting\":{},"
            + "\"capAbility\":{\"features\":{\"modekeyconfig\":\"1\",\"localstorageenable\":1}}}";

    @Rule
    public final OpenScreens screens = new OpenScreens();

    private CameraSettingsActivity open(String cameraJson) {
        Intent intent = new Intent("com.talletia.homegatewaycamera.action.camerasettings");
        intent.setClass(RuntimeEnvironment.getApplication(), CameraSettingsActivity.class);
        intent.putExtra("camera", new Gson().fromJson(cameraJson, Camera.class));
        return screens.open(Robolectric.buildActivity(CameraSettingsActivity.class, intent));
    }

    @Test
    public void anOnlineCameraWithTheModeKeyShowsTheModeRow_anOfflineOneOnlyBaseAndNetwork() {
        CameraSettingsActivity online = open("{\"oid\":\"cam-1\",\"cameraState\":{\"status\":1,\"phylink\":\"ETH\"}" + SETTINGS);
        assertEquals(View.VISIBLE, online.findViewById(R.id.settings_mode_layout).getVisibility());

        CameraSettingsActivity offline = open("{\"oid\":\"cam-2\",\"cameraState\":{\"status\":0}" + SETTINGS);
        assertEquals(View.GONE, offline.findViewById(R.id.settings_mode_layout).getVisibility());
    }
}
