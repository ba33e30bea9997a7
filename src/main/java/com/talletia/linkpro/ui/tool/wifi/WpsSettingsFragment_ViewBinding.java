/*
 * Connects WpsSettingsFragment's fields to the views of a given root view and later disconnects
 * them. The constructor looks up each id as a required view, casts it to the field's type and
 * assigns it, and wires the start button to the fragment's onClick through a debouncing listener.
 * unbind nulls every field and the click listener, and may be called only once.
 */
package com.talletia.linkpro.ui.tool.wifi;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;
import com.talletia.linkpro.ui.widget.CustomWpsProgress;

public class WpsSettingsFragment_ViewBinding implements Unbinder {
    private WpsSettingsFragment target;

    private View viewStartWps;

    @UiThread
    public WpsSettingsFragment_ViewBinding(final WpsSettingsFragment target, View source) {
        this.target = target;

        View view;
        target.mLayoutPinSetting = Utils.findRequiredViewAsType(source, R.id.layout_pin_setting, "field 'mLayoutPinSetting'", LinearLayout.class);
        target.mLayoutMain = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'mLayoutMain'", LinearLayout.class);
        target.mLayoutWpsImage = Utils.findRequiredViewAsType(source, R.id.imageView_wps_background, "field 'mLayoutWpsImage'", ImageView.class);
        target.mTextViewWpsTip = Utils.findRequiredViewAsType(source, R.id.textView_wps_tip, "field 'mTextViewWpsTip'", TextView.class);
        target.mLayoutTimeCountDown = Utils.findRequiredViewAsType(source, R.id.layout_time_count, "field 'mLayoutTimeCountDown'", RelativeLayout.class);
        target.mSpinnerWpsMode = Utils.findRequiredViewAsType(source, R.id.spinner_wps_mode, "field 'mSpinnerWpsMode'", Spinner.class);
        // This view is both a field and a click source, so its description names the field and the
        // onClick method.
        view = Utils.findRequiredView(source, R.id.start_wps, "field 'mButtonStartWps' and method 'onClick'");
        target.mButtonStartWps = Utils.castView(view, R.id.start_wps, "field 'mButtonStartWps'", Button.class);
        // Kept so that unbind can remove the click listener from the same view.
        viewStartWps = view;
        // The debouncing listener drops rapid repeat taps before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mEditTextWpsPin = Utils.findRequiredViewAsType(source, R.id.editText_wps_pin, "field 'mEditTextWpsPin'", EditText.class);
        target.mTextViewLeftTime = Utils.findRequiredViewAsType(source, R.id.textView_time_left, "field 'mTextViewLeftTime'", TextView.class);
        target.mTextViewWpsPinCheckResult = Utils.findRequiredViewAsType(source, R.id.textView_wps_pin_check_result, "field 'mTextViewWpsPinCheckResult'", TextView.class);
        target.mDividerView = Utils.findRequiredView(source, R.id.divider_view, "field 'mDividerView'");
        target.mWpsTipLayout = Utils.findRequiredViewAsType(source, R.id.wps_tip_layout, "field 'mWpsTipLayout'", RelativeLayout.class);
        target.mCustomWpsProgress = Utils.findRequiredViewAsType(source, R.id.layout_clock, "field 'mCustomWpsProgress'", CustomWpsProgress.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WpsSettingsFragment target = this.target;
        // Binding twice is allowed only with two instances. A second unbind on the same instance
        // throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so any later unbind call hits the exception above.
        this.target = null;

        target.mLayoutPinSetting = null;
        target.mLayoutMain = null;
        target.mLayoutWpsImage = null;
        target.mTextViewWpsTip = null;
        target.mLayoutTimeCountDown = null;
        target.mSpinnerWpsMode = null;
        target.mButtonStartWps = null;
        target.mEditTextWpsPin = null;
        target.mTextViewLeftTime = null;
        target.mTextViewWpsPinCheckResult = null;
        target.mDividerView = null;
        target.mWpsTipLayout = null;
        target.mCustomWpsProgress = null;

        viewStartWps.setOnClickListener(null);
        viewStartWps = null;
    }
}
