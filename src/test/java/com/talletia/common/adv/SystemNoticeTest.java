/*
 * Feeds the system-notice parser a cloud-shaped JSON reply while the home screen is open, then
 * checks the outcome. A service notice shows as a dialog with the English description, and once
 * dismissed it is no longer valid. A client-centre notice is valid only for the URL listed in its
 * contents.
 */
package com.talletia.common.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.talletia.common.R;
import com.talletia.smarthome.ui.home.HomeActivity;
import com.talletia.test.OpenScreens;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A service notice that the cloud sends (its notice list) comes up on the home screen, once. */
@RunWith(RobolectricTestRunner.class)
public class SystemNoticeTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @After
    public void tearDown() {
        // The notice list is static and outlives a test, so it is reset after each one.
        Constant.systemNotice = new ArrayList<>();
    }

    @Test
    public void theCloudsServiceNoticeShowsOnTheHomeScreenOnce() throws Exception {
        HomeActivity home = screens.open(Robolectric.buildActivity(HomeActivity.class));
        // freqType 1, with a start and end spanning the present. The description is given per
        // language, and the English text is the one expected under Robolectric's default English
        // locale.
        AdvViewUtils.parseSystemNotice(home, new JSONObject("{\"result\":[{\"type\":\"OSSX\",\"freqType\":1,"
                + "\"title\":\"Service notice\",\"description\":{\"en\":\"Maintenance tonight\",\"zh\":\"zh text\"},"
                + "\"startDate\":\"2020-01-01 00:00:00\",\"endDate\":\"2099-01-01 00:00:00\"}]}"));
        // Gives work posted to the main looper 200 ms of simulated time, by which point the dialog
        // is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Service notice", ((TextView) notice.findViewById(R.id.notice_dialog_title)).getText().toString());
        assertEquals("Maintenance tonight", ((TextView) notice.findViewById(R.id.notice_dialog_description)).getText().toString());
        notice.findViewById(R.id.notice_dialog_exit).performClick();
        // Runs the dismissal before checking it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());
        // shown once (frequency 1): nothing is left to show
        assertFalse(new SystemNoticeOperator(home, NoticeType.OSSX).isValid());
    }

    @Test
    public void aClientCentreNoticeIsShownForTheRouterItNames() throws Exception {
        HomeActivity home = screens.open(Robolectric.buildActivity(HomeActivity.class));
        AdvViewUtils.parseSystemNotice(home, new JSONObject("{\"result\":[{\"type\":\"ClientCenter\",\"freqType\":1,"
                + "\"contents\":[\"http://192.168.1.1\"],\"description\":{\"en\":\"Router notice\"}}]}"));

        // The operator matches the notice by the URL in its contents list.
        assertTrue(new SystemNoticeOperator(home, NoticeType.ClientCenter, "http://192.168.1.1").isValid());
        assertFalse(new SystemNoticeOperator(home, NoticeType.ClientCenter, "http://192.168.1.2").isValid());
    }
}
