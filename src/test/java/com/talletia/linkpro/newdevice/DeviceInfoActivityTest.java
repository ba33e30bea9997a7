/*
 * Checks two things: the manifest routes the outer interface's actions to their screens, and the
 * dashboard renders a polling reply held by the router. screenFor resolves an action inside this
 * app's package only and returns the activity class name, or null when nothing matches.
 */
package com.talletia.linkpro.newdevice;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.ui.initialsetup.InitialSetupActivity;
import com.talletia.moduleinterface.outer.ZteLinkOuterInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * How the app reaches the router management screens: the device list's outer interface opens
 * them by action (ZteLinkOuterInterface), and the router's dashboard shows the router's state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoActivityTest {
    /**
     * Supplies the router whose "polling" reply the dashboard test sets before starting the
     * screen.
     */
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    /**
     * setPackage limits resolution to this app, so another package's intent filter cannot answer.
     * A missing entry gives null and fails the equality check.
     */
    private static String screenFor(String action) {
        Context context = RuntimeEnvironment.getApplication();
        ResolveInfo info = context.getPackageManager().resolveActivity(
                new Intent(action).setPackage(context.getPackageName()), 0);
        return info == null ? null : info.activityInfo.name;
    }

    @Test
    public void theOuterInterfaceActionsReachTheirScreens() {
        assertEquals(InitialSetupActivity.class.getName(), screenFor(ZteLinkOuterInterface.ACTION_INIT_SETUP));
        assertEquals(DeviceInfoActivity.class.getName(), screenFor(ZteLinkOuterInterface.ACTION_DEVICE_INFO));
    }

    @Test
    public void theDashboardShowsTheRoutersConnection() throws Exception {
        // Sets the polling reply before the screen starts, so the dashboard's first read already
        // sees LTE with download 2048 and upload 512.
        router.hold("polling", "{\"pppInfo\":{\"networkType\":\"LTE\",\"downloadRate\":2048,\"uploadRate\":512}}");
        Intent intent = new Intent(ZteLinkOuterInterface.ACTION_DEVICE_INFO).putExtra("oid", "HR1000000001");
        DeviceInfoActivity activity = RouterStandIn.start(DeviceInfoActivity.class, intent);
        // The dashboard shows LTE as "4G". The test waits on that text and then reads the other
        // fields from the same reply; the download rate is expected unformatted as "2048".
        RouterStandIn.until(() -> "4G".contentEquals(activity.mWanModeTv.getText()));
        assertEquals("4G", activity.mWanModeTv.getText().toString());
        assertEquals("2048", activity.mDownloadSpeedTv.getText().toString());
        assertEquals(activity.getString(com.talletia.linkpro.R.string.device_info_network_connected),
                activity.mNetworkStatusTv.getText().toString());
    }
}
