/*
 * Exercises the sign-in screen's password form, SMS form, password reset and help page. Some tests
 * run against the local cloud host that Hosts.start brings up, and stop it in finally.
 * LoginDataManager is a singleton that outlives each test's Application. Tests that reach the
 * cloud therefore rerun initData and give the manager an auth helper if it has none. In finally
 * they clear the user cache and account info, so the next test starts signed out. waitFor polls
 * the main looper, because answers come back from other threads. Any test that changes the
 * account's password sets it back to Hosts.PASSWORD.
 */
package com.talletia.smarthome.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.account.ZTEAuthUtil;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.slui.AlertDialog;
import com.talletia.smarthome.R;
import com.talletia.stubs.hosts.Hosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sign-in screen's password and SMS forms. */
@RunWith(RobolectricTestRunner.class)
public class LocalLoginTest {

    /**
     * Needs no cloud. It returns once the scroll container is visible, which is when the form's
     * listeners are in place.
     */
    private static LocalLogin open() throws InterruptedException {
        // the form is wired once the account manager, made off the main thread, is there
        return waitFor(Robolectric.buildActivity(LocalLogin.class).setup().get(),
                login -> login.findViewById(R.id.scroll_container).getVisibility() == View.VISIBLE);
    }

    /**
     * Polls done, idling the main looper and sleeping 20 ms between tries, for at most 20 s. It
     * returns its argument whether or not done became true, so callers assert afterwards and a
     * timeout shows up as a failed assertion.
     */
    private static <T> T waitFor(T login, java.util.function.Predicate<T> done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.test(login) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return login;
    }

    /** The sign-in screen as a signed-out app's start shows it, its form wired. */
    private static ActivityController<LocalLogin> signedOutScreen() throws InterruptedException {
        // the manager outlives an earlier test's Application, with the account that test saved: forgotten, so that
        // the start signs no one in again
        LoginDataManager.getInstance().clearUserInfo();
        // initData runs again under this test's Application. The auth helper is made only when the
        // manager has none, because the singleton may still hold one from an earlier test.
        AppMainBackend.getInstance().initData();
        LoginDataManager manager = LoginDataManager.getInstance();
        if (manager.zteAuthUtil == null) {
            manager.zteAuthUtil = new ZTEAuthUtil("YOUR_APP_ID", RuntimeEnvironment.getApplication());
        }
        // setup takes the screen through create, start and resume. The form is usable only once
        // the scroll container shows, so the helper waits for that.
        ActivityController<LocalLogin> controller = Robolectric.buildActivity(LocalLogin.class).setup();
        waitFor(controller.get(), l -> l.findViewById(R.id.scroll_container).getVisibility() == View.VISIBLE);
        return controller;
    }

