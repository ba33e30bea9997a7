package com.talletia.homegatewaycamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.talletia.homegatewaycamera.R;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevData.Camera.CameraState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class NetworkDiagnActivityTest {
    private ActivityController<NetworkDiagnActivity> controller;

    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theDiagnosisOpensReady_andOffWiFiAsksBeforeItStarts() {
        Camera camera = new Camera();
        camera.setOid("cam-oid-1");
        camera.setCameraState(new CameraState());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetworkDiagnActivity.class);
        intent.putExtra(NetworkDiagnActivity.INPUT_CAMERA, camera);
        controller = Robolectric.buildActivity(NetworkDiagnActivity.class, intent).setup();
        NetworkDiagnActivity activity = controller.get();

        TextView description = activity.findViewById(R.id.network_diagn_description);
        assertEquals(activity.getString(R.string.zhc_cfg_network_diagn_des1), description.getText().toString());

        assertTrue(activity.findViewById(R.id.network_diagn_radar_top).performClick());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        assertTrue(confirm.isShowing());
    }
}
