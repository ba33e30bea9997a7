package com.talletia.homegatewaycamera.activity.SmartConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.talletia.homegatewaycamera.R;
import com.talletia.moduleinterface.outer.GuwangOuterInterface;

import lib.zte.homecare.entity.DevData.Camera.CameraModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class SmartConfigHintTest {
    private ActivityController<SmartConfig_hint> controller;

    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aSmartConfigCameraOpensTheHint_andItsButtonLeadsToTheWiFiStepWithTheCamera() {
        Application app = RuntimeEnvironment.getApplication();
        CameraModel model = new Gson().fromJson("{\"type\":\"C320\",\"features\":{\"smartconfig\":1}}", CameraModel.class);
        GuwangOuterInterface.getInstance().startCameraConfigActivity(app, model, "cam-oid-7");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GuwangOuterInterface.ACTION_CONFIG_CAMERA_SMARTCONFIG, started.getAction());

        started.setClass(app, SmartConfig_hint.class);
        controller = Robolectric.buildActivity(SmartConfig_hint.class, started).setup();
        SmartConfig_hint hint = controller.get();
        assertTrue(hint.findViewById(R.id.goto_wifi).performClick());
        Intent next = shadowOf(hint).getNextStartedActivity();
        assertEquals(SmartConfig_wifi.class.getName(), next.getComponent().getClassName());
        assertEquals("cam-oid-7", next.getStringExtra("oid"));
    }
}
