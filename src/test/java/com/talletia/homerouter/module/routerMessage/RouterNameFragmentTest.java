package com.talletia.homerouter.module.routerMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.stubs.hosts.Hosts;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home router's name page, signed in with the router in the LAN: a new name is set at the cloud, then on the router. */
@RunWith(RobolectricTestRunner.class)
public class RouterNameFragmentTest {
    private static final String OID = "OID-GATEWAY-1";

    @After
    public void tearDown() throws Exception {
        LanRouter.closeScreens();
        // the shared stand-ins keep their data between tests: the router's name as they start with it
        Hosts.GATEWAY.put("Device.DeviceInfo", "HostName", "Home Gateway");
        Hosts.CLOUD.addDevice(Hosts.ACCOUNT, OID, "HGR-1", "Home Gateway", 5);
        CPEManage.getInstance().setCurrentCPEDevice(null);
        com.talletia.smarthome.SignedInCloud.signOut();
        LanRouter.awaitRequestsEnded();
    }

    @Test
    public void aNewNameIsSetAtTheCloudAndOnTheRouter() throws Exception {
        com.talletia.smarthome.SignedInCloud.signIn();
        LanRouter.awaitClock(() -> OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(OID) != null);
        // the account's router, found in the LAN and online, as the current one
        CPEDevice device = new CPEDevice(OID, "home", "HGR-1", "127.0.0.1", "lan-cookie", "1.0", "", "1");
        device.setInLAN(true);
        device.setOnline(true);
        CPEManage.getInstance().setCurrentCPEDevice(device);

        BaseActivity activity = LanRouter.open(RouterNameFragment.class);
        EditText name = activity.findViewById(R.id.dt_dev_name);
        assertEquals(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(OID).getName(), name.getText().toString());
        name.setText("Hall router");
        activity.findViewById(R.id.btn_edit_name).performClick();
        // the page waits under its loading dialog, where save can't be tapped a second time
        android.app.Dialog saving = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(saving != null && saving.isShowing());
        // the cloud takes the name first, then the router: the page closes once both have it
        LanRouter.awaitClock(activity::isFinishing);
        assertTrue(activity.isFinishing() && !saving.isShowing());
        assertEquals("Hall router", Hosts.GATEWAY.get("Device.DeviceInfo", "HostName"));
        assertEquals("Hall router", OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(OID).getName());
    }
}
