/*
 * The first test drives FirmwareUpdateViewModel without a screen. It holds a version and a
 * description on the router, calls getUpdatePackageInfo and waits for the live data, then sends
 * CONFIRM_UPDATE and reads userChoice back. The third test waits for a poll with the WAN up, opens
 * the screen in SubActivity and triggers backend refresh ticks until the check button shows. It
 * then holds a new version and taps check, waiting for updateInfo to name the optional package.
 */
package com.talletia.linkpro.ui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.Button;

import com.talletia.linkpro.R;
import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.deviceinfo.FirmwareUpdateChoice;
import com.talletia.linkpro.ui.SubActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The firmware update screen: the router's new version is shown, and the user's choice reaches it; after a check that
 * finds nothing, the user checks again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirmwareUpdateViewModelTest {
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    @Test
    public void showsTheNewVersionAndSendsTheConfirmation() throws Exception {
        // hold takes key and value pairs; here it sets both the offered version and its
        // description.
        router.hold("versionCode", "HR1_V2.0", "description", "Fixes");
        FirmwareUpdateViewModel model = new FirmwareUpdateViewModel(RuntimeEnvironment.getApplication());
        model.getUpdatePackageInfo();
        // Only the version is waited on; the description is read after it.
        RouterStandIn.until(() -> model.mNewVersionCode.getValue() != null);
        assertEquals("HR1_V2.0", model.mNewVersionCode.getValue());
        assertEquals("Fixes", model.mNewVersionDesc.getValue());

        model.setUpdateOperation(FirmwareUpdateChoice.CONFIRM_UPDATE);
        // userChoice stays empty until the model sends a choice; the router holds the enum's name.
        RouterStandIn.until(() -> !router.held("userChoice").isEmpty());
        assertEquals("CONFIRM_UPDATE", router.held("userChoice"));
    }

    @Test
    public void theScreenOpensInTheSubScreenHost() {
        // open returns the fragment; isResumed shows it reached the resumed state in its host.
        assertTrue(RouterStandIn.open(FirmwareUpdateFragment.class).isResumed());
    }

    @Test
    public void aCheckThatFindsNothingLetsTheUserCheckAgain() throws Exception {
        // The predicate requires a poll with the WAN connected before the screen opens.
        RouterStandIn.polled(info -> info.isWanNetworkingConnect);
        SubActivity screen = RouterStandIn.start(SubActivity.class, SubActivity.getLaunchIntent(
                RuntimeEnvironment.getApplication(), FirmwareUpdateFragment.class, "Firmware"));
        Button check = screen.findViewById(R.id.button_bottom);
        AppBackend backend = AppBackend.getInstance(RuntimeEnvironment.getApplication());
        // Each pass triggers one refresh tick and then checks whether the check button is shown.
        RouterStandIn.until(() -> { // the screen's refresh ticks read the check's result: no new version
            backend.triggerDataRefreshTick();
            return check.isShown();
        });
        assertTrue(check.isShown());
        // After a check that found nothing, the button offers start_check_version again.
        assertEquals(screen.getString(R.string.start_check_version), check.getText().toString());
        // The new version is held only after the first check found none, so only the second check
        // can find it.
        router.hold("versionCode", "HR1_V2.0");
        check.performClick();
        RouterStandIn.untilTimed(() -> router.held("updateInfo").contains("UPDATE_CHECK_OPTIONAL_PACKAGE"));
        assertTrue(router.held("updateInfo").contains("UPDATE_CHECK_OPTIONAL_PACKAGE"));
    }
}
