/*
 * A plain RelativeLayout subclass whose two constructors only pass their arguments on to the
 * superclass.
 */
package com.talletia.homegatewaycamera.view.resideMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** The camera page's main layout. */
public class MyRelativeLayout extends RelativeLayout {
    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
