/*
 * Lets the user pick a restart period of 1 to 30 days from a RadioGroup and sends the choice
 * through AutoRestartViewModel. The current period lives in the view model's mAutoRestartDays as a
 * day-count string. onCreate seeds it from the activity's "selectId" extra. When it is still null,
 * updateViews observes AppBackend's restart info and copies its getRebootDod value in through
 * onChanged. Taps in mModeGroup become the strings "1" to "30" and go to setAutoRestarteDays. The
 * mRestartDay result always clears the loading dialog and, on failure, restores the backend value
 * and re-checks its button, while mUpdatingChecks keeps checks made from code from sending
 * requests.
 */
package com.talletia.linkpro.ui.tool.autorestart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.ui.BaseFragment;

/**
 * Also serves as the Observer of AppBackend's restart info, registered only from updateViews when
 * no period is known yet.
 */
public class AutoRestartDaysFragment extends BaseFragment implements Observer<Object> {

  private static final String TAG = "AutoRestartDateFragment";

  /**
   * Each day button field is tied to a day count in two places that must stay in step: the
   * id-to-string chain in initViews and the string-to-field switch in setCheckedStatus.
   */
  @BindView(R.id.One_day)
  RadioButton mRadioOne;
  @BindView(R.id.Two_day)
  RadioButton mRadioTwo;
  @BindView(R.id.Three_day)
  RadioButton mRadioThree;
  @BindView(R.id.Four_day)
  RadioButton mRadioFour;
  @BindView(R.id.Five_day)
  RadioButton mRadioFive;
  @BindView(R.id.Six_day)
  RadioButton mRadioSix;
  @BindView(R.id.Seven_day)
  RadioButton mRadioSeven;
  @BindView(R.id.Eight_day)
  RadioButton mRadioEight;
  @BindView(R.id.Nine_day)
  RadioButton mRadioNine;
  @BindView(R.id.Ten_day)
  RadioButton mRadioTen;
  @BindView(R.id.Eleven_day)
  RadioButton mRadioEleven;
  @BindView(R.id.Twelve_day)
  RadioButton mRadioTwelve;
  @BindView(R.id.Thirteen_day)
  RadioButton mRadioThirteen;
  @BindView(R.id.Fourteen_day)
  RadioButton mRadioFourteen;
  @BindView(R.id.Fifteen_day)
  RadioButton mRadioFifteen;
  @BindView(R.id.Sixteen_day)
  RadioButton mRadioSixteen;
  @BindView(R.id.Seventeen_day)
  RadioButton mRadioSeventeen;
  @BindView(R.id.Eighteen_day)
  RadioButton mRadioEighteen;
  @BindView(R.id.Nineteen_day)
  RadioButton mRadioNineteen;
  @BindView(R.id.Twenty_day)
  RadioButton mRadioTwenty;
  @BindView(R.id.Twentyone_day)
  RadioButton mRadioTwentyone;
  @BindView(R.id.Twentytwo_day)
  RadioButton mRadioTwentytwo;
  @BindView(R.id.Twentythree_day)
  RadioButton mRadioTwentythree;
  @BindView(R.id.Twentyfour_day)
  RadioButton mRadioTwentyfour;
  @BindView(R.id.Twentyfive_day)
  RadioButton mRadioTwentyfive;
  @BindView(R.id.Twentysix_day)
  RadioButton mRadioTwentysix;
  @BindView(R.id.Twentyseven_day)
  RadioButton mRadioTwentyseven;
  @BindView(R.id.Twentyeight_day)
  RadioButton mRadioTwentyeight;
  @BindView(R.id.Twentynine_day)
  RadioButton mRadioTwentynine;
  @BindView(R.id.Thirty_day)
  RadioButton mRadioThirty;

  /**
   * Parent group of the day buttons; its checked-change listener is the only place where a user's
   * choice turns into a request.
   */
  @BindView(R.id.mode_group)
  RadioGroup mModeGroup;

