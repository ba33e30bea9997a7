package com.talletia.linkpro.ui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.devicemanager.deviceinfo.FirmwareUpdateChoice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The firmware update screen: the router's new version is shown, and the user's choice reaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirmwareUpdateViewModelTest {
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    @Test
    public void showsTheNewVersionAndSendsTheConfirmation() throws Exception {
        router.hold("versionCode", "HR1_V2.0", "description", "Fixes");
        FirmwareUpdateViewModel model = new FirmwareUpdateViewModel(RuntimeEnvironment.getApplication());
        model.getUpdatePackageInfo();
        RouterStandIn.until(() -> model.mNewVersionCode.getValue() != null);
        assertEquals("HR1_V2.0", model.mNewVersionCode.getValue());
        assertEquals("Fixes", model.mNewVersionDesc.getValue());

        model.setUpdateOperation(FirmwareUpdateChoice.CONFIRM_UPDATE);
        RouterStandIn.until(() -> !router.held("userChoice").isEmpty());
        assertEquals("CONFIRM_UPDATE", router.held("userChoice"));
    }

    @Test
    public void theScreenOpensInTheSubScreenHost() {
        assertTrue(RouterStandIn.open(FirmwareUpdateFragment.class).isResumed());
    }
}
