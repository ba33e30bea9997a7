package com.talletia.homerouter.safe;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The home router's administrator password page (from the router tools) changes the password only with the old one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdminPasswordFragmentTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void thePasswordIsChangedOnlyWithTheOldOne() throws Exception {
        router.start();
        BaseActivity activity = LanRouter.open(AdminPasswordFragment.class);
        View loading = activity.findViewById(R.id.ll_admin_pass_loading);
        // The loading view turning GONE marks the page as ready to take input.
        LanRouter.await(() -> loading.getVisibility() == View.GONE);
        EditText old = activity.findViewById(R.id.et_old_pass);
        ((EditText) activity.findViewById(R.id.et_new_pass)).setText("Home#2024");
        ((EditText) activity.findViewById(R.id.et_confirm_pass)).setText("Home#2024");
        old.setText("wrong");
        activity.findViewById(R.id.tv_admin_pass_save).performClick();
        // This is checked right after the click with no wait, so the tip must come from the page
        // itself before any request could finish.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_oldpass_error_tip).getVisibility());

        old.setText("Admin@123");
        activity.findViewById(R.id.tv_admin_pass_save).performClick();
        String done = activity.getString(R.string.hrouter_string_dialog_modify_tip_success);
        LanRouter.await(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Home#2024", router.host.get("Device.Auth.1", "Password"));
    }
}
