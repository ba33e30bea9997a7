/*
 * Opens the web account manager through the auth util and follows the started intent into the
 * manager screen. It checks that the token travels first as an extra and then as the page's
 * App-Auth header, and that the app id given to the util reaches the loaded URL.
 */
package com.talletia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.junit.After;
import org.robolectric.android.controller.ActivityController;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZTEAuthUtilTest {
    /** The screens this test opened, closed after it: one left open goes on working in the tests after it. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Records the controller before setup, so the screen is still closed after the test if a later
     * step fails.
     */
    private <T extends Activity> T show(ActivityController<T> controller) {
        screens.add(controller);
        return controller.setup().get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : screens) {
            // Walks each screen's lifecycle back from resumed to destroyed, in order.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void accountManagerOpensWithTheTokenAndAppId() {
        Activity activity = show(Robolectric.buildActivity(Activity.class));
        ZTEAuthUtil authUtil = new ZTEAuthUtil("app42", activity);

        assertTrue(authUtil.openWebManager("tok", activity, null));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The request code that the manager screen's result will come back under.
        assertEquals(1214, started.requestCode);
        Intent intent = started.intent;
        assertEquals(ZTEManagerHtml.class.getName(), intent.getComponent().getClassName());
        assertEquals("tok", intent.getStringExtra("token"));

        // Starts the page from the captured intent, so it reads the same extras.
        ZTEManagerHtml page = show(Robolectric.buildActivity(ZTEManagerHtml.class, intent));
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.contains("?appid=app42"));
        assertEquals("tok", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastAdditionalHttpHeaders().get("App-Auth"));
    }
}
