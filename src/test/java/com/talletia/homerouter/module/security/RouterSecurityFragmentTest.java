package com.talletia.homerouter.module.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ToggleButton;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.stubs.hosts.GatewayRouterHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import lib.zte.router.ZTERouterSDK;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;

/** The security check screen shows the router's switches; turning one on sets it on the router. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterSecurityFragmentTest {
    private final GatewayRouterHost router = new GatewayRouterHost();

    @After
    public void tearDown() {
        CPEManage.getInstance().setCurrentCPEDevice(null);
        router.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theSwitchesAreShownAndOneTurnedOnIsSetOnTheRouter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the app's start leaves it
        com.talletia.common.ui.AppApplication.appContext = app;
        ZTERouterSDK.init(app, null);
        router.put("Device.Security", "EnablePortScan", "false");
        CPEDevice.setPort(router.start(0));
        CPEDevice device = new CPEDevice("oid1", "home", "HGR-1", "127.0.0.1", "lan-cookie", "1.0", "", "1");
        device.setInLAN(true);
        CPEManage.getInstance().setCurrentCPEDevice(device);

        Intent intent = new Intent(app, BaseActivity.class)
                .putExtra("fragment", RouterSecurityFragment.class.getCanonicalName()).putExtra("fragment2", "");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        ToggleButton internet = activity.findViewById(R.id.security_button_internet);
        ToggleButton port = activity.findViewById(R.id.security_button_port);
        await(internet::isChecked);
        assertTrue(internet.isChecked());
        assertFalse(port.isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.security_tip_port).getVisibility());

        port.performClick();
        await(() -> "true".equals(router.get("Device.Security", "EnablePortScan")));
        assertEquals("true", router.get("Device.Security", "EnablePortScan"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.security_detail_port).getVisibility());
    }
}
