package com.talletia.slcustomerservicer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talletia.common.backend.AppMainBackend;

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
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class OnlineCustomerServiceWebViewActivityTest {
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
    public void opensTheServicePageAndHandsTheTokenOnlyToIt() {
        AppMainBackend.getInstance().setToken("token-1");
        OnlineCustomerServiceWebViewActivity screen =
                show(Robolectric.buildActivity(OnlineCustomerServiceWebViewActivity.class));
        WebView web = screen.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(OnlineCustomerServiceWebViewActivity.getOnlineCustomerServiceUrl(), url);

        OnlineCustomerServiceWebViewActivity.OnlineCustomerServiceJavascriptHandler bridge =
                (OnlineCustomerServiceWebViewActivity.OnlineCustomerServiceJavascriptHandler)
                        shadowOf(web).getJavascriptInterface("Android");
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        assertEquals("token-1", bridge.getToken());
        client.onPageStarted(web, "https://elsewhere.example/page", null);
        assertNull(bridge.getToken());
    }
}
