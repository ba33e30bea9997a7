/*
 * Builds a router's device-list entry by hand, passes it to the outer interface's startViewDevice
 * and resolves the started intent to the activity class it reaches. The newRouter flag is the only
 * difference between the two entries, so that flag alone picks the screen. False leads to the
 * gateway home and true to the router main screen.
 */
package com.talletia.homegatewayrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.talletia.common.backend.entity.BasicDeviceInfo;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.homerouter.maininterface.RouterMainActivity;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.DevHost.OdmTypes;

import lib.zte.homecare.entity.DevData.Router.Router;
import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A router of the device list opens, through the outer interface, the gateway's home or, for a new router, the router main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterEntryTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    /**
     * The oid "oid1" is set both on the DevHost and on basicDeviceInfo, and opened checks that the
     * started intent carries it on.
     */
    private static CompoundDeviceInfo routerEntry(boolean newRouter) {
        Router state = new Router();
        state.setNewRouter(newRouter);
        DevHost host = new DevHost();
        host.setOid("oid1");
        // ODM_ROUTER marks the host as a router; the Router object in its resident user data
        // carries the newRouter flag.
        host.setOdm(OdmTypes.ODM_ROUTER);
        host.setResideUserData(state);
        CompoundDeviceInfo info = new CompoundDeviceInfo();
        info.devHost = host;
        info.basicDeviceInfo = new BasicDeviceInfo();
        info.basicDeviceInfo.oid = "oid1";
        info.basicDeviceInfo.model = "HGR-1";
        return info;
    }

    private static String opened(CompoundDeviceInfo info) {
        Application app = RuntimeEnvironment.getApplication();
        OuterInterfaceEntry.getInstance().startViewDevice(app, info, false);
        // getNextStartedActivity takes the intent off the application's queue, so each call to
        // opened reads the activity started by its own startViewDevice.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("oid1", next.getStringExtra("oid"));
        // resolveActivity matches the intent against the declared activities, so the returned
        // class name is right whether the intent names a class or only an action.
        return app.getPackageManager().resolveActivity(next, 0).activityInfo.name;
    }

    @Test
    public void anOldRouterOpensTheGatewayHomeAndANewOneTheRouterMainScreen() throws Exception {
        // The router runs for the whole test, though nothing is seeded in it.
        router.start();
        assertEquals(DeviceHomeActivity.class.getName(), opened(routerEntry(false)));
        assertEquals(RouterMainActivity.class.getName(), opened(routerEntry(true)));
    }
}
