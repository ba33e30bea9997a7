/*
 * Opens RNVersionDetailActivity twice. The first intent is shaped as the about screen sends it,
 * with only the AppVersionInfo. The second is the same intent plus a history row's
 * VersionInfoItem. Each time the test checks which version name is shown and whether the link to
 * the history is offered.
 */
package cn.com.talletia.rn.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.rn.R;
import cn.com.talletia.router.appupdate.AppVersionInfo;
import cn.com.talletia.router.appupdate.VersionInfoItem;

import com.talletia.test.OpenScreens;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class RNVersionDetailActivityTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** From About the detail shows the current version and links to the history; from a history row it shows that row, unlinked. */
    @Test
    public void showsTheVersionItWasOpenedFor() {
        VersionInfoItem older = new VersionInfoItem("1", "1.0.0", "2024-01-02", "first");
        AppVersionInfo info = new AppVersionInfo("sum", "dev", "notes", "1.1.0", Collections.singletonList(older));
        Intent fromAbout = new Intent(RuntimeEnvironment.getApplication(), RNVersionDetailActivity.class)
                .putExtra("APP_VERSION_INFO", info);
        RNVersionDetailActivity current = screens.open(Robolectric.buildActivity(RNVersionDetailActivity.class, fromAbout));
        shadowOf(Looper.getMainLooper()).idle();
        // With only the AppVersionInfo given, the name shown is that info's own version, 1.1.0.
        assertEquals("1.1.0", ((TextView) current.findViewById(R.id.rn_version_name)).getText().toString());
        current.findViewById(R.id.about_detail_go_history).performClick();
        Intent history = shadowOf(current).getNextStartedActivity();
        assertEquals(RNHistoryActivity.class.getName(), history.getComponent().getClassName());
        // Masking keeps only the CLEAR_TOP bit, so other flags on the intent don't affect the
        // check. With CLEAR_TOP, a history screen already in the task is brought back with the
        // screens above it closed, instead of a second one being stacked.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, history.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The copy keeps the APP_VERSION_INFO extra, so both extras are present. The item wins:
        // the screen shows 1.0.0, not 1.1.0.
        Intent fromRow = new Intent(fromAbout).putExtra("APP_VERSION_INFO_ITEM", older);
        RNVersionDetailActivity row = screens.open(Robolectric.buildActivity(RNVersionDetailActivity.class, fromRow));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.0.0", ((TextView) row.findViewById(R.id.rn_version_name)).getText().toString());
        // The history link is removed from the layout (GONE), not only hidden, when the screen
        // shows a history row.
        assertEquals(View.GONE, row.findViewById(R.id.about_detail_go_history).getVisibility());
    }
}
