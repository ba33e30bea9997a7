package com.talletia.homegatewayrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;
import com.touchmenotapps.widget.radialmenu.progress.widget.RadialProgressWidget;

import java.time.Duration;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * The firmware page finds the router's newer version; confirmed, the router runs it and the phone is sent to rejoin the
 * router's Wi-Fi (a router in the LAN, not bound). Back on the page, the page looks for the router by a LAN-wide
 * broadcast search, which a test does not send: the test ends here. A bound router's upgrade is followed on the page: its
 * ring ends full as the upgrade completes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp")
public class RouterFWUpgradeActivityTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void theNewerVersionIsFoundAndInstalled() throws Exception {
        // The loading dialog lays itself out again on every layout pass: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        router.start();

        RouterFWUpgradeActivity activity = LanRouter.open(RouterFWUpgradeActivity.class, null);
        View upgrade = activity.findViewById(R.id.routerFWUpgradeBtn);
        TextView result = activity.findViewById(R.id.routerFWUpgradeResult);
        LanRouter.awaitClock(() -> result.getText().toString().endsWith("V1.1.0"));
        assertEquals(activity.getString(R.string.router_fw_latest_version) + "\nV1.1.0", result.getText().toString());

        // the title, the offered version and the button on a phone's screen
        assertTrue(LanRouter.onScreen(activity, activity.findViewById(R.id.toolbar)));
        assertTrue(LanRouter.onScreen(activity, result));
        assertTrue(LanRouter.onScreen(activity, upgrade));
        upgrade.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_action).performClick();
        LanRouter.awaitClock(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("V1.1.0", router.host.get("Device.DeviceInfo", "SoftwareVersion"));
        assertEquals(ConnectWifiDialogActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBoundRoutersUpgradeEndsWithTheRingFull() throws Exception {
        ShadowChoreographer.setPaused(true);
        router.start().setBind(true);

        RouterFWUpgradeActivity activity = LanRouter.open(RouterFWUpgradeActivity.class, null);
        TextView result = activity.findViewById(R.id.routerFWUpgradeResult);
        LanRouter.awaitClock(() -> result.getText().toString().endsWith("V1.1.0"));
        activity.findViewById(R.id.routerFWUpgradeBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_action).performClick();
        // the page asks every 3 s, and looks for the router again after 150 s
        String done = activity.getString(R.string.router_upgrade_success);
        for (int i = 0; i < 600 && !done.equals(result.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(5);
        }
        assertEquals(done, result.getText().toString());
        assertEquals(100, ((RadialProgressWidget) activity.findViewById(R.id.routerFWUpgradeRadial)).getCurrentValue());
    }
}
