/*
 * Exercises parental control against a LanRouter. Each test seeds PCUser entries, plus an empty
 * ParentCtrlVersion for the older flow, starts the router, opens ParentControlMainFragment and
 * follows the activity it starts, whose "fragment" extra names the versioned rules page. From
 * there, taps, dialogs, time wheels and popups are driven through Robolectric shadows, and every
 * change is checked both on screen and in the router's host values. Some tests hold the lock on
 * router.host so the router's answers arrive only after the page is stopped, cancelled or left.
 * rulesPage and olderVersionsRulesPage share the seeding and navigation; addPageCancelled expects
 * the add page to show a loading dialog as it opens.
 */
package com.talletia.homerouter.module.parentControl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;

import java.time.Duration;

import lib.zte.router.business.LanRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Parental control, opened from the router tools, goes to the rules page of the router's version, which groups the rules by
 * device; a rule's days changed on its page are the router's, and so are a new rule's times picked on the time wheels. On a
 * router of the older version, a rule added for a device picked from the drop-down is the router's and listed, and a rule
 * tapped in the list shows its device, times and days, and its end time changed there is that rule's on the router; a rule's
 * minutes picked on its time wheels are the router's too. Its drop-down tapped before the devices have come shows them once
 * they have, and a page left before they come is closed. The device picker stopped before the router answers asks it
 * nothing more until it is back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParentControlMainFragmentTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        // Runs after every test, even a failed one, so no router outlives the test that started
        // it.
        router.stop();
    }

    /**
     * Seeds PCUser.n as a Monday-to-Friday rule (Week 31) from 21:00 to 07:30 for the given alias
     * and MAC. Name is a fixed prefix followed by n, so rule(3, "console", ...) writes
     * Device.PCUser.3 with a Name ending in 3.
     */
    private void rule(int n, String alias, String mac) throws Exception {
        router.host.put("Device.PCUser." + n, "Name", "2026010112000" + n, "Alias", alias, "ChildId", mac,
                "Week", "31", "StartHour", "21", "StartMin", "0", "EndHour", "7", "EndMin", "30", "Enable", "true");
    }

    /** Parental control from the router tools, on to its rules page of the router's version: that page. */
    private BaseActivity rulesPage() throws Exception {
        // Two rules share the tablet's MAC and one belongs to the console, so the page should
        // group the three rules into two device cards.
        rule(1, "tablet", "02:00:00:00:01:31");
        rule(2, "tablet", "02:00:00:00:01:31");
        rule(3, "console", "02:00:00:00:01:32");
        router.start();

        // The main fragment does not stay on screen; it starts the rules page of the router's
        // version, so the test waits for that started intent.
        BaseActivity tools = LanRouter.open(ParentControlMainFragment.class);
        // peek, not get, so the intent stays queued for the get that follows.
        LanRouter.await(() -> shadowOf(tools).peekNextStartedActivity() != null);
        Intent next = shadowOf(tools).getNextStartedActivity();
        // With no ParentCtrlVersion seeded here, the main page routes to the new rules page; the
        // older-version tests blank that key to reach the old one.
        assertEquals(NewParentControlMainFragment.class.getCanonicalName(), next.getStringExtra("fragment"));

        BaseActivity rules = LanRouter.open(BaseActivity.class, next);
        ViewGroup cards = rules.findViewById(R.id.parent_control_rule_layout);
        // Waits for exactly two cards, so that callers never read a list that is still being
        // built.
        LanRouter.await(() -> cards.getChildCount() == 2);
        return rules;
    }

    @Test
    public void aRulesDaysChangedOnItsPageAreTheRouters() throws Exception {
        BaseActivity rules = rulesPage();
        ViewGroup cards = rules.findViewById(R.id.parent_control_rule_layout);
        ViewGroup console = (ViewGroup) cards.getChildAt(0);
        // Card order is not relied on: the card whose name reads console is used, otherwise the
        // other one.
        if (!"console".equals(((TextView) console.findViewById(R.id.parent_control_device_Name)).getText().toString())) {
            console = (ViewGroup) cards.getChildAt(1);
        }
        // the console's one rule
        console.findViewById(R.id.parent_control_parent_edit).performClick();
        // The rule's edit page is the next activity started by the rules page, and is opened as
        // another BaseActivity.
        BaseActivity rule = LanRouter.open(BaseActivity.class, shadowOf(rules).getNextStartedActivity());
        // Monday to Friday (31); the first day button, Sunday, is added
        ((ViewGroup) rule.findViewById(R.id.parent_control_repeat_days_layout)).getChildAt(0).performClick();
        rule.findViewById(R.id.btn_parentcontrol_save).performClick();
        String done = rule.getString(R.string.hrouter_string_dialog_set_tip_success);
        // Success is judged by the toast text; router values are read only once it has appeared.
        LanRouter.await(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        // 95 is rule()'s 31 plus 64 for Sunday, the one day changed. Start hour 21 and end minute
        // 30 show the rest of rule 3 was sent back as it was loaded, and rule 1 still at 31 shows
        // only the console's rule was written.
        assertEquals("95", router.host.get("Device.PCUser.3", "Week"));
        assertEquals("21", router.host.get("Device.PCUser.3", "StartHour"));
        assertEquals("30", router.host.get("Device.PCUser.3", "EndMin"));
        assertEquals("31", router.host.get("Device.PCUser.1", "Week"));
    }

    @Test
    public void theNewVersionsPageShowsOneCardForEachChildsDevice() throws Exception {
        BaseActivity rules = rulesPage();
        ViewGroup cards = rules.findViewById(R.id.parent_control_rule_layout);
        assertEquals(2, cards.getChildCount());
        // one under the other, as wide as the page, and the tablet's two rules one under the other in its card
        View screen = rules.getWindow().getDecorView();
        // Views have no bounds until measured and laid out; an exact 720 by 1280 pass gives every
        // view real sizes so widths and tops can be compared.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        // Each card spanning 720 means it is as wide as the page.
        assertEquals(720, cards.getChildAt(0).getWidth());
        assertEquals(720, cards.getChildAt(1).getWidth());
        // A top at or below the previous bottom means stacked, neither overlapping nor side by
        // side.
        assertTrue(cards.getChildAt(1).getTop() >= cards.getChildAt(0).getBottom());
        // The tablet's card is the one holding two rule rows; the console's holds one.
        ViewGroup tablet = (ViewGroup) cards.getChildAt(0).findViewById(R.id.parent_control_device_rules_layout);
        if (tablet.getChildCount() != 2) {
            tablet = (ViewGroup) cards.getChildAt(1).findViewById(R.id.parent_control_device_rules_layout);
        }
        assertEquals(720, tablet.getChildAt(1).getWidth());
        assertTrue(tablet.getChildAt(1).getTop() >= tablet.getChildAt(0).getBottom());
        // With three rules seeded the count shows 2, so it counts devices, not rules.
        assertEquals(String.format(rules.getString(R.string.hrouter_string_parent_control_main_num), 2),
                ((TextView) rules.findViewById(R.id.parent_control_num)).getText().toString());
    }

    @Test
    public void eachDeviceOfThePickerShowsUnderTheTitleBarAndIsPicked() throws Exception {
        BaseActivity rules = rulesPage();
        rules.findViewById(R.id.parent_control_add).performClick();
        BaseActivity picker = LanRouter.open(BaseActivity.class, shadowOf(rules).getNextStartedActivity());
        androidx.recyclerview.widget.RecyclerView list = picker.findViewById(R.id.router_device_list);
        // The picker's rows come from the router's hosts, which this test does not seed; the
        // second row is the laptop, as the name check below shows.
        LanRouter.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        View screen = picker.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        // the title bar on top, the page under it, and both devices' rows one under the other
        int[] bar = new int[2];
        int[] page = new int[2];
        // getLocationInWindow gives window coordinates, so the page's top must be at least the
        // bar's top plus its height; nothing of the page lies under the bar.
        picker.findViewById(R.id.toolbar).getLocationInWindow(bar);
        picker.findViewById(R.id.content_fragment).getLocationInWindow(page);
        assertTrue(page[1] >= bar[1] + picker.findViewById(R.id.toolbar).getHeight());
        assertEquals(2, list.getChildCount());
        assertTrue(list.getChildAt(1).getTop() >= list.getChildAt(0).getBottom());
        // The second row ending within the list's height means both rows are visible without
        // scrolling.
        assertTrue(list.getChildAt(1).getBottom() <= list.getHeight());
        // The name is read before the click so it can be matched against what the started intent
        // carries.
        String name = ((TextView) list.getChildAt(1).findViewById(R.id.router_device_list_device_name)).getText().toString();
        list.getChildAt(1).performClick();
        Intent rule = shadowOf(picker).getNextStartedActivity();
        assertEquals(NewParentControlAddDetailFragment.class.getCanonicalName(), rule.getStringExtra("fragment"));
        // The picked device's name travels in the "bundle" extra under deviceName.
        assertEquals(name, rule.getBundleExtra("bundle").getString("deviceName"));
        assertEquals("laptop", name);
    }

    @Test
    public void aPickerStoppedBeforeTheRouterAnswersAsksItNothingMoreUntilItIsBack() throws Exception {
        BaseActivity rules = rulesPage();
        rules.findViewById(R.id.parent_control_add).performClick();
        // Built with buildActivity, not LanRouter.open, so the test can step the lifecycle itself.
        ActivityController<BaseActivity> picker = Robolectric.buildActivity(BaseActivity.class, shadowOf(rules).getNextStartedActivity());
        try {
            TextView count;
            // While this block holds the lock, the router cannot answer the picker's first
            // request, so pausing and stopping inside it means that answer reaches a picker that
            // is already stopped.
            synchronized (router.host) { // a slow router: it answers once the picker has stopped
                count = picker.setup().get().findViewById(R.id.router_device_list_num);
                picker.pause().stop();
            }
            String two = String.format(rules.getString(R.string.hrouter_string_parent_control_device_list_num), 2);
            // The answer that was held back still fills the count with 2 after the stop; only
            // fresh requests must not be made.
            LanRouter.await(() -> two.contentEquals(count.getText()));
            router.host.remove("Device.Hosts.2"); // the laptop leaves while the picker is stopped, for 10 s
            // Fifty steps of 200 ms of looper time make the 10 s; the 50 ms real sleep gives the
            // router's thread time to answer if it were asked.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(50);
            }
            // Still 2 after 10 s, although only one host is left, so the stopped picker asked
            // nothing.
            assertEquals(two, count.getText().toString());
            // Once started and resumed, the picker asks again, and the answer without the laptop
            // gives 1.
            picker.start().resume();
            String one = String.format(rules.getString(R.string.hrouter_string_parent_control_device_list_num), 1);
            LanRouter.await(() -> one.contentEquals(count.getText()));
            assertEquals(one, count.getText().toString());
        } finally {
            // In finally, so that a failing assertion still tears the picker down.
            picker.pause().stop().destroy();
        }
    }

    @Test
    public void aNewRulesTimesPickedOnTheWheelsAreTheRouters() throws Exception {
        BaseActivity rules = rulesPage();
        rules.findViewById(R.id.parent_control_add).performClick();
        BaseActivity picker = LanRouter.open(BaseActivity.class, shadowOf(rules).getNextStartedActivity());
        androidx.recyclerview.widget.RecyclerView list = picker.findViewById(R.id.router_device_list);
        LanRouter.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        picker.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        // Laid out before the click so the recycler has bound child rows to tap; child 1 is the
        // laptop's row, as in the test above.
        picker.getWindow().getDecorView().layout(0, 0, 720, 1280);
        list.getChildAt(1).performClick();
        BaseActivity rule = LanRouter.open(BaseActivity.class, shadowOf(picker).getNextStartedActivity());

        // from 02:00 to 03:00 (the wheels open at 00:00), on Monday
        int[][] times = {{R.id.parent_control_start_time_right, 2}, {R.id.parent_control_end_time_right, 3}};
        // Each pair is a time field and the number of turns of its hour wheel from 00: start 2
        // turns gives 02, end 3 turns gives 03.
        for (int[] time : times) {
            rule.findViewById(time[0]).performClick();
            // The wheels are the newest dialog, the one the field's tap brought up.
            Dialog wheels = ShadowDialog.getLatestDialog();
            for (int i = 0; i < time[1]; i++) {
                // The hour wheel is the timer view's first child, and each turn moves it one step.
                LanRouter.turn((NumberPicker) ((ViewGroup) wheels.findViewById(R.id.hrouter_timer_view)).getChildAt(0));
            }
            // performClick works on views off screen as well, so OK being visible is checked
            // separately.
            assertTrue(LanRouter.onScreen(wheels.findViewById(R.id.ok_action)));
            wheels.findViewById(R.id.ok_action).performClick();
        }
        ((ViewGroup) rule.findViewById(R.id.parent_control_repeat_days_layout)).getChildAt(1).performClick();
        assertTrue(LanRouter.onScreen(rule, rule.findViewById(R.id.btn_parentcontrol_save)));
        rule.findViewById(R.id.btn_parentcontrol_save).performClick();
        String done = rule.getString(R.string.hrouter_string_dialog_set_tip_success);
        LanRouter.await(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        // The new rule takes PCUser.4, after the three seeded ones, with the laptop's name as its
        // alias.
        assertEquals("laptop", router.host.get("Device.PCUser.4", "Alias"));
        // Parsed as numbers so the check holds however the router pads them; end minute 0 shows
        // the minute wheel stayed where it opened.
        assertEquals(2, Integer.parseInt(router.host.get("Device.PCUser.4", "StartHour")));
        assertEquals(3, Integer.parseInt(router.host.get("Device.PCUser.4", "EndHour")));
        assertEquals(0, Integer.parseInt(router.host.get("Device.PCUser.4", "EndMin")));
    }

    @Test
    public void anOlderVersionsRuleForADevicePickedFromTheDropDownIsTheRoutersAndListed() throws Exception {
        // An empty ParentCtrlVersion sends the main page to the older rules page, as the assertion
        // below confirms.
        router.host.put("Device.ParentCtrl", "ParentCtrlVersion", "");
        // An empty alias: the older list shows this rule by its MAC, as the row's name check
        // shows.
        rule(1, "", "02:00:00:00:01:31");
        router.start();
        BaseActivity tools = LanRouter.open(ParentControlMainFragment.class);
        LanRouter.await(() -> shadowOf(tools).peekNextStartedActivity() != null);
        Intent next = shadowOf(tools).getNextStartedActivity();
        assertEquals(OldParentControlMainFragment.class.getCanonicalName(), next.getStringExtra("fragment"));
        BaseActivity rules = LanRouter.open(BaseActivity.class, next);
        androidx.recyclerview.widget.RecyclerView list = rules.findViewById(R.id.parent_control_list_old);
        LanRouter.await(() -> list.getAdapter().getItemCount() == 1);
        // the rule's row, laid out as shown
        assertTrue(LanRouter.onScreen(rules, rules.findViewById(R.id.parent_control_add_old)));
        assertEquals("02:00:00:00:01:31", ((TextView) list.getChildAt(0).findViewById(R.id.pc_list_device_name_old)).getText().toString());

        rules.findViewById(R.id.parent_control_add_old).performClick();
        BaseActivity add = LanRouter.open(BaseActivity.class, shadowOf(rules).getNextStartedActivity());
        LanRouter.await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the devices loaded
        ((Spinner) add.findViewById(R.id.parent_edit_old_spinner_edit_name)).setSelection(1); // a device of the list
        // The drop-down arrow must be visible before it is tapped.
        View drop = add.findViewById(R.id.parent_edit_old_mac_image);
        assertTrue(LanRouter.onScreen(add, drop));
        drop.performClick();
        // The application's shadow records the latest PopupWindow shown, which is how the device
        // list is found.
        PopupWindow devices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(devices.isShowing());
        ListView rows = devices.getContentView().findViewById(R.id.listview);
        // Two rows, one for each of the router's hosts.
        assertEquals(2, rows.getAdapter().getCount());
        // performItemClick needs a row view; getView with no convertView builds the one at
        // position 1, which is also passed as its id.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1); // the laptop
        add.findViewById(R.id.parent_edit_old_all_day).performClick();
        assertTrue(LanRouter.onScreen(add, add.findViewById(R.id.parent_edit_old_submit)));
        add.findViewById(R.id.parent_edit_old_submit).performClick();
        // The page finishes once its rule is saved; the router values are read only after that.
        LanRouter.await(add::isFinishing);
        // The new rule takes PCUser.2 after the one seeded; this version writes Name "mac" and the
        // laptop's MAC as ChildId, with the Week and end hour that the page sent for these
        // choices.
        assertEquals("mac", router.host.get("Device.PCUser.2", "Name"));
        assertEquals("02:00:00:00:01:22", router.host.get("Device.PCUser.2", "ChildId"));
        assertEquals("127", router.host.get("Device.PCUser.2", "Week"));
        assertEquals("23", router.host.get("Device.PCUser.2", "EndHour"));
        // listed on the rules page
        BaseActivity again = LanRouter.open(BaseActivity.class, next);
        androidx.recyclerview.widget.RecyclerView listed = again.findViewById(R.id.parent_control_list_old);
        LanRouter.await(() -> listed.getAdapter().getItemCount() == 2);
        assertEquals(2, listed.getAdapter().getItemCount());
    }

    /** The rules page of a router of the older version, opened from the router tools. */
    private BaseActivity olderVersionsRulesPage() throws Exception {
        router.host.put("Device.ParentCtrl", "ParentCtrlVersion", "");
        rule(1, "", "02:00:00:00:01:31");
        router.start();
        BaseActivity tools = LanRouter.open(ParentControlMainFragment.class);
        LanRouter.await(() -> shadowOf(tools).peekNextStartedActivity() != null);
        // The same seeding and navigation as the older-version tests, ending once the one seeded
        // rule is listed.
        BaseActivity rules = LanRouter.open(BaseActivity.class, shadowOf(tools).getNextStartedActivity());
        androidx.recyclerview.widget.RecyclerView list = rules.findViewById(R.id.parent_control_list_old);
        LanRouter.await(() -> list.getAdapter().getItemCount() == 1);
        return rules;
    }

    /** Its add page opened, and the devices' loading dialog cancelled with back. */
    private static BaseActivity addPageCancelled(BaseActivity rules) {
        rules.findViewById(R.id.parent_control_add_old).performClick();
        BaseActivity add = LanRouter.open(BaseActivity.class, shadowOf(rules).getNextStartedActivity());
        // The loading dialog must be showing as the page opens, or this would take an earlier
        // dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Back is sent as a down followed by an up, the way a key press arrives, and the dialog
        // closes on it.
        loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(loading.isShowing());
        return add;
    }

    @Test
    public void anOlderVersionsDropDownTappedBeforeTheDevicesCameShowsThemOnceTheyHave() throws Exception {
        BaseActivity rules = olderVersionsRulesPage();
        // Declared outside the lock so the tapping loop that runs after the lock is released can
        // reuse it.
        View drop;
        synchronized (router.host) { // a slow router: it answers once this lets it
            BaseActivity add = addPageCancelled(rules);
            ((Spinner) add.findViewById(R.id.parent_edit_old_spinner_edit_name)).setSelection(1); // a device of the list
            drop = add.findViewById(R.id.parent_edit_old_mac_image);
            assertTrue(LanRouter.onScreen(add, drop));
            drop.performClick();
            PopupWindow none = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // With the router held back there is no device list yet, so the tap shows no popup, or
            // none that is showing.
            assertTrue(none == null || !none.isShowing());
        }
        // tapped again until the devices have come
        LanRouter.await(() -> {
            // Each poll taps again, because the earlier tap showed nothing; the wait ends once a
            // tap brings up the popup.
            drop.performClick();
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown != null && shown.isShowing();
        });
        PopupWindow devices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(devices.isShowing());
        // Both hosts are listed once the answer has arrived.
        assertEquals(2, ((ListView) devices.getContentView().findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void anOlderVersionsAddPageLeftBeforeTheDevicesCameIsClosed() throws Exception {
        BaseActivity rules = olderVersionsRulesPage();
        BaseActivity add;
        // Held so that no device answer reaches the page before it is left; pressing back and
        // closing the screens both happen inside.
        synchronized (router.host) {
            add = addPageCancelled(rules);
            add.onBackPressed();
            LanRouter.closeScreens();
        }
        // the devices' answers come after the page has gone
        LanRouter.await(() -> {
            // Each poll first waits for requests still running and then checks that the main
            // looper is idle, so the late answers have been both received and dispatched.
            LanRouter.awaitRequestsEnded();
            return shadowOf(Looper.getMainLooper()).isIdle();
        });
        // The page reaches destroyed even though the answers arrived after it was left.
        assertTrue(add.isDestroyed());
    }

    @Test
    public void anOlderVersionsRulesMinutesPickedOnTheWheelsAreTheRouters() throws Exception {
        router.host.put("Device.ParentCtrl", "ParentCtrlVersion", "");
        rule(1, "", "02:00:00:00:01:31");
        router.start();
        BaseActivity tools = LanRouter.open(ParentControlMainFragment.class);
        LanRouter.await(() -> shadowOf(tools).peekNextStartedActivity() != null);
        BaseActivity rules = LanRouter.open(BaseActivity.class, shadowOf(tools).getNextStartedActivity());
        androidx.recyclerview.widget.RecyclerView list = rules.findViewById(R.id.parent_control_list_old);
        LanRouter.await(() -> list.getAdapter().getItemCount() == 1);
        rules.findViewById(R.id.parent_control_add_old).performClick();
        BaseActivity add = LanRouter.open(BaseActivity.class, shadowOf(rules).getNextStartedActivity());
        LanRouter.await(() -> !ShadowDialog.getLatestDialog().isShowing()); // the devices loaded

        // from 00:01 to 01:02 (the wheels open at 00:00): the minute wheel turned, and the end's hour wheel too
        int[][] times = {{R.id.parent_edit_old_startTime, 0, 1}, {R.id.parent_edit_old_endTime, 1, 2}};
        // Each triple is a field, the turns of its hour wheel, then the turns of its minute wheel:
        // start 0 and 1 give 00:01, end 1 and 2 give 01:02.
        for (int[] time : times) {
            add.findViewById(time[0]).performClick();
            Dialog wheels = ShadowDialog.getLatestDialog();
            // In this dialog the timer view's first child is the hour wheel and its second the
            // minute wheel.
            ViewGroup picker = wheels.findViewById(R.id.hrouter_timer_view);
            for (int wheel = 0; wheel < 2; wheel++) {
                for (int i = 0; i < time[1 + wheel]; i++) {
                    LanRouter.turn((NumberPicker) picker.getChildAt(wheel));
                }
            }
            wheels.findViewById(R.id.ok_action).performClick();
        }
        // The fields show hour and minute as two digits each, with a spaced colon between them.
        assertEquals("00 : 01", ((TextView) add.findViewById(R.id.parent_edit_old_startTime)).getText().toString());
        assertEquals("01 : 02", ((TextView) add.findViewById(R.id.parent_edit_old_endTime)).getText().toString());
        add.findViewById(R.id.parent_edit_old_submit).performClick();
        LanRouter.await(add::isFinishing);
        // Parsed as numbers so the router's padding does not matter; the rule is PCUser.2, after
        // the one seeded.
        assertEquals(1, Integer.parseInt(router.host.get("Device.PCUser.2", "StartMin")));
        assertEquals(1, Integer.parseInt(router.host.get("Device.PCUser.2", "EndHour")));
        assertEquals(2, Integer.parseInt(router.host.get("Device.PCUser.2", "EndMin")));
    }

    @Test
    public void anOlderVersionsRuleTappedShowsItselfAndItsEndTimeChangedIsThatRulesOnTheRouter() throws Exception {
        router.host.put("Device.ParentCtrl", "ParentCtrlVersion", "");
        // Seeded with Week 62, which differs from rule()'s 31, and times that show whether the
        // edit page loads them.
        router.host.put("Device.PCUser.1", "Name", "mac", "ChildId", "02:00:00:00:01:31", "Week", "62",
                "StartHour", "8", "StartMin", "0", "EndHour", "17", "EndMin", "30", "Enable", "true");
        router.start();
        BaseActivity tools = LanRouter.open(ParentControlMainFragment.class);
        LanRouter.await(() -> shadowOf(tools).peekNextStartedActivity() != null);
        Intent next = shadowOf(tools).getNextStartedActivity();
        BaseActivity rules = LanRouter.open(BaseActivity.class, next);
        androidx.recyclerview.widget.RecyclerView list = rules.findViewById(R.id.parent_control_list_old);
        LanRouter.await(() -> list.getAdapter().getItemCount() == 1);
        // The row's edit control, checked to be on screen, opens that rule's edit page.
        View row = list.getChildAt(0).findViewById(R.id.pc_list_device_edit_old);
        assertTrue(LanRouter.onScreen(rules, row));
        row.performClick();
        BaseActivity edit = LanRouter.open(BaseActivity.class, shadowOf(rules).getNextStartedActivity());
        // The edit page shows the rule's MAC, its start time in two-digit form, and the same week
        // text as the list row.
        assertEquals("02:00:00:00:01:31", ((TextView) edit.findViewById(R.id.parent_edit_old_autoCompleteText)).getText().toString());
        assertEquals("08 : 00", ((TextView) edit.findViewById(R.id.parent_edit_old_startTime)).getText().toString());
        assertEquals(((TextView) list.getChildAt(0).findViewById(R.id.pc_list_week_old)).getText().toString(),
                ((TextView) edit.findViewById(R.id.parent_edit_old_spinnerWeek)).getText().toString());

        // the end time's hour turned on from 17 to 18, then OK
        edit.findViewById(R.id.parent_edit_old_endTime).performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        // One turn of the hour wheel from the rule's 17 gives 18.
        LanRouter.turn((NumberPicker) ((ViewGroup) wheels.findViewById(R.id.hrouter_timer_view)).getChildAt(0));
        wheels.findViewById(R.id.ok_action).performClick();
        edit.findViewById(R.id.parent_edit_old_submit).performClick();
        LanRouter.await(edit::isFinishing);
        // Only EndHour moved; EndMin 30 and Week 62 were sent back as they were loaded.
        assertEquals("18", router.host.get("Device.PCUser.1", "EndHour"));
        assertEquals("30", router.host.get("Device.PCUser.1", "EndMin"));
        assertEquals("62", router.host.get("Device.PCUser.1", "Week"));
        // Reopening still lists one rule, so the change was written to PCUser.1 and no new rule
        // was added.
        BaseActivity again = LanRouter.open(BaseActivity.class, next);
        androidx.recyclerview.widget.RecyclerView listed = again.findViewById(R.id.parent_control_list_old);
        LanRouter.await(() -> listed.getAdapter().getItemCount() > 0);
        assertEquals(1, listed.getAdapter().getItemCount());
    }
}
