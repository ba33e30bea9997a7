package com.talletia.mifavor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The mifavor list that the list fragments put in place of the stock one: the list that scrolls
 * with the spring of the other lists, ListViewMFV.
 */
public class ListView extends ListViewMFV {
    public ListView(Context context) {
        super(context);
    }

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
