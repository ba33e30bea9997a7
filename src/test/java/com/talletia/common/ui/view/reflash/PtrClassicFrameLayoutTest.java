/*
 * Drives a classic pull-to-refresh frame with hand-made touch gestures under Robolectric and
 * checks its status and its handler calls. The frame gets a fixed size and is laid out by hand, so
 * its header has a measured height before any gesture. Both pull distances are derived from that
 * height. The handler always allows a refresh and records each refresh start, so the count shows
 * whether a gesture crossed the refresh line.
 */
package com.talletia.common.ui.view.reflash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.talletia.test.OpenScreens;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pull-to-refresh frame: a pull past the refresh offset starts a refresh, a short one springs back. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class PtrClassicFrameLayoutTest {
    @Rule
    public final OpenScreens screens = new OpenScreens();

    private static void drag(View view, float fromY, float toY) {
        // A gesture with exactly one move: down at fromY, a single jump to toY ten milliseconds
        // later, then up at toY, all at x 10. Each event goes straight to the frame's
        // dispatchTouchEvent.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void aLongPullRefreshesAndAShortOneSpringsBack() {
        Activity activity = screens.open(Robolectric.buildActivity(Activity.class));
        PtrClassicFrameLayout frame = new PtrClassicFrameLayout(activity);
        frame.addView(new TextView(activity));
        activity.setContentView(frame, new ViewGroup.LayoutParams(400, 800));
        // Measuring and laying out here gives the header its height now; without this step
        // getMeasuredHeight is zero and the assert below fails.
        frame.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 400, 800);
        List<String> calls = new ArrayList<>();
        frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout f, View content, View header) {
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout f) {
                calls.add("refresh");
            }
        });
        int header = frame.getHeader().getMeasuredHeight();
        assertTrue(header > 0);
        // the finger's way to the refresh offset (1.2 headers) against the frame's resistance (1.7)
        int offset = (int) (header * 1.2f * 1.7f);

        // Worked example: with a 100 px header the offset is 204 px. Half of that, 102 px, moves
        // the header about 102 / 1.7 = 60 px, which is short of the 120 px refresh line, so no
        // refresh starts.
        drag(frame, 0, offset / 2f);
        assertEquals(0, calls.size());
        assertEquals(PtrFrameLayout.PTR_STATUS_INIT, frame.getStatus());

        // Twenty pixels past the offset crosses the line, so the handler is called once. The frame
        // stays loading until refreshComplete puts it back to its initial status.
        drag(frame, 0, offset + 20);
        assertEquals(1, calls.size());
        assertEquals(PtrFrameLayout.PTR_STATUS_LOADING, frame.getStatus());
        frame.refreshComplete();
        assertEquals(PtrFrameLayout.PTR_STATUS_INIT, frame.getStatus());
    }
}
