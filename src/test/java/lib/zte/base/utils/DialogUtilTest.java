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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogUtilTest {

    /** A notice with two buttons: the first is the positive one and runs its listener; a null button is left out. */
    @Test
    public void noticeButtonsRunTheirListenersAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger looked = new AtomicInteger();
        DialogUtil.showDialog(activity, "Alarm", "Motion seen",
                new DialogUtil.Button("Look", looked::incrementAndGet), new DialogUtil.Button("Ignore", null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Look", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, looked.get());
        assertFalse(dialog.isShowing());

        DialogUtil util = DialogUtil.showDialog(activity, "Tips", "Only one", new DialogUtil.Button("OK", null), null);
        AlertDialog single = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, single.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        util.close();
        assertFalse(single.isShowing());
    }
}
