/*
 * Walks the set-up wizard's mode page against a LanRouter in its first configuration and follows
 * each way the page offers: automatic line detection, AP mode with a scanned network, and bridge
 * mode. modePage starts the router, opens the wizard through its public action and waits until all
 * three choices show. join drives AP mode up to the password dialog. page reads the wizard's
 * current fragment by its tag, and inDialog finds a clickable control by its text in any showing
 * dialog. Outcomes are judged by that fragment's class and by the values the host holds
 * afterwards.
 */
package com.talletia.homegatewayrouter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.ConfigRouterCommonActivity;
import com.talletia.moduleinterface.outer.GuwangOuterInterface;
import com.talletia.smarthome.SignedInCloud;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The set-up wizard's ways that a router's abilities offer on its mode page: automatic detection, AP (repeater) and bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigRouterModeFragmentTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void autoDetectionOfAPppoeLineOpensThePppoePage() throws Exception {
        // The host is told which line to report to detection: PPPoE here, none in the next test.
        router.host.holdLine("PPPoE");
        ConfigRouterCommonActivity wizard = modePage();
        wizard.findViewById(R.id.auto).performClick();
        // The detection result comes as a dialog, and its OK control is looked up again on each
        // poll until it appears.
        LanRouter.await(() -> inDialog("OK") != null);
        inDialog("OK").performClick();
        LanRouter.await(() -> page(wizard) instanceof ConfigRouterPPPOEFragment);

        assertTrue(page(wizard) instanceof ConfigRouterPPPOEFragment);
    }

    @Test
    public void autoDetectionFindingNoLineGoesBackToTheModePage() throws Exception {
        router.host.holdLine("none");
        ConfigRouterCommonActivity wizard = modePage();
        wizard.findViewById(R.id.auto).performClick();
        // With no line found, the dialog's control reads Got it, and closing it returns to the
        // mode page.
        LanRouter.await(() -> inDialog("Got it") != null);
        inDialog("Got it").performClick();
        LanRouter.await(() -> page(wizard) instanceof ConfigRouterModeFragment);

        assertTrue(page(wizard) instanceof ConfigRouterModeFragment);
    }

    @Test
    public void autoDetectionTimingOutWhileTheAppIsInTheBackgroundShowsItsFailure() throws Exception {
        ConfigRouterCommonActivity wizard = modePage();
        router.host.stop(); // the router answers no more, so detection never ends
        wizard.findViewById(R.id.auto).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(wizard); // another app comes to the front
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(wizard);
        // The failure dialog must still appear while the wizard is stopped, so it is only looked
        // for after onStop.
        LanRouter.awaitClock(() -> inDialog("Got it") != null);

        assertTrue(inDialog("Got it") != null);
    }

    @Test
    public void apModeJoinsThePickedNetworkThenWaitsForTheRouter() throws Exception {
        ConfigRouterCommonActivity wizard = modePage();
        join(wizard, "neighbour1");
        LanRouter.await(() -> page(wizard) instanceof ConfigRouterWaitFragment);

        assertTrue(page(wizard) instanceof ConfigRouterWaitFragment);
        // The chosen network's SSID must be in the host's STA profile, with AP mode set to 1.
        assertEquals("Neighbour-2.4G", router.host.get("Device.STAProfile", "ESSID"));
        assertEquals("1", router.host.get("Device.AP", "EnableAp"));
    }

    @Test
    public void apModeWithAWrongPasswordEndsFailed() throws Exception {
        ConfigRouterCommonActivity wizard = modePage();
        join(wizard, "wrongpass1");
        // the wait page searches for the router after 120 s, then reads its mode (for a failure 20 times more, 3 s apart)
        for (int i = 0; i < 3 && !(page(wizard) instanceof ConfigRouterWifiResultFragment); i++) {
            LanRouter.awaitClock(() -> page(wizard) instanceof ConfigRouterWifiResultFragment);
        }

        assertEquals(wizard.getString(R.string.unbind_router_config_error),
                ((TextView) wizard.findViewById(R.id.result_title)).getText().toString());
        // After the failed join the host's connection must still hold V4Status 0.
        assertEquals("0", router.host.get("Device.Connect.1", "V4Status"));
    }

    @Test
    public void backFromTheApPageBeforeTheRouterTakesItsScanLeavesTheModePageShown() throws Exception {
        ConfigRouterCommonActivity wizard = modePage();
        wizard.findViewById(R.id.ap).performClick();
        LanRouter.await(() -> page(wizard) instanceof ConfigRouterAPFragment);
        wizard.findViewById(R.id.next).performClick();
        // Back is pressed right after Next, before the router's scan reply arrives.
        wizard.onBackPressed();
        // the router's reply comes to the page left behind
        LanRouter.awaitRequestsEnded();
        // Idling the main looper delivers the late reply; the mode page must still be current and
        // its AP choice visible.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page(wizard) instanceof ConfigRouterModeFragment);
        assertTrue(wizard.findViewById(R.id.ap).isShown());
    }

    @Test
    public void bridgeModeIsSetWithTheWifi() throws Exception {
        ConfigRouterCommonActivity wizard = modePage();
        wizard.findViewById(R.id.bridge).performClick();
        // the page shows the Wi-Fi and its signal strength, which come in two replies
        LanRouter.awaitClock(() -> wizard.findViewById(R.id.ssid_24) != null
                && ((TextView) wizard.findViewById(R.id.ssid_24)).getText().length() > 0
                && ((TextView) wizard.findViewById(R.id.power)).getText().length() > 0);
        // Save is clicked only after both replies have filled their fields.
        wizard.findViewById(R.id.btn_save).performClick();
        LanRouter.awaitClock(() -> "1".equals(router.host.get("Device.Bridge", "EnableBr")));

        assertEquals("1", router.host.get("Device.Bridge", "EnableBr"));
    }

    /** The wizard of a router in its first configuration, on its mode page, which shows the ways the router offers. */
    private ConfigRouterCommonActivity modePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device that start returns is marked as in its first configuration before the wizard
        // opens.
        router.start().setIsFirstConfig(1);
        // The wizard opens through the public action with add set to router, limited to this app's
        // package.
        ConfigRouterCommonActivity wizard = LanRouter.open(ConfigRouterCommonActivity.class,
                new Intent(GuwangOuterInterface.ACTION_CONFIG_ROUTER).setPackage(app.getPackageName()).putExtra("add", "router"));
        LanRouter.await(() -> wizard.findViewById(R.id.auto) != null && wizard.findViewById(R.id.auto).isShown());
        assertTrue(wizard.findViewById(R.id.auto).isShown() && wizard.findViewById(R.id.ap).isShown()
                && wizard.findViewById(R.id.bridge).isShown());
        return wizard;
    }

    /** AP mode with its Wi-Fi synced: the network Neighbour-2.4G of the router's scan joined with password. */
    private void join(ConfigRouterCommonActivity wizard, String password) throws Exception {
        wizard.findViewById(R.id.ap).performClick();
        LanRouter.await(() -> wizard.findViewById(R.id.config_sync) != null);
        wizard.findViewById(R.id.config_sync).performClick();
        wizard.findViewById(R.id.next).performClick();
        LanRouter.await(() -> wizard.findViewById(R.id.recycle) != null
                && ((RecyclerView) wizard.findViewById(R.id.recycle)).getAdapter().getItemCount() == 2);
        RecyclerView list = wizard.findViewById(R.id.recycle);
        LanRouter.onScreen(wizard, list);
        ((View) SignedInCloud.shown(list, "Neighbour-2.4G").getParent()).performClick();
        LanRouter.await(() -> inDialog("Join") != null);
        ((EditText) inDialog("Join").getRootView().findViewById(R.id.et_value)).setText(password);
        // The password is typed into et_value, found through the Join control's root view, before
        // Join is pressed.
        inDialog("Join").performClick();
    }

    private static Fragment page(ConfigRouterCommonActivity wizard) {
        // Pages are looked up under the tag fragment; null when none is added.
        return wizard.getSupportFragmentManager().findFragmentByTag("fragment");
    }

    /** The clickable view of the showing dialog's word text. */
    private static View inDialog(String text) {
        // Each dialog Robolectric has shown is tried, skipping any that is no longer showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? SignedInCloud.shown(dialog.getWindow().getDecorView(), text) : null;
            // A matched view that is not clickable is replaced by its nearest clickable ancestor.
            while (view != null && !view.isClickable()) {
                view = (View) view.getParent();
            }
            // A match with no clickable ancestor ends as null, and the next dialog is tried.
            if (view != null) {
                return view;
            }
        }
        // null when no showing dialog has the text; callers poll until it appears.
        return null;
    }
}
