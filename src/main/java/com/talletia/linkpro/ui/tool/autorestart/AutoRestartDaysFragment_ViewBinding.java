/*
 * Connects AutoRestartDaysFragment to its inflated layout through ButterKnife. The constructor
 * looks up each day button and the mode group in the source view and assigns them to the
 * fragment's fields. unbind later clears those fields and the held target, and a second unbind
 * throws.
 */
package com.talletia.linkpro.ui.tool.autorestart;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

/**
 * Unbinder for AutoRestartDaysFragment: the constructor fills the fragment's view fields and
 * unbind empties them again.
 */
public class AutoRestartDaysFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses a null value to detect a second
   * call.
   */
  private AutoRestartDaysFragment target;

  /**
   * Must run on the UI thread after the layout holding these ids is inflated.
   * findRequiredViewAsType throws when an id is missing or its view has the wrong type, and the
   * quoted field text names the field in that error.
   */
  @UiThread
  public AutoRestartDaysFragment_ViewBinding(AutoRestartDaysFragment target, View source) {
    this.target = target;

    // Each lookup writes straight into a package-visible fragment field, so the fields in
    // AutoRestartDaysFragment must keep these names and types.
    target.mRadioOne = Utils.findRequiredViewAsType(source, R.id.One_day, "field 'mRadioOne'", RadioButton.class);
    target.mRadioTwo = Utils.findRequiredViewAsType(source, R.id.Two_day, "field 'mRadioTwo'", RadioButton.class);
    target.mRadioThree = Utils.findRequiredViewAsType(source, R.id.Three_day, "field 'mRadioThree'", RadioButton.class);
    target.mRadioFour = Utils.findRequiredViewAsType(source, R.id.Four_day, "field 'mRadioFour'", RadioButton.class);
    target.mRadioFive = Utils.findRequiredViewAsType(source, R.id.Five_day, "field 'mRadioFive'", RadioButton.class);
    target.mRadioSix = Utils.findRequiredViewAsType(source, R.id.Six_day, "field 'mRadioSix'", RadioButton.class);
    target.mRadioSeven = Utils.findRequiredViewAsType(source, R.id.Seven_day, "field 'mRadioSeven'", RadioButton.class);
    target.mRadioEight = Utils.findRequiredViewAsType(source, R.id.Eight_day, "field 'mRadioEight'", RadioButton.class);
    target.mRadioNine = Utils.findRequiredViewAsType(source, R.id.Nine_day, "field 'mRadioNine'", RadioButton.class);
    target.mRadioTen = Utils.findRequiredViewAsType(source, R.id.Ten_day, "field 'mRadioTen'", RadioButton.class);
    target.mRadioEleven = Utils.findRequiredViewAsType(source, R.id.Eleven_day, "field 'mRadioEleven'", RadioButton.class);
    target.mRadioTwelve = Utils.findRequiredViewAsType(source, R.id.Twelve_day, "field 'mRadioTwelve'", RadioButton.class);
    target.mRadioThirteen = Utils.findRequiredViewAsType(source, R.id.Thirteen_day, "field 'mRadioThirteen'", RadioButton.class);
    target.mRadioFourteen = Utils.findRequiredViewAsType(source, R.id.Fourteen_day, "field 'mRadioFourteen'", RadioButton.class);
    target.mRadioFifteen = Utils.findRequiredViewAsType(source, R.id.Fifteen_day, "field 'mRadioFifteen'", RadioButton.class);
    target.mRadioSixteen = Utils.findRequiredViewAsType(source, R.id.Sixteen_day, "field 'mRadioSixteen'", RadioButton.class);
    target.mRadioSeventeen = Utils.findRequiredViewAsType(source, R.id.Seventeen_day, "field 'mRadioSeventeen'", RadioButton.class);
    target.mRadioEighteen = Utils.findRequiredViewAsType(source, R.id.Eighteen_day, "field 'mRadioEighteen'", RadioButton.class);
    target.mRadioNineteen = Utils.findRequiredViewAsType(source, R.id.Nineteen_day, "field 'mRadioNineteen'", RadioButton.class);
    target.mRadioTwenty = Utils.findRequiredViewAsType(source, R.id.Twenty_day, "field 'mRadioTwenty'", RadioButton.class);
    target.mRadioTwentyone = Utils.findRequiredViewAsType(source, R.id.Twentyone_day, "field 'mRadioTwentyone'", RadioButton.class);
    target.mRadioTwentytwo = Utils.findRequiredViewAsType(source, R.id.Twentytwo_day, "field 'mRadioTwentytwo'", RadioButton.class);
    target.mRadioTwentythree = Utils.findRequiredViewAsType(source, R.id.Twentythree_day, "field 'mRadioTwentythree'", RadioButton.class);
    target.mRadioTwentyfour = Utils.findRequiredViewAsType(source, R.id.Twentyfour_day, "field 'mRadioTwentyfour'", RadioButton.class);
    target.mRadioTwentyfive = Utils.findRequiredViewAsType(source, R.id.Twentyfive_day, "field 'mRadioTwentyfive'", RadioButton.class);
    target.mRadioTwentysix = Utils.findRequiredViewAsType(source, R.id.Twentysix_day, "field 'mRadioTwentysix'", RadioButton.class);
    target.mRadioTwentyseven = Utils.findRequiredViewAsType(source, R.id.Twentyseven_day, "field 'mRadioTwentyseven'", RadioButton.class);
    target.mRadioTwentyeight = Utils.findRequiredViewAsType(source, R.id.Twentyeight_day, "field 'mRadioTwentyeight'", RadioButton.class);
    target.mRadioTwentynine = Utils.findRequiredViewAsType(source, R.id.Twentynine_day, "field 'mRadioTwentynine'", RadioButton.class);
    target.mRadioThirty = Utils.findRequiredViewAsType(source, R.id.Thirty_day, "field 'mRadioThirty'", RadioButton.class);
    // The group is bound last; initViews sets its listener and updateViews reads the day buttons
    // only after all these assignments.
    target.mModeGroup = Utils.findRequiredViewAsType(source, R.id.mode_group, "field 'mModeGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before this.target is cleared; the null check makes a
    // repeated unbind fail with IllegalStateException instead of silently doing nothing.
    AutoRestartDaysFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding itself no longer holds the fragment.
    this.target = null;

    // After these assignments the fragment holds no reference to the old view hierarchy; fragment
    // code that touches a button field afterwards, such as setRadioButtonChecked, would hit a
    // null.
    target.mRadioOne = null;
    target.mRadioTwo = null;
    target.mRadioThree = null;
    target.mRadioFour = null;
    target.mRadioFive = null;
    target.mRadioSix = null;
    target.mRadioSeven = null;
    target.mRadioEight = null;
    target.mRadioNine = null;
    target.mRadioTen = null;
    target.mRadioEleven = null;
    target.mRadioTwelve = null;
    target.mRadioThirteen = null;
    target.mRadioFourteen = null;
    target.mRadioFifteen = null;
    target.mRadioSixteen = null;
    target.mRadioSeventeen = null;
    target.mRadioEighteen = null;
    target.mRadioNineteen = null;
    target.mRadioTwenty = null;
    target.mRadioTwentyone = null;
    target.mRadioTwentytwo = null;
    target.mRadioTwentythree = null;
    target.mRadioTwentyfour = null;
    target.mRadioTwentyfive = null;
    target.mRadioTwentysix = null;
    target.mRadioTwentyseven = null;
    target.mRadioTwentyeight = null;
    target.mRadioTwentynine = null;
    target.mRadioThirty = null;
    // The mode group is cleared too, together with its listener's only route from the fragment.
    target.mModeGroup = null;
  }
}
