package com.talletia.homerouter.module.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ToggleButton;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The security check screen shows the router's switches; turning one on sets it on the router. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterSecurityFragmentTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theSwitchesAreShownAndOneTurnedOnIsSetOnTheRouter() throws Exception {
        router.host.put("Device.Security", "EnablePortScan", "false");
        router.start();

        BaseActivity activity = LanRouter.open(RouterSecurityFragment.class);
        ToggleButton internet = activity.findViewById(R.id.security_button_internet);
        ToggleButton port = activity.findViewById(R.id.security_button_port);
        LanRouter.await(internet::isChecked);
        assertTrue(internet.isChecked());
        assertFalse(port.isChecked());
        // With port scanning off, the page shows the port tip; once it is turned on, the detail
        // view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.security_tip_port).getVisibility());

        port.performClick();
        LanRouter.await(() -> "true".equals(router.host.get("Device.Security", "EnablePortScan")));
        assertEquals("true", router.host.get("Device.Security", "EnablePortScan"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.security_detail_port).getVisibility());
    }

    @Test
    public void aSwitchTheRouterRefusesIsTurnedBackOnce() throws Exception {
        router.host.put("Device.Security", "EnablePortScan", "false");
        router.start();

        BaseActivity activity = LanRouter.open(RouterSecurityFragment.class);
        ToggleButton internet = activity.findViewById(R.id.security_button_internet);
        ToggleButton port = activity.findViewById(R.id.security_button_port);
        LanRouter.await(internet::isChecked);
        // The entry is removed only after the page has read it, so the load succeeds and only the
        // write meets the missing entry.
        router.host.remove("Device.Security");

        port.performClick();
        String failed = activity.getString(R.string.setting_fail);
        LanRouter.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(port.isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.security_tip_port).getVisibility());
        // The dialog shown while setting must be dismissed on the failure, not left over the page.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
