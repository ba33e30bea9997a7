/*
 * Binds the editor for one parental-control time limit into a ParentControlLimitFragment: start
 * and end time labels, a repeat-days container, a delete button, the main layout, and the two time
 * rows. Each of the three clickable views has its own handler. The delete button calls onClick,
 * the end-time row calls onClickEndTime, and the start-time row calls onClickStartTime, all
 * through debouncing listeners. unbind clears the seven fields and three listeners once, and
 * throws on a second call.
 */
package com.talletia.linkpro.ui.detail;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class ParentControlLimitFragment_ViewBinding implements Unbinder {
    private ParentControlLimitFragment target;

    /**
     * These references exist only so that unbind can detach the listeners; the fragment gets its
     * own typed fields.
     */
    private View viewDeleteLimit;
    private View viewEndTime;
    private View viewStartTime;

    @UiThread
    public ParentControlLimitFragment_ViewBinding(final ParentControlLimitFragment target, View source) {
        this.target = target;

        // The time text views only show values; taps are taken by the surrounding start and end
        // rows bound below.
        target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.textView_limit_start_time_summary,
                "field 'mTvStartTime'", TextView.class);
        target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.textView_limit_end_time_summary,
                "field 'mTvEndTime'", TextView.class);
        // The repeat-days container is bound without a listener; whatever it contains is not wired
        // here.
        target.mLayoutRepeatDays = Utils.findRequiredViewAsType(source, R.id.layout_repeat_days,
                "field 'mLayoutRepeatDays'", LinearLayout.class);
        // The description string repeats the fragment's field name exactly, so an exception
        // message for a missing id points at that field.
        View view = Utils.findRequiredView(source, R.id.bt_delete_limite,
                "field 'mButtonDeleteLimite' and method 'onClick'");
        // The cast fails with an exception if the view at this id is not a Button.
        target.mButtonDeleteLimite = Utils.castView(view, R.id.bt_delete_limite, "field 'mButtonDeleteLimite'", Button.class);
        viewDeleteLimit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The main layout is bound only as a field and receives no click handling here.
        target.mControlMainLayout = Utils.findRequiredViewAsType(source, R.id.control_main_layout,
                "field 'mControlMainLayout'", ConstraintLayout.class);
        View view2 = Utils.findRequiredView(source, R.id.layout_end_time,
                "field 'mLayoutEndTime' and method 'onClickEndTime'");
        // The row must be a RelativeLayout to match the field, or the cast throws.
        target.mLayoutEndTime = Utils.castView(view2, R.id.layout_end_time, "field 'mLayoutEndTime'", RelativeLayout.class);
        viewEndTime = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Unlike the delete button, each time row has a dedicated handler, so the fragment
                // does not need to check the view id to tell start from end.
                target.onClickEndTime(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.layout_start_time,
                "field 'mLayoutStartTime' and method 'onClickStartTime'");
        target.mLayoutStartTime = Utils.castView(view3, R.id.layout_start_time, "field 'mLayoutStartTime'", RelativeLayout.class);
        viewStartTime = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickStartTime(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ParentControlLimitFragment target = this.target;
        // This catches a repeated unbind before any field or listener is touched.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared first, so that if a later step fails, a second unbind is still
        // rejected rather than run again.
        this.target = null;

        target.mTvStartTime = null;
        target.mTvEndTime = null;
        target.mLayoutRepeatDays = null;
        target.mButtonDeleteLimite = null;
        target.mControlMainLayout = null;
        target.mLayoutEndTime = null;
        target.mLayoutStartTime = null;

        // Each listener is removed so the views no longer hold the anonymous listeners, which
        // reference the fragment.
        viewDeleteLimit.setOnClickListener(null);
        viewDeleteLimit = null;
        viewEndTime.setOnClickListener(null);
        viewEndTime = null;
        viewStartTime.setOnClickListener(null);
        viewStartTime = null;
    }
}
