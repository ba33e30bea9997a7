/*
 * Connects the fragment's view fields to the inflated layout and later disconnects them: the
 * constructor finds each required view by id in the given root and casts it to the field's type,
 * and unbind sets the same nine fields to null, once.
 */
package com.talletia.linkpro.ui.tool.indicatelight;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class IndicateLightFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; null after unbind, which marks the bindings as cleared.
     */
    private IndicateLightFragment target;

    @UiThread
    public IndicateLightFragment_ViewBinding(IndicateLightFragment target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws when the id is missing from the layout and
        // uses the description string to name the field.
        target.mRbAlwaysOpen = Utils.findRequiredViewAsType(source, R.id.rb_always_open, "field 'mRbAlwaysOpen'", RadioButton.class);
        target.mRbTimeing = Utils.findRequiredViewAsType(source, R.id.rb_timing, "field 'mRbTimeing'", RadioButton.class);
        target.mLlTiming = Utils.findRequiredViewAsType(source, R.id.ll_timing, "field 'mLlTiming'", LinearLayout.class);
        target.mRlStartTiming = Utils.findRequiredViewAsType(source, R.id.rl_start_time, "field 'mRlStartTiming'", RelativeLayout.class);
        target.mRlEndTiming = Utils.findRequiredViewAsType(source, R.id.rl_end_time, "field 'mRlEndTiming'", RelativeLayout.class);
        target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time_value, "field 'mTvEndTime'", TextView.class);
        target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time_value, "field 'mTvStartTime'", TextView.class);
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
        target.mLightCapLayout = Utils.findRequiredViewAsType(source, R.id.light_cap_layout, "field 'mLightCapLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IndicateLightFragment target = this.target;
        // A second unbind fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null drops the fragment's references to the old view tree.
        target.mRbAlwaysOpen = null;
        target.mRbTimeing = null;
        target.mLlTiming = null;
        target.mRlStartTiming = null;
        target.mRlEndTiming = null;
        target.mTvEndTime = null;
        target.mTvStartTime = null;
        target.mRadioGroup = null;
        target.mLightCapLayout = null;
    }
}
