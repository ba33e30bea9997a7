/*
 * Provides a two-button bar that starts hidden and is shown with setBottomBarVisible(true).
 * Callers address its buttons by index, 0 for left and 1 for right, to set enabled state, icon and
 * text. init moves the inner bar view's background and elevation onto this view, gives the inner
 * view a flat colour, and wires one click listener to both button containers. Clicks go to a
 * listener of the TopBarOptionButton callback type as LEFT_BUTTON or RIGHT_BUTTON, so one handler
 * can serve both bars. Until setButtonListener is called, clicks are only logged.
 */
package com.talletia.slfeedback.history;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.slfeedback.R;

public class OperationsBottomBar extends LinearLayout {
    private static final  String TAG = "BottomBarButton";

    private TextView leftText;
    private TextView rightText;
    private ImageView leftImage;
    private ImageView rightImage;
    private View mBtnLeft;
    private View mBtnRight;
    /**
     * Stays null until setButtonListener is called; clicks that arrive before then are dropped in
     * the shared click handler.
     */
    private TopBarOptionButton.OptionButtonListener mOptionButtonListener;
    public OperationsBottomBar(Context context) {
        super(context);
        init(context);
    }

    public OperationsBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OperationsBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * false uses GONE rather than INVISIBLE, so the hidden bar also gives up its layout space.
     */
    public void setBottomBarVisible(boolean flag) {
        if (flag) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Index 0 is the left button and 1 the right; any other index does nothing. The container,
     * icon and label all get the same enabled flag, so any state-based look on each of them
     * matches.
     */
    public void setBottomButtonEnable(int buttonIndex, boolean enable) {
        if (buttonIndex == 0) {
            mBtnLeft.setEnabled(enable);
            leftImage.setEnabled(enable);
            leftText.setEnabled(enable);
        } else if (buttonIndex == 1) {
            mBtnRight.setEnabled(enable);
            rightImage.setEnabled(enable);
            rightText.setEnabled(enable);
        }
    }

    /**
     * Uses the same index rule as setBottomButtonEnable; resId goes straight to
     * ImageView.setImageResource.
     */
    public void setBottomButtonIcon(int buttonIndex, int resId) {
        if (buttonIndex == 0) {
            leftImage.setImageResource(resId);
        } else if (buttonIndex == 1) {
            rightImage.setImageResource(resId);
        }
    }

    public void setBottomButtonText(int buttonIndex, String title) {
        if (buttonIndex == 0) {
            leftText.setText(title);
        } else if (buttonIndex == 1) {
            rightText.setText(title);
        }
    }

    public void setButtonListener(TopBarOptionButton.OptionButtonListener listener) {
        mOptionButtonListener = listener;
    }

    private void init(Context context) {
        // Starts hidden; callers show it with setBottomBarVisible(true).
        setVisibility(GONE);
        LayoutInflater.from(context).inflate(R.layout.operations_bottombar_sl, this, true);

        // If the inflated layout has the bar view, its background and elevation are copied to this
        // outer view, and the inner view is then repainted with a flat colour.
        View v = findViewById(R.id.bottombar);
        if (v != null) {
            Drawable bg = v.getBackground();
            if (null != bg) {
                Log.i(TAG, "[init] background not null");
                setBackground(bg);
            } else {
                Log.i(TAG, "[init] background is null");
            }
            setElevation(v.getElevation());
            v.setBackgroundResource(R.color.cardview_activity_color);
        }

        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null || mOptionButtonListener == null) {
                    Log.e(TAG, "[onClick] is null");
                    return;
                }

                // container1 maps to LEFT_BUTTON (0) and container2 to RIGHT_BUTTON (1), the same
                // indexes the setters use.
                if (v.getId() == R.id.container1) {
                    mOptionButtonListener.onOptionButtonClick(TopBarOptionButton.LEFT_BUTTON);
                } else if (v.getId() == R.id.container2) {
                    mOptionButtonListener.onOptionButtonClick(TopBarOptionButton.RIGHT_BUTTON);
                }
            }
        };

        // These lookups must run after the inflate above. The icon and label are searched for
        // inside each container, so their ids have to be children of it.
        mBtnLeft = findViewById(R.id.container1);
        mBtnLeft.setOnClickListener(l);
        leftImage = mBtnLeft.findViewById(R.id.operateView1);
        leftText = mBtnLeft.findViewById(R.id.operateTextView1);

        mBtnRight = findViewById(R.id.container2);
        mBtnRight.setOnClickListener(l);
        rightImage = mBtnRight.findViewById(R.id.operateView2);
        rightText = mBtnRight.findViewById(R.id.operateTextView2);
    }
}
