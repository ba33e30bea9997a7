/*
 * Wires WifiSetUpFragment's view fields to the views of an inflated layout and later releases
 * them. The constructor looks up each view by resource id inside source and writes it straight
 * into the fragment's fields, so those fields must not be private. unbind then clears the same
 * fields and the stored target. One instance serves one bind and then one unbind, in that order,
 * because a second unbind throws. The fields cover the 5 GHz optimise switch, the 2.4 GHz and 5
 * GHz name and password groups, the connect button and the admin password group.
 */
package com.talletia.linkpro.ui.initialsetup;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class WifiSetUpFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment. It becomes null once unbind has run, and that null is how a repeated
     * unbind is detected.
     */
    private WifiSetUpFragment target;

    /**
     * Must run on the UI thread after the layout holding every id below has been inflated into
     * source. If any id is absent, or its view is not of the requested class, the Butter Knife
     * lookup throws and its message includes the quoted field name.
     */
    @UiThread
    public WifiSetUpFragment_ViewBinding(WifiSetUpFragment target, View source) {
        this.target = target;

        // Each lookup searches the view tree under source, so an id only needs to be unique inside
        // that tree. The quoted string is used only for the error text.
        target.tv5gOptimizeTitle = Utils.findRequiredViewAsType(source, R.id.tv_5g_optimize_title, "field 'tv5gOptimizeTitle'", TextView.class);
        target.switch5gOptimize = Utils.findRequiredViewAsType(source, R.id.switch_5g_optimize, "field 'switch5gOptimize'", Switch.class);
        target.wifi5gOptimizeContainer = Utils.findRequiredViewAsType(source, R.id.wifi_5g_optimize_container, "field 'wifi5gOptimizeContainer'", LinearLayout.class);
        // Uses plain findRequiredView with no cast, because the fragment declares this divider as
        // a generic View.
        target.divider24gSeparate = Utils.findRequiredView(source, R.id.divider_2_4g_separate, "field 'divider24gSeparate'");
        target.tvCategory24G = Utils.findRequiredViewAsType(source, R.id.tv_category_2_4_g, "field 'tvCategory24G'", TextView.class);
        target.etSsid24g = Utils.findRequiredViewAsType(source, R.id.et_ssid_2_4g, "field 'etSsid24g'", EditText.class);
        target.nameInvalid24g = Utils.findRequiredViewAsType(source, R.id.name_invalid_2_4g, "field 'nameInvalid24g'", TextView.class);
        target.tvPassword24gLabel = Utils.findRequiredViewAsType(source, R.id.tv_password_2_4g_label, "field 'tvPassword24gLabel'", TextView.class);
        target.password24gStrengthTv = Utils.findRequiredViewAsType(source, R.id.password_2_4g_strength_tv, "field 'password24gStrengthTv'", TextView.class);
        target.password24gLayout = Utils.findRequiredViewAsType(source, R.id.password_2_4g_layout, "field 'password24gLayout'", LinearLayout.class);
        target.etPassword24g = Utils.findRequiredViewAsType(source, R.id.et_password_2_4g, "field 'etPassword24g'", EditText.class);
        target.toggleHidePassword24g = Utils.findRequiredViewAsType(source, R.id.toggle_hide_password_2_4g, "field 'toggleHidePassword24g'", ToggleButton.class);
        target.passwordToggleContainer24g = Utils.findRequiredViewAsType(source, R.id.password_toggle_container_2_4g, "field 'passwordToggleContainer24g'", LinearLayout.class);
        // The password containers are RelativeLayouts, while the toggle containers are
        // LinearLayouts. Changing either kind in the layout XML needs the matching class here and
        // in the fragment field.
        target.passwordContainer24g = Utils.findRequiredViewAsType(source, R.id.password_container_2_4g, "field 'passwordContainer24g'", RelativeLayout.class);
        target.tvPassword24gError = Utils.findRequiredViewAsType(source, R.id.tv_password_2_4g_error, "field 'tvPassword24gError'", TextView.class);
        target.checkBoxPasswordSyncToPsw = Utils.findRequiredViewAsType(source, R.id.check_box_password_sync_to_psw, "field 'checkBoxPasswordSyncToPsw'", CheckBox.class);
        target.checkBoxPasswordSyncTo5g = Utils.findRequiredViewAsType(source, R.id.check_box_password_sync_to_5g, "field 'checkBoxPasswordSyncTo5g'", CheckBox.class);
        target.parameterContainer24g = Utils.findRequiredViewAsType(source, R.id.parameter_container_2_4g, "field 'parameterContainer24g'", LinearLayout.class);
        target.moveText = Utils.findRequiredViewAsType(source, R.id.move_text, "field 'moveText'", TextView.class);
        target.tvCategory5g = Utils.findRequiredViewAsType(source, R.id.tv_category_5g, "field 'tvCategory5g'", TextView.class);
        target.tvSsid5gLabel = Utils.findRequiredViewAsType(source, R.id.tv_ssid_5g_label, "field 'tvSsid5gLabel'", TextView.class);
        target.etSsid5g = Utils.findRequiredViewAsType(source, R.id.et_ssid_5g, "field 'etSsid5g'", EditText.class);
        target.nameInvalid5g = Utils.findRequiredViewAsType(source, R.id.name_invalid_5g, "field 'nameInvalid5g'", TextView.class);
        target.tvPassword5gLabel = Utils.findRequiredViewAsType(source, R.id.tv_password_5g_label, "field 'tvPassword5gLabel'", TextView.class);
        target.password5gStrengthTv = Utils.findRequiredViewAsType(source, R.id.password_5g_strength_tv, "field 'password5gStrengthTv'", TextView.class);
        target.password5gLayout = Utils.findRequiredViewAsType(source, R.id.password_5g_layout, "field 'password5gLayout'", LinearLayout.class);
        target.etPassword5g = Utils.findRequiredViewAsType(source, R.id.et_password_5g, "field 'etPassword5g'", EditText.class);
        target.toggleHidePassword5g = Utils.findRequiredViewAsType(source, R.id.toggle_hide_password_5g, "field 'toggleHidePassword5g'", ToggleButton.class);
        target.passwordToggleContainer5g = Utils.findRequiredViewAsType(source, R.id.password_toggle_container_5g, "field 'passwordToggleContainer5g'", LinearLayout.class);
        target.pswCheckResult5g = Utils.findRequiredViewAsType(source, R.id.psw_check_result_5g, "field 'pswCheckResult5g'", TextView.class);
        target.passwordContainer5g = Utils.findRequiredViewAsType(source, R.id.password_container_5g, "field 'passwordContainer5g'", RelativeLayout.class);
        target.btConnect = Utils.findRequiredViewAsType(source, R.id.bt_connect, "field 'btConnect'", Button.class);
        target.parameterContainer5g = Utils.findRequiredViewAsType(source, R.id.parameter_container_5g, "field 'parameterContainer5g'", LinearLayout.class);
        // The admin ids do not follow the field names; for example, password_admin_strength_tv
        // feeds adminPswStrengthTv. Match by id, not by name, when editing the layout.
        target.adminPswStrengthTv = Utils.findRequiredViewAsType(source, R.id.password_admin_strength_tv, "field 'adminPswStrengthTv'", TextView.class);
        target.adminPswEt = Utils.findRequiredViewAsType(source, R.id.et_password_admin, "field 'adminPswEt'", EditText.class);
        target.adminToggleBtn = Utils.findRequiredViewAsType(source, R.id.toggle_hide_password_admin, "field 'adminToggleBtn'", ToggleButton.class);
        target.adminPswErrorTv = Utils.findRequiredViewAsType(source, R.id.tv_password_admin_error, "field 'adminPswErrorTv'", TextView.class);
        target.adminLayout = Utils.findRequiredViewAsType(source, R.id.admin_layout, "field 'adminLayout'", LinearLayout.class);
        target.adminPswContainer = Utils.findRequiredViewAsType(source, R.id.password_container_admin, "field 'adminPswContainer'", RelativeLayout.class);
    }

    /**
     * Releases the view references so the fragment does not keep a destroyed view tree reachable
     * through these fields. Call it once per binding.
     */
    @Override
    @CallSuper
    public void unbind() {
        WifiSetUpFragment target = this.target;
        // A second call throws IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so this binding object no longer refers to the fragment once the method
        // returns.
        this.target = null;

        // Every field set in the constructor is reset here. A field added above must also be
        // nulled here, or it keeps its old view after unbind.
        target.tv5gOptimizeTitle = null;
        target.switch5gOptimize = null;
        target.wifi5gOptimizeContainer = null;
        target.divider24gSeparate = null;
        target.tvCategory24G = null;
        target.etSsid24g = null;
        target.nameInvalid24g = null;
        target.tvPassword24gLabel = null;
        target.password24gStrengthTv = null;
        target.password24gLayout = null;
        target.etPassword24g = null;
        target.toggleHidePassword24g = null;
        target.passwordToggleContainer24g = null;
        target.passwordContainer24g = null;
        target.tvPassword24gError = null;
        target.checkBoxPasswordSyncToPsw = null;
        target.checkBoxPasswordSyncTo5g = null;
        target.parameterContainer24g = null;
        target.moveText = null;
        target.tvCategory5g = null;
        target.tvSsid5gLabel = null;
        target.etSsid5g = null;
        target.nameInvalid5g = null;
        target.tvPassword5gLabel = null;
        target.password5gStrengthTv = null;
        target.password5gLayout = null;
        target.etPassword5g = null;
        target.toggleHidePassword5g = null;
        target.passwordToggleContainer5g = null;
        target.pswCheckResult5g = null;
        target.passwordContainer5g = null;
        target.btConnect = null;
        target.parameterContainer5g = null;
        target.adminPswStrengthTv = null;
        target.adminPswEt = null;
        target.adminToggleBtn = null;
        target.adminPswErrorTv = null;
        target.adminLayout = null;
        target.adminPswContainer = null;
    }
}
