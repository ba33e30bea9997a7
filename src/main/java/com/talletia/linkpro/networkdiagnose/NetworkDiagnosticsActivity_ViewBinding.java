/*
 * Connects four NetworkDiagnosticsActivity view fields to views found by id in its layout, and
 * sets them back to null on unbind. The constructor needs the content view to be set already, and
 * unbind may run only once.
 */
package com.talletia.linkpro.networkdiagnose;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;
import com.talletia.linkpro.ui.widget.GifView;

public class NetworkDiagnosticsActivity_ViewBinding implements Unbinder {
    private NetworkDiagnosticsActivity target;

    @UiThread
    public NetworkDiagnosticsActivity_ViewBinding(NetworkDiagnosticsActivity networkDiagnosticsActivity) {
        // Searches from the window's decor view, which covers the whole window.
        this(networkDiagnosticsActivity, networkDiagnosticsActivity.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        NetworkDiagnosticsActivity networkDiagnosticsActivity = this.target;
        if (networkDiagnosticsActivity == null) {
            // A second unbind reaches this line, because the first one sets target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        networkDiagnosticsActivity.mDiagRecyclerView = null;
        networkDiagnosticsActivity.mTextViewDiagnosis = null;
        networkDiagnosticsActivity.mTextViewCheckNum = null;
        networkDiagnosticsActivity.mDiagnosisImg = null;
    }

    @UiThread
    public NetworkDiagnosticsActivity_ViewBinding(NetworkDiagnosticsActivity networkDiagnosticsActivity, View view) {
        this.target = networkDiagnosticsActivity;
        // Throws IllegalStateException if this id is absent under the root or its view is not of
        // the requested class; the quoted text names the field in that message.
        networkDiagnosticsActivity.mDiagRecyclerView = Utils.findRequiredViewAsType(view, R.id.diag_recyclerview, "field 'mDiagRecyclerView'", RecyclerView.class);
        networkDiagnosticsActivity.mTextViewDiagnosis = Utils.findRequiredViewAsType(view, R.id.textview_diagnosis, "field 'mTextViewDiagnosis'", TextView.class);
        networkDiagnosticsActivity.mTextViewCheckNum = Utils.findRequiredViewAsType(view, R.id.textView_check_num, "field 'mTextViewCheckNum'", TextView.class);
        // The view at diagnosis_img must be a GifView or a subclass of it, or the cast check
        // fails.
        networkDiagnosticsActivity.mDiagnosisImg = Utils.findRequiredViewAsType(view, R.id.diagnosis_img, "field 'mDiagnosisImg'", GifView.class);
    }
}
