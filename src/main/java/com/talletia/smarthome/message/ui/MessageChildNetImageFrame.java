package com.talletia.smarthome.message.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame that holds a message row's picture; the row shows or hides it.
 */
public class MessageChildNetImageFrame extends FrameLayout {

    public MessageChildNetImageFrame(Context context) {
        super(context);
    }

    public MessageChildNetImageFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
