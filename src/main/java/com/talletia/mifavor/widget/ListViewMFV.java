package com.talletia.mifavor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list that scrolls with the spring of the other lists.
 */
public class ListViewMFV extends android.widget.ListView {
    public ListViewMFV(Context context) {
        super(context);
    }

    public ListViewMFV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewMFV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
