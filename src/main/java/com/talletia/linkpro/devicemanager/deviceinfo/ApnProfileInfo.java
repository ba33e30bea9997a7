/*
 * Holds one APN profile snapshot: PDP type, APN mode, separate manual and automatic profile lists,
 * and the current index. Each getter and setter returns or stores the reference as given, with no
 * copying, validation or defaults, so every field starts null.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

import com.talletia.ztelink.bean.ppp.APNConfigItem;
import com.talletia.ztelink.bean.ppp.data.ApnModeType;
import com.talletia.ztelink.bean.ppp.data.PdpType;

import java.util.List;

public class ApnProfileInfo {
  private PdpType mPdpType;
  private ApnModeType mApnModeType;
  /**
   * The lists are shared, not copied, so a caller that edits a returned list also edits this
   * object's list.
   */
  private List<APNConfigItem> mApnManualProfileList;
  private List<APNConfigItem> mApnAutoProfileList;
  /**
   * Kept as a String; nothing here parses it or checks its range.
   */
  private String mCurrentIndex;

  public List<APNConfigItem> getmApnAutoProfileList() {
    return mApnAutoProfileList;
  }

  public List<APNConfigItem> getmApnManualProfileList() {
    return mApnManualProfileList;
  }

  public ApnModeType getmApnModeType() {
    return mApnModeType;
  }

  public String getmCurrentIndex() {
    return mCurrentIndex;
  }

  public PdpType getmPdpType() {
    return mPdpType;
  }

  public void setmApnAutoProfileList(
      List<APNConfigItem> mApnAutoProfileList) {
    this.mApnAutoProfileList = mApnAutoProfileList;
  }

  public void setmApnManualProfileList(
      List<APNConfigItem> mApnManualProfileList) {
    this.mApnManualProfileList = mApnManualProfileList;
  }

  public void setmApnModeType(ApnModeType mApnModeType) {
    this.mApnModeType = mApnModeType;
  }

  public void setmCurrentIndex(String mCurrentIndex) {
    this.mCurrentIndex = mCurrentIndex;
  }

  public void setmPdpType(PdpType mPdpType) {
    this.mPdpType = mPdpType;
  }
}
