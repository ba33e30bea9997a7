/*
 * Opens LanguageSelectActivity and checks how a language choice spreads. A list click changes the
 * stored language type and restarts HomeActivity in a cleared task. A stored "follow_system" makes
 * both the activity's and the application's configuration take the device locale. Both tests read
 * the global setting first and restore it in finally, because Languages.INSTANCE outlives each
 * test.
 */
package com.talletia.smarthome.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import cn.com.talletia.framework.data.utils.Languages;

import com.talletia.smarthome.R;
import com.talletia.smarthome.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LanguageSelectActivityTest {

    /** Picking another language stores it and restarts the home screen in a cleared task. */
    @Test
    public void anotherLanguageIsStoredAndTheHomeRestarts() {
        String before = Languages.INSTANCE.getLocalLanType();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanguageSelectActivity.class);
            LanguageSelectActivity activity = Robolectric.buildActivity(LanguageSelectActivity.class, intent).setup().get();
            ListView list = activity.findViewById(R.id.language_list);
            String[] codes = activity.getResources().getStringArray(R.array.lan_code);
            // Picks position 3 when the stored type is "pt_BR" and 4 otherwise. The assertion
            // compares against codes[pick], so the stored code must become that entry.
            int pick = "pt_BR".equals(before) ? 3 : 4;
            // Runs the list's item listener directly, with null as the clicked view and pick as
            // both position and id.
            list.performItemClick(null, pick, pick);

            assertEquals(codes[pick], Languages.INSTANCE.getLocalLanType());
            Intent home = shadowOf(activity).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
            // FLAG_ACTIVITY_CLEAR_TASK drops the screens that are already open before the home
            // screen starts.
            assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        } finally {
            Languages.INSTANCE.setLocalLanType(before);
        }
    }

    /** Following a Spanish phone, a screen and the app both take Spanish. */
    @Test
    @Config(qualifiers = "es-rES")
    public void followingTheSystemKeepsItsLanguageForTheScreenAndTheApp() {
        String before = Languages.INSTANCE.getLocalLanType();
        try {
            // The es-rES qualifier sets the device locale. "follow_system" is stored before the
            // activity is built so that it applies at creation.
            Languages.INSTANCE.setLocalLanType("follow_system");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanguageSelectActivity.class);
            LanguageSelectActivity activity = Robolectric.buildActivity(LanguageSelectActivity.class, intent).setup().get();

            assertEquals("es", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
            // The application's own resources are checked as well, so following the system reaches
            // the whole app and not only this screen.
            assertEquals("es", RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());
        } finally {
            Languages.INSTANCE.setLocalLanType(before);
        }
    }
}
