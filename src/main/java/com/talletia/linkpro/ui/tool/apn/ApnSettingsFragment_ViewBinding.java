/*
 * Looks up the APN list, the mode spinner and the count label in a layout and stores them in the
 * fragment's fields. Unbinding nulls those fields again so the fragment stops holding views.
 * Construct one per layout and unbind it once.
 */
package com.talletia.linkpro.ui.tool.apn;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class ApnSettingsFragment_ViewBinding implements Unbinder {
    private ApnSettingsFragment target;

    @UiThread
    public ApnSettingsFragment_ViewBinding(ApnSettingsFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is of another type, and the quoted
        // text names the field in that error.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView_apn, "field 'mListView'", ListView.class);
        target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_mode, "field 'mSpinner'", Spinner.class);
        target.mTextViewApnSize = Utils.findRequiredViewAsType(source, R.id.textView_apn_size, "field 'mTextViewApnSize'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApnSettingsFragment target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mSpinner = null;
        target.mTextViewApnSize = null;
    }
}
