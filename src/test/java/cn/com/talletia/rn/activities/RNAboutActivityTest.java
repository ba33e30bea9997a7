/*
 * Tests RNAboutActivity under Robolectric in two ways. In the first, the screen is handed a ready
 * AppVersionInfo in its intent, and the test checks the bound views and the detail screen a click
 * starts. In the second, the screen gets only an app id and version code. The update service is
 * pointed at a local market stub, and the test polls until the fetched version is bound. Both
 * tests open the screen through the OpenScreens rule and read the intent a click starts from the
 * activity's shadow, so nothing is actually launched.
 */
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
        // Going by the asserts below, the first argument is the summary and the fourth the version
        // name; the history is empty.
        AppVersionInfo info = new AppVersionInfo("Turns the lamp on", "dev", "notes", "2.1.0", Collections.emptyList());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RNAboutActivity.class)
                .putExtra("APPID", "A00001").putExtra("APPNAME", "Lamp").putExtra("APP_VERSION_INFO", info);
        RNAboutActivity activity = screens.open(Robolectric.buildActivity(RNAboutActivity.class, intent));
        // Runs the work posted to the main looper while the screen was created, so the views hold
        // their bound text before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Lamp", ((TextView) activity.findViewById(R.id.rn_about_app_name)).getText().toString());
        assertEquals("2.1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        TextView summary = activity.findViewById(R.id.rn_about_summary);
        assertEquals("Turns the lamp on", summary.getText().toString());

        summary.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RNVersionDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the version info under the same APP_VERSION_INFO key the
        // about screen was given it under.
        assertEquals(info, next.getSerializableExtra("APP_VERSION_INFO"));
    }

    /**
     * Opened for an installed plug-in as the plug-in's menu opens it (its id and version), the about screen asks the
     * market for that version: it shows the version, and its detail's history lists the versions the market holds.
     */
    @Test
    @Config(application = com.talletia.smarthome.SmartLifeApp.class)
    public void asksTheMarketForTheVersionAndItsHistory() throws Exception {
        // Publishes two versions of A00901; going by the asserts, publication 1 is named 1.0.1 and
        // publication 2 is named 1.0.2.
        com.talletia.stubs.hosts.AppUpdateHost market = new com.talletia.stubs.hosts.AppUpdateHost();
        market.publish("A00901", 1);
        market.publish("A00901", 2);
        market.start(0);
        try {
            // The service is looked up through ARouter by its route path, as the app finds it, so
            // the settings below reach the instance the screen uses.
            cn.com.talletia.router.appupdate.AppUpdateInterface service = (cn.com.talletia.router.appupdate.AppUpdateInterface)
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/cn_com_talletia_app_update/appUpdateService").navigation();
            // The stub's address is set before the screen opens, so the screen's request goes to
            // the stub.
            service.setRNServerProdUrl(market.getBaseUrl());
            service.setRNServer(0);
            // No APP_VERSION_INFO extra is given, so the version and history can only come from
            // the market, asked for code 2.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RNAboutActivity.class)
                    .putExtra("APPID", "A00901").putExtra("VERSIONCODE", 2).putExtra("APPNAME", "Lamp");
            RNAboutActivity activity = screens.open(Robolectric.buildActivity(RNAboutActivity.class, intent));
            TextView version = activity.findViewById(R.id.version);
            // Polls at most 100 times, 50 ms apart (about 5 seconds). Each round idles the main
            // looper so a fetched result posted there is bound. The loop stops early once the text
            // reads 1.0.2, the name of published code 2.
            for (int i = 0; i < 100 && !"1.0.2".contentEquals(version.getText()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals("1.0.2", version.getText().toString());

            activity.findViewById(R.id.rn_about_summary).performClick();
            AppVersionInfo info = (AppVersionInfo) shadowOf(activity).getNextStartedActivity().getSerializableExtra("APP_VERSION_INFO");
            // Both published versions are listed, newest first: index 1 holds 1.0.1.
            assertEquals(2, info.getVersionHistory().size());
            assertEquals("1.0.1", info.getVersionHistory().get(1).getVersionName());
        } finally {
            // Stopped in finally, so the stub's server is shut down even when an assert fails.
            market.stop();
        }
    }
}
