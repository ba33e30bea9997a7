package com.talletia.smarthome.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.talletia.common.ui.HomeWebViewActivity;
import com.talletia.smarthome.R;
import com.talletia.test.OpenScreens;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** About's legal pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        shadowOf(app).checkActivities(false);
    }

    /** The privacy row opens the web screen, which the manifest runs in a process of its own, with the page's title. */
    @Test
    public void privacyRowOpensTheWebScreenInItsOwnProcess() {
        AboutActivity about = screens.open(Robolectric.buildActivity(AboutActivity.class));
        shadowOf(app).checkActivities(true); // a screen that the manifest doesn't declare can't start, as on a phone

        about.findViewById(R.id.privacy_title).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        ActivityInfo info = app.getPackageManager().resolveActivity(page, 0).activityInfo;
        assertEquals(HomeWebViewActivity.class.getName(), info.name);
        assertEquals(app.getPackageName() + ":web", info.processName);
        assertEquals(app.getString(R.string.privacy_link_china), page.getStringExtra("URL"));

        // left undestroyed: its onDestroy ends the process it runs in (here the JVM)
        ActivityController<HomeWebViewActivity> web = Robolectric.buildActivity(HomeWebViewActivity.class, page).setup();
        assertEquals(app.getString(R.string.privacy_title), web.get().getSupportActionBar().getTitle().toString());
        web.pause().stop();
    }
}
