/*
 * Builds SubRouterMainActivity through its controller and puts TopoAddSubRouterFragment on it with
 * changeFragment. It then feeds a landscape configuration change and checks that a view of that
 * fragment is shown afterwards.
 */
package com.talletia.homerouter.subrouter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.topo.TopoAddSubRouterFragment;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The sub-router screen keeps the page it shows when the phone is turned and the screen is made again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubRouterMainActivityTest {
    private final LanRouter router = new LanRouter();
    /**
     * Held as a field so tearDown can take the activity down; it stays null if the test failed
     * before building it.
     */
    private ActivityController<SubRouterMainActivity> screen;

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        router.stop();
    }

    @Test
    public void thePageShownComesBackAfterTurningThePhone() throws Exception {
        router.start();
        Application app = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(SubRouterMainActivity.class, new Intent(app, SubRouterMainActivity.class)).setup().visible();
        screen.get().changeFragment("", new TopoAddSubRouterFragment(), null, false);
        // Idles the main looper so the fragment change is committed before the turn.
        shadowOf(Looper.getMainLooper()).idle();

        Configuration turned = new Configuration(app.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange applies the turned configuration, and visible() then attaches the
        // resulting views so isShown can hold.
        screen.configurationChange(turned).visible();
        shadowOf(Looper.getMainLooper()).idle();
        // The WPS button belongs to the add-sub-router page, so its being shown means that page
        // came back.
        assertTrue(screen.get().findViewById(R.id.sub_router_wps_button).isShown());
    }
}
