/*
 * Signs in before each test and registers one platform, "hisiot" named Hisense with a single
 * device, along with the statement text the app fetches. After each test it signs out and lets
 * frames run again. hisensePage walks from Home through the Me tab and the platform list to
 * whichever page the first platform's row starts, and that page depends on whether the account was
 * granted the platform. The binding test plays the platform's sign-in by answering the authorize
 * URL's redirect itself, then hands the web page's result back to the tips screen by hand.
 */
package com.talletia.smarthome.thirdcloud;

import static com.talletia.smarthome.SignedInCloud.app;
import static com.talletia.smarthome.SignedInCloud.idle;
import static com.talletia.smarthome.SignedInCloud.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talletia.smarthome.R;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.test.OpenScreens;
import com.talletia.smarthome.ui.home.HomeActivity;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The third-party platforms from the Me tab, against the cloud stand-in (the platforms' own sign-in pages are not rebuilt). */
@RunWith(RobolectricTestRunner.class)
public class OtherPlatformJobsTest {
    /**
     * Served as the statement resource; both the bind dialog and the terms screen must show
     * exactly this text.
     */
    private static final String STATEMENT = "Hisense statement";
    @Rule
    public final OpenScreens screens = new OpenScreens();
    private String uid;

    @Before
    public void signIn() throws Exception {
        // Keeps the account's user id, which is needed to grant the platform to it directly.
        uid = SignedInCloud.signIn();
        app().addPlatform("hisiot", "Hisense", "all", new JSONObject().put("oid", "HIS-1").put("name", "Hisense TV")
                .put("model", "TV").put("odm", "1").put("homeId", "").put("roomId", ""));
        app().putResource("/html/hisense/hisense_statement_20251022.txt", STATEMENT);
    }

    @After
    public void close() throws Exception {
        SignedInCloud.signOut();
        // Frames are resumed for the next test, because the platform steps pause them.
        ShadowChoreographer.setPaused(false);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return screens.open(Robolectric.buildActivity(type, intent));
    }

    /** The Me tab's row lists the cloud's platforms; tapping Hisense opens its page (tips when unbound, devices when bound). */
    private Activity hisensePage() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        idle(500, () -> false);
        ((View) home.findViewById(R.id.icon5).getParent()).performClick();
        idle(500, () -> false);
        // Taps the other-platforms row of the Me tab, which was reached by tapping icon5's parent.
        home.findViewById(R.id.rl_other_platform).performClick();
        // the loading pictures animate for ever: frames stop so that the looper goes idle
        ShadowChoreographer.setPaused(true);
        OtherPlatformActivity platforms = open(OtherPlatformActivity.class, OpenScreens.next(home));
        idle(30000, () -> shown(platforms.getWindow().getDecorView(), "Hisense") != null);
        ((androidx.recyclerview.widget.RecyclerView) platforms.findViewById(R.id.body_list)).getChildAt(0).performClick();
        Intent page = OpenScreens.next(platforms);
        // Opens whichever activity class the row's intent names, so callers cast the result to the
        // page they expect.
        return open(Class.forName(page.getComponent().getClassName()).asSubclass(Activity.class), page);
    }

    /**
     * Waits up to 30 s for the text, then asserts it with the text as the failure message.
     */
    private static void waitFor(Activity activity, String text) throws InterruptedException {
        idle(30000, () -> shown(activity.getWindow().getDecorView(), text) != null);
        assertNotNull(text, shown(activity.getWindow().getDecorView(), text));
    }

    /** Binding accepts the statement, and the platform's page sending the user back with the issued state grants it: its devices show. */
    @Test
    public void bindingGrantsThePlatformAndShowsItsDevices() throws Exception {
        // The platform is not yet granted, so the row leads to the tips page.
        OtherPlatformTipsActivity tips = (OtherPlatformTipsActivity) hisensePage();
        tips.findViewById(R.id.tv_bind).performClick();
        // The statement dialog is ready once its text has been fetched into statement_content.
        idle(30000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.statement_content) != null);
        assertEquals(STATEMENT, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.statement_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_action).performClick();

        // Accepting the statement starts the platform's web page.
        Intent bind = OpenScreens.next(tips);
        OtherPlatformWebViewActivity web = open(OtherPlatformWebViewActivity.class, bind);
        WebView view = web.findViewById(R.id.web_view);
        idle(30000, () -> shadowOf(view).getLastLoadedUrl() != null);
        Uri authorize = Uri.parse(shadowOf(view).getLastLoadedUrl());
        // Builds the redirect the platform would send: the authorize URL's redirect_uri with a
        // code and the same state the URL was issued with. For example, redirect_uri R and state S
        // give R?code=c1&state=S.
        String back = authorize.getQueryParameter("redirect_uri") + "?code=c1&state=" + authorize.getQueryParameter("state");
        // Hands the redirect to the page's client, as if the WebView were navigating to it.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, back);
        idle(30000, web::isFinishing);
        assertEquals(OtherPlatformWebViewActivity.CODE_BIND_SUCCESS, shadowOf(web).getResultCode());

        // The web page's result is delivered to the tips screen by hand, and the tips screen then
        // opens the device list.
        shadowOf(tips).receiveResult(bind, OtherPlatformWebViewActivity.CODE_BIND_SUCCESS, null);
        OtherPlatformDeviceListActivity devices = open(OtherPlatformDeviceListActivity.class, OpenScreens.next(tips));
        waitFor(devices, "Hisense TV");
    }

    /** A state the cloud didn't issue grants nothing: the page closes with the failure. */
    @Test
    public void aRedirectWithAnotherStateFails() throws Exception {
        ShadowChoreographer.setPaused(true);
        // The web page is opened directly with iotIndex 1, skipping the tips step.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), OtherPlatformWebViewActivity.class).putExtra("iotIndex", 1);
        OtherPlatformWebViewActivity web = open(OtherPlatformWebViewActivity.class, bind);
        WebView view = web.findViewById(R.id.web_view);
        idle(30000, () -> shadowOf(view).getLastLoadedUrl() != null);
        // Uses the same redirect_uri but a state the cloud never issued.
        String back = Uri.parse(shadowOf(view).getLastLoadedUrl()).getQueryParameter("redirect_uri") + "?code=c1&state=forged";
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, back);
        idle(30000, web::isFinishing);
        assertEquals(OtherPlatformWebViewActivity.CODE_BIND_FAIL, shadowOf(web).getResultCode());
    }

    /** A bound platform opens its devices; its menu shows the terms, and removing the authorization unbinds it at the cloud. */
    @Test
    public void aBoundPlatformShowsItsTermsAndItsAuthorizationIsRemoved() throws Exception {
        // The platform is granted beforehand, so the Hisense row opens the device list instead of
        // the tips.
        app().grant(uid, "hisiot");
        OtherPlatformDeviceListActivity devices = (OtherPlatformDeviceListActivity) hisensePage();
        waitFor(devices, "Hisense TV");
        // the states that the list is not in stay hidden: no bind button, no expired link
        assertNull(shown(devices.getWindow().getDecorView(), devices.getString(R.string.third_device_bind_now)));
        assertEquals(View.GONE, devices.findViewById(R.id.unavailable_err_content).getVisibility());

        // The more menu shows a popup, and its terms entry opens the terms screen.
        shadowOf(devices).clickMenuItem(R.id.more);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_term_of_service).performClick();
        OtherPlatformServiceTermsActivity terms = open(OtherPlatformServiceTermsActivity.class, OpenScreens.next(devices));
        waitFor(terms, STATEMENT);

        shadowOf(devices).clickMenuItem(R.id.more);
        // The quit entry asks for confirmation; once confirmed, the list closes and the Hisense
        // bind flag is cleared.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_quit_account).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_action).performClick();
        idle(30000, devices::isFinishing);
        assertTrue(devices.isFinishing());
        assertFalse(OtherPlatformAuth.getInstance().bindState.getValue()[OtherPlatformAuth.IOT_HIS_INDEX]);
        OtherPlatformActivity platforms = open(OtherPlatformActivity.class, OpenScreens.next(devices));
        // Back on the platform list, Hisense is shown as not bound.
        waitFor(platforms, platforms.getString(R.string.nobind));
    }
}
