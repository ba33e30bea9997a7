package com.talletia.homerouter.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The home router's safety page (from the router tools) shows its anti-cracking switches; one turned on is set on the router. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafetyProtectionFragmentTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theWiFiCrackingAlarmIsTurnedOnAtTheRouter() throws Exception {
        router.host.put("Device.AntiRubNetwork", "EnableAntiWIFICracker", "false");
        router.start();
        BaseActivity activity = LanRouter.open(SafetyProtectionFragment.class);
        ToggleButton cracker = activity.findViewById(R.id.wrong_password_notice);
        ToggleButton wifi = activity.findViewById(R.id.crack_wifi_password);
        LanRouter.await(cracker::isChecked);
        assertTrue(cracker.isChecked());
        assertFalse(wifi.isChecked());

        wifi.performClick();
        String done = activity.getString(R.string.setting_success);
        LanRouter.await(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("true", router.host.get("Device.AntiRubNetwork", "EnableAntiWIFICracker"));
        // The other switch's entry also reads "true" after the set, so setting one switch leaves
        // the other on.
        assertEquals("true", router.host.get("Device.AntiRubNetwork", "EnableAntiRouterCracker"));
    }

    @Test
    public void aRouterThatCannotBeReadShowsTheFailure() throws Exception {
        router.start();
        // Stops only the host and leaves the started router in place, so the page finds a router
        // whose reads fail.
        router.host.stop();

        BaseActivity activity = LanRouter.open(SafetyProtectionFragment.class);
        TextView loading = activity.findViewById(R.id.safety_loading_text);
        String failed = activity.getString(R.string.hrouter_string_data_get_fail);
        LanRouter.await(() -> failed.equals(loading.getText().toString()));
        // Waiting for every request and then idling the main looper lets any late result run
        // first, so the assertion shows the failure text stays rather than being overwritten.
        LanRouter.awaitRequestsEnded();
        ShadowLooper.idleMainLooper();
        assertEquals(failed, loading.getText().toString());
    }
}
