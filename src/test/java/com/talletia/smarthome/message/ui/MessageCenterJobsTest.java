package com.talletia.smarthome.message.ui;

import static com.talletia.smarthome.SignedInCloud.idle;
import static com.talletia.smarthome.SignedInCloud.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.talletia.smarthome.R;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.smarthome.ui.home.HomeActivity;
import com.talletia.stubs.hosts.Hosts;
import com.talletia.stubs.hosts.MessageCenterHost;
import com.talletia.test.OpenScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The message centre from the home screen's menu, and a device's messages, against the cloud's message centre stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterJobsTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();
    private MessageCenterHost messages;
    private String uid;
    private String notice;
    private String offline;
    private String restarted;
    private MessageCenterActivity center;
    private org.robolectric.android.controller.ActivityController<MessageCenterActivity> centerScreen;

    @Before
    public void openFromHome() throws Exception {
        uid = SignedInCloud.signIn();
        messages = Hosts.CLOUD.messages;
        notice = messages.addSystemMessage(uid, "Maintenance", "The cloud rests tonight");
        messages.addDeviceMessage(uid, "OID-ROUTER-1", "5", false, 20, 2010, "Router restarted");
        Thread.sleep(5);
        offline = messages.addDeviceMessage(uid, "OID-ROUTER-1", "5", false, 20, 2010, "Router went offline");
        restarted = messages.addDeviceMessage(uid, "OID-GATEWAY-1", "5", true, 20, 2010, "Gateway restarted");
        messages.addDeviceMessage(uid, "OID-NOT-BOUND", "5", true, 20, 2010, "A device of no one's");
        HomeActivity home = open(HomeActivity.class, null);
        idle(500, () -> false);
        // the centre opens on the tab of the new messages that the loads found: they end first
        loaded("the home screen's loads", () -> true);
        shadowOf(home).clickMenuItem(R.id.message);
        centerScreen = Robolectric.buildActivity(MessageCenterActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        center = screens.open(centerScreen);
        loaded("both lists", () -> shown(root(center), "Maintenance") != null && shown(root(center), "Gateway restarted") != null);
    }

    @After
    public void close() throws Exception {
        messages.clear();
        SignedInCloud.signOut();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return screens.open(Robolectric.buildActivity(type, intent));
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The list row that shows text. */
    private static View row(Activity activity, String text) {
        View view = shown(root(activity), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Runs the main looper until the screens' loads have ended (the cloud client has no request running or queued,
     * and no answer waits on the looper) with shows true; fails if that does not come within a minute.
     */
    private static void loaded(String what, java.util.function.BooleanSupplier shows) throws InterruptedException {
        okhttp3.Dispatcher requests = lib.zte.homecare.okhttp.OkHttpManager.getInstance().okHttpClient().dispatcher();
        java.util.function.BooleanSupplier done = () -> requests.runningCallsCount() + requests.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle() && shows.getAsBoolean();
        idle(60000, done);
        assertTrue(what, done.getAsBoolean());
    }

    /** The tab whose title is title. */
    private static View tab(Activity activity, String title) {
        View view = shown(activity.findViewById(R.id.tab_layout), title);
        while (!(view instanceof TabLayout.TabView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Whether the centre no longer holds the message. */
    private boolean gone(String id) {
        try {
            return messages.message(uid, id) == null;
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the centre holds the message as read. */
    private boolean read(String id) {
        try {
            return messages.message(uid, id).getLong("atime") > 0;
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Deletes the selected messages with the screen's delete button and its dialog. */
    private static void deleteSelected(Activity screen) throws InterruptedException {
        screen.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_action).performClick();
        loaded("the delete answered", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The system tab lists the account's system messages, the device tab each bound device's newest one, unread. */
    @Test
    public void listsSystemMessagesAndEachBoundDevicesNewest() {
        assertNotNull(shown(root(center), "The cloud rests tonight"));
        assertEquals(View.VISIBLE, row(center, "Router went offline").findViewById(R.id.has_new).getVisibility());
        assertNull(shown(root(center), "Router restarted"));
        assertNull(shown(root(center), "A device of no one's"));
    }

    /** New messages of both kinds: the centre opens on the system tab, and the device tab carries a badge. */
    @Test
    public void theDeviceTabCarriesABadgeWhenBothKindsAreNew() throws Exception {
        Thread.sleep(5);
        messages.addSystemMessage(uid, "Update", "A new version is out");
        com.talletia.common.backend.AppMainBackend backend = com.talletia.common.backend.AppMainBackend.getInstance();
        backend.getMessageList();
        loaded("both kinds new", () -> Boolean.TRUE.equals(backend.hasNewSystemMessage.getValue())
                && Boolean.TRUE.equals(backend.hasNewDeviceMessage.getValue()));
        MessageCenterActivity both = open(MessageCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class));
        idle(500, () -> false);
        assertEquals(0, ((ViewPager) both.findViewById(R.id.viewpager)).getCurrentItem());
        View badge = tab(both, "Device messages").findViewById(R.id.badge);
        assertTrue(badge != null && badge.isShown() && badge.getHeight() > 0);
    }

    /** On the old home system a message of the device list's system group opens its page, which lists it by its id. */
    @Test
    public void aSystemMessageOfTheOldHomeSystemOpensItsPage() throws Exception {
        String id = messages.addDeviceMessage(uid, "OID-GATEWAY-1", "5", false, 90, 9020, "Wi-Fi password changed");
        com.talletia.common.backend.AppMainBackend.getInstance().setUserHomeSystem(0);
        com.talletia.common.backend.AppMainBackend.getInstance().getMessageList();
        MessageCenterActivity old = open(MessageCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class));
        loaded("the device list", () -> shown(root(old), "Wi-Fi password changed") != null);
        View row = shown(root(old), "Wi-Fi password changed");
        while (row.getId() != R.id.swipeLy) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent page = shadowOf(old).getNextStartedActivity();
        while (page != null && android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(page.getAction())) {
            page = shadowOf(old).getNextStartedActivity();
        }
        assertNotNull(page);
        assertEquals(MessageChildActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(page, 0).activityInfo.name);
        assertEquals(id, page.getStringExtra("emid"));
    }

    /** Each tab's title stands over its own list: a tap on the title shows that list. */
    @Test
    public void eachTabShowsItsOwnList() throws Exception {
        ViewPager pager = center.findViewById(R.id.viewpager);
        for (String[] tab : new String[][] {{"Device messages", "Router went offline"}, {"System messages", "The cloud rests tonight"}}) {
            tab(center, tab[0]).performClick();
            idle(1000, () -> false);
            assertNotNull(tab[0], shown(((ShowViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView(), tab[1]));
        }
    }

    /** A system message selected with a long press is deleted: the centre no longer holds it and the list is empty. */
    @Test
    public void deletesASelectedSystemMessage() throws Exception {
        // the centre may open on the device tab (new device messages only): the system tab is tapped first
        tab(center, "System messages").performClick();
        idle(1000, () -> false);
        row(center, "Maintenance").findViewById(R.id.layout).performLongClick();
        // the delete bar counts the selection, below the toolbar
        View bar = center.findViewById(R.id.delLayout);
        String count = String.format(center.getString(R.string.checked_delete_item_num), 1);
        loaded("the selection counted", () -> shown(bar, count) != null);
        int[] barAt = new int[2];
        int[] toolbarAt = new int[2];
        bar.getLocationInWindow(barAt);
        center.findViewById(R.id.toolbar).getLocationInWindow(toolbarAt);
        assertTrue(barAt[1] >= toolbarAt[1] + center.findViewById(R.id.toolbar).getHeight());
        assertNotNull(shown(bar, count));
        deleteSelected(center);
        loaded("the message deleted", () -> shown(root(center), "Maintenance") == null && gone(notice));
        assertNull(messages.message(uid, notice));
        assertNull(shown(root(center), "Maintenance"));
    }

    /** Tapping a device opens its messages, all of them listed, and marks them read, which the list shows. */
    @Test
    public void openingADeviceListsItsMessagesAndMarksThemRead() throws Exception {
        row(center, "Router went offline").performClick();
        MessageDetailActivity detail = open(MessageDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        loaded("the device's messages", () -> shown(root(detail), "Router restarted") != null);
        assertNotNull(shown(root(detail), "Router went offline"));
        assertNull(shown(root(detail), "Gateway restarted"));
        assertTrue(messages.message(uid, offline).getLong("atime") > 0);
        loaded("the device read", () -> row(center, "Router went offline").findViewById(R.id.has_new).getVisibility() == View.GONE);
        assertEquals(View.GONE, row(center, "Router went offline").findViewById(R.id.has_new).getVisibility());
    }

    /** A device's notice with its address opens its web page, which marks it read: back in the centre, the list shows it read. */
    @Test
    public void aNoticesWebPageMarksItRead() throws Exception {
        String id = messages.addDeviceMessage(uid, "OID-ROUTER-1", "5", false, 90, 9018, "Firmware notes");
        centerScreen.pause().resume();
        loaded("the notice", () -> shown(root(center), "Firmware notes") != null);
        assertEquals(View.VISIBLE, row(center, "Firmware notes").findViewById(R.id.has_new).getVisibility());
        // the notice as the push hands it to the app, which opens its page from it
        android.os.Bundle push = new android.os.Bundle();
        push.putInt("action", 9018);
        push.putInt("cate", 90);
        push.putString("oid", "OID-ROUTER-1");
        push.putString("title", "Firmware notes");
        push.putString("url", "http://" + Hosts.CLOUD.getAddress() + "/notes");
        centerScreen.pause();
        open(MessageWebViewActivity.class, com.talletia.smarthome.message.MessageCenterController
                .getJumpIntentForSplashActivity(center, push));
        loaded("the notice marked read", () -> !gone(id) && read(id));
        centerScreen.resume();
        loaded("the notice read", () -> row(center, "Firmware notes").findViewById(R.id.has_new).getVisibility() == View.GONE);
        assertEquals(View.GONE, row(center, "Firmware notes").findViewById(R.id.has_new).getVisibility());
    }

    /** A message selected in a device's messages is deleted: the centre no longer holds it, and the list drops it. */
    @Test
    public void deletesASelectedMessageOfADevice() throws Exception {
        row(center, "Gateway restarted").performClick();
        MessageDetailActivity detail = open(MessageDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        loaded("the device's messages", () -> shown(root(detail), "Gateway restarted") != null);
        row(detail, "Gateway restarted").performLongClick();
        deleteSelected(detail);
        loaded("the message deleted", () -> shown(root(detail), "Gateway restarted") == null && gone(restarted));
        assertNull(shown(root(detail), "Gateway restarted"));
        assertNull(messages.message(uid, restarted));
    }

    /** A device's delete from its long-press menu drops all its messages, and its row. */
    @Test
    public void deletesAllMessagesOfADevice() throws Exception {
        row(center, "Router went offline").performLongClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .findViewById(R.id.delete).performClick();
        loaded("the device's messages deleted", () -> shown(root(center), "Router went offline") == null && gone(offline));
        assertNull(shown(root(center), "Router went offline"));
        assertNull(messages.message(uid, offline));
        assertNotNull(shown(root(center), "Gateway restarted"));
    }
}
