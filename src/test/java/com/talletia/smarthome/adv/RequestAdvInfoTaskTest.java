/*
 * Checks that opening the home screen while signed in fetches the notice that the cloud host holds
 * and shows it in the notice dialog. The notice is registered with the host before the screen
 * opens. The test waits for the dialog's title to match, then reads the description. The @After
 * empties both the static Constant.systemNotice list and the host's notices, because both outlive
 * a test.
 */
package com.talletia.smarthome.adv;

import static com.talletia.smarthome.SignedInCloud.app;
import static com.talletia.smarthome.SignedInCloud.idle;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.talletia.common.R;
import com.talletia.common.adv.Constant;
import com.talletia.smarthome.SignedInCloud;
import com.talletia.smarthome.ui.home.HomeActivity;
import com.talletia.test.OpenScreens;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home screen asks the notice service that the cloud's server info names for its notices, and shows them. */
@RunWith(RobolectricTestRunner.class)
public class RequestAdvInfoTaskTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @After
    public void tearDown() throws Exception {
        // systemNotice is a static field, so notices fetched here would otherwise still be there
        // in the next test.
        Constant.systemNotice = new ArrayList<>();
        app().clearNotices();
        SignedInCloud.signOut();
    }

    @Test
    public void theNoticeServicesNoticeShowsOnTheHomeScreen() throws Exception {
        SignedInCloud.signIn();
        // The description maps a language code to its text. The test expects the screen to show
        // the "en" entry.
        app().addNotice(new JSONObject("{\"type\":\"OSSX\",\"freqType\":2,\"title\":\"Cloud maintenance\","
                + "\"description\":{\"en\":\"Tonight from 1 to 2\"},\"startDate\":\"2020-01-01 00:00:00\",\"endDate\":\"2099-01-01 00:00:00\"}"));
        screens.open(Robolectric.buildActivity(HomeActivity.class));
        // title() stays null until a dialog with a title view appears, so the wait tolerates the
        // moments before the dialog shows.
        idle(5000, () -> title() != null && "Cloud maintenance".contentEquals(title().getText()));

        assertEquals("Cloud maintenance", title().getText().toString());
        assertEquals("Tonight from 1 to 2", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.notice_dialog_description)).getText().toString());
    }

    private static TextView title() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.findViewById(R.id.notice_dialog_title);
    }
}
