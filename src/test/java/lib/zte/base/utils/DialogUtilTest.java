/*
 * Shows DialogUtil notices in a Robolectric activity and drives their buttons. Each test opens its
 * activity through show, which records the controller, and closeScreens takes every recorded one
 * through pause, stop and destroy after the test. Each dialog is read back with
 * ShadowDialog.getLatestDialog, so every check must come right after the showDialog call it
 * belongs to.
 */
package lib.zte.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.robolectric.android.controller.ActivityController;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogUtilTest {
    /** The screens this test opened, closed after it: one left open goes on working in the tests after it. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    private <T extends Activity> T show(ActivityController<T> controller) {
        screens.add(controller);
        // setup brings the activity up to resumed and visible before it is returned.
        return controller.setup().get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : screens) {
            // Lifecycle order matters: an activity is paused before it is stopped, and stopped
            // before it is destroyed.
            controller.pause().stop().destroy();
        }
    }

    /** A notice with two buttons: the first is the positive one and runs its listener; a null button is left out. */
    @Test
    public void noticeButtonsRunTheirListenersAndClose() {
        Activity activity = show(Robolectric.buildActivity(Activity.class));
        AtomicInteger looked = new AtomicInteger();
        DialogUtil.showDialog(activity, "Alarm", "Motion seen",
                new DialogUtil.Button("Look", looked::incrementAndGet), new DialogUtil.Button("Ignore", null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Look", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's queued main-looper work before the count and the dialog's state are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, looked.get());
        assertFalse(dialog.isShowing());

        // A null second button leaves the negative button hidden as View.GONE, and the returned
        // util can close its own dialog.
        DialogUtil util = DialogUtil.showDialog(activity, "Tips", "Only one", new DialogUtil.Button("OK", null), null);
        AlertDialog single = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, single.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        util.close();
        assertFalse(single.isShowing());
    }
}
