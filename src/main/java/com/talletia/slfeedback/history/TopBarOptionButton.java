/*
 * Provides left and right buttons, inflated from a layout and hidden at start, that report clicks
 * to one OptionButtonListener as LEFT_BUTTON (0) or RIGHT_BUTTON (1). The same constants are the
 * indexes for setButtonEnable and setButtonTitle. OperationsBottomBar reuses this listener type
 * and these constants for its own buttons.
 */
package com.talletia.slfeedback.history;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talletia.slfeedback.R;

public class TopBarOptionButton extends LinearLayout {
    /**
     * Index values given to listeners and accepted by the setters; the setters ignore any other
     * value.
     */
    public static final int LEFT_BUTTON = 0;
    public static final int RIGHT_BUTTON = 1;

    private static final String TAG = "TopBarOptionButton";

    private Button mBtnLeft;
    private Button mBtnRight;

    private OptionButtonListener mOptionButtonListener;

    public interface OptionButtonListener {
        void onOptionButtonClick(int buttonIndex);
    }

    public TopBarOptionButton(Context context) {
        super(context);
        init(context);
    }

    public TopBarOptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopBarOptionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setButtonEnable(int buttonIndex, boolean enable) {
        if (buttonIndex == LEFT_BUTTON) {
            mBtnLeft.setEnabled(enable);
        } else if (buttonIndex == RIGHT_BUTTON) {
            mBtnRight.setEnabled(enable);
        }
    }

    public void setButtonTitle(int buttonIndex, String title) {
        if (buttonIndex == LEFT_BUTTON) {
            mBtnLeft.setText(title);
        } else if (buttonIndex == RIGHT_BUTTON) {
            mBtnRight.setText(title);
        }
    }

    public void setButtonListener(OptionButtonListener listener) {
        mOptionButtonListener = listener;
    }

    private void init(Context context) {
        // Stays GONE until a caller changes its visibility.
        setVisibility(GONE);
        LayoutInflater.from(context).inflate(R.layout.topbar_option_button_layout, this, true);

        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before a listener is set are logged and dropped.
                if (v == null || mOptionButtonListener == null) {
                    Log.e(TAG, "[onClick] is null");
                    return;
                }

                if (v.getId() == R.id.btn_left) {
                    mOptionButtonListener.onOptionButtonClick(LEFT_BUTTON);
                } else if (v.getId() == R.id.btn_right) {
                    mOptionButtonListener.onOptionButtonClick(RIGHT_BUTTON);
                }
            }
        };

        // These lookups must follow the inflate above, which attaches the layout to this view.
        mBtnLeft = findViewById(R.id.btn_left);
        mBtnLeft.setOnClickListener(l);

        mBtnRight = findViewById(R.id.btn_right);
        mBtnRight.setOnClickListener(l);
    }
}
