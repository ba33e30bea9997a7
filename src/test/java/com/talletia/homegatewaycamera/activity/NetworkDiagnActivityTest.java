/*
 * Opens NetworkDiagnActivity with a Camera extra that carries only an oid and a default
 * CameraState, then checks the first description text. It then taps the top radar view and expects
 * a dialog to be showing, not the diagnosis starting at once.
 */
package com.talletia.homegatewaycamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.talletia.homegatewaycamera.R;
import com.talletia.test.OpenScreens;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevData.Camera.CameraState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class NetworkDiagnActivityTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void theDiagnosisOpensReady_andOffWiFiAsksBeforeItStarts() {
        Camera camera = new Camera();
        camera.setOid("cam-oid-1");
        camera.setCameraState(new CameraState());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetworkDiagnActivity.class);
        intent.putExtra(NetworkDiagnActivity.INPUT_CAMERA, camera);
        NetworkDiagnActivity activity = screens.open(Robolectric.buildActivity(NetworkDiagnActivity.class, intent));

        TextView description = activity.findViewById(R.id.network_diagn_description);
        assertEquals(activity.getString(R.string.zhc_cfg_network_diagn_des1), description.getText().toString());

        // performClick returns true only when a click listener is attached, so this also checks
        // that the radar view reacts to taps.
        assertTrue(activity.findViewById(R.id.network_diagn_radar_top).performClick());
        // Robolectric records dialogs as they are shown; this takes the most recent one, which
        // must exist and still be showing.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        assertTrue(confirm.isShowing());
    }
}
