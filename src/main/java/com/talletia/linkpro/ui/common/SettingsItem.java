/*
 * Describes one settings row: a key, icon and title, plus optional callbacks. The adapter reads
 * the summary and the checked and enabled states through getters when it binds the row, and calls
 * listeners on row clicks and switch changes. Because the state is read through these getters, a
 * row picks up new values each time it is rebound.
 */
package com.talletia.linkpro.ui.common;

import android.graphics.drawable.Drawable;

public class SettingsItem {
  public String mKey;
  public Drawable mIcon;
  public String mTitle;
  private OnCheckedChangeListener mOnCheckedChangeListener;
  private OnClickListener mOnClickListener;
  private CheckStateGetter mCheckStateGetter;
  private SummaryLoader mSummaryLoader;
  private EnableStateGetter mEnableStateGetter;

  /**
   * Any callback may be null. A null summary loader hides the summary, a null check getter or
   * change listener hides the switch, and a null click listener leaves the row unclickable with no
   * chevron.
   */
  public SettingsItem(String key, Drawable icon, String title,
                      OnCheckedChangeListener onCheckedChangeListener, OnClickListener onClickListener,
                      CheckStateGetter checkStateGetter, EnableStateGetter enableStateGetter, SummaryLoader summaryLoader) {
    mKey = key;
    mIcon = icon;
    mTitle = title;
    mOnCheckedChangeListener = onCheckedChangeListener;
    mOnClickListener = onClickListener;
    mCheckStateGetter = checkStateGetter;
    mEnableStateGetter = enableStateGetter;
    mSummaryLoader = summaryLoader;
  }

  public CheckStateGetter getCheckStateGetter() {
    return mCheckStateGetter;
  }

  public EnableStateGetter getEnableStateGetter() {
    return mEnableStateGetter;
  }

  /**
   * Defaults to enabled when no getter is set; otherwise the getter is asked on each call, so the
   * result can change between binds.
   */
  public boolean getEnabled() {
    boolean enabled = true;
    if (mEnableStateGetter != null) {
      enabled = mEnableStateGetter.getEnabled();
    }
    return enabled;
  }

  public OnCheckedChangeListener getOnCheckedChangeListener() {
    return mOnCheckedChangeListener;
  }

  public OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  public SummaryLoader getSummaryLoader() {
    return mSummaryLoader;
  }

  public void setCheckStateGetter(CheckStateGetter checkStateGetter) {
    mCheckStateGetter = checkStateGetter;
  }

  public void setEnableStateGetter(EnableStateGetter enableStateGetter) {
    mEnableStateGetter = enableStateGetter;
  }

  public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
    mOnCheckedChangeListener = onCheckedChangeListener;
  }

  public void setOnClickListener(OnClickListener onClickListener) {
    mOnClickListener = onClickListener;
  }

  public void setSummaryLoader(SummaryLoader summaryLoader) {
    mSummaryLoader = summaryLoader;
  }

  public interface CheckStateGetter {
    boolean getChecked();
  }

  public interface EnableStateGetter {
    boolean getEnabled();
  }

  /**
   * Receives the switch's new state; the adapter attaches it after setting the bound state, so
   * binding itself does not call it.
   */
  public interface OnCheckedChangeListener {
    void onCheckedChange(boolean value);
  }

  public interface OnClickListener {
    void onClick();
  }

  public interface SummaryLoader {
    String getSummary();
  }
}
