/*
 * Checks that RNHistoryActivity lists the history carried by its AppVersionInfo extra in a
 * RecyclerView, one row per item in list order. It also checks that tapping a row starts
 * RNVersionDetailActivity with that row's own VersionInfoItem.
 */
package cn.com.talletia.rn.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.rn.R;
import cn.com.talletia.router.appupdate.AppVersionInfo;
import cn.com.talletia.router.appupdate.VersionInfoItem;

import com.talletia.test.OpenScreens;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class RNHistoryActivityTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** The history lists each earlier version with its date, and a row opens that version's detail. */
    @Test
    public void listsTheVersionsAndOpensOne() {
        // Going by the asserts, the second argument is the version name and the third the publish
        // date.
        VersionInfoItem older = new VersionInfoItem("1", "1.0.0", "2024-01-02", "first");
        VersionInfoItem newer = new VersionInfoItem("2", "1.1.0", "2024-03-04", "second");
        // The history is given newer first, so row 0 is 1.1.0 and row 1 is the older 1.0.0; the
        // rows follow the list's order as given.
        AppVersionInfo info = new AppVersionInfo("sum", "dev", "notes", "1.1.0", Arrays.asList(newer, older));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RNHistoryActivity.class)
                .putExtra("APP_VERSION_INFO", info);
        RNHistoryActivity activity = screens.open(Robolectric.buildActivity(RNHistoryActivity.class, intent));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.version_list);
        // A RecyclerView creates child views only once it is laid out, so the list is measured and
        // laid out at exactly 480x800 before its children are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("1.0.0", ((TextView) second.findViewById(R.id.history_version_name)).getText().toString());
        assertEquals("2024-01-02", ((TextView) second.findViewById(R.id.history_publish_date)).getText().toString());

        second.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RNVersionDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row passes its own item under APP_VERSION_INFO_ITEM, a key separate from the
        // APP_VERSION_INFO that the about screen sends.
        assertEquals(older, next.getSerializableExtra("APP_VERSION_INFO_ITEM"));
    }
}
