package com.talletia.homegatewayrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.moduleinterface.outer.GuwangOuterInterface;
import com.talletia.stubs.hosts.GatewayRouterHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import lib.zte.router.ZTERouterSDK;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;

/** The router set-up screen, opened by its action, first reads the router's abilities. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigRouterCommonActivityTest {
    private final GatewayRouterHost router = new GatewayRouterHost();

    @After
    public void tearDown() {
        CPEManage.getInstance().setCurrentCPEDevice(null);
        router.stop();
    }

    @Test
    public void theSetUpReadsTheAbilitiesOfTheCurrentRouter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the app's start leaves it: the backend up (it names its own router port), then the
        // port of the router set
        com.talletia.common.ui.AppApplication.appContext = app;
        AppMainBackend.getInstance();
        ZTERouterSDK.init(app, null);
        router.put("Device.RouterAbility", "mesh", "1");
        CPEDevice.setPort(router.start(0));
        CPEDevice device = new CPEDevice("oid1", "home", "HGR-1", "127.0.0.1", "lan-cookie", "1.0", "", "1");
        device.setInLAN(true);
        CPEManage.getInstance().setCurrentCPEDevice(device);

        Intent intent = new Intent(GuwangOuterInterface.ACTION_CONFIG_ROUTER).setPackage(app.getPackageName())
                .putExtra("add", "router");
        assertEquals(ConfigRouterCommonActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Robolectric.buildActivity(ConfigRouterCommonActivity.class, intent).setup();
        for (int i = 0; i < 200 && device.getRouterAbility() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, device.getRouterAbility().getMesh());
    }
}
