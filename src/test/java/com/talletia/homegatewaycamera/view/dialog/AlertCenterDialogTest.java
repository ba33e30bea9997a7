/*
 * Shows one AlertCenterDialog twice over an activity. Cancel must close it without running the
 * DoListener, and the confirm button must close it and run the listener once. The AtomicInteger
 * counts the runs across both shows.
 */
package com.talletia.homegatewaycamera.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.VideoDownloadActivity;
import com.talletia.test.OpenScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

/** The confirmation that the network diagnosis asks for off Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlertCenterDialogTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void confirmRunsTheJobAndCloses_cancelOnlyCloses() {
        Activity host = screens.open(Robolectric.buildActivity(VideoDownloadActivity.class));
        final AtomicInteger runs = new AtomicInteger();
        AlertCenterDialog dialog = new AlertCenterDialog(host, "Diagnose over mobile data?");
        dialog.setDoListener(new AlertCenterDialog.DoListener() {
            @Override
            public void doSomething() {
                runs.incrementAndGet();
            }
        });

        dialog.show();
        // The shown Dialog is fetched once and reused after the second show, so the test expects
        // show to reopen the same Dialog instance.
        Dialog shown = ShadowDialog.getLatestDialog();
        // The message passed to the constructor is expected in the content view.
        assertEquals("Diagnose over mobile data?", ((TextView) shown.findViewById(R.id.content)).getText().toString());
        shown.findViewById(R.id.cancel).performClick();
        assertFalse(shown.isShowing());
        assertEquals(0, runs.get());

        dialog.show();
        shown.findViewById(R.id.do_something).performClick();
        assertFalse(shown.isShowing());
        assertEquals(1, runs.get());
    }
}
