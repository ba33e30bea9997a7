/*
 * Checks that the router sign-in screen's forgot-password link leads to the password-recovery
 * page. The test builds the sign-in intent and clicks the link. It then opens whatever activity
 * the application recorded as started, and identifies it by its title and tips text. The
 * OpenScreens rule holds the opened screens for the length of the test.
 */
package com.talletia.smarthome.addDevice.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.talletia.smarthome.R;
import com.talletia.test.OpenScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A router's sign-in screen, as the scan's Add opens it to bind the router. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndBindingActivityTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void forgotPasswordOpensThePageThatTellsHowToGetTheRoutersPasswordBack() {
        Application app = RuntimeEnvironment.getApplication();
        // getLoginIntent fills the given intent with the serial and the flags that the screen
        // reads when it opens. The test reads none of them back; it only needs the screen to open.
        Intent intent = LoginAndBindingActivity.getLoginIntent(new Intent(app, LoginAndBindingActivity.class),
                true, "MESH-SERIAL-1", false, true, false, null, false, false, null, null);
        LoginAndBindingActivity login = screens.open(Robolectric.buildActivity(LoginAndBindingActivity.class, intent));
        login.findViewById(R.id.forget_password).performClick();
        // The intent that the click started is taken from the application's record of started
        // activities. It is then opened the way the real page would be.
        Intent opened = shadowOf(app).getNextStartedActivity();
        ForgetPasswordActivity page = screens.open(Robolectric.buildActivity(ForgetPasswordActivity.class, opened));
        // The page is recognised by two things: its action-bar title, and a view under the decor
        // view that shows the reset-tips text. SignedInCloud.shown finds that view by its text.
        assertEquals(app.getString(R.string.login_forget_password), page.getSupportActionBar().getTitle());
        assertEquals(app.getString(R.string.forget_password_reset_tips),
                com.talletia.smarthome.SignedInCloud.shown(page.getWindow().getDecorView(),
                        app.getString(R.string.forget_password_reset_tips)).getText().toString());
    }
}
