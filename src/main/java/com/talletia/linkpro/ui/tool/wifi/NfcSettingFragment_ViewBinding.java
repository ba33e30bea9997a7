/*
 * Connects NfcSettingFragment's six view fields to their views and clears them again. The
 * constructor looks each view up by id in source and stores it in the fragment's field. unbind
 * sets the same fields back to null, so the fragment no longer holds the views.
 */
package com.talletia.linkpro.ui.tool.wifi;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class NfcSettingFragment_ViewBinding implements Unbinder {
  private NfcSettingFragment target;

  @UiThread
  public NfcSettingFragment_ViewBinding(NfcSettingFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view has another type.
    target.mNfcSettingSwitch = Utils.findRequiredViewAsType(source, R.id.switch_nfc_setting, "field 'mNfcSettingSwitch'", Switch.class);
    target.mLinearLayoutOpenStatus = Utils.findRequiredViewAsType(source, R.id.ll_open_status, "field 'mLinearLayoutOpenStatus'", LinearLayout.class);
    target.mRelativeLayoutSettingContent = Utils.findRequiredViewAsType(source, R.id.switch_nfc_setting_content, "field 'mRelativeLayoutSettingContent'", RelativeLayout.class);
    target.mTvWifName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'mTvWifName'", Spinner.class);
    target.mNfcTipTv = Utils.findRequiredViewAsType(source, R.id.nfc_tip_tv, "field 'mNfcTipTv'", TextView.class);
    target.mNfcImg = Utils.findRequiredViewAsType(source, R.id.nfc_img, "field 'mNfcImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NfcSettingFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNfcSettingSwitch = null;
    target.mLinearLayoutOpenStatus = null;
    target.mRelativeLayoutSettingContent = null;
    target.mTvWifName = null;
    target.mNfcTipTv = null;
    target.mNfcImg = null;
  }
}
