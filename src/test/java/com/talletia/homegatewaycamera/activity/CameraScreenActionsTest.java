/*
 * Checks that each camera screen action resolves, inside this app's own package, to the expected
 * activity class. screenOf does the lookup, and the test compares the resolved class names one
 * action per assertion, so the first mismatch stops the test.
 */
package com.talletia.homegatewaycamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.talletia.moduleinterface.outer.GuwangOuterInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The camera screens are reached by the actions that the outer interface and the device list send. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CameraScreenActionsTest {

    private static String screenOf(Intent intent) {
        // Setting the package limits resolution to activities of the running application's
        // package.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // The action is the failure message, so an unresolved action is named in the report
        // instead of failing later with a null dereference on info.
        assertNotNull(intent.getAction(), info);
        return info.activityInfo.name;
    }

    @Test
    public void theOuterInterfaceActionsOpenTheCameraScreens() {
        // The download intent comes ready-made from the interface's singleton instead of being
        // built from an action constant.
        assertEquals(VideoDownloadActivity.class.getName(), screenOf(GuwangOuterInterface.getInstance().getDownloadIntent()));
        assertEquals(CameraHomeActivity.class.getName(), screenOf(new Intent(GuwangOuterInterface.ACTION_START_CAMERA)));
        assertEquals(NewCameraHomeActivity.class.getName(), screenOf(new Intent(GuwangOuterInterface.ACTION_START_NEW_CAMERA)));
        assertEquals(VoiceCallActivity.class.getName(), screenOf(new Intent(GuwangOuterInterface.ACTION_START_VOICE_CALL)));
        // These two actions are written as literal strings, so a renamed action in the manifest
        // fails here.
        assertEquals(ShareCameraSettingsActivity.class.getName(), screenOf(new Intent("com.talletia.homegatewaycamera.action.sharecamera")));
        assertEquals(CameraSettingsActivity.class.getName(), screenOf(new Intent("com.talletia.homegatewaycamera.action.camerasettings")));
        assertEquals(CautionActivity.class.getName(), screenOf(new Intent(GuwangOuterInterface.ACTION_START_CAUTION)));
        assertEquals(CameraFWUpgradeActivity.class.getName(), screenOf(new Intent(GuwangOuterInterface.ACTION_START_UPGRADE)));
        assertEquals(com.talletia.homegatewaycamera.activity.SmartConfig.SmartConfig_hint.class.getName(),
                screenOf(new Intent(GuwangOuterInterface.ACTION_CONFIG_CAMERA_SMARTCONFIG)));
    }
}
