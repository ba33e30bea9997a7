package com.talletia.homegatewayrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ToggleButton;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.homegatewayrouter.R;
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

/** The anti rub-network screen shows the router's two switches and sends the one that is tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StealNetActivityTest {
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
    public void theSwitchesAreReadFromTheRouterAndATappedOneIsSetThere() throws Exception {
        // as the app's start leaves it: the backend up (it names its own router port), then the
        // port of the router set
        com.talletia.common.ui.AppApplication.appContext = RuntimeEnvironment.getApplication();
        AppMainBackend.getInstance();
        ZTERouterSDK.init(RuntimeEnvironment.getApplication(), null);
        router.put("Device.AntiRubNetwork", "EnableAntiWIFICracker", "false");
        CPEDevice.setPort(router.start(0));
        CPEDevice device = new CPEDevice("oid1", "home", "HGR-1", "127.0.0.1", "lan-cookie", "1.0", "", "1");
        device.setInLAN(true);
        CPEManage.getInstance().setCurrentCPEDevice(device);

        StealNetActivity activity = Robolectric.buildActivity(StealNetActivity.class).setup().get();
        ToggleButton crack = activity.findViewById(R.id.wrong_password_notice);
        ToggleButton wifi = activity.findViewById(R.id.crack_wifi_password);
        await(crack::isChecked);
        assertTrue(crack.isChecked());
        assertFalse(wifi.isChecked());

        wifi.performClick();
        await(() -> "true".equals(router.get("Device.AntiRubNetwork", "EnableAntiWIFICracker")));
        assertEquals("true", router.get("Device.AntiRubNetwork", "EnableAntiWIFICracker"));
        assertEquals("true", router.get("Device.AntiRubNetwork", "EnableAntiRouterCracker"));
    }
}
