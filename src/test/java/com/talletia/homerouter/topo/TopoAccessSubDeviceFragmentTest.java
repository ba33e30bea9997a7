/*
 * Opens TopoAccessSubDeviceFragment with a bundle of a connected phone's fields, taps the rename
 * button, types a new name in the dialog and confirms it. Success is judged three ways: the
 * success toast, the Alias stored for the host on the router, and the same name label updated in
 * place.
 */
package com.talletia.homerouter.topo;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A connected device's page (a device tapped on the network map, with the map's row of it) renames it on the router. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopoAccessSubDeviceFragmentTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theDeviceIsRenamedOnTheRouter() throws Exception {
        router.start();
        Application app = RuntimeEnvironment.getApplication();
        Bundle phone = new Bundle();
        phone.putString("accessDeviceIP", "192.168.1.100");
        phone.putString("detailMacAddrValue", "02:00:00:00:01:21");
        phone.putString("accessDeviceName", "phone");
        // The host path the rename targets; the Alias is read back under this same path below.
        phone.putString("instName", "Device.Hosts.1");
        phone.putString("detailTotalFlowValue", "5MB");
        phone.putInt("onlineDuration", 3600);
        phone.putInt("ifType", 0);
        phone.putInt("isBand", 1);
        phone.putString("accessDeviceUpSpeed", "0KB/s");
        phone.putString("accessDeviceDownSpeed", "0KB/s");
        BaseActivity activity = LanRouter.open(BaseActivity.class, new Intent(app, BaseActivity.class).putExtra("bundle", phone)
                .putExtra("fragment", TopoAccessSubDeviceFragment.class.getCanonicalName())
                .putExtra("fragment2", TopoMainFragment.class.getCanonicalName()).putExtra("isSaveFragment", true));
        // Kept as a reference, so the label checked at the end is this same view, updated without
        // the page being rebuilt.
        TextView name = activity.findViewById(R.id.device_name);
        assertEquals("phone", name.getText().toString());

        activity.findViewById(R.id.device_modify_name).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.device_modify_name_text)).setText("kids tablet");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_action).performClick();
        String done = app.getString(R.string.hrouter_string_dialog_modify_tip_success);
        // The rename is sent asynchronously, so the router and the label are checked only after
        // the success toast shows.
        LanRouter.await(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("kids tablet", router.host.get("Device.Hosts.1", "Alias"));
        assertEquals("kids tablet", name.getText().toString());
    }
}
