/*
 * Runs the WeChat push screens against a signed-in cloud. Before each test an account signs in and
 * afterwards signs out. Each test seeds the account's WeChat state through app().setWechat and
 * opens its screens through the OpenScreens rule. The settings helper walks from the home screen's
 * Me tab to PluginSettingActivity and waits until the push state text has arrived. WeChat is never
 * installed, so the tests follow the missing-WeChat paths, with and without the market package,
 * plus unbinding, which is checked by querying the cloud's push status directly.
 */
package com.talletia.smarthome.plugin.wechat;

import static com.talletia.smarthome.SignedInCloud.app;
import static com.talletia.smarthome.SignedInCloud.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.talletia.smarthome.R;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.test.OpenScreens;
import com.talletia.smarthome.plugin.PluginSettingActivity;
import com.talletia.smarthome.ui.home.HomeActivity;

import java.util.concurrent.atomic.AtomicReference;

import lib.zte.homecare.okhttp.HomecareRequest.OssxRequest;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** WeChat push from the Me tab's settings, against the cloud stand-in; WeChat itself is not installed here. */
@RunWith(RobolectricTestRunner.class)
public class WechatPushJobsTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();
    /**
     * The user id returned by signIn, used to seed that user's WeChat state.
     */
    private String uid;

    @Before
    public void signIn() throws Exception {
        // Every test gets its own sign-in. The @After method signs out even when a test fails.
        uid = SignedInCloud.signIn();
    }

    @After
    public void close() throws Exception {
        SignedInCloud.signOut();
    }

    /**
     * Hands the controller to the rule and returns the activity the rule opens.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return screens.open(Robolectric.buildActivity(type, intent));
    }

    /** The settings screen, opened from the Me tab, once it shows the cloud's push state. */
    private PluginSettingActivity settings() throws Exception {
        // A null intent builds HomeActivity with a default launch intent.
        HomeActivity home = open(HomeActivity.class, null);
        // The condition never holds, so this waits out the full 500 budget and lets pending work
        // run before the tab is tapped.
        idle(500, () -> false);
        ((View) home.findViewById(R.id.icon5).getParent()).performClick();
        idle(500, () -> false);
        home.findViewById(R.id.rl_settings).performClick();
        // The next started intent is the one the settings row just fired, and it is opened as
        // PluginSettingActivity.
        PluginSettingActivity settings = open(PluginSettingActivity.class, shadowOf(home).getNextStartedActivity());
        TextView state = settings.findViewById(R.id.tv_wechat_message_state);
        // Waits up to 30000 for the push state text, which stays empty until the state has been
        // loaded.
        idle(30000, () -> state.getText().length() > 0);
        return settings;
    }

    /**
     * Drains the started-activity queue until an intent for the given class turns up, skipping
     * intents with no component or another class, and returns null if none matches. Intents passed
     * over are consumed, so a later read cannot see them.
     */
    private static Intent nextStarted(Activity activity, Class<?> type) {
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** The row shows the account's push state; without WeChat or the market app it only says so. */
    @Test
    public void settingsShowThePushStateAndWithoutWechatTheRowOnlyTells() throws Exception {
        // Seeds the account as bound ("1") with nickname Ana and both flags true; the row shows
        // this state as already open.
        app().setWechat(uid, "1", "Ana", true, true);
        PluginSettingActivity settings = settings();
        assertEquals(settings.getString(R.string.already_open),
                ((TextView) settings.findViewById(R.id.tv_wechat_message_state)).getText().toString());

        // With neither WeChat nor the market package installed, the click shows a toast and starts
        // no push page.
        settings.findViewById(R.id.wechat_message_setting).performClick();
        assertEquals(settings.getString(R.string.no_install_wechat), ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted(settings, WechatPushSettingActivity.class));
    }

    /** With the market app the row opens the push page, which offers WeChat's install in the market and closes. */
    @Test
    public void withTheMarketAppThePushPageGuidesToInstallWechat() throws Exception {
        // Registering the market package makes the row's click open the push page instead of only
        // showing a toast.
        PackageInfo market = new PackageInfo();
        market.packageName = "zte.com.market";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(market);
        // Seeds an unbound account with both flags false, which the row shows as already closed.
        app().setWechat(uid, "0", "", false, false);
        PluginSettingActivity settings = settings();
        assertEquals(settings.getString(R.string.already_closed),
                ((TextView) settings.findViewById(R.id.tv_wechat_message_state)).getText().toString());

        settings.findViewById(R.id.wechat_message_setting).performClick();
        WechatPushSettingActivity push = open(WechatPushSettingActivity.class, nextStarted(settings, WechatPushSettingActivity.class));
        // The push page shows its dialog as soon as it opens, and tapping ok on that dialog
        // finishes the page.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_action).performClick();
        assertTrue(push.isFinishing());
    }

    /** Unbinding in the account detail turns push off and unbinds the account at the cloud. */
    @Test
    public void unbindingTheAccountUnbindsItAtTheCloud() throws Exception {
        // The account starts bound so that the unbind has something to change at the cloud.
        app().setWechat(uid, "1", "Ana", true, true);
        WechatAccountDetailActivity detail = open(WechatAccountDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WechatAccountDetailActivity.class)
                        .putExtra("extra_wechat_nickname", "Ana"));
        detail.findViewById(R.id.btn_unbind).performClick();
        // Confirms the unbind question; unlike cancel, this goes on to unbind.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_action).performClick();
        // The screen finishes only once the unbind has completed, and it leaves RESULT_OK for its
        // caller.
        idle(30000, detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // Holds the result written by the response callback so the idle loop below can poll it.
        AtomicReference<org.json.JSONObject> status = new AtomicReference<>();
        // Queries the cloud directly, so the check does not depend on any screen reading the
        // state.
        ZResponse query = new ZResponse("/api/scpv2/appnorth/wechat/queryPushStatus", new ResponseListener() {
            @Override
            public void onSuccess(String api, Object result) {
                status.set(((org.json.JSONObject) result).optJSONObject("result"));
            }

            @Override
            public void onError(String api, int code, String msg) {
            }
        });
        new OssxRequest().queryWechatPushStatus("zh_CN", query);
        idle(30000, () -> status.get() != null);
        // Both bindStatus and wechatPushEnable must read "0", because unbinding also turns push
        // off.
        assertEquals("0", status.get().getString("bindStatus"));
        assertEquals("0", status.get().getString("wechatPushEnable"));
    }

    /** The follow guide saves the official account's code and, WeChat missing, says so. */
    @Test
    public void theFollowGuideSaysWechatIsMissing() {
        WechatFollowGuideActivity guide = open(WechatFollowGuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WechatFollowGuideActivity.class));
        // With WeChat missing, the button ends in the not-installed toast instead of opening
        // WeChat.
        guide.findViewById(R.id.btn_save_and_open_wechat).performClick();
        assertEquals(guide.getString(R.string.wechat_follow_guide_wechat_not_installed), ShadowToast.getTextOfLatestToast());
    }
}
