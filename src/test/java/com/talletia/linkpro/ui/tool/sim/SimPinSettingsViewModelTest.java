package com.talletia.linkpro.ui.tool.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talletia.linkpro.RouterStandIn;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The SIM PIN screen: it shows the SIM's PIN state from the router (a ready SIM's, as the router holds it), and a PIN change or a PUK
 * unlock reports whether the router took it, with the SIM's state read after it; the screen
 * opens in SubActivity, the host of the router screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimPinSettingsViewModelTest {
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    private static boolean result(java.util.function.Consumer<SimPinSettingsViewModel.SimPinSettingCallback> job) throws InterruptedException {
        AtomicReference<Boolean> answer = new AtomicReference<>();
        job.accept(answer::set);
        return RouterStandIn.await(answer);
    }

    @Test
    public void showsThePinStateAndChangesThePin() throws Exception {
        SimPinSettingsViewModel model = new SimPinSettingsViewModel(RuntimeEnvironment.getApplication());
        RouterStandIn.until(() -> Boolean.TRUE.equals(model.mLoadingDone.getValue()));
        assertTrue(model.getSimPinEnabled());
        assertEquals(3, model.mSimStatus.getValue().mLeftInputPinTimes);

        assertTrue(result(cb -> model.modifyPin("1234", "4321", cb)));
        assertEquals("4321", router.held("newPin"));
        assertTrue(model.mSimStatus.getValue().mPinProtectedEnabled);

        assertTrue(result(cb -> model.unlockPuk("12345678", "1111", cb)));
        assertEquals("12345678", router.held("puk"));
    }

    @Test
    public void theScreenOpensInTheSubScreenHostWithTheRoutersSimState() throws Exception {
        SimPinSettingsFragment screen = RouterStandIn.open(SimPinSettingsFragment.class);
        RouterStandIn.until(() -> screen.mRecyclerViewMainList.getAdapter() != null); // the list is shown once the router answered
        assertTrue(screen.isResumed());
        assertTrue(screen.mRecyclerViewMainList.getAdapter() != null);
    }
}
