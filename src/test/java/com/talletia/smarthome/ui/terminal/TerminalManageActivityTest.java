package com.talletia.smarthome.ui.terminal;

import static com.talletia.smarthome.SignedInCloud.app;
import static com.talletia.smarthome.SignedInCloud.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.smarthome.R;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.smarthome.login.ui.KickoffBySmsCodeActivity;
import com.talletia.smarthome.ui.home.HomeActivity;

import com.talletia.test.OpenScreens;

import lib.zte.homecare.ZTEHomecareSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The signed-in phones of the account, from the Me tab, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TerminalManageActivityTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();
    private TerminalManageActivity terminals;
    private RecyclerView list;
    private String uid;

    @Before
    public void openFromTheMeTab() throws Exception {
        // A fixed ANDROID_ID is set before sign-in and before the SDK's phone id is read below.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "phone-1");
        uid = SignedInCloud.signIn();
        // Registered under the SDK's own phone id, which is what lets the list mark this row as
        // the local phone.
        app().addTerminal(uid, ZTEHomecareSDK.getPhoneId(), "This Phone", "Shenzhen");
        app().addTerminal(uid, "phone-2", "Other Phone", "Beijing");
        HomeActivity home = screens.open(Robolectric.buildActivity(HomeActivity.class));
        idle(500, () -> false);
        ((View) home.findViewById(R.id.icon5).getParent()).performClick();
        idle(500, () -> false);
        home.findViewById(R.id.rl_terminal_manage).performClick();
        // The tap only starts an activity, so its intent is taken from the home screen and the
        // list is built from it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        terminals = screens.open(Robolectric.buildActivity(TerminalManageActivity.class, intent));
        list = terminals.findViewById(R.id.recycler_view);
        // Waits for both the two items and two laid-out children, since the helpers below read
        // rows by their view position.
        idle(5000, () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
    }

    @After
    public void close() throws Exception {
        SignedInCloud.signOut();
    }

    /**
     * Reads a laid-out child, so it works only for rows that are on screen.
     */
    private String name(int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_terminal_name)).getText().toString();
    }

    /**
     * Row 1 is the other phone; the confirmation is the latest dialog, and its ok_action confirms.
     */
    private void removeOtherPhone() {
        list.getChildAt(1).findViewById(R.id.btn_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_action).performClick();
    }

    /** This phone comes first, without a remove button; within the free period another phone is removed at once. */
    @Test
    public void listsThePhonesAndRemovesAnotherWithinTheFreePeriod() throws Exception {
        // The local row is the account's name for it with the local-device label appended.
        assertEquals("This Phone" + terminals.getString(R.string.terminal_local_device), name(0));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.btn_remove).getVisibility());
        assertEquals("Other Phone", name(1));
        // its sign-in time as the list writes it
        String time = ((TextView) list.getChildAt(1).findViewById(R.id.tv_login_time)).getText().toString();
        // The login-time label followed by a four-digit year, then month, day, hour and minute
        // with two digits each and no seconds.
        assertTrue(time, time.matches(java.util.regex.Pattern.quote(terminals.getString(R.string.terminal_login_time))
                + "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        // A recorded success puts the screen inside the free period, so the removal needs no SMS
        // code.
        TerminalVerificationManager.recordVerificationSuccess(terminals);
        removeOtherPhone();
        idle(5000, () -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * Outside the free period removing asks for an SMS code first, and the phone stays signed in; the code that the
     * cloud sends removes it, another doesn't.
     */
    @Test
    public void outsideTheFreePeriodRemovingTakesTheSmsCodeThatTheCloudSent() throws Exception {
        // Without a record the removal has to go through the SMS-code screen.
        TerminalVerificationManager.clearVerificationRecord(terminals);
        removeOtherPhone();
        Intent intent = shadowOf(terminals).getNextStartedActivity();
        assertEquals(KickoffBySmsCodeActivity.class.getName(), intent.getComponent().getClassName());
        // Both rows remain: nothing is removed until the code is checked.
        assertEquals(2, list.getAdapter().getItemCount());

        KickoffBySmsCodeActivity sms = screens.open(Robolectric.buildActivity(KickoffBySmsCodeActivity.class, intent));
        // The code held before asking, possibly null; the wait below needs a new one.
        String before = app().smsCode(uid);
        sms.findViewById(R.id.smscode_btn_getsmscode).performClick();
        idle(5000, () -> app().smsCode(uid) != null && !app().smsCode(uid).equals(before));
        String code = app().smsCode(uid);
        TextView entry = sms.findViewById(R.id.smscode_edit_smscode);
        View error = sms.findViewById(R.id.tv_error);
        // Enters a code that is sure to differ from the real one: "000000", or "111111" when the
        // real code happens to be "000000".
        entry.setText(code.equals("000000") ? "111111" : "000000");
        sms.findViewById(R.id.btn_next).performClick();
        idle(5000, error::isShown);
        assertEquals(sms.getString(R.string.verify_code_error), ((TextView) error).getText().toString());

        entry.setText(code);
        sms.findViewById(R.id.btn_next).performClick();
        String removed = sms.getString(R.string.terminal_remove_success);
        idle(5000, () -> removed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(removed, ShadowToast.getTextOfLatestToast());
        assertEquals(null, app().smsCode(uid)); // used
    }
}