    @Test
    public void theFormChecksItsFieldsAndThePrivacyConsentBeforeSigningIn() throws Exception {
        LocalLogin login = open();
        login.findViewById(R.id.btn_pwdlogin).performClick(); // the link that opens the password form
        ((EditText) login.findViewById(R.id.page_pwdlogin_edit)).setText(Hosts.ACCOUNT);
        ((EditText) login.findViewById(R.id.pwdinput_edit_pwd)).setText(" abcd ");
        // A short password, padded with spaces, is refused with the function_web_login_password
        // toast.
        login.findViewById(R.id.page_pwdlogin_ok_btn).performClick();
        assertEquals(login.getString(R.string.function_web_login_password), ShadowToast.getTextOfLatestToast());

        // the password is masked; the eye shows it, and hides it again
        EditText password = login.findViewById(R.id.pwdinput_edit_pwd);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.pwdinput_img_eye).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.pwdinput_img_eye).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // a long enough password without the consent ticked asks for it first
        ((EditText) login.findViewById(R.id.pwdinput_edit_pwd)).setText(Hosts.PASSWORD);
        assertTrue(login.findViewById(R.id.page_pwdlogin_ok_btn).isEnabled()); // the account's number passes the form's check
        login.findViewById(R.id.page_pwdlogin_ok_btn).performClick();
        // The consent dialog appears after posted work, so the looper is idled before the latest
        // dialog is read. The checkbox is still unticked afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(((CheckBox) login.findViewById(R.id.tv_privacy_checkbox)).isChecked());
    }

    @Test
    public void signingInWithTheCloudsAccountSavesTheUserAndCloses() throws Exception {
        AppMainBackend.getInstance(); // names its own hosts first
        // From here the cloud host answers requests until Hosts.stop in finally.
        Hosts.start(RuntimeEnvironment.getApplication());
        ActivityController<LocalLogin> controller = null;
        // The finally runs even when an assertion fails. It destroys the screen, signs out and
        // stops the host, so later tests are not left signed in.
        try {
            AppMainBackend.getInstance().initData();
            // made with LoginDataManager in a new process; an earlier test's Application released it as it ended
            LoginDataManager manager = LoginDataManager.getInstance();
            if (manager.zteAuthUtil == null) {
                manager.zteAuthUtil = new ZTEAuthUtil("YOUR_APP_ID", RuntimeEnvironment.getApplication());
            }
            controller = Robolectric.buildActivity(LocalLogin.class).setup();
            LocalLogin login = waitFor(controller.get(), l -> l.findViewById(R.id.scroll_container).getVisibility() == View.VISIBLE);
            login.findViewById(R.id.btn_pwdlogin).performClick();
            ((EditText) login.findViewById(R.id.page_pwdlogin_edit)).setText(Hosts.ACCOUNT);
            ((EditText) login.findViewById(R.id.pwdinput_edit_pwd)).setText(Hosts.PASSWORD);
            ((CheckBox) login.findViewById(R.id.tv_privacy_checkbox)).setChecked(true);
            // With the consent ticked, the click sends the sign-in to the cloud. The wait ends
            // when the screen finishes, which happens once the sign-in succeeds.
            login.findViewById(R.id.page_pwdlogin_ok_btn).performClick();
            waitFor(login, LocalLogin::isFinishing);

            assertTrue(login.isFinishing());
            // isAppLogin and the saved user name together show that the sign-in reached the
            // backend and was stored.
            assertTrue(AppMainBackend.getInstance().isAppLogin());
            // kept for the next start
            assertEquals(Hosts.ACCOUNT, LoginDataManager.getInstance().readUser().getUserName());
        } finally {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            // signed out again, as the tests after it expect
            AppMainBackend.getInstance().setUserCache(null);
            AppMainBackend.getInstance().clearAccountInfo();
            Hosts.stop();
        }
    }

    @Test
    public void theSmsFormSignsInWithTheCodeSentToThePhoneAndRefusesAWrongOne() throws Exception {
        AppMainBackend.getInstance();
        Hosts.start(RuntimeEnvironment.getApplication());
        ActivityController<LocalLogin> controller = null;
        try {
            // signedOutScreen forgets any saved user first, so the form opens empty and no one is
            // signed in automatically.
            controller = signedOutScreen();
            LocalLogin login = controller.get();
            String phone = "13912345678";
            ((EditText) login.findViewById(R.id.page_smslogin_phone_edit)).setText(phone);
            login.findViewById(R.id.smscode_btn_getsmscode).performClick();
            waitFor(login, l -> login.getString(R.string.send_suc).equals(ShadowToast.getTextOfLatestToast()));
            // The host records the code it sent to each number, and the test reads the real code
            // back from it.
            String code = Hosts.CLOUD.smsCode(phone);

            ((CheckBox) login.findViewById(R.id.tv_privacy_checkbox)).setChecked(true);
            ((EditText) login.findViewById(R.id.smscode_edit_smscode)).setText(code.equals("000000") ? "111111" : "000000");
            // The wrong code must differ from the real one: it is 000000, or 111111 if the real
            // code happens to be 000000. It is refused with the failed_1101_c toast, and the
            // screen stays open.
            login.findViewById(R.id.page_smslogin_ok_btn).performClick();
            waitFor(login, l -> login.getString(R.string.failed_1101_c).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(login.getString(R.string.failed_1101_c), ShadowToast.getTextOfLatestToast());
            assertFalse(login.isFinishing());

            ((EditText) login.findViewById(R.id.smscode_edit_smscode)).setText(code);
            // The real code signs in and finishes the screen. An SMS sign-in with a new number
            // makes that number's account.
            login.findViewById(R.id.page_smslogin_ok_btn).performClick();
            waitFor(login, LocalLogin::isFinishing);
            assertTrue(AppMainBackend.getInstance().isAppLogin());
            // the phone number's account, made on its first sign-in
            assertEquals(phone, LoginDataManager.getInstance().readUser().getUserName());
        } finally {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            AppMainBackend.getInstance().setUserCache(null);
            AppMainBackend.getInstance().clearAccountInfo();
            Hosts.stop();
        }
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeAndTheAccountSignsInWithTheNewOne() throws Exception {
        AppMainBackend.getInstance();
        Hosts.start(RuntimeEnvironment.getApplication());
        ActivityController<LocalLogin> controller = null;
        try {
            controller = signedOutScreen();
            LocalLogin login = controller.get();
            login.findViewById(R.id.btn_pwdlogin).performClick();
            // The forget link starts VerifyBySmscode. Its intent is taken from the sign-in
            // screen's started activities.
            login.findViewById(R.id.mfv_loginother_forget1).performClick();
            // visible() attaches the window, so isShown reports real visibility when the verify
            // and reset fields are swapped.
            VerifyBySmscode reset = Robolectric.buildActivity(VerifyBySmscode.class, shadowOf(login).getNextStartedActivity())
                    .setup().visible().get();
            // the verify page first, the new password's fields only on the reset page
            assertFalse(reset.findViewById(R.id.pwdinput_edit_pwd).isShown());
            ((EditText) reset.findViewById(R.id.page_smslogin_phone_edit)).setText(Hosts.ACCOUNT);
            reset.findViewById(R.id.smscode_btn_getsmscode).performClick();
            waitFor(reset, r -> r.getString(R.string.send_suc).equals(ShadowToast.getTextOfLatestToast()));
            ((EditText) reset.findViewById(R.id.smscode_edit_smscode)).setText(Hosts.CLOUD.smsCode(Hosts.ACCOUNT));
            // next_btn checks the code with the cloud. The reset fields appear only once the code
            // is accepted, so the wait is on their visibility.
            reset.findViewById(R.id.next_btn).performClick();
            waitFor(reset, r -> r.findViewById(R.id.pwdinput_edit_pwd).isShown());
            assertFalse(reset.findViewById(R.id.page_smslogin_phone_edit).isShown());

            ((EditText) reset.findViewById(R.id.pwdinput_edit_pwd)).setText("Fresh2024");
            ((EditText) reset.findViewById(R.id.pwdinput2_edit_pwd)).setText("Fresh2025");
            reset.findViewById(R.id.mfv_setpwd_ok_btn).performClick();
            assertTrue(reset.findViewById(R.id.tv_pwd_not_right).isShown()); // the passwords don't match
            ((EditText) reset.findViewById(R.id.pwdinput2_edit_pwd)).setText("Fresh2024");
            // With matching passwords the reset is sent, and the verify page finishes on success.
            reset.findViewById(R.id.mfv_setpwd_ok_btn).performClick();
            waitFor(reset, VerifyBySmscode::isFinishing);
            assertTrue(reset.isFinishing());

            ((EditText) login.findViewById(R.id.page_pwdlogin_edit)).setText(Hosts.ACCOUNT);
            ((EditText) login.findViewById(R.id.pwdinput_edit_pwd)).setText("Fresh2024");
            ((CheckBox) login.findViewById(R.id.tv_privacy_checkbox)).setChecked(true);
            // The new password is used on the sign-in screen, which stayed open beneath the verify
            // page.
            login.findViewById(R.id.page_pwdlogin_ok_btn).performClick();
            waitFor(login, LocalLogin::isFinishing);
            assertTrue(AppMainBackend.getInstance().isAppLogin());
        } finally {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
            AppMainBackend.getInstance().setUserCache(null);
            AppMainBackend.getInstance().clearAccountInfo();
            // the account's own password again, for the tests after it
            LoginDataManager manager = LoginDataManager.getInstance();
            // Sets the password back to Hosts.PASSWORD directly through the manager. It sends a
            // forgetpwd code, then resets with the code the host recorded for the account.
            manager.sendSmscode(false, Hosts.ACCOUNT, "forgetpwd", "", "");
            manager.zteAuthUtil.resetPassword(false, Hosts.ACCOUNT, Hosts.CLOUD.smsCode(Hosts.ACCOUNT), Hosts.PASSWORD,
                    System.currentTimeMillis());
            Hosts.stop();
        }
    }

    @Test
    public void aNewPasswordWithAnAmpersandIsSetAsTyped() throws Exception {
        AppMainBackend.getInstance();
        Hosts.start(RuntimeEnvironment.getApplication());
        LoginDataManager manager = LoginDataManager.getInstance();
        if (manager.zteAuthUtil == null) {
            manager.zteAuthUtil = new ZTEAuthUtil("YOUR_APP_ID", RuntimeEnvironment.getApplication());
        }
        try {
            // Bypasses the screens: it resets the password to one containing an ampersand. Each
            // reply is a JSON string, used as the assertion message, whose code must be 0.
            manager.sendSmscode(false, Hosts.ACCOUNT, "forgetpwd", "", "");
            String reset = manager.zteAuthUtil.resetPassword(false, Hosts.ACCOUNT, Hosts.CLOUD.smsCode(Hosts.ACCOUNT),
                    "Tom&Jerry24", System.currentTimeMillis());
            assertEquals(reset, 0, new org.json.JSONObject(reset).getInt("code"));
            // Signing in with the MD5 of the same string succeeds only if the cloud stored the
            // password exactly as typed, ampersand included.
            String signIn = manager.zteAuthUtil.pwdLogin(false, Hosts.ACCOUNT,
                    com.talletia.ztelink.reserved.utils.StringUtils.getMD5("Tom&Jerry24"), System.currentTimeMillis());
            assertEquals(signIn, 0, new org.json.JSONObject(signIn).getInt("code"));
        } finally {
            // Restores Hosts.PASSWORD even when an assertion failed, the same way as above.
            manager.sendSmscode(false, Hosts.ACCOUNT, "forgetpwd", "", "");
            manager.zteAuthUtil.resetPassword(false, Hosts.ACCOUNT, Hosts.CLOUD.smsCode(Hosts.ACCOUNT), Hosts.PASSWORD,
                    System.currentTimeMillis());
            Hosts.stop();
        }
    }

    @Test
    public void helpOpensThePageThatTellsWhereToTurnWhenSigningInFails() throws Exception {
        LocalLogin login = open();
        login.findViewById(R.id.help).performClick();
        // help starts LoginHelp, whose intent is read from the application's record of started
        // activities.
        LoginHelp help = Robolectric.buildActivity(LoginHelp.class, shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()).setup().get();
        assertEquals(help.getString(R.string.user_help), help.getSupportActionBar().getTitle());
        String text = ((android.widget.TextView) help.findViewById(R.id.contact)).getText().toString();
        // The contact text must contain both the hotline number and the contact email strings. The
        // text itself is the assertion message, so a failure shows what was displayed.
        assertTrue(text, text.contains(help.getString(R.string.hotline_number1)) && text.contains(help.getString(R.string.contact_email)));
    }
}
