/*
 * Drives the dual WAN screen by a real tap on its first port row, then builds the SubActivity that
 * the tap launched and takes the port fragment from its sub_content. The test waits for the port's
 * view model to report loading done, and only then fills the static fields, so the edits come
 * after the port's settings are read. After applying, it waits for the host activity to finish and
 * reads two values the router holds.
 */
package com.talletia.linkpro.ui.tool.wan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.lifecycle.ViewModelProvider;

import com.talletia.linkpro.R;
import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.router.DualWlanSettingFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The first WAN port's settings, opened from the dual WAN screen's port row: a static address applied reaches the
 * router.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CableDualWlanJobsTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own
     * RouterStandIn, and held reads what that test's screens sent.
     */
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    @Test
    public void aStaticAddressAppliedSetsTheRouterToIt() throws Exception {
        DualWlanSettingFragment ports = RouterStandIn.open(DualWlanSettingFragment.class);
        ports.requireView().findViewById(R.id.layout_wlan1).performClick();
        // In Robolectric the row's click only records the started intent; getNextStartedActivity
        // takes that intent and start builds the SubActivity from it.
        SubActivity screen = RouterStandIn.start(SubActivity.class, shadowOf(ports.requireActivity()).getNextStartedActivity());
        CableDualWlanFragment port = (CableDualWlanFragment) screen.getSupportFragmentManager().findFragmentById(R.id.sub_content);
        // With the fragment as owner, the provider returns the model kept in that fragment's store
        // for this class, so mLoadingDone is that model's flag.
        CableDualWlanViewModel model = new ViewModelProvider(port).get(CableDualWlanViewModel.class);
        RouterStandIn.until(() -> Boolean.TRUE.equals(model.mLoadingDone.getValue())); // the port's settings read
        ((Spinner) screen.findViewById(R.id.spinner_cable_connection_type)).setSelection(CableDualWlanFragment.CABLE_CONNECTION_TYPE_STATIC_INDEX);
        ((EditText) screen.findViewById(R.id.et_cable_static_ip)).setText("10.20.30.40");
        ((EditText) screen.findViewById(R.id.et_cable_static_ip_mask)).setText("255.255.255.0");
        ((EditText) screen.findViewById(R.id.et_cable_static_default_gateway)).setText("10.20.30.1");
        ((EditText) screen.findViewById(R.id.et_cable_static_preferred_dns)).setText("10.20.30.53");
        ((EditText) screen.findViewById(R.id.et_cable_static_backup_dns)).setText("10.20.30.54");
        // Checking the button here makes a disabled apply fail at this line rather than in the
        // finishing wait below.
        assertTrue(screen.findViewById(R.id.bt_apply).isEnabled());
        screen.findViewById(R.id.bt_apply).performClick();
        // The activity finishing marks the apply as done; the router's values are read only after
        // it.
        RouterStandIn.until(() -> port.requireActivity().isFinishing());
        // Two different held keys are checked: the mode as the JSON pair "cableMode":"STATIC" in
        // deviceInfo, and the address anywhere in _cpeStaticParam.
        assertTrue(router.held("deviceInfo").contains("\"cableMode\":\"STATIC\""));
        assertTrue(router.held("_cpeStaticParam").contains("10.20.30.40"));
    }
}
