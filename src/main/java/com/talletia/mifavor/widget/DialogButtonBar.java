/*
 * Keeps the dividers of a three-button dialog bar in step with which buttons are showing. On each
 * measure pass it looks up the buttons and the two dividers once, counts the visible buttons, and
 * then shows or hides the dividers before the normal layout measure runs. Callers only need to
 * toggle button visibility.
 */
package com.talletia.mifavor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talletia.extres.R;

public class DialogButtonBar extends LinearLayout {
    private View[] mButtons = new View[3]; // Button views, looked up lazily in ensureViews().
    private View[] mDividers = new View[2];

    public DialogButtonBar(Context context) {
        super(context);
    }

    public DialogButtonBar(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogButtonBar(Context context,  @Nullable AttributeSet attrs, int onDefStyleAttr) {
        super(context, attrs, onDefStyleAttr);
    }

    public DialogButtonBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void ensureViews() {
        // mButtons[0] serves as the already-looked-up flag, so if button2 is not in the layout the
        // lookups run again on each call.
        if (mButtons[0] != null) return;

        // The array holds the negative (button2), neutral (button3) and positive (button1)
        // buttons, in that order.
        mButtons[0] = findViewById(android.R.id.button2);
        mButtons[1] = findViewById(android.R.id.button3);
        mButtons[2] = findViewById(android.R.id.button1);

        mDividers[0] = findViewById(R.id.divider1);
        mDividers[1] = findViewById(R.id.divider2);
    }

    private void syncVisibilityForDividers() {
        ensureViews();
        int count = 0;
        View lastButton = null;
        for (int index = 0; index < mButtons.length; ++index) {
            if (mButtons[index].getVisibility() == VISIBLE) {
                count++;
                lastButton = mButtons[index];
            }
        }
        // With zero visible buttons no branch matches, and the dividers keep whatever visibility
        // they had before.
        if (count == 3) {
            mDividers[0].setVisibility(VISIBLE);
            mDividers[1].setVisibility(VISIBLE);
        } else if (count == 1) {
            mDividers[0].setVisibility(GONE);
            mDividers[1].setVisibility(GONE);
        } else if (count == 2) {
            if (lastButton == mButtons[1]) {
                mDividers[0].setVisibility(VISIBLE);
                mDividers[1].setVisibility(GONE);
            } else {
                mDividers[0].setVisibility(GONE);
                mDividers[1].setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs before super.onMeasure so that divider visibility changes count in this measure
        // pass rather than the next one.
        syncVisibilityForDividers();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
