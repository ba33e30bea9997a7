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
import android.app.Activity;
import org.junit.After;
import org.robolectric.android.controller.ActivityController;
import java.util.ArrayList;
import java.util.List;

/** A tapped push notice, opened by its action as the notification and WeChat entry open it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class ThirdNoticeActivityTest {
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

    private final Application app = RuntimeEnvironment.getApplication();

    private ThirdNoticeActivity open(JSONObject params) throws Exception {
        Intent intent = new Intent("com.welvitor.homecare.activity.ThirdNoticeActivity").setPackage(app.getPackageName())
                .putExtra("content", new JSONObject().put("content", "notice").put("params", params).toString());
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(ThirdNoticeActivity.class.getName(), name);
        ThirdNoticeActivity notice = show(Robolectric.buildActivity(ThirdNoticeActivity.class, intent));
        shadowOf(Looper.getMainLooper()).idle();
        return notice;
    }

    @Test
    public void aNoticeWhoseClickActionIsHomeOpensTheHomeScreenAndCloses() throws Exception {
        ThirdNoticeActivity notice = open(new JSONObject().put("pushClickAction", 2));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.talletia.smarthome.action.home", next.getAction());
        assertTrue(notice.isFinishing());
    }

    @Test
    public void aHomeNoticeBeforeThePrivacyTermsAreAcceptedGoesToTheSplashWithItsData() throws Exception {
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
