package com.talletia.linkpro.ui.tool;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.talletia.linkpro.R;
import com.talletia.linkpro.RouterStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The more tools screen: its reset row, confirmed, brings back the router's factory values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoreToolsJobsTest {
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    @Test
    public void resetBringsBackTheRoutersFactoryValues() throws Exception {
        router.hold("deviceName", "Attic Router");
        MoreToolsActivity screen = RouterStandIn.start(MoreToolsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreToolsActivity.class));
        RouterStandIn.row(screen.mRecyclerViewMainList, screen.getString(R.string.more_tool_reset)).performClick();
        RouterStandIn.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RouterStandIn.until(() -> "Home Router".equals(router.held("deviceName")));
        assertEquals("Home Router", router.held("deviceName"));
    }
}
