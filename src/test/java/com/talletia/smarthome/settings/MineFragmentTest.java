/*
 * Opens HomeActivity and switches to the Me tab by clicking the parent of its tab icon. Each row
 * is checked against the screen its click starts, read back from Robolectric's queue of started
 * intents. Tests that need account data sign in through SignedInCloud and sign out in finally; the
 * others run signed out. Some tests follow a row further, building the started activity from the
 * captured intent through the OpenScreens rule and checking its own taps, such as About's icon
 * counter and the help screen's dial intent.
 */
package com.talletia.smarthome.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.smarthome.R;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.smarthome.login.ui.OtherAccountActivity;
import com.talletia.smarthome.plugin.PluginSettingActivity;
import com.talletia.smarthome.plugin.PluginUpdateActivity;
import com.talletia.smarthome.settings.move.MoveGuide;
import com.talletia.smarthome.thirdcloud.OtherPlatformActivity;
import com.talletia.smarthome.ui.home.HomeActivity;
import com.talletia.smarthome.ui.terminal.TerminalManageActivity;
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

    /**
     * Idles the main looper after opening and again after the tab click, so the Me tab's rows
     * exist before callers look them up.
     */
    private HomeActivity homeOnMeTab() {
        HomeActivity home = screens.open(Robolectric.buildActivity(HomeActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        ((View) home.findViewById(R.id.icon5).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The row shows its title, has a height, and a tap opens its screen. */
    private static void rowOpens(HomeActivity home, int row, int title, Class<?> screen) {
        View view = home.findViewById(row);
        // The row must be shown and measured, not merely present, so a hidden row or one of zero
        // height fails here.
        assertTrue(view.isShown() && view.getHeight() > 0);
        // Fails when SignedInCloud.shown returns null for the row and its title string.
        assertNotNull(SignedInCloud.shown(view, home.getString(title)));
        view.performClick();
        // The click must put exactly this screen next in the started queue, so rows are checked
        // one click at a time.
        assertEquals(screen.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Signed in, the rows show their titles and open their screens; device move shows on the old home system only. */
    @Test
    public void rowsShowTheirTitlesAndOpenTheirScreens() throws Exception {
        SignedInCloud.signIn();
        try {
            HomeActivity home = homeOnMeTab();
            // Waits out 500 so the data loaded after sign-in can settle before the rows are
            // checked.
            SignedInCloud.idle(500, () -> false);
            rowOpens(home, R.id.rl_other_account, R.string.other_account, OtherAccountActivity.class);
            rowOpens(home, R.id.rl_terminal_manage, R.string.terminal_info_title, TerminalManageActivity.class);
            rowOpens(home, R.id.rl_other_platform, R.string.other_platform, OtherPlatformActivity.class);
            rowOpens(home, R.id.rl_settings, R.string.settings, PluginSettingActivity.class);
            rowOpens(home, R.id.rl_user_help, R.string.user_help, UserHelpMainActivity.class);
            rowOpens(home, R.id.rl_about, R.string.about, AboutActivity.class);
            // Under the home system the account starts with, the device move row is gone.
            assertEquals(View.GONE, home.findViewById(R.id.rl_device_move).getVisibility());

            // After home system 0 is set, switching to the first tab and back to Me brings the
            // move row into view.
            AppMainBackend.getInstance().setUserHomeSystem(0);
            ((View) home.findViewById(R.id.icon1).getParent()).performClick();
            ((View) home.findViewById(R.id.icon5).getParent()).performClick();
            SignedInCloud.idle(500, () -> false);
            rowOpens(home, R.id.rl_device_move, R.string.device_move, MoveGuide.class);
        } finally {
            SignedInCloud.signOut();
        }
    }

    /** Linked accounts' WeChat row reads the account's WeChat state: not bound, as the account has no WeChat identity. */
    @Test
    public void linkedAccountsWeChatRowReadsNotBound() throws Exception {
        SignedInCloud.signIn();
        try {
            HomeActivity home = homeOnMeTab();
            home.findViewById(R.id.rl_other_account).performClick();
            // The linked-accounts screen is built from the intent the row started, so it gets
            // whatever that intent carries.
            OtherAccountActivity linked = screens.open(Robolectric.buildActivity(OtherAccountActivity.class,
                    shadowOf(home).getNextStartedActivity()));
            shadowOf(Looper.getMainLooper()).idle();
            // Finds the row by its "WeChat" text in the list and reads the row's second text line.
            View row = (View) SignedInCloud.shown(linked.findViewById(R.id.body_list), "WeChat").getParent();
            assertEquals("Not bound", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        } finally {
            SignedInCloud.signOut();
        }
    }

    /** About shows the app's version, and only the fifth tap on its icon opens the log settings. */
    @Test
    public void aboutRowOpensAboutWhoseFifthIconTapOpensLogSettings() throws Exception {
        // This test does not sign in.
        HomeActivity home = homeOnMeTab();
        home.findViewById(R.id.rl_about).performClick();
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity activity = screens.open(Robolectric.buildActivity(AboutActivity.class, about));
        // The expected label joins the version string, "V" and the package's versionName.
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertEquals(activity.getString(R.string.version) + "V" + version,
                ((TextView) activity.findViewById(R.id.version_name)).getText().toString());
        View icon = activity.findViewById(R.id.app_icon);
        // Four taps must start nothing, and the fifth tap below opens the log settings.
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
        // Building PluginUpdateActivity from the captured intent checks only that it sets up
        // without failing.
        screens.open(Robolectric.buildActivity(PluginUpdateActivity.class, update));
    }

    /** Help opens the user help, whose hotline shows in China only, and whose hotline numbers dial. */
    @Test
    public void helpRowOpensHelpWithTheHotlineOfTheRegion() {
        HomeActivity home = homeOnMeTab();
        home.findViewById(R.id.rl_user_help).performClick();
        Intent help = shadowOf(home).getNextStartedActivity();
        assertEquals(UserHelpMainActivity.class.getName(), help.getComponent().getClassName());

        UserHelpMainActivity activity = screens.open(Robolectric.buildActivity(UserHelpMainActivity.class, help));
        // The hotline block is visible only when the backend reports China; the number below is
        // checked either way.
        assertEquals(AppMainBackend.getInstance().isChina() ? View.VISIBLE : View.GONE,
                activity.findViewById(R.id.hotline).getVisibility());
        // a hotline shows its number and dials it
        TextView number = activity.findViewById(R.id.txt_number2);
        assertEquals(activity.getString(R.string.hotline_number2), number.getText().toString());
        number.performClick();
        // The dial intent carries a tel: URI of the number shown.
        assertEquals("tel:" + activity.getString(R.string.hotline_number2), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
