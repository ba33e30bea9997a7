/*
 * Opens the access device fragment through LanRouter against a stub router. It checks that the
 * online list holds two devices and that the count label shows the same number through its format
 * string.
 */
package com.talletia.homerouter.module.accessDevice.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The access list screen, opened as the router tools open it, lists the router's devices. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccessDeviceMainFragmentTest {
    /**
     * A fresh router per test instance; tearDown stops it after each test, whether or not the test
     * passed.
     */
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theOnlineDevicesOfTheCurrentRouterAreListedAndCounted() throws Exception {
        router.start();

        BaseActivity activity = LanRouter.open(AccessDeviceMainFragment.class);
        RecyclerView online = activity.findViewById(R.id.onlineListRV);
        // Waiting for at least two rows and then asserting exactly two means a third, unexpected
        // device fails the test instead of passing early.
        LanRouter.await(() -> online.getAdapter().getItemCount() >= 2);

        assertEquals(2, online.getAdapter().getItemCount());
        TextView count = activity.findViewById(R.id.online_num);
        assertEquals(String.format(activity.getString(R.string.hrouter_string_access_device_main_online_num), 2),
                count.getText().toString());
    }
}
