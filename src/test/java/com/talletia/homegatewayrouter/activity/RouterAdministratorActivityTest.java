/*
 * Opens the administrator activity with a title extra and fills in the new password twice. It
 * first saves with a wrong old password and checks that Device.Auth.1 Password is still Admin@123.
 * It then saves with the right one and waits for the router to hold the new password and for the
 * dialog to close. Finally it finishes the activity to read the result that the page hands back to
 * its caller.
 */
package com.talletia.homegatewayrouter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.talletia.homegatewayrouter.R;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The administrator page, as the security page opens it to change the password: a wrong old password changes nothing,
 * the right one with the new password twice sets it on the router and hands it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterAdministratorActivityTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void thePasswordIsChangedOnlyWithTheOldOne() throws Exception {
        router.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, RouterAdministratorActivity.class)
                .putExtra("title", app.getString(R.string.modify_password));

        RouterAdministratorActivity activity = LanRouter.open(RouterAdministratorActivity.class, intent);
        EditText old = activity.findViewById(R.id.old_password_textview);
        ((EditText) activity.findViewById(R.id.new_password_textview)).setText("Home#2024");
        ((EditText) activity.findViewById(R.id.confirm_password_textview)).setText("Home#2024");
        // Admin@123 is the router's starting password; the test never seeds it.
        old.setText("wrong");
        // Waits until the latest dialog is no longer showing before the first save is clicked.
        LanRouter.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.btn_save).performClick();
        // With the wrong old password, the router's value stays Admin@123.
        assertEquals("Admin@123", router.host.get("Device.Auth.1", "Password"));

        old.setText("Admin@123");
        activity.findViewById(R.id.btn_save).performClick();
        // Both conditions are awaited: the router can hold the new password before the page has
        // closed its dialog and handled the answer.
        LanRouter.await(() -> "Home#2024".equals(router.host.get("Device.Auth.1", "Password"))
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Home#2024", router.host.get("Device.Auth.1", "Password"));

        // The test calls finish() itself so that the result the page has set can be read from the
        // shadow.
        activity.finish();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result carries isSuccess as true and the new password under newPassword, for the
        // page that opened this one.
        assertTrue(shadow.getResultIntent().getBooleanExtra("isSuccess", false));
        assertEquals("Home#2024", shadow.getResultIntent().getStringExtra("newPassword"));
    }
}
