/*
 * Seeds one rule under Device.PCUser.1 before start and opens the parental control list. It waits
 * for one row and checks how that row shows the rule, and that the global switch row is visible
 * and on. It then clicks the switch and waits for Device.ParentCtrl Enable to read false on the
 * router.
 */
package com.talletia.homegatewayrouter.activity.ParentControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talletia.homegatewayrouter.R;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The gateway's parental control lists the router's rules under its global switch, which turns control off on the router. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParentControlActivityTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theRulesAreListedAndControlSwitchedOff() throws Exception {
        // StartHour 18, StartMin 0, EndHour 20 and EndMin 0 show in the row as "18:00-20:00", each
        // minute written with two digits.
        router.host.put("Device.PCUser.1", "Name", "homework", "ChildId", "02:00:00:00:01:31", "Week", "31",
                "StartHour", "18", "StartMin", "0", "EndHour", "20", "EndMin", "0", "Enable", "true");
        router.start();

        ParentControlActivity activity = LanRouter.open(ParentControlActivity.class, null);
        ListView list = activity.findViewById(R.id.id_listview);
        // The adapter fills only once the router answers, so await holds the test until then.
        LanRouter.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // with the global switch (the older model) a rule is named by its device
        assertEquals("02:00:00:00:01:31", ((TextView) row.findViewById(R.id.parentName)).getText().toString());
        assertEquals("18:00-20:00", ((TextView) row.findViewById(R.id.parentMAC)).getText().toString());
        ToggleButton control = activity.findViewById(R.id.parentControlScheduleSwitch);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.parentControlSwitch).getVisibility());
        // ParentCtrl Enable is never seeded, so the switch being on comes from the router's own
        // starting value.
        assertTrue(control.isChecked());

        control.performClick();
        // The click writes Device.ParentCtrl, a different object from the rule's own Enable under
        // PCUser.1.
        LanRouter.await(() -> "false".equals(router.host.get("Device.ParentCtrl", "Enable")));
        assertEquals("false", router.host.get("Device.ParentCtrl", "Enable"));
    }
}
