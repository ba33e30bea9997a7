package com.talletia.smarthome.thirdcloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.talletia.smarthome.R;
import com.talletia.stubs.hosts.CloudHost;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.okhttp.ServerAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class OtherPlatformActivityTest {

    private final CloudHost cloud = new CloudHost();

    @After
    public void tearDown() {
        ShadowChoreographer.setPaused(false);
        cloud.stop();
        ServerAPI.setHOSTNAME("");
        ZTEHomecareSDK.setAccessToken("");
    }

    /** The third-party platform list loads from the cloud; when the cloud refuses the request, the error view replaces the loading one. */
    @Test
    public void refusedListShowsTheErrorView() throws Exception {
        // the loading picture animates for ever: frames stop so that the looper goes idle
        ShadowChoreographer.setPaused(true);
        cloud.start(0);
        ServerAPI.setHOSTNAME("http://" + cloud.getAddress());
        // signed in once, the token has since expired: the cloud refuses it
        ZTEHomecareSDK.setAccessToken("expired-token");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherPlatformActivity.class);
        OtherPlatformActivity activity = Robolectric.buildActivity(OtherPlatformActivity.class, intent).setup().get();
        // frames go on again while waiting: the reply waits behind the next frame's barrier
        ShadowChoreographer.setPaused(false);
        View error = activity.findViewById(R.id.err_content);
        long end = System.currentTimeMillis() + 20000;
        while (error.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_content).getVisibility());
    }
}
