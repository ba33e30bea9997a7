/*
 * Opens TopoAccessDeviceFragment in BaseActivity with only a name and an interface type in its
 * bundle, and checks that the name reaches both the device_name label and the action bar title.
 */
package com.talletia.homerouter.topo;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An access device's page, opened with the device's row as the network map hands it, shows the device's name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopoAccessDeviceFragmentTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theDevicesNameIsItsLabelAndTitle() throws Exception {
        // Nothing is seeded on the router; the name checked below comes from the bundle, not from
        // a router reply.
        router.start();
        Bundle row = new Bundle();
        row.putString("accessDeviceName", "Kitchen tablet");
        row.putInt("ifType", 2);
        BaseActivity activity = LanRouter.open(BaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class)
                .putExtra("bundle", row).putExtra("fragment", TopoAccessDeviceFragment.class.getCanonicalName()).putExtra("fragment2", ""));
        assertEquals("Kitchen tablet", ((TextView) activity.findViewById(R.id.device_name)).getText().toString());
        // The title is read from the support action bar, so the page must have set it there, not
        // only on its own label.
        assertEquals("Kitchen tablet", activity.getSupportActionBar().getTitle().toString());
    }
}
