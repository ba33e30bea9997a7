/*
 * Two tests open MobileNetworkSettingsFragment and use the MobileNetworkViewModel got through a
 * ViewModelProvider for that screen. The first waits until the model reports the router's
 * preferred mode "NETWORK_auto". It checks that two modes are offered with the current one at
 * index 0, sets index 1 the way the dialog would, and polls until the router holds "Only_LTE". The
 * second waits for loading to finish, clicks the search row and confirms the newly shown dialog.
 * It then waits for the search process to reach SCAN_DONE.
 */
package com.talletia.linkpro.ui.tool.mobile;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.ViewModelProvider;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import com.talletia.linkpro.R;
import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.ui.tool.mobile.MobileNetworkViewModel.NetworkSearchProcess;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The mobile network screen, opened in SubActivity: it offers the modes of the router's web
 * configuration, and the one chosen (as its dialog does) reaches the router; its search row,
 * confirmed, has the router search for networks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobileNetworkJobsTest {
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    @Test
    public void aPreferredModeChosenReachesTheRouter() throws Exception {
        MobileNetworkSettingsFragment screen = RouterStandIn.open(MobileNetworkSettingsFragment.class);
        MobileNetworkViewModel model = new ViewModelProvider(screen).get(MobileNetworkViewModel.class);
        RouterStandIn.until(() -> "NETWORK_auto".equals(model.getPreferredNetworkMode()));
        // The router's configuration offers two modes, and the current mode, auto, is at index 0.
        assertEquals(2, model.getAvailablePreferredNetworkModeEntry().length);
        assertEquals(0, model.getPreferredNetworkModeIndex());

        // Index 1 is the second offered mode, which the router holds as "Only_LTE" once it is set.
        model.setPreferredNetworkModeIndex(1);
        RouterStandIn.until(() -> "Only_LTE".equals(router.held("network_selection_type")));
        assertEquals("Only_LTE", router.held("network_selection_type"));
    }

    @Test
    public void theSearchRowConfirmedHasTheRouterSearch() throws Exception {
        MobileNetworkSettingsFragment screen = RouterStandIn.open(MobileNetworkSettingsFragment.class);
        MobileNetworkViewModel model = new ViewModelProvider(screen).get(MobileNetworkViewModel.class);
        // Loading must be done so the list rows exist before one is looked up.
        RouterStandIn.until(() -> Boolean.TRUE.equals(model.mLoadingDone.getValue()));
        // The dialog shown before the click is remembered so that the wait below ends only on a
        // new dialog, not on one already open.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        RouterStandIn.row(screen.mRecyclerViewMainList, screen.getString(R.string.mobile_network_searching)).performClick();
        RouterStandIn.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The search runs asynchronously after the confirm, so its state is polled until it is
        // done.
        RouterStandIn.until(() -> model.mNetworkSearchProcess.getValue() == NetworkSearchProcess.SCAN_DONE);
        assertEquals(NetworkSearchProcess.SCAN_DONE, model.mNetworkSearchProcess.getValue());
    }
}
