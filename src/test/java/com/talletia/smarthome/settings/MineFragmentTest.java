package com.talletia.smarthome.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.smarthome.R;
import com.talletia.smarthome.plugin.PluginSettingActivity;
import com.talletia.smarthome.plugin.PluginUpdateActivity;
import com.talletia.smarthome.ui.home.HomeActivity;
import com.talletia.test.OpenScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Me tab of the home screen and the screens that its rows open. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    private HomeActivity homeOnMeTab() {
        HomeActivity home = screens.open(Robolectric.buildActivity(HomeActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        ((View) home.findViewById(R.id.icon5).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** About shows the app's version, and only the fifth tap on its icon opens the log settings. */
    @Test
    public void aboutRowOpensAboutWhoseFifthIconTapOpensLogSettings() throws Exception {
        HomeActivity home = homeOnMeTab();
        home.findViewById(R.id.rl_about).performClick();
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity activity = screens.open(Robolectric.buildActivity(AboutActivity.class, about));
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertEquals(activity.getString(R.string.version) + "V" + version,
                ((TextView) activity.findViewById(R.id.version_name)).getText().toString());
        View icon = activity.findViewById(R.id.app_icon);
        for (int i = 0; i < 4; i++) {
            icon.performClick();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        icon.performClick();
        assertEquals(LogSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Settings opens the plug-in settings, whose update row lists the plug-in updates. */
    @Test
    public void settingsRowOpensPluginSettingsAndItsUpdateList() {
        HomeActivity home = homeOnMeTab();
        home.findViewById(R.id.rl_settings).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(PluginSettingActivity.class.getName(), settings.getComponent().getClassName());

        PluginSettingActivity activity = screens.open(Robolectric.buildActivity(PluginSettingActivity.class, settings));
        activity.findViewById(R.id.rn_update).performClick();
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(PluginUpdateActivity.class.getName(), update.getComponent().getClassName());
        screens.open(Robolectric.buildActivity(PluginUpdateActivity.class, update));
    }

    /** Help opens the user help, whose hotline shows in China only. */
    @Test
    public void helpRowOpensHelpWithTheHotlineOfTheRegion() {
        HomeActivity home = homeOnMeTab();
        home.findViewById(R.id.rl_user_help).performClick();
        Intent help = shadowOf(home).getNextStartedActivity();
        assertEquals(UserHelpMainActivity.class.getName(), help.getComponent().getClassName());

        UserHelpMainActivity activity = screens.open(Robolectric.buildActivity(UserHelpMainActivity.class, help));
        assertEquals(AppMainBackend.getInstance().isChina() ? View.VISIBLE : View.GONE,
                activity.findViewById(R.id.hotline).getVisibility());
    }
}
