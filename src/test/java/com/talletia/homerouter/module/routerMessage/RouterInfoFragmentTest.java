package com.talletia.homerouter.module.routerMessage;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The router information page (from the router tools) shows the router's firmware, MAC address, model and serial number. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterInfoFragmentTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theRoutersDetailsAreShown() throws Exception {
        router.start();
        BaseActivity activity = LanRouter.open(RouterInfoFragment.class);
        TextView version = activity.findViewById(R.id.router_message_version);
        // Only the version is waited for; the other three fields are asserted right after it, so
        // they must already be filled by then.
        LanRouter.await(() -> "V1.0.0".equals(version.getText().toString()));
        assertEquals("02:00:00:00:01:00", ((TextView) activity.findViewById(R.id.router_message_mac)).getText().toString());
        assertEquals("HGR-1", ((TextView) activity.findViewById(R.id.router_message_type)).getText().toString());
        assertEquals("HGR100000001", ((TextView) activity.findViewById(R.id.router_message_sn_type)).getText().toString());
    }
}
