package com.talletia.linkpro.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.talletia.linkpro.R;
import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.ui.SubActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The WAN details that the network settings' WAN row opens: a static address applied reaches the router and reads
 * back (and names the network settings' summary), a PPPoE account connects and the screen closes once the router's link
 * reads connected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WanDetailsJobsTest {
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    @Test
    public void aStaticAddressAppliedReadsBack() throws Exception {
        NetWorkDetailFragment details = details();
        details.spinnerNetworkMode.setSelection(2);
        details.etCableStaticIp.setText("10.20.30.40");
        details.etCableStaticIpMask.setText("255.255.255.0");
        details.etCableStaticDefaultGateway.setText("10.20.30.1");
        details.etCableStaticPreferredDns.setText("10.20.30.53");
        details.btConnect.performClick();
        RouterStandIn.until(() -> details.requireActivity().isFinishing());
        assertTrue(details.requireActivity().isFinishing());
        NetWorkDetailFragment again = details();
        assertEquals(2, again.spinnerNetworkMode.getSelectedItemPosition());
        assertEquals("10.20.30.40", again.etCableStaticIp.getText().toString());
        assertEquals("10.20.30.1", again.etCableStaticDefaultGateway.getText().toString());
        // the network settings' summary names the mode
        NetWorkSettingFragment settings = RouterStandIn.open(NetWorkSettingFragment.class);
        String statik = settings.getString(R.string.dual_wlan_status_ip);
        RouterStandIn.until(() -> statik.contentEquals(settings.networkMode4Tv.getText()));
        assertEquals(statik, settings.networkMode4Tv.getText().toString());
    }

    @Test
    public void aPppoeAccountConnectsAndTheScreenCloses() throws Exception {
        NetWorkDetailFragment details = details();
        details.spinnerNetworkMode.setSelection(1);
        details.ecitUsername.setText("home@isp");
        details.editTextNewPwd.setText("dial-up-1");
        details.btConnect.performClick();
        // the screen checks the link after a delay, and closes once the router's poll reads it connected
        RouterStandIn.untilTimed(() -> details.requireActivity().isFinishing());
        assertTrue(details.requireActivity().isFinishing());
        assertTrue(router.held("_cpePppoeParam").contains("home@isp"));
    }

    @Test
    public void theApBridgeModeOpensItsPageWhichBridgesTheRouterToANetworkInReach() throws Exception {
        NetWorkDetailFragment details = details();
        assertEquals(5, details.spinnerNetworkMode.getCount());
        assertEquals(details.getString(R.string.ap_bridege), details.spinnerNetworkMode.getItemAtPosition(4));
        details.spinnerNetworkMode.setSelection(4);
        details.btConnect.performClick();
        Intent next = shadowOf(details.requireActivity()).getNextStartedActivity();
        assertEquals(ApBridgeFragment.class.getName(), next.getStringExtra("fragment"));
        ApBridgeFragment bridge = (ApBridgeFragment) RouterStandIn.start(SubActivity.class, next)
                .getSupportFragmentManager().findFragmentById(R.id.sub_content);
        // the scan lists the networks in reach; the open one joins without a password
        RouterStandIn.untilTimed(() -> bridge.wifiRecycler.getAdapter().getItemCount() == 2);
        RouterStandIn.row(bridge.wifiRecycler, "Cafe-Free").performClick();
        RouterStandIn.untilTimed(() -> continueButton() != null);
        continueButton().performClick();
        RouterStandIn.until(() -> "AP_BRIDGE".equals(router.held("wanMode")));
        assertEquals("Cafe-Free", router.held("eX_SSID1"));
        assertEquals("AP_BRIDGE", router.held("wanMode"));
    }

    /** The Continue button of the alert showing, or null. */
    private static android.widget.Button continueButton() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.Button button = dialog instanceof android.app.AlertDialog && dialog.isShowing()
                ? ((android.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE) : null;
        return button != null && button.isShown() ? button : null;
    }

    /** The network settings' WAN row opens the WAN details, which read the router's cable parameters. */
    private static NetWorkDetailFragment details() throws InterruptedException {
        NetWorkSettingFragment settings = RouterStandIn.open(NetWorkSettingFragment.class);
        settings.networkMode4Layout.performClick();
        Intent next = shadowOf(settings.requireActivity()).getNextStartedActivity();
        assertEquals(NetWorkDetailFragment.class.getName(), next.getStringExtra("fragment"));
        // shown, as its delayed link check runs only on a view in a window
        NetWorkDetailFragment details = (NetWorkDetailFragment) RouterStandIn.start(SubActivity.class, next)
                .getSupportFragmentManager().findFragmentById(R.id.sub_content);
        NetWorkDetailViewModel model = new ViewModelProvider(details).get(NetWorkDetailViewModel.class);
        RouterStandIn.until(() -> Boolean.TRUE.equals(model.mLoadingDone.getValue()));
        assertEquals(Boolean.TRUE, model.mLoadingDone.getValue());
        return details;
    }
}
