package com.talletia.homerouter.module.upgrade;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talletia.homegatewayrouter.R;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.LanRouter;
import lib.zte.router.entity.RouterAbility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * The home router's upgrade page (from the router's settings tools) shows the router's newer version; confirmed, the
 * router runs it. The page then waits minutes for the router to come back, which the test doesn't wait for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterUpgradeActivityTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void theNewerVersionIsShownAndInstalled() throws Exception {
        ShadowChoreographer.setPaused(true);
        CPEDevice device = router.start();
        device.setBind(true);
        // as the router's home leaves it, with the abilities it read
        device.setRouterAbility(new Gson().fromJson("{\"oneKeyUpgrade\":1}", RouterAbility.class));

        RouterUpgradeActivity activity = LanRouter.open(RouterUpgradeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RouterUpgradeActivity.class));
        TextView version = activity.findViewById(R.id.upgrade_newest_version);
        LanRouter.awaitClock(() -> "V1.1.0".equals(version.getText().toString()));
        assertEquals(activity.getString(R.string.hrouter_string_upgrade_latest_version_text),
                ((TextView) activity.findViewById(R.id.upgrade_result)).getText().toString());

        activity.findViewById(R.id.upgrade_ok_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_action).performClick();
        // the page holds a wake lock for its wait once the router has taken the upgrade (it ends no sooner than that)
        LanRouter.awaitClock(() -> ShadowPowerManager.getLatestWakeLock() != null);
        assertEquals("V1.1.0", router.host.get("Device.DeviceInfo", "SoftwareVersion"));
    }

    @Test
    public void theNewerVersionIsShownBeforeTheAbilitiesAreRead() throws Exception {
        ShadowChoreographer.setPaused(true);
        router.start().setBind(true);

        RouterUpgradeActivity activity = LanRouter.open(RouterUpgradeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RouterUpgradeActivity.class));
        TextView version = activity.findViewById(R.id.upgrade_newest_version);
        LanRouter.awaitClock(() -> "V1.1.0".equals(version.getText().toString()));
        assertEquals("V1.1.0", version.getText().toString());
    }
}
