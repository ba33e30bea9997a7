/*
 * Two tests of the APN screens run against the router values of the RouterStandIn rule. One drives
 * ApnViewModel directly; the other drives the editor's UI from the add menu item to save. The into
 * helper turns an ExcuteDoneCallBack into an AtomicReference that RouterStandIn.await waits on.
 * The type helper fills one row's edit dialog in the editor and presses OK, and the test saves the
 * profile. Both tests finish by reading what the router holds: the first through a reload of the
 * view model, the second from the held JSON list.
 */
package com.talletia.linkpro.ui.tool.apn;

import static org.junit.Assert.assertEquals;

import com.talletia.linkpro.devicemanager.deviceinfo.ApnConfigItemInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ApnProfileInfo;
import com.talletia.linkpro.ui.ExcuteDoneCallBack;
import com.talletia.ztelink.bean.ppp.data.ApnModeType;
import com.talletia.ztelink.bean.ppp.data.PdpType;

import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talletia.linkpro.R;
import com.talletia.linkpro.ui.SubActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import com.talletia.linkpro.RouterStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The APN screen, opened in SubActivity: it shows the router's APN mode, and a manual profile
 * added and chosen reads back from the router.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApnJobsTest {
    @Rule
    public final RouterStandIn router = new RouterStandIn();

    /**
     * Success stores the Boolean result and failure stores the string "failure". An assertEquals
     * against true therefore fails visibly on a failure and can tell it apart from a success
     * carrying false.
     */
    private static ExcuteDoneCallBack<Boolean> into(AtomicReference<Object> ref) {
        return new ExcuteDoneCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                ref.set(result);
            }

            @Override
            public void onFailure() {
                ref.set("failure");
            }
        };
    }

    @Test
    public void aManualProfileAddedAndChosenReadsBack() throws Exception {
        ApnSettingsFragment screen = RouterStandIn.open(ApnSettingsFragment.class);
        ApnViewModel model = screen.mApnViewModel;
        // The profile loads asynchronously after the screen opens; the router starts in AUTO mode.
        RouterStandIn.until(() -> model.mApnProfileInfo.getValue() != null);
        assertEquals(ApnModeType.AUTO, model.mApnProfileInfo.getValue().getmApnModeType());

        ApnConfigItemInfo item = new ApnConfigItemInfo();
        item.setmProfileName("office");
        item.setmIpv4WanApn("office.apn");
        item.setmApnMode(ApnModeType.MANUAL);
        item.setmPdpType(PdpType.IP);
        AtomicReference<Object> created = new AtomicReference<>();
        model.createApn(item, into(created));
        // await returns the value the callback stored, so this checks that the create call
        // succeeded.
        assertEquals(true, RouterStandIn.await(created));

        ApnProfileInfo manual = model.mApnProfileInfo.getValue(); // the screen's mode switch
        // This changes the object the LiveData already holds, in place.
        manual.setmApnModeType(ApnModeType.MANUAL);
        AtomicReference<Object> chosen = new AtomicReference<>();
        // Index 0 picks the profile just created, which the read-back below expects at list
        // position 0 and as current index "0".
        model.setApnProfileInfo(0, PdpType.IP, manual, into(chosen));
        assertEquals(true, RouterStandIn.await(chosen));

        model.getApnProfileInfo(); // as the screen does on its return
        // The wait compares by reference, not by content. The in-place change above already shows
        // MANUAL, so only a new object posted by the reload proves the router was read again.
        RouterStandIn.until(() -> model.mApnProfileInfo.getValue() != manual);
        ApnProfileInfo read = model.mApnProfileInfo.getValue();
        assertEquals(ApnModeType.MANUAL, read.getmApnModeType());
        // The current index comes back as a string, "0", matching the index chosen above.
        assertEquals("0", read.getmCurrentIndex());
        assertEquals("office", read.getmApnManualProfileList().get(0).getProfileName());
    }

    /** Types text into the edit dialog that a row of the editor pops up, once its keyboard is up (the dialog asks for it
     *  300 ms after it shows), and presses its OK. */
    private static void type(SubActivity editor, int row, String text) throws InterruptedException {
        // The keyboard is hidden first so that the wait below sees it come up for this row's
        // dialog, not stay up from the previous row's.
        android.view.inputmethod.InputMethodManager keyboard = editor.getSystemService(android.view.inputmethod.InputMethodManager.class);
        keyboard.hideSoftInputFromWindow(editor.getWindow().getDecorView().getWindowToken(), 0);
        // The click opens the row's edit dialog, which asks for the keyboard 300 ms after it
        // shows.
        editor.findViewById(row).performClick();
        RouterStandIn.until(() -> shadowOf(keyboard).isSoftInputVisible());
        // Once the keyboard is up, the latest dialog is the one this row opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the rows take taps again
    }

    @Test
    public void aProfileAddedInTheEditorWithNoTypePickedReachesTheRouterAsIpv4() throws Exception {
        ApnSettingsFragment screen = RouterStandIn.open(ApnSettingsFragment.class);
        RouterStandIn.until(() -> screen.mApnViewModel.mApnProfileInfo.getValue() != null);
        Intent create = null;
        // Each pass clicks the add item, reads any started intent, then sleeps 100 ms and runs the
        // main looper so posted work lands. This allows up to 100 tries, about 10 seconds, and
        // create stays null if none of them opens the editor.
        for (int i = 0; i < 100 && create == null; i++) { // the add item opens the editor once the router's APN limits have come
            shadowOf(screen.requireActivity()).clickMenuItem(R.id.item_add_apn);
            create = shadowOf(screen.requireActivity()).getNextStartedActivity();
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The editor's intent is turned into a running SubActivity.
        SubActivity editor = RouterStandIn.start(SubActivity.class, create);
        // This waits until the editor's content is the CreateAndEditApnFragment and its own view
        // model has loaded the profile info.
        RouterStandIn.until(() -> editor.getSupportFragmentManager().findFragmentById(R.id.sub_content) instanceof CreateAndEditApnFragment
                && ((CreateAndEditApnFragment) editor.getSupportFragmentManager().findFragmentById(R.id.sub_content))
                .mApnViewModel.mApnProfileInfo.getValue() != null);
        // Only the name and APN are typed; the PDP type is never picked, so the saved type shows
        // the editor's default.
        type(editor, R.id.relativeLayout_profile, "office");
        type(editor, R.id.relativeLayout_apn, "office.apn");
        shadowOf(editor).clickMenuItem(R.id.item_save);
        // The profile list is held as a JSON array string, so its arrival is checked by substring.
        RouterStandIn.until(() -> router.held("apnManualProfileList").contains("office"));
        JSONObject office = new JSONArray(router.held("apnManualProfileList")).getJSONObject(0);
        assertEquals("office.apn", office.getString("ipv4WanApn"));
        assertEquals("IP", office.getString("pdpType"));
    }
}
