/*
 * Robolectric tests drive the router password view model and fragment, using the RouterStandIn
 * rule to read back the password the router holds. The modify helper makes a fresh view model,
 * clears its result, starts a change and polls until a result is posted. The first test reads the
 * held password after each change to see whether it moved. The other two tests open the fragment,
 * and one follows its forgot-password link into the help activity.
 */
package com.talletia.linkpro.ui.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletia.linkpro.R;

import com.talletia.linkpro.RouterStandIn;
import com.talletia.linkpro.ui.login.ForgetAdminPasswordHelpActivity;
import com.talletia.linkpro.ui.router.RouterPasswordViewModel.RouterPwdModificationResultEnum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The router's admin password screen: the old password is checked, the new one is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterPasswordViewModelTest {
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    private RouterPwdModificationResultEnum modify(String newPassword, String oldPassword) throws InterruptedException {
        RouterPasswordViewModel model = new RouterPasswordViewModel(RuntimeEnvironment.getApplication());
        // Clearing the result first means the wait below ends only on a value posted by this
        // change, not on one the field already held.
        model.mModificationResult.setValue(null);
        model.modifyLoginPassword(newPassword, oldPassword, false);
        try {
            // The change finishes off the calling thread, so the result is polled rather than read
            // at once.
            RouterStandIn.until(() -> model.mModificationResult.getValue() != null);
        } catch (UnsatisfiedLinkError | NoClassDefFoundError e) {
            // After a change the phone keeps the password under a key of the native library
            // (ZTELib, JniHomecare), which can't load here; the result was posted before.
            RouterStandIn.until(() -> model.mModificationResult.getValue() != null);
        }
        return model.mModificationResult.getValue();
    }

    @Test
    public void theNewPasswordIsKeptOnlyAfterTheOldOne() throws Exception {
        // A wrong old password must fail and leave the held password at "admin", its value before
        // any change. Only then can the next call, which gives "admin" as the old password,
        // succeed.
        assertEquals(RouterPwdModificationResultEnum.OLD_PWD_ERROR, modify("secret99", "wrong"));
        assertEquals("admin", router.held("password"));
        // The order matters: if the failed call had changed the password, this call would see a
        // wrong old password too.
        assertEquals(RouterPwdModificationResultEnum.MODIFICATION_SUCCESS, modify("secret99", "admin"));
        assertEquals("secret99", router.held("password"));
    }

    @Test
    public void theScreenOpensInTheSubScreenHost() {
        assertTrue(RouterStandIn.open(RouterPasswordFragment.class).isResumed());
    }

    @Test
    public void forgotPasswordOpensItsHelpUnderItsTitle() {
        RouterPasswordFragment screen = RouterStandIn.open(RouterPasswordFragment.class);
        // The click starts an activity, which Robolectric records instead of launching it.
        screen.getView().findViewById(R.id.textView_forget_pwd).performClick();
        // The recorded intent is handed to start, which builds and shows the help screen from it.
        ForgetAdminPasswordHelpActivity help = RouterStandIn.start(ForgetAdminPasswordHelpActivity.class,
                shadowOf(screen.requireActivity()).getNextStartedActivity());
        assertEquals(help.getString(R.string.login_forget_password), help.getSupportActionBar().getTitle().toString());
        // The text view is the second child of the first child of the content view, so this lookup
        // breaks if the help layout reorders its views.
        TextView text = (TextView) ((ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertTrue(text.isShown());
        assertEquals(help.getString(R.string.faq_forget_router_manager_password_content), text.getText().toString());
    }
}
