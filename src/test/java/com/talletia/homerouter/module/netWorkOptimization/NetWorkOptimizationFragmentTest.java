/*
 * Drives the router tools' network optimisation page against a LanRouter. BaseActivity hosts the
 * page's fragment, named by class in the intent extras. The one-key button and its confirmation
 * dialog start OneKeyOptimizeWlan, which the test then opens and waits on until its result text
 * reads finished. The router's Device.WiFi.Optimize value is checked last, after the page reports
 * success. The choreographer pause is static Robolectric state, so tearDown lifts it as well as
 * stopping the router.
 */
package com.talletia.homerouter.module.netWorkOptimization;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The network optimisation page (router tools): the one-key optimisation, confirmed, runs its stages and optimises the router's Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetWorkOptimizationFragmentTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
        // Cleared here rather than in the test, so that a failing assertion still leaves later
        // tests with frames running.
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void theOneKeyOptimisationOptimisesTheRoutersWifi() throws Exception {
        // Paused before the router and pages start, so no frame is drawn until the test drives the
        // clock.
        ShadowChoreographer.setPaused(true);
        router.start();

        Application app = RuntimeEnvironment.getApplication();
        Bundle title = new Bundle();
        title.putString("title", app.getString(R.string.hrouter_string_network_optimization));
        // BaseActivity chooses the fragment by the class name in "fragment" and takes its title
        // from the Bundle under "bundle"; fragment2 and isSaveFragment are passed as well.
        BaseActivity tools = LanRouter.open(BaseActivity.class, new Intent(app, BaseActivity.class).putExtra("bundle", title)
                .putExtra("fragment", NetWorkOptimizationFragment.class.getCanonicalName()).putExtra("fragment2", "")
                .putExtra("isSaveFragment", true));
        tools.findViewById(R.id.txt_optimization).performClick();
        // The tap on the optimisation button only brings up the confirmation; the dialog's OK is
        // what starts the next activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_action).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OneKeyOptimizeWlan.class.getName(), started.getComponent().getClassName());

        // The started intent is opened as a real activity, so the optimisation stages actually run
        // against the router.
        OneKeyOptimizeWlan optimize = LanRouter.open(OneKeyOptimizeWlan.class, started);
        TextView result = optimize.findViewById(R.id.fault_detection_result);
        String done = optimize.getString(R.string.onekey_result_text);
        LanRouter.awaitClock(() -> done.equals(result.getText().toString()));
        assertEquals(done, result.getText().toString());
        // "1" is the value the optimisation request left on the router; it is read only after the
        // finished text is shown.
        assertEquals("1", router.host.get("Device.WiFi.Optimize", "Optimize"));
    }
}
