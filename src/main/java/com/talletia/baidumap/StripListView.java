/*
 * Builds a vertical column in code: an up arrow, a ListView and a down arrow. The arrows scroll
 * the list to its first or last row, and the floor adapter and click listener are passed straight
 * to the inner list.
 */
package com.talletia.baidumap;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The floor strip of an indoor map: a list of floors between an up and a down arrow.
 */
public class StripListView extends LinearLayout {

    private final TextView mUpArrow;

    private final TextView mDownArrow;

    private final ListView mListView;

    public StripListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mUpArrow = arrow(context, "\u25B2");
        mListView = new ListView(context);
        mDownArrow = arrow(context, "\u25BC");
        addView(mUpArrow);
        // A height of 0 with weight 1 lets the list take all the height left between the two
        // arrows.
        addView(mListView, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f));
        addView(mDownArrow);
        mUpArrow.setOnClickListener(v -> mListView.smoothScrollToPosition(0));
        mDownArrow.setOnClickListener(v -> {
            // With no adapter, or an adapter with no rows, there is no last position to scroll to,
            // so the tap does nothing.
            if (mListView.getAdapter() != null && mListView.getAdapter().getCount() > 0) {
                mListView.smoothScrollToPosition(mListView.getAdapter().getCount() - 1);
            }
        });
    }

    private static TextView arrow(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public void setShowArrows(boolean show) {
        // GONE, not INVISIBLE, gives the arrows' space to the list.
        mUpArrow.setVisibility(show ? View.VISIBLE : View.GONE);
        mDownArrow.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setStripAdapter(BaseStripAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }
}
