/*
 * Checks that the account-centre action resolves, within this app's package, to
 * AccountInfoWebActivity. It then checks that the screen opened with that intent loads its "url"
 * extra into the web view. Screens opened through show are kept in a list and are paused, stopped
 * and destroyed after the test.
 */
package com.talletia.uac.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import com.talletia.uac.account.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import android.app.Activity;
import org.junit.After;
import org.robolectric.android.controller.ActivityController;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountInfoWebActivityTest {
    /** The screens this test opened, closed after it: one left open goes on working in the tests after it. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    private <T extends Activity> T show(ActivityController<T> controller) {
        screens.add(controller);
        // setup() runs create, start, resume and visible before the activity is returned.
        return controller.setup().get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : screens) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void accountInfoActionOpensThePageGiven() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent that the account helper sends to show the account centre.
        Intent intent = new Intent("com.talletia.smarthome.action.uacaccountinfo");
        // Setting the package limits resolution to this app's own manifest entries.
        intent.setPackage(app.getPackageName());
        intent.putExtra("url", "http://127.0.0.1/account");
        intent.putExtra("token", "t");
        // With flags 0 the intent is resolved against declared intent filters; a null result means
        // no activity in the package declares the action.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        assertEquals(AccountInfoWebActivity.class.getName(), info.activityInfo.name);

        AccountInfoWebActivity activity = show(Robolectric.buildActivity(AccountInfoWebActivity.class, intent));
        WebView webView = activity.findViewById(R.id.web_view);
        // The shadow reports the URL last passed to the web view, which must equal the extra
        // exactly.
        assertEquals("http://127.0.0.1/account", shadowOf(webView).getLastLoadedUrl());
    }
}
