/*
 * Opens the home screen signed in, switches to the Find tab, and checks two things. The first is
 * that its web view loads the forum page. The second is that the JavaScript bridge the page
 * reaches as "androidApi" gives the session token only while the started page is the forum's, and
 * an empty string once a page of another site starts.
 */
package com.talletia.smarthome.ui.home.find;

import static com.talletia.smarthome.SignedInCloud.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.smarthome.R;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.smarthome.ui.home.HomeActivity;
import com.talletia.test.OpenScreens;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen's Find tab: the forum page it loads, and what its bridge hands to a page. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    /**
     * Signs out after each test, so the next one starts without this test's session.
     */
    @After
    public void close() throws Exception {
        SignedInCloud.signOut();
    }

    @Test
    public void theBridgeHandsTheSessionTokenToTheFindPageAlone() throws Exception {
        SignedInCloud.signIn();
        // the forum's token of an earlier visit, so the tab loads its page at once
        PreferenceUtils.setStringPreference(RuntimeEnvironment.getApplication(), "key_find_token", "forum-token");
        HomeActivity home = screens.open(Robolectric.buildActivity(HomeActivity.class));
        View tab = home.findViewById(R.id.layout3);
        assertTrue(tab.isShown());
        tab.performClick();
        // The condition never holds, so the wait runs its whole second and lets the tab switch and
        // the fragment's first load happen.
        idle(1000, () -> false);

        // Takes the last FindFragment in the manager; if there is none, find stays null and
        // reading its web view fails the test with a NullPointerException.
        FindFragment find = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FindFragment) {
                find = (FindFragment) fragment;
            }
        }
        WebView web = find.webView;
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith(FindFragment.getFindUrlOri().substring(0, FindFragment.getFindUrlOri().indexOf('?'))));
        FindFragment.MyJavascriptHandler bridge = (FindFragment.MyJavascriptHandler) shadowOf(web).getJavascriptInterface("androidApi");
        WebViewClient client = shadowOf(web).getWebViewClient();

        // The client is called by hand with the loaded address, so the bridge learns which page
        // started before its token is read.
        client.onPageStarted(web, page, null);
        assertEquals(AppMainBackend.getInstance().getToken(), bridge.getToken());
        // a link of the page leads to another site, which the tab shows in place
        client.onPageStarted(web, "https://elsewhere.example/post", null);
        assertEquals("", bridge.getToken());
    }
}
