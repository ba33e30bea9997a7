/*
 * Binds a FirmwareUpdateFragment's view fields to views found under a root view, and later
 * releases them. The constructor looks up each required view by id, casts it to the field's type
 * and assigns it. It also registers a debounced click listener on the bottom button that forwards
 * to the fragment's onClick. unbind clears the target reference, nulls every bound field and
 * removes that listener. It may run only once, since a second call finds target null and throws.
 */
package com.talletia.linkpro.ui.update;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class FirmwareUpdateFragment_ViewBinding implements Unbinder {
    /**
     * Set at construction and nulled by unbind; a null value marks the binding as already cleared.
     */
    private FirmwareUpdateFragment target;

    /**
     * Kept apart from mButtonBottom so unbind can still reach the button to detach its listener
     * after the fragment's field is nulled.
     */
    private View buttonBottomView;

    @UiThread
    public FirmwareUpdateFragment_ViewBinding(final FirmwareUpdateFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent under source or the view is not of the
        // given class; the quoted text names the field in that failure message.
        target.mLayoutChecking = Utils.findRequiredViewAsType(source, R.id.layout_checking, "field 'mLayoutChecking'", LinearLayout.class);
        target.mLayoutAlreadyLatest = Utils.findRequiredViewAsType(source, R.id.layout_already_latest, "field 'mLayoutAlreadyLatest'", LinearLayout.class);
        target.mLayoutNewVersionDetail = Utils.findRequiredViewAsType(source, R.id.layout_new_version_detail, "field 'mLayoutNewVersionDetail'", RelativeLayout.class);
        target.mTextViewCurrentVersion = Utils.findRequiredViewAsType(source, R.id.textView_current_version, "field 'mTextViewCurrentVersion'", TextView.class);
        target.mTextViewNewVersion = Utils.findRequiredViewAsType(source, R.id.textView_new_version_code, "field 'mTextViewNewVersion'", TextView.class);
        target.mTextViewNewVersionDesc = Utils.findRequiredViewAsType(source, R.id.textView_new_version_desc_summary, "field 'mTextViewNewVersionDesc'", TextView.class);
        target.mTextViewCheckingTimeout = Utils.findRequiredViewAsType(source, R.id.textView_checking_timeout, "field 'mTextViewCheckingTimeout'", TextView.class);
        View view;
        // Looked up as a plain View first, so the same instance can be cast into mButtonBottom and
        // also stored for later listener removal.
        view = Utils.findRequiredView(source, R.id.button_bottom, "field 'mButtonBottom' and method 'onClick'");
        target.mButtonBottom = Utils.castView(view, R.id.button_bottom, "field 'mButtonBottom'", Button.class);
        buttonBottomView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid
        // double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTextViewAlreadyLatestTitle = Utils.findRequiredViewAsType(source, R.id.already_latest_title, "field 'mTextViewAlreadyLatestTitle'", TextView.class);
        target.mLodingImage = Utils.findRequiredViewAsType(source, R.id.load_img, "field 'mLodingImage'", ImageView.class);
        target.mNewVersionSize = Utils.findRequiredViewAsType(source, R.id.textView_new_version_size, "field 'mNewVersionSize'", TextView.class);
        target.mUpdateTimeText = Utils.findRequiredViewAsType(source, R.id.textView_update_time_summary_in_detail, "field 'mUpdateTimeText'", TextView.class);
        target.mNoVersionUpdateTime = Utils.findRequiredViewAsType(source, R.id.noversion_time_summary_in_detail, "field 'mNoVersionUpdateTime'", TextView.class);
        target.updateTimeLayout = Utils.findRequiredViewAsType(source, R.id.update_time_layout, "field 'updateTimeLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FirmwareUpdateFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled, so any later unbind call hits the check above.
        this.target = null;

        target.mLayoutChecking = null;
        target.mLayoutAlreadyLatest = null;
        target.mLayoutNewVersionDetail = null;
        target.mTextViewCurrentVersion = null;
        target.mTextViewNewVersion = null;
        target.mTextViewNewVersionDesc = null;
        target.mTextViewCheckingTimeout = null;
        target.mButtonBottom = null;
        target.mTextViewAlreadyLatestTitle = null;
        target.mLodingImage = null;
        target.mNewVersionSize = null;
        target.mUpdateTimeText = null;
        target.mNoVersionUpdateTime = null;
        target.updateTimeLayout = null;

        // Removing the listener drops the button's hold on the anonymous listener, which
        // references the fragment.
        buttonBottomView.setOnClickListener(null);
        buttonBottomView = null;
    }
}