  /**
   * Scoped to this fragment; holds the period string mAutoRestartDays and the Boolean result
   * stream mRestartDay of set requests.
   */
  AutoRestartViewModel mAutoRestartViewModel;
  /**
   * True only while setRadioButtonChecked is changing checks, so the group listener can tell
   * code-driven changes from taps.
   */
  private boolean mUpdatingChecks;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment machinery adds the returned view to the container
    // itself.
    View view = inflater.inflate(R.layout.restart_days_mode_fragment, container, false);
    return view;
  }
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // ViewModelProvider(this) ties the view model to this fragment, so it outlives a configuration
    // change but is not shared with the activity.
    mAutoRestartViewModel = new ViewModelProvider(this).get(AutoRestartViewModel.class);

    // Registered with the fragment itself as lifecycle owner, so results are only delivered while
    // the fragment is started.
    mAutoRestartViewModel.mRestartDay.observe(this, b -> {
      // Pairs with showLoadingDialog in setAutoRestarteDays; on success nothing else changes and
      // the button the user tapped stays checked.
      removeLoadingDialog();
      if (!b) {
        Utils.showToastShort(getContext(), getString(R.string.error_ussd_retry));
        mAutoRestartViewModel.mAutoRestartDays.setValue(
            AppBackend.getInstance(getContext()).mRestartAndRestartTimeInfo.getValue()
                .getRebootDod());//recover the origin value when error
        // Example: the user taps 7, the request fails, the backend still reports "3";
        // mAutoRestartDays becomes "3" and updateViews re-checks mRadioThree with the listener
        // muted, so the restore sends no second request.
        updateViews();
      }
    });

    // The extra may be absent, leaving mAutoRestartDays null; updateViews then falls back to
    // fetching the value from the backend.
    String selectId = getActivity().getIntent().getStringExtra("selectId");
    mAutoRestartViewModel.mAutoRestartDays.setValue(selectId);
  }

  @Override
  public void initViews() {

    // Maps the checked button id to its day count as a string, for example Twelve_day sends "12";
    // an id outside the chain sends nothing.
    mModeGroup.setOnCheckedChangeListener(
        (group, checkedId) -> {
          // Skips checks made by setRadioButtonChecked, whose setChecked(true) calls fire this
          // listener too.
          if (mUpdatingChecks) {
            return;
          }
          if (checkedId == R.id.One_day) {
            setAutoRestarteDays("1");
          } else if (checkedId == R.id.Two_day) {
            setAutoRestarteDays("2");
          } else if (checkedId == R.id.Three_day) {
            setAutoRestarteDays("3");
          } else if (checkedId == R.id.Four_day) {
            setAutoRestarteDays("4");
          } else if (checkedId == R.id.Five_day) {
            setAutoRestarteDays("5");
          } else if (checkedId == R.id.Six_day) {
            setAutoRestarteDays("6");
          } else if (checkedId == R.id.Seven_day) {
            setAutoRestarteDays("7");
          } else if (checkedId == R.id.Eight_day) {
            setAutoRestarteDays("8");
          } else if (checkedId == R.id.Nine_day) {
            setAutoRestarteDays("9");
          } else if (checkedId == R.id.Ten_day) {
            setAutoRestarteDays("10");
          } else if (checkedId == R.id.Eleven_day) {
            setAutoRestarteDays("11");
          } else if (checkedId == R.id.Twelve_day) {
            setAutoRestarteDays("12");
          } else if (checkedId == R.id.Thirteen_day) {
            setAutoRestarteDays("13");
          } else if (checkedId == R.id.Fourteen_day) {
            setAutoRestarteDays("14");
          } else if (checkedId == R.id.Fifteen_day) {
            setAutoRestarteDays("15");
          } else if (checkedId == R.id.Sixteen_day) {
            setAutoRestarteDays("16");
          } else if (checkedId == R.id.Seventeen_day) {
            setAutoRestarteDays("17");
          } else if (checkedId == R.id.Eighteen_day) {
            setAutoRestarteDays("18");
          } else if (checkedId == R.id.Nineteen_day) {
            setAutoRestarteDays("19");
          } else if (checkedId == R.id.Twenty_day) {
            setAutoRestarteDays("20");
          } else if (checkedId == R.id.Twentyone_day) {
            setAutoRestarteDays("21");
          } else if (checkedId == R.id.Twentytwo_day) {
            setAutoRestarteDays("22");
          } else if (checkedId == R.id.Twentythree_day) {
            setAutoRestarteDays("23");
          } else if (checkedId == R.id.Twentyfour_day) {
            setAutoRestarteDays("24");
          } else if (checkedId == R.id.Twentyfive_day) {
            setAutoRestarteDays("25");
          } else if (checkedId == R.id.Twentysix_day) {
            setAutoRestarteDays("26");
          } else if (checkedId == R.id.Twentyseven_day) {
            setAutoRestarteDays("27");
          } else if (checkedId == R.id.Twentyeight_day) {
            setAutoRestarteDays("28");
          } else if (checkedId == R.id.Twentynine_day) {
            setAutoRestarteDays("29");
          } else if (checkedId == R.id.Thirty_day) {
            setAutoRestarteDays("30");
          }
        });

    // Runs after the listener is set; a selection made from code here sends nothing.
    updateViews();
  }

  /**
   * With a known period it only updates the checks; otherwise it subscribes this fragment to the
   * backend's restart info and asks the view model to fetch it.
   */
  private void updateViews() {
    if (mAutoRestartViewModel.mAutoRestartDays.getValue() != null) {
      setCheckedStatus(mAutoRestartViewModel.mAutoRestartDays.getValue());
    } else {
      // Delivery goes to onChanged, which calls back here only once a period is known, so this
      // branch does not loop.
      AppBackend.getInstance(getContext()).mRestartAndRestartTimeInfo.observe(this, this);
      mAutoRestartViewModel.getAutoRestartTimeInfo();
    }
  }

  /**
   * A string outside "1" to "30", such as "0", "31" or "07", matches no case and leaves the checks
   * as they are. period must not be null, since a switch on a null String throws; updateViews
   * checks for null first.
   */
  private void setCheckedStatus(String period) {
    switch (period) {
      case "1":
        setRadioButtonChecked(mRadioOne);
        break;
      case "2":
        setRadioButtonChecked(mRadioTwo);
        break;
      case "3":
        setRadioButtonChecked(mRadioThree);
        break;
      case "4":
        setRadioButtonChecked(mRadioFour);
        break;
      case "5":
        setRadioButtonChecked(mRadioFive);
        break;
      case "6":
        setRadioButtonChecked(mRadioSix);
        break;
      case "7":
        setRadioButtonChecked(mRadioSeven);
        break;
      case "8":
        setRadioButtonChecked(mRadioEight);
        break;
      case "9":
        setRadioButtonChecked(mRadioNine);
        break;
      case "10":
        setRadioButtonChecked(mRadioTen);
        break;
      case "11":
        setRadioButtonChecked(mRadioEleven);
        break;
      case "12":
        setRadioButtonChecked(mRadioTwelve);
        break;
      case "13":
        setRadioButtonChecked(mRadioThirteen);
        break;
      case "14":
        setRadioButtonChecked(mRadioFourteen);
        break;
      case "15":
        setRadioButtonChecked(mRadioFifteen);
        break;
      case "16":
        setRadioButtonChecked(mRadioSixteen);
        break;
      case "17":
        setRadioButtonChecked(mRadioSeventeen);
        break;
      case "18":
        setRadioButtonChecked(mRadioEighteen);
        break;
      case "19":
        setRadioButtonChecked(mRadioNineteen);
        break;
      case "20":
        setRadioButtonChecked(mRadioTwenty);
        break;
      case "21":
        setRadioButtonChecked(mRadioTwentyone);
        break;
      case "22":
        setRadioButtonChecked(mRadioTwentytwo);
        break;
      case "23":
        setRadioButtonChecked(mRadioTwentythree);
        break;
      case "24":
        setRadioButtonChecked(mRadioTwentyfour);
        break;
      case "25":
        setRadioButtonChecked(mRadioTwentyfive);
        break;
      case "26":
        setRadioButtonChecked(mRadioTwentysix);
        break;
      case "27":
        setRadioButtonChecked(mRadioTwentyseven);
        break;
      case "28":
        setRadioButtonChecked(mRadioTwentyeight);
        break;
      case "29":
        setRadioButtonChecked(mRadioTwentynine);
        break;
      case "30":
        setRadioButtonChecked(mRadioThirty);
        break;
    }
  }

  /**
   * Checks the button whose id matches and unchecks every other one in the array, all with the
   * group listener muted.
   */
  private void setRadioButtonChecked(RadioButton radioButton) {
    RadioButton[] radioButtonsList = {
        mRadioOne, mRadioTwo, mRadioThree, mRadioFour, mRadioFive, mRadioSix, mRadioSeven, mRadioEight, mRadioNine,
        mRadioThree, mRadioTen, mRadioEleven, mRadioTwelve, mRadioThirteen, mRadioFourteen, mRadioFifteen, mRadioSixteen, mRadioSeventeen,
        mRadioEighteen, mRadioNineteen, mRadioTwenty, mRadioTwentyone, mRadioTwentytwo, mRadioTwentythree, mRadioTwentyfour,
        mRadioTwentyfive, mRadioTwentysix, mRadioTwentyseven, mRadioTwentyeight, mRadioTwentynine, mRadioThirty
    };
    // Raised before any setChecked call; without it each restore would fire the listener, show a
    // loading dialog and send the same period back as a new request.
    mUpdatingChecks = true;
    for (int i = 0; i < radioButtonsList.length; i++) {
      radioButtonsList[i]
          .setChecked(radioButtonsList[i].getId() == radioButton.getId() ? true : false);
    }
    // Lowered afterwards so later taps reach the listener again.
    mUpdatingChecks = false;
  }

  /**
   * The dialog stays up until the mRestartDay observer in onCreate receives the result.
   */
  private void setAutoRestarteDays(String value) {
    showLoadingDialog();
    mAutoRestartViewModel.setAutoRestarteDays(value);
  }

  /**
   * Called with the backend's restart info; the period is read back from the backend LiveData
   * rather than from o.
   */
  @Override
  public void onChanged(Object o) {
    // A null value copies nothing and keeps whatever period is already held.
    if (o != null) {
      mAutoRestartViewModel.mAutoRestartDays.setValue(
          AppBackend.getInstance(getContext()).mRestartAndRestartTimeInfo.getValue()
              .getRebootDod());
    }
    // Refreshes only when a period is known, because updateViews with a null period would
    // subscribe and request again.
    if (mAutoRestartViewModel.mAutoRestartDays.getValue() != null) {
      updateViews();
    }
  }
}
