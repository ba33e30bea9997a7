package com.talletia.linkpro.ui.tool.mobile;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.ViewModelProvider;

import android.app.Application;

import com.talletia.linkpro.RouterStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The mobile network screen, opened in SubActivity: it offers the modes of the router's web
 * configuration, and the one chosen (as its dialog does) reaches the router.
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
        assertEquals(2, model.getAvailablePreferredNetworkModeEntry().length);
        assertEquals(0, model.getPreferredNetworkModeIndex());

        model.setPreferredNetworkModeIndex(1);
        RouterStandIn.until(() -> "Only_LTE".equals(router.held("network_selection_type")));
        assertEquals("Only_LTE", router.held("network_selection_type"));
    }
}
