/*
 * Pull-to-refresh layout whose three constructors all run init, which installs one header view
 * from the same package as both the displayed header and a listener for refresh UI events.
 */
package com.talletia.common.ui.view.reflash.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.talletia.common.ui.view.reflash.PtrFrameLayout;

public class PtrlMeiTuanFrameLayout extends PtrFrameLayout {

    public PtrlMeiTuanFrameLayout(Context context) {
        super(context);
        init();
    }

    public PtrlMeiTuanFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PtrlMeiTuanFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        PtrMeiTuanHeader header = new PtrMeiTuanHeader(getContext());
        // The same object is registered as header and handler, so the view on screen is the one
        // that gets the refresh state callbacks.
        setHeaderView(header);
        addPtrUIHandler(header);
    }
}
