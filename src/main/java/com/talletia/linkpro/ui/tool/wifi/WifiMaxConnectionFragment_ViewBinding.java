/*
 * Binds a Wi-Fi max-connection fragment's fields to views inside a given root view, and later
 * clears those fields. The constructor stores the target fragment and looks up four band
 * containers (2.4G, 5G and their guest variants) as plain Views, plus six TextViews. unbind
 * reverses this by nulling every field it set. It may run only once per binding.
 */
package com.talletia.linkpro.ui.tool.wifi;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class WifiMaxConnectionFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. A null value marks the binding as already
     * released.
     */
    private WifiMaxConnectionFragment target;

    @UiThread
    public WifiMaxConnectionFragment_ViewBinding(WifiMaxConnectionFragment target, View source) {
        this.target = target;

        // ButterKnife's findRequiredView throws when the id is absent from source. The quoted
        // field description is used in that error's message, so a missing layout id fails fast at
        // bind time.
        target.mParameter_container24g = Utils.findRequiredView(source, R.id.layout_24g_connection, "field 'mParameter_container24g'");
        target.mParameter_container5g = Utils.findRequiredView(source, R.id.layout_5g_connection, "field 'mParameter_container5g'");
        target.mParameter_container24gguest = Utils.findRequiredView(source, R.id.layout_24g_guest_connection, "field 'mParameter_container24gguest'");
        target.mParameter_container5gguest = Utils.findRequiredView(source, R.id.layout_5g_guest_connection, "field 'mParameter_container5gguest'");

        // findRequiredViewAsType also checks that the view found is a TextView, and fails if it is
        // another type.
        target.mTextView24gConnectionNum = Utils.findRequiredViewAsType(source, R.id.layout_24g_connection_summary, "field 'mTextView24gConnectionNum'", TextView.class);
        target.mTextView5gConnectionNum = Utils.findRequiredViewAsType(source, R.id.layout_5g_connection_summary, "field 'mTextView5gConnectionNum'", TextView.class);
        target.mTextView24gGuestConnectionNum = Utils.findRequiredViewAsType(source, R.id.layout_24g_guest_connection_summary, "field 'mTextView24gGuestConnectionNum'", TextView.class);
        target.mTextView5gGuestConnectionNum = Utils.findRequiredViewAsType(source, R.id.layout_5g_guest_connection_summary, "field 'mTextView5gGuestConnectionNum'", TextView.class);
        target.mTextWifi_24g_connection_lable = Utils.findRequiredViewAsType(source, R.id.wifi_24g_connection_lable, "field 'mTextWifi_24g_connection_lable'", TextView.class);
        target.mTextWifi_5g_connection_lable = Utils.findRequiredViewAsType(source, R.id.wifi_5g_main_lable, "field 'mTextWifi_5g_connection_lable'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        WifiMaxConnectionFragment target = this.target;
        // A second unbind call lands here because the first one nulled this.target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Releasing every view reference lets the view hierarchy be collected while the fragment
        // object itself may still be alive.
        target.mParameter_container24g = null;
        target.mParameter_container5g = null;
        target.mParameter_container24gguest = null;
        target.mParameter_container5gguest = null;

        target.mTextView24gConnectionNum = null;
        target.mTextView5gConnectionNum = null;
        target.mTextView24gGuestConnectionNum = null;
        target.mTextView5gGuestConnectionNum = null;
        target.mTextWifi_24g_connection_lable = null;
        target.mTextWifi_5g_connection_lable = null;
    }
}
