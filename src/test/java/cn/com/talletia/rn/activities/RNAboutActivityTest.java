package cn.com.talletia.rn.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.rn.R;
import cn.com.talletia.router.appupdate.AppVersionInfo;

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
public class RNAboutActivityTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** The about screen binds the plug-in's name and version, and a tap on the summary opens the version's detail. */
    @Test
    public void showsTheVersionAndOpensItsDetail() {
        AppVersionInfo info = new AppVersionInfo("Turns the lamp on", "dev", "notes", "2.1.0", Collections.emptyList());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RNAboutActivity.class)
                .putExtra("APPID", "A00001").putExtra("APPNAME", "Lamp").putExtra("APP_VERSION_INFO", info);
        RNAboutActivity activity = screens.open(Robolectric.buildActivity(RNAboutActivity.class, intent));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Lamp", ((TextView) activity.findViewById(R.id.rn_about_app_name)).getText().toString());
        assertEquals("2.1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        TextView summary = activity.findViewById(R.id.rn_about_summary);
        assertEquals("Turns the lamp on", summary.getText().toString());

        summary.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RNVersionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(info, next.getSerializableExtra("APP_VERSION_INFO"));
    }
}
