/*
 * Checks the camera set-up path for a model whose features report smartconfig. The outer interface
 * is expected to start an activity with the smartconfig action. That intent, pointed at
 * SmartConfig_hint, opens the hint screen. Clicking its Wi-Fi button must then start
 * SmartConfig_wifi with the oid passed at the start as its "oid" extra, so the oid survives two
 * screen hops.
 */
package com.talletia.homegatewaycamera.activity.SmartConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.talletia.homegatewaycamera.R;
import com.talletia.moduleinterface.outer.GuwangOuterInterface;
import com.talletia.test.OpenScreens;

import lib.zte.homecare.entity.DevData.Camera.CameraModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class SmartConfigHintTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void aSmartConfigCameraOpensTheHint_andItsButtonLeadsToTheWiFiStepWithTheCamera() {
        Application app = RuntimeEnvironment.getApplication();
        CameraModel model = new Gson().fromJson("{\"type\":\"C320\",\"features\":{\"smartconfig\":1}}", CameraModel.class);
        GuwangOuterInterface.getInstance().startCameraConfigActivity(app, model, "cam-oid-7");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GuwangOuterInterface.ACTION_CONFIG_CAMERA_SMARTCONFIG, started.getAction());

        // The started intent carries only an action, so it is pinned to the hint class to let
        // Robolectric build that activity directly; its extras stay as the interface set them.
        started.setClass(app, SmartConfig_hint.class);
        SmartConfig_hint hint = screens.open(Robolectric.buildActivity(SmartConfig_hint.class, started));
        // performClick returns true only when a click listener is attached to the button.
        assertTrue(hint.findViewById(R.id.goto_wifi).performClick());
        Intent next = shadowOf(hint).getNextStartedActivity();
        assertEquals(SmartConfig_wifi.class.getName(), next.getComponent().getClassName());
        assertEquals("cam-oid-7", next.getStringExtra("oid"));
    }
}
