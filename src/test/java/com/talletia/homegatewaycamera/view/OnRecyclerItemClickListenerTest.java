/*
 * Checks how OnRecyclerItemClickListener splits taps between the day header strip and the items. A
 * tap near the top of a scrolled list is taken by the listener and reported through onHeadClick
 * with the first shown position and the tap's x. A tap further down is left to the items. The list
 * helper builds a laid-out, scrolled RecyclerView, and tap feeds a down/up pair the way
 * RecyclerView routes them.
 */
package com.talletia.homegatewaycamera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OnRecyclerItemClickListenerTest {

    /**
     * Each head click is recorded as position@x, so one string comparison checks both values.
     */
    private final List<String> heads = new ArrayList<>();

    private RecyclerView list() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView v = new TextView(parent.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(v) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        // Twenty 100 px rows fill an 800 px window. After scrolling by 530 px, row 5 (500–600) is
        // the first shown, with its top 30 px above the edge, so a tap at y = 10 falls inside it.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.scrollBy(0, 530);
        return rv;
    }

    /** A tap; answers whether the list took the touch from its items. */
    private boolean tap(OnRecyclerItemClickListener listener, RecyclerView rv, float x, float y) {
        MotionEvent down = MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(1000, 1050, MotionEvent.ACTION_UP, x, y, 0);
        boolean intercepted = listener.onInterceptTouchEvent(rv, down);
        if (intercepted) {
            // Once a touch listener intercepts the down, RecyclerView sends the rest of the
            // gesture to its onTouchEvent; otherwise later events still go through
            // onInterceptTouchEvent.
            listener.onTouchEvent(rv, up);
        } else {
            listener.onInterceptTouchEvent(rv, up);
        }
        return intercepted;
    }

    @Test
    public void aTapOnTheDayHeader_reportsTheFirstShownItemAndTheTapX_aTapBelowGoesToTheItems() {
        RecyclerView rv = list();
        OnRecyclerItemClickListener listener = new OnRecyclerItemClickListener(rv) {
            @Override
            public void onHeadClick(int displayPosition, float x) {
                heads.add(displayPosition + "@" + (int) x);
            }
        };

        assertTrue(tap(listener, rv, 200, 10));
        assertEquals("[5@200]", heads.toString());

        // A tap at y = 300 must not be intercepted, and heads keeps its single entry.
        assertFalse(tap(listener, rv, 200, 300));
        assertEquals(1, heads.size());
    }
}
