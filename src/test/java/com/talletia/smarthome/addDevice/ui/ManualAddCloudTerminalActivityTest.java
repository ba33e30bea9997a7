/*
 * Drives the cloud-terminal bind screen against the cloud host that SignedInCloud signs into. The
 * first test goes through the manual-add chooser with a free serial. The second uses a serial that
 * another account already holds. Answers arrive off the main thread, so each assertion first waits
 * with idle for the toast or dialog. It then asserts again, so that a timeout fails showing the
 * actual value. The @After unbinds the terminal and signs out, which leaves the account's devices
 * as the other tests expect.
 */
package com.talletia.smarthome.addDevice.ui;

import static com.talletia.smarthome.SignedInCloud.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.talletia.smarthome.R;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.smarthome.ui.UiUtils;
import com.talletia.stubs.hosts.Hosts;
import com.talletia.test.OpenScreens;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding a cloud terminal by its serial number (the manual add list's entry): the cloud binds it to the account. */
@RunWith(RobolectricTestRunner.class)
public class ManualAddCloudTerminalActivityTest {
    /**
     * The first test types this serial in lower case. The cloud's answer carries it in upper case,
     * as here, in the next screen's oid extra.
     */
    private static final String OID = "CT-0001";

    @Rule
    public final OpenScreens screens = new OpenScreens();

    /**
     * Runs after both tests. The first test binds CT-0001 as type 31, the same type string the add
     * screens are given.
     */
    @After
    public void unbindAndSignOut() throws Exception {
        // the terminal leaves the account again (the other tests list its routers only)
        SignedInCloud.unbind(OID, 31);
        SignedInCloud.signOut();
    }

    /** The add-device grid's Cloud terminal tile leads to the terminal's bind screen, which refuses an empty serial. */
    @Test
    public void aSerialNumberBindsTheTerminalAndGoesOnToItsRoom() throws Exception {
        SignedInCloud.signIn();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Type "31" selects the cloud-terminal entry. Opening the chooser then starts the bind
        // screen, so two started intents are read in turn: the chooser's and then the one it
        // starts.
        UiUtils.startManualAddSelectActivity(app, "31");
        screens.open(Robolectric.buildActivity(ManualAddSelectActivity.class, shadowOf(app).getNextStartedActivity()));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ManualAddCloudTerminalActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = screens.open(Robolectric.buildActivity(ManualAddCloudTerminalActivity.class, intent));
        screen.findViewById(R.id.bind_btn).performClick();
        // An empty serial is refused on the screen itself, with the cannot-empty message under the
        // field.
        assertEquals(screen.getString(R.string.cannot_empty), ((android.widget.TextView) screen.findViewById(R.id.sn_error_msg)).getText().toString());
        ((EditText) screen.findViewById(R.id.input_cid)).setText("ct-0001");
        screen.findViewById(R.id.bind_btn).performClick();
        String bound = screen.getString(R.string.add_cloud_terminal_bind_success);
        // The bind answers asynchronously, so the wait allows up to 10 s for the success toast.
        idle(10000, () -> bound.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(bound, ShadowToast.getTextOfLatestToast());
        // The screen that follows the bind is started from the bind screen. It is the device-move
        // action, and it carries the upper-case oid.
        Intent next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals("com.talletia.smarthome.action.device.move", next.getAction());
        assertEquals(OID, next.getStringExtra("oid"));
    }

    @Test
    public void aTerminalThatAnotherAccountHoldsIsRefusedNamingThatAccountMasked() throws Exception {
        SignedInCloud.signIn();
        // Another account is created at the cloud, and CT-0002 is bound to it before this account
        // tries to bind the same terminal.
        Hosts.CLOUD.addAccount("13700000003", "pw-3");
        Hosts.CLOUD.addDevice("13700000003", "CT-0002", "CT1", "Terminal", 31);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManualAddCloudTerminalActivity.class).putExtra("type", "31");
        Activity screen = screens.open(Robolectric.buildActivity(ManualAddCloudTerminalActivity.class, intent));
        ((EditText) screen.findViewById(R.id.input_cid)).setText("ct-0002");
        screen.findViewById(R.id.bind_btn).performClick();
        // The refusal formats the owner's number masked, so 13700000003 appears as 137****0003.
        String refused = screen.getString(R.string.devices_bind_by_other_account, "137****0003");
        // the refusal's dialog (the latest one, once the loading dialog has gone)
        java.util.function.Supplier<String> shown = () -> {
            // Returns null until a dialog with an alert_message view is up, so the wait keeps
            // polling while only the loading dialog shows.
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            android.widget.TextView message = dialog == null ? null : dialog.findViewById(R.id.alert_message);
            return message == null ? null : message.getText().toString();
        };
        idle(10000, () -> refused.equals(shown.get()));
        assertEquals(refused, shown.get());
    }
}
