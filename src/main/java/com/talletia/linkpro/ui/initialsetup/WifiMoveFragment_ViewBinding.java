/*
 * ButterKnife binding: the constructor looks up the five views in the inflated source and writes
 * them into the fragment's package-private fields, and the required-view helpers fail when an id
 * is absent or, for typed fields, of the wrong type. unbind clears those fields and the target
 * reference.
 */
package com.talletia.linkpro.ui.initialsetup;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class WifiMoveFragment_ViewBinding implements Unbinder {
    private WifiMoveFragment target;

    @UiThread
    public WifiMoveFragment_ViewBinding(WifiMoveFragment target, View source) {
        this.target = target;

        target.mMoveTv = Utils.findRequiredViewAsType(source, R.id.move_tv, "field 'mMoveTv'", TextView.class);
        target.mMoveImg = Utils.findRequiredViewAsType(source, R.id.move_img, "field 'mMoveImg'", ImageView.class);
        target.mMoveTipTv = Utils.findRequiredViewAsType(source, R.id.move_tip_tv, "field 'mMoveTipTv'", TextView.class);
        target.mStartMove = Utils.findRequiredViewAsType(source, R.id.start_move, "field 'mStartMove'", Button.class);
        // A plain View field, so no type cast is checked here.
        target.mMoveMainLayout = Utils.findRequiredView(source, R.id.move_main_layout, "field 'mMoveMainLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiMoveFragment target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMoveTv = null;
        target.mMoveImg = null;
        target.mMoveTipTv = null;
        target.mStartMove = null;
        target.mMoveMainLayout = null;
    }
}
