/*
 * Checks the register link of the sign-in flow. LoginDataManager starts an activity for result
 * from a bare Activity, and that intent must resolve to RegisterWebActivity. The screen opened
 * with the same intent must then load the register base URL. Opened screens are tracked and closed
 * after the test.
 */
package com.talletia.uac.account.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.utils.LoginServerUtil;
import com.talletia.uac.account.R;
import com.talletia.uac.account.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.junit.After;
import org.robolectric.android.controller.ActivityController;
import java.util.ArrayList;
import java.util.List;

/**
 * Classes of this package are loaded through Robolectric's instrumenting class loader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class RegisterWebActivityTest {
    /** The screens this test opened, closed after it: one left open goes on working in the tests after it. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    private <T extends Activity> T show(ActivityController<T> controller) {
        screens.add(controller);
        return controller.setup().get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : screens) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theSignInScreensRegisterLinkOpensTheRegisterPage() {
        Application app = RuntimeEnvironment.getApplication();
        Activity login = show(Robolectric.buildActivity(Activity.class));
        LoginDataManager.getInstance().startRegisterWebManager(login, 7);
        // The register page is started for a result, so its intent is read from the for-result
        // queue rather than the plain started list.
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(RegisterWebActivity.class.getName(), name);

        // setClassName makes the resolved intent explicit before it is handed to the controller.
        RegisterWebActivity page = show(Robolectric.buildActivity(RegisterWebActivity.class, intent.setClassName(app, name)));
        WebView web = page.findViewById(R.id.web_view);
        // The expected URL is computed from Utils with the current test-server flag, so the check
        // follows whichever server is selected.
        assertEquals(Utils.getAccountRegisterBaseUrl(LoginServerUtil.isTestServer()), shadowOf(web).getLastLoadedUrl());
    }
}
