/*
 * Opens ThirdNoticeActivity through its action with a "content" extra, a JSON string holding the
 * notice text and a params object, and checks where the tap leads. open checks that the action
 * resolves to this activity, opens it under the OpenScreens rule and idles the main looper so
 * posted work runs. Each test then reads the next started intent from the application's shadow and
 * checks that the notice screen is finishing.
 */
package com.welvitor.homecare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.talletia.smarthome.message.PushUtils;
import com.talletia.smarthome.ui.SplashActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.talletia.test.OpenScreens;
import org.junit.Rule;

/** A tapped push notice, opened by its action as the notification and WeChat entry open it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class ThirdNoticeActivityTest {
    /**
     * The rule resets the view-model factory and BaseApp's started-screen state before each test
     * and destroys opened screens last-first after it.
     */
    @Rule
    public final OpenScreens screens = new OpenScreens();

    private final Application app = RuntimeEnvironment.getApplication();

    private ThirdNoticeActivity open(JSONObject params) throws Exception {
        Intent intent = new Intent("com.welvitor.homecare.activity.ThirdNoticeActivity").setPackage(app.getPackageName())
                .putExtra("content", new JSONObject().put("content", "notice").put("params", params).toString());
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(ThirdNoticeActivity.class.getName(), name);
        ThirdNoticeActivity notice = screens.open(Robolectric.buildActivity(ThirdNoticeActivity.class, intent));
        // Work posted to the main looper by the activity runs here, before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return notice;
    }

    @Test
    public void aNoticeWhoseClickActionIsHomeOpensTheHomeScreenAndCloses() throws Exception {
        // pushClickAction 2 leads to the home action.
        ThirdNoticeActivity notice = open(new JSONObject().put("pushClickAction", 2));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.talletia.smarthome.action.home", next.getAction());
        assertTrue(notice.isFinishing());
    }

    @Test
    public void aHomeNoticeBeforeThePrivacyTermsAreAcceptedGoesToTheSplashWithItsData() throws Exception {
        // With privacy_accepted false in the preferences named after the package, a home-category
        // notice goes to SplashActivity instead, carrying the homeId and a homeMessage flag in the
        // "shareData" bundle.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("privacy_accepted", false).commit();
        ThirdNoticeActivity notice = open(new JSONObject().put("cate", PushUtils.PUSH_CATEGORY_HOME).put("action", 8010)
                .put("homeId", "h1"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        Bundle data = next.getBundleExtra("shareData");
        assertEquals("h1", data.getString("homeId"));
        assertTrue(data.getBoolean("homeMessage"));
        assertTrue(notice.isFinishing());
    }
}
