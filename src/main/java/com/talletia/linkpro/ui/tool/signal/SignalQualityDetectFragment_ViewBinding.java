/*
 * Wires the fragment to its inflated layout. It assigns the required GIF view and sends clicks on
 * the cancel button to onClick through a debouncing listener. unbind releases these references and
 * the listener, and it can be called only once.
 */
package com.talletia.linkpro.ui.tool.signal;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;
import com.talletia.linkpro.ui.widget.GifView;

public class SignalQualityDetectFragment_ViewBinding implements Unbinder {
    private SignalQualityDetectFragment target;

    private View viewCancelDetectButton;

    @UiThread
    public SignalQualityDetectFragment_ViewBinding(SignalQualityDetectFragment target, View source) {
        this.target = target;

        target.mGifView = Utils.findRequiredViewAsType(source, R.id.sq_detect_gif, "field 'mGifView'", GifView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.sq_cancel_detect_button, "method 'onClick'");
        viewCancelDetectButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SignalQualityDetectFragment target = this.target;
        // A second call to unbind throws, because target is set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGifView = null;

        viewCancelDetectButton.setOnClickListener(null);
        viewCancelDetectButton = null;
    }
}
