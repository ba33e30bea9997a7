/*
 * Robolectric tests of the plug-in detail screen, each opened through the OpenScreens rule from an
 * intent carrying the plug-in's id, name, component and logo. The first test checks the shown
 * name, the remove-from-My-apps label when APP_IS_MYAPP is true, the About intent's extras, and
 * that back finishes the screen. The second runs with SmartLifeApp and points the update service,
 * reached through ARouter, at a local market host publishing version 3. It waits for the
 * description to load, then opens About with the intent the detail screen started and expects
 * version text 1.0.3. The third clicks feedback and expects RNServiceActivity to start with appId
 * A03448 in rn_param.
 */
package cn.com.talletia.rn.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.com.talletia.rn.R;

import com.talletia.test.OpenScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    /** The plug-in menu's detail page names the plug-in, offers to drop it from My apps, and About carries its name and version on. */
    @Test
    public void showsThePluginAndOpensItsAbout() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class)
                .putExtra("APPID", "A00054").putExtra("VERSIONCODE", 12).putExtra("APPNAME", "Router")
                .putExtra("KEY_APP_COMPONENT", "com.talletia.smarthome.fnrouterinit")
                .putExtra("APPLOGO", "").putExtra("APP_IS_MYAPP", true);
        AppDetailActivity activity = screens.open(Robolectric.buildActivity(AppDetailActivity.class, intent));
        // Idling runs the main-thread work queued while the screen was created, before its views
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Router", ((TextView) activity.findViewById(R.id.aad_app_name)).getText().toString());
        assertEquals(activity.getString(R.string.remove_from_my_app),
                ((TextView) activity.findViewById(R.id.aad_deal_fav)).getText().toString());

        activity.findViewById(R.id.aad_go_about).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(RNAboutActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("Router", about.getStringExtra("APPNAME"));
        // Either extra is accepted: the loaded version info, or the version code 12 passed in.
        assertTrue(about.hasExtra("APP_VERSION_INFO") || about.getIntExtra("VERSIONCODE", 0) == 12);

        activity.findViewById(R.id.aad_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Once the detail page has the market's version of the plug-in, its About opens with that version. */
    @Test
    @org.robolectric.annotation.Config(application = com.talletia.smarthome.SmartLifeApp.class)
    public void aboutOpensWithTheVersionTheDetailLoaded() throws Exception {
        com.talletia.stubs.hosts.AppUpdateHost market = new com.talletia.stubs.hosts.AppUpdateHost();
        // Version 3 is published before the host starts and matches VERSIONCODE 3 in the intent.
        market.publish("A00901", 3);
        market.start(0);
        try {
            cn.com.talletia.router.appupdate.AppUpdateInterface service = (cn.com.talletia.router.appupdate.AppUpdateInterface)
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/cn_com_talletia_app_update/appUpdateService").navigation();
            service.setRNServerProdUrl(market.getBaseUrl());
            service.setRNServer(0);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class)
                    .putExtra("APPID", "A00901").putExtra("VERSIONCODE", 3).putExtra("APPNAME", "Lamp")
                    .putExtra("KEY_APP_COMPONENT", "com.talletia.lamp").putExtra("APPLOGO", "");
            AppDetailActivity activity = screens.open(Robolectric.buildActivity(AppDetailActivity.class, intent));
            TextView summary = activity.findViewById(R.id.rn_app_desc);
            // Up to 100 rounds of idling and 50 ms sleeps, about 5 seconds, until the description
            // text is no longer empty.
            for (int i = 0; i < 100 && summary.getText().length() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }

            activity.findViewById(R.id.aad_go_about).performClick();
            // Robolectric doesn't launch the next activity itself, so About is built from the
            // intent the detail screen started.
            RNAboutActivity about = screens.open(Robolectric.buildActivity(RNAboutActivity.class, shadowOf(activity).getNextStartedActivity()));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Lamp", ((TextView) about.findViewById(R.id.rn_about_app_name)).getText().toString());
            // Version 3 from the market shows as "1.0.3".
            assertEquals("1.0.3", ((TextView) about.findViewById(R.id.version)).getText().toString());
        } finally {
            // Stopped in finally so the host is freed even when an assertion fails.
            market.stop();
        }
    }

    /**
     * The detail page's feedback entry reaches the plug-in host through the rn module's routes (its service, its
     * screen). A sandbox of its own (the instrumented class only sets it apart): ARouter is one a process and starts
     * screens with the Application that initialized it, so that Application is this test's.
     */
    @Test
    @org.robolectric.annotation.Config(instrumentedPackages = "cn.com.talletia.router.rn.RNContainerConfig")
    public void feedbackOpensTheFeedbackPluginInTheHost() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class)
                .putExtra("APPID", "A00054").putExtra("APPNAME", "Router")
                .putExtra("KEY_APP_COMPONENT", "com.talletia.smarthome.fnrouterinit").putExtra("APPLOGO", "");
        AppDetailActivity activity = screens.open(Robolectric.buildActivity(AppDetailActivity.class, intent));
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.aad_feed_back).performClick();
        Intent host = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cn.com.talletia.rn.RNServiceActivity.class.getName(), host.getComponent().getClassName());
        // The host gets appId A03448, not the page's A00054, so feedback opens a plug-in of its
        // own; the full rn_param is the failure message.
        assertTrue(host.getStringExtra("rn_param"), host.getStringExtra("rn_param").contains("\"appId\":\"A03448\""));
    }
}
