/*
 * Checks that the customer service screen loads the service URL and that its JavaScript handler
 * offers the app's token only for the service page. The token is set on the backend singleton
 * before the activity starts. The test then calls the WebView client's page-start callback by
 * hand, once with the service URL and once with another.
 */
package com.talletia.slcustomerservicer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talletia.common.backend.AppMainBackend;

import com.talletia.test.OpenScreens;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class OnlineCustomerServiceWebViewActivityTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void opensTheServicePageAndHandsTheTokenOnlyToIt() {
        AppMainBackend.getInstance().setToken("token-1");
        OnlineCustomerServiceWebViewActivity screen =
                screens.open(Robolectric.buildActivity(OnlineCustomerServiceWebViewActivity.class));
        WebView web = screen.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(OnlineCustomerServiceWebViewActivity.getOnlineCustomerServiceUrl(), url);

        OnlineCustomerServiceWebViewActivity.OnlineCustomerServiceJavascriptHandler bridge =
                (OnlineCustomerServiceWebViewActivity.OnlineCustomerServiceJavascriptHandler)
                        shadowOf(web).getJavascriptInterface("Android");
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The handler's answer follows the last page started: the service URL gives the token, and
        // any other URL gives null.
        client.onPageStarted(web, url, null);
        assertEquals("token-1", bridge.getToken());
        client.onPageStarted(web, "https://elsewhere.example/page", null);
        assertNull(bridge.getToken());
    }
}
