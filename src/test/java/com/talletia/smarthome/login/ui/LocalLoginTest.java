package com.talletia.smarthome.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talletia.slui.AlertDialog;
import com.talletia.smarthome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sign-in screen's password form. */
@RunWith(RobolectricTestRunner.class)
public class LocalLoginTest {

    private static LocalLogin open() throws InterruptedException {
        LocalLogin login = Robolectric.buildActivity(LocalLogin.class).setup().get();
        // the form is wired once the account manager, made off the main thread, is there
        long end = System.currentTimeMillis() + 5000;
        while (login.findViewById(R.id.scroll_container).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return login;
    }

    @Test
    public void theFormChecksItsFieldsAndThePrivacyConsentBeforeSigningIn() throws Exception {
        LocalLogin login = open();
        ((EditText) login.findViewById(R.id.page_pwdlogin_edit)).setText("demo");
        ((EditText) login.findViewById(R.id.pwdinput_edit_pwd)).setText(" abcd ");
        login.findViewById(R.id.page_pwdlogin_ok_btn).performClick();
        assertEquals(login.getString(R.string.function_web_login_password), ShadowToast.getTextOfLatestToast());

        // a long enough password without the consent ticked asks for it first
        ((EditText) login.findViewById(R.id.pwdinput_edit_pwd)).setText("demo1234");
        login.findViewById(R.id.page_pwdlogin_ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(((CheckBox) login.findViewById(R.id.tv_privacy_checkbox)).isChecked());
    }
}
