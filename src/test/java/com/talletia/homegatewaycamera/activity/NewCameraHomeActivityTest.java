/*
 * Opens NewCameraHomeActivity the way the device list does: a camera DevHost is published as the
 * only entry of the AppMainBackend device list, and an ACTION_START_NEW_CAMERA intent then carries
 * its oid. The fragment tagged "fragment" shows which page the screen chose: the live view when
 * the host carries camera data, and ReflashFragment when it carries none. Each test signs in
 * first. The device list lives in a shared singleton, so afterwards it is emptied and the session
 * signed out.
 */
package com.talletia.homegatewaycamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.BasicDeviceInfo;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.homegatewaycamera.fragment.NewMainCameraFragment;
import com.talletia.homegatewaycamera.fragment.ReflashFragment;
import com.talletia.moduleinterface.outer.GuwangOuterInterface;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.test.OpenScreens;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.DevHost.OdmTypes;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import lib.zte.homecare.entity.DevData.Camera.Camera;

/** The device list opens a camera's home with its live view once the camera's data is there. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class NewCameraHomeActivityTest {
    /**
     * Used for the host oid, the basic info oid and the intent's "oid" extra alike, so all three
     * name the same device.
     */
    private static final String CID = "CAM0001";
    @Rule
    public final OpenScreens screens = new OpenScreens();

    private NewCameraHomeActivity open(Object cameraData) {
        DevHost host = new DevHost();
        host.setOid(CID);
        host.setOdm(OdmTypes.ODM_CAMERA);
        // Whatever is passed becomes the host's camera data; null leaves the host without any.
        host.setResideUserData(cameraData);
        CompoundDeviceInfo bound = new CompoundDeviceInfo();
        bound.devHost = host;
        bound.basicDeviceInfo = new BasicDeviceInfo();
        bound.basicDeviceInfo.oid = CID;
        // Replaces the whole list, so this one device is the only one bound while the screen
        // opens.
        AppMainBackend.getInstance().devHostList.setValue(Collections.singletonList(bound));
        Intent intent = new Intent(GuwangOuterInterface.ACTION_START_NEW_CAMERA)
                .setClass(RuntimeEnvironment.getApplication(), NewCameraHomeActivity.class).putExtra("oid", CID);
        return screens.open(Robolectric.buildActivity(NewCameraHomeActivity.class, intent));
    }

    @Before
    public void signIn() throws Exception { // as a person reaches the list: the live view asks the cloud for the stream
        SignedInCloud.signIn();
    }

    @After
    public void noDevices() throws Exception { // as the tests after it expect
        AppMainBackend.getInstance().devHostList.setValue(Collections.emptyList());
        SignedInCloud.signOut();
    }

    private static Fragment shown(NewCameraHomeActivity screen) {
        return screen.getSupportFragmentManager().findFragmentByTag("fragment");
    }

    @Test
    public void theLiveViewGoesFullScreen_andBackLeavesFullScreenFirst() {
        // Parsed from JSON, so only the oid and cameraState.status are set on the camera.
        NewCameraHomeActivity screen = open(new Gson().fromJson("{\"oid\":\"" + CID + "\",\"cameraState\":{\"status\":1}}", Camera.class));
        NewMainCameraFragment live = (NewMainCameraFragment) shown(screen);

        live.full_screen.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, screen.getRequestedOrientation());
        // The first back press while in landscape is expected to return to portrait and keep the
        // screen open instead of finishing it.
        screen.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withoutTheCamerasDataTheScreenWaitsOnTheRefreshPage() {
        // With null camera data the screen is expected to show the refresh fragment in place of
        // the live view.
        assertTrue(shown(open(null)) instanceof ReflashFragment);
    }
}
