/*
 * Opens ConfigRouterCommonActivity through the ACTION_CONFIG_ROUTER intent against a LanRouter
 * fake. The first test checks that the action resolves to this activity and that opening it fills
 * the CPEDevice's router ability from the fake's store. The second walks the set-up wizard through
 * the PPPoE page and the Wi-Fi page and checks what the save writes back to the store. Each wait
 * goes through LanRouter.await because the replies arrive asynchronously.
 */
package com.talletia.homegatewayrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.text.InputType;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;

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
        // Seeded before start so the ability is in the store when the screen reads it; mesh 1 is
        // then expected on the device.
        router.host.put("Device.RouterAbility", "mesh", "1");
        CPEDevice device = router.start();

        Intent intent = new Intent(GuwangOuterInterface.ACTION_CONFIG_ROUTER).setPackage(app.getPackageName())
                .putExtra("add", "router");
        // Resolving through the package manager checks that the action maps to this activity,
        // apart from opening the screen.
        assertEquals(ConfigRouterCommonActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        LanRouter.open(ConfigRouterCommonActivity.class, intent);
        LanRouter.await(() -> device.getRouterAbility() != null);

        assertEquals(1, device.getRouterAbility().getMesh());
    }

    /** The wizard's PPPoE and Wi-Fi pages: one Wi-Fi name for both bands hides the 5 GHz name and password; what is typed reaches the router. */
    @Test
    public void theWizardSetsPppoeAndOneWifiNameForBothBands() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        router.start().setIsFirstConfig(1); // as the LAN search finds a router whose wizard is still to be shown
        ConfigRouterCommonActivity wizard = LanRouter.open(ConfigRouterCommonActivity.class,
                new Intent(GuwangOuterInterface.ACTION_CONFIG_ROUTER).setPackage(app.getPackageName()).putExtra("add", "router"));
        // The PPPoE choice must be shown, not only present in the layout, before it is clicked.
        LanRouter.await(() -> wizard.findViewById(R.id.pppoe) != null && wizard.findViewById(R.id.pppoe).isShown());
        wizard.findViewById(R.id.pppoe).performClick();
        LanRouter.await(() -> wizard.findViewById(R.id.pppName) != null);
        ((TextView) wizard.findViewById(R.id.pppName)).setText("user@isp");
        ((TextView) wizard.findViewById(R.id.pppPwd)).setText("pppsecret");
        wizard.findViewById(R.id.btn_next).performClick();
        // the page shows the Wi-Fi and its signal strength, which come in two replies
        LanRouter.await(() -> wizard.findViewById(R.id.ssid_24) != null
                && ((TextView) wizard.findViewById(R.id.ssid_24)).getText().length() > 0
                && ((TextView) wizard.findViewById(R.id.power)).getText().length() > 0);
        // Before the combine click the 5 GHz name field is visible; after it both that field and
        // its password must be hidden.
        assertTrue(wizard.findViewById(R.id.ssid_5).isShown());
        wizard.findViewById(R.id.combine).performClick();

        assertFalse(wizard.findViewById(R.id.ssid_5).isShown());
        assertFalse(wizard.findViewById(R.id.pwd_5).isShown());
        TextView password = wizard.findViewById(R.id.pwd_24);
        // The 2.4 GHz password field is expected to carry the password variation bit in its input
        // type.
        assertTrue((password.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0);
        ((TextView) wizard.findViewById(R.id.ssid_24)).setText("Casa");
        password.setText("casapass24");
        wizard.findViewById(R.id.btn_save).performClick();
        // Only the Wi-Fi name is waited for; the checks after it expect the PPPoE user name and
        // the Wi-Fi password to be stored by then as well.
        LanRouter.await(() -> "Casa".equals(router.host.get("Device.WiFi.Radio.2.SSID.1", "Name")));
        assertEquals("user@isp", router.host.get("Device.Connect.1", "Username"));
        assertEquals("casapass24", router.host.get("Device.WiFi.Radio.2.SSID.1", "Password"));
    }
}
