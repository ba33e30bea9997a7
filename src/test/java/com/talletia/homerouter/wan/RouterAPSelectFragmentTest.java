package com.talletia.homerouter.wan;

import static com.talletia.smarthome.SignedInCloud.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Wi-Fi list of the repeater mode, opened as the Internet mode page opens it with "Sync" on: a network tapped and
 * joined with its password turns the router into a repeater, and the wait page ends on the Internet settings, or on
 * the failure page when the router can't join it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp")
public class RouterAPSelectFragmentTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void aNetworkJoinedWithItsPasswordMakesTheRouterARepeater() throws Exception {
        assertEquals(WanFragment.class.getCanonicalName(), join("neighbour1").getStringExtra("fragment"));
        assertEquals("5", router.host.get("Device.Connect.1", "Type"));
        assertEquals("1", router.host.get("Device.Connect.1", "V4Status"));
    }

    @Test
    public void aJoinThatTheRouterCantMakeEndsOnTheFailurePageWithItsWords() throws Exception {
        Intent result = join("wrongpass9");
        assertEquals(RouterWifiResultFragment.class.getCanonicalName(), result.getStringExtra("fragment"));
        BaseActivity page = LanRouter.open(BaseActivity.class, result);
        String words = page.getString(R.string.hrouter_string_repeater_configfail);
        assertTrue(LanRouter.onScreen(page, shown(page.getWindow().getDecorView(), words)));
    }

    /** Taps the neighbour's row where its name is drawn, joins it with password, and waits out the wait page: the page it opens. */
    private Intent join(String password) throws Exception {
        router.start();
        Bundle args = new Bundle();
        args.putBoolean("isSync", true);
        BaseActivity list = LanRouter.open(BaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class)
                .putExtra("bundle", args).putExtra("fragment", RouterAPSelectFragment.class.getCanonicalName()).putExtra("fragment2", ""));
        RecyclerView rows = list.findViewById(R.id.recycle);
        LanRouter.await(() -> rows.getAdapter().getItemCount() == 2);
        assertTrue(LanRouter.onScreen(list, rows));
        View tapped = shown(rows, "Neighbour-2.4G");
        assertTrue(LanRouter.onScreen(list, tapped));
        while (!tapped.hasOnClickListeners()) {
            tapped = (View) tapped.getParent(); // the tap goes to the view under it that takes taps
        }
        tapped.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_value)).setText(password);
        dialog.findViewById(R.id.ok_action).performClick();
        LanRouter.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        BaseActivity wait = LanRouter.open(BaseActivity.class, shadowOf(list).getNextStartedActivity());
        // the router is searched for again after 120 s, then its mode is read (for a failure 20 times more, 3 s apart)
        for (int i = 0; i < 3 && shadowOf(wait).peekNextStartedActivity() == null; i++) {
            LanRouter.awaitClock(() -> shadowOf(wait).peekNextStartedActivity() != null);
        }
        return shadowOf(wait).getNextStartedActivity();
    }
}
