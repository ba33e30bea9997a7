package com.talletia.homegatewayrouter.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.talletia.moduleinterface.outer.GuwangOuterInterface;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The router set-up screen, opened by its action, first reads the router's abilities. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigRouterCommonActivityTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theSetUpReadsTheAbilitiesOfTheCurrentRouter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        router.host.put("Device.RouterAbility", "mesh", "1");
        CPEDevice device = router.start();

        Intent intent = new Intent(GuwangOuterInterface.ACTION_CONFIG_ROUTER).setPackage(app.getPackageName())
                .putExtra("add", "router");
        assertEquals(ConfigRouterCommonActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        LanRouter.open(ConfigRouterCommonActivity.class, intent);
        LanRouter.await(() -> device.getRouterAbility() != null);

        assertEquals(1, device.getRouterAbility().getMesh());
    }
}
