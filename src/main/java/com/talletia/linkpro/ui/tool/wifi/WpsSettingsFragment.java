/*
 * Shows the WPS screen, where the user picks push-button (PBC) or PIN mode, starts WPS on the host
 * 2.4 GHz access point, and watches a countdown until the run ends. onClick builds WpsParams,
 * hands them to WpsSettingsViewModel and starts the shared WpsCountDownTimerManager singleton. The
 * timer's onTick and onFinish callbacks drive the progress ring and remaining-time text. Three
 * LiveData flags in the view model, refreshed by polling, decide when to stop the timer early and
 * report success. Whether that timer is running picks between the default and countdown layouts,
 * and the mode and PIN saved through SPUtils let a recreated screen restore its state.
 */
package com.talletia.linkpro.ui.tool.wifi;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WpsParams;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.widget.CustomWpsProgress;
import com.talletia.linkpro.utils.ConfigUtil;
import com.talletia.linkpro.utils.SPUtils;

import java.util.List;

public class WpsSettingsFragment extends BaseFragment implements
        WpsCountDownTimerManager.TimerCountDownListener {
    private static final String TAG = "WpsSettingsFragment";

    /**
     * Countdown length in milliseconds (120 s). onTick divides by it to turn the remaining time
     * into a progress fraction.
     */
    private static final long TOTAL_COUNT_TIME = 120000;
    /**
     * Milliseconds per displayed second. onTick divides by it to get the seconds shown in the
     * text.
     */
    private static final long COUNTDOWN_INTERVAL = 1000;

    // Delay before checking the WPS result once the device has left the WPS state
    private static final int TIME_WAITING_CONNECTION_ESTABLISHED = 2 * 1000;

    /**
     * Spinner positions. Every switch on getSelectedItemPosition compares against these two
     * values.
     */
    private static final int ITEM_PBC = 0;
    private static final int ITEM_PIN = 1;
    private static final int HOST_ACCESS_POINT_INDEX = 0;
    /**
     * These equal 1 because they reuse ITEM_PIN's value, not because they are related to it.
     * WpsParams here is only ever built with HOST_ACCESS_POINT_INDEX and LOW_BAND_CHIP_INDEX.
     */
    private static final int GUEST_ACCESS_POINT_INDEX = ITEM_PIN;
    private static final int LOW_BAND_CHIP_INDEX = 0;
    private static final int HIGH_BAND_CHIP_INDEX = ITEM_PIN;

    @BindView(R.id.wps_tip_layout)
    RelativeLayout mWpsTipLayout;
    @BindView(R.id.divider_view)
    View mDividerView;
    @BindView(R.id.textView_wps_tip)
    TextView mTextViewWpsTip;
    @BindView(R.id.layout_pin_setting)
    LinearLayout mLayoutPinSetting;
    @BindView(R.id.layout_main)
    LinearLayout mLayoutMain;
    @BindView(R.id.imageView_wps_background)
    ImageView mLayoutWpsImage;
    @BindView(R.id.layout_clock)
    CustomWpsProgress mCustomWpsProgress;
    @BindView(R.id.layout_time_count)
    RelativeLayout mLayoutTimeCountDown;

    @BindView(R.id.start_wps)
    Button mButtonStartWps;

    @BindView(R.id.spinner_wps_mode)
    Spinner mSpinnerWpsMode;
    @BindView(R.id.editText_wps_pin)
    EditText mEditTextWpsPin;
    @BindView(R.id.textView_wps_pin_check_result)
    TextView mTextViewWpsPinCheckResult;
    @BindView(R.id.textView_time_left)
    TextView mTextViewLeftTime;
    /**
     * Scoped to this fragment in onCreate. It is read by onClick and by the three LiveData
     * observers.
     */
    private WpsSettingsViewModel mViewModel;

    /**
     * Checks the EditText's own visibility flag, not that of mLayoutPinSetting. So hiding the PIN
     * row through its parent layout does not skip attaching the watcher.
     */
    private void initPinEditTextView() {
        if (mEditTextWpsPin.getVisibility() != View.VISIBLE) {
            return;
        }

        mEditTextWpsPin.addTextChangedListener(new TextWatcher() {
            // EditText文本变化前调用
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // EditText文本变化中调用，s是变化后的字符串
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // EditText文本变化后调用
            @Override
            public void afterTextChanged(Editable s) {
                // Re-validates on every edit, so the start button and the PIN error hint follow
                // the typed text keystroke by keystroke.
                updateButtonAndPinCheckingTextView();
            }
        });
    }

    private void initWpsModeSpinner() {
        Utils.applyZTESimpleSpinnerStyle(mSpinnerWpsMode);
        // Restores the mode saved by onClick. Any value other than "PIN", including the empty
        // default, falls back to PBC.
        String wpsMode = SPUtils.get(getActivity(), "wpsmode", "");
        if (("PIN").equals(wpsMode)) {
            mSpinnerWpsMode.setSelection(ITEM_PIN, true);
            mLayoutPinSetting.setVisibility(View.VISIBLE);
            if (WpsCountDownTimerManager.getInstance().isTimerRunning()) {
                // The saved PIN is put back only while a run is in progress, so the field matches
                // what was actually sent.
                mEditTextWpsPin.setText(SPUtils.get(getActivity(), "item_pin", ""));
                mEditTextWpsPin.setTextColor(getResources().getColor(R.color.gray));
                // getSelectedView can still be null before the spinner is laid out, hence the null
                // check. The same pattern appears in each place the selected text is recoloured.
                TextView textView = (TextView) mSpinnerWpsMode.getSelectedView();
                if (null != textView) {
                    textView.setTextColor(getResources().getColor(R.color.gray));
                }
            }
        } else {
            mSpinnerWpsMode.setSelection(ITEM_PBC, true);
            mLayoutPinSetting.setVisibility(View.GONE);
            if (WpsCountDownTimerManager.getInstance().isTimerRunning()) {
                TextView textView = (TextView) mSpinnerWpsMode.getSelectedView();
                if (null != textView) {
                    textView.setTextColor(getResources().getColor(R.color.gray));
                }
            }
        }

        // Registered after the initial setSelection. Switching modes shows or hides the PIN row
        // and re-evaluates whether the button may be enabled.
        mSpinnerWpsMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long Id) {
                switch (position) {
                    case ITEM_PBC:
                        mLayoutPinSetting.setVisibility(View.GONE);
                        break;
                    case ITEM_PIN:
                        mLayoutPinSetting.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                updateButtonAndPinCheckingTextView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Restores the idle state: tips visible, inputs enabled and black, countdown hidden, and the
     * button reading "start". Any exception is caught and dropped, so a failure part-way leaves
     * the remaining views unchanged.
     */
    private void switchToDefaultLayout() {
        try {
            mWpsTipLayout.setVisibility(View.VISIBLE);
            mDividerView.setVisibility(View.VISIBLE);

            mSpinnerWpsMode.setEnabled(true);
            mEditTextWpsPin.setEnabled(true);
            mEditTextWpsPin.setTextColor(getResources().getColor(R.color.black));
            TextView textView = (TextView) mSpinnerWpsMode.getSelectedView();
            if (null != textView) {
                textView.setTextColor(getResources().getColor(R.color.black));
            }
            mLayoutTimeCountDown.setVisibility(View.GONE);

            mButtonStartWps.setVisibility(View.VISIBLE);
            mButtonStartWps.setEnabled(true);
            mButtonStartWps.setAlpha(1.0f);
            mButtonStartWps.setText(R.string.start_wps);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Locks the inputs and shows the countdown. Inputs are greyed only if the timer is already
     * running; onClick calls this before startTimer, which is why onClick greys the texts itself.
     */
    private void switchToTimeCountDownLayout() {
        try {
            mWpsTipLayout.setVisibility(View.GONE);
            mDividerView.setVisibility(View.GONE);

            mSpinnerWpsMode.setEnabled(false);
            mEditTextWpsPin.setEnabled(false);
            if (WpsCountDownTimerManager.getInstance().isTimerRunning()) {
                mEditTextWpsPin.setTextColor(getResources().getColor(R.color.gray));
                TextView textView = (TextView) mSpinnerWpsMode.getSelectedView();
                if (null != textView) {
                    textView.setTextColor(getResources().getColor(R.color.gray));
                }
            }
            mLayoutTimeCountDown.setVisibility(View.VISIBLE);

            mButtonStartWps.setEnabled(false);
            mButtonStartWps.setAlpha(0.5f);
            mButtonStartWps.setText(R.string.wps_broadcast);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * While the timer runs, the button is disabled in either mode. When idle, PBC always enables
     * it, and PIN enables it only if Utils.isWpsPinValid accepts the text; alpha 0.5 marks the
     * disabled look.
     */
    private void updateButtonAndPinCheckingTextView() {
        // 更新 WPS 按钮
        boolean isPinValid = Utils.isWpsPinValid(mEditTextWpsPin.getText().toString());
        int selectPos = mSpinnerWpsMode.getSelectedItemPosition();
        switch (selectPos) {
            case ITEM_PBC:
                if (WpsCountDownTimerManager.getInstance().isTimerRunning()) {
                    mButtonStartWps.setEnabled(false);
                    mButtonStartWps.setText(R.string.wps_broadcast);
                    mButtonStartWps.setAlpha(0.5f);
                } else {
                    mButtonStartWps.setAlpha(1.0f);
                    mButtonStartWps.setEnabled(true);
                    mButtonStartWps.setText(R.string.start_wps);
                }
                break;
            case ITEM_PIN:
                if (WpsCountDownTimerManager.getInstance().isTimerRunning()) {
                    mButtonStartWps.setEnabled(false);
                    mButtonStartWps.setText(R.string.wps_broadcast);
                    mButtonStartWps.setAlpha(0.5f);
                } else {
                    mButtonStartWps.setAlpha(isPinValid ? 1.0f : 0.5f);
                    mButtonStartWps.setEnabled(isPinValid);
                    mButtonStartWps.setText(R.string.start_wps);
                }
                break;
            default:
                break;
        }

        // The hint is touched only when the field has text, so an empty field keeps whatever
        // visibility the hint had before.
        if (!TextUtils.isEmpty(mEditTextWpsPin.getText().toString())) {
            // 更新 WPS PIN 提示文字
            mTextViewWpsPinCheckResult.
                    setVisibility(isPinValid ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Returns the first host entry with mChipIndex 0 from the backend's current AP list, or null
     * if the list is missing, empty or has no match. This selects by chip index, whereas the view
     * model's getAccessPointInfo24G selects by band.
     */
    public BackendAccessPointInfo getHost24gAp() {
        List<BackendAccessPointInfo> apList = AppBackend.getInstance(getContext()).mAPList.getValue();
        if (apList == null || apList.isEmpty()) {
            return null;
        }
        for (BackendAccessPointInfo accessPoint : apList) {
            if (accessPoint.mIsHost) {
                if (accessPoint.mChipIndex == 0) {
                    return accessPoint;
                }
            }
        }
        return null;
    }

    @Override
    public void initViews() {
        // A different background image is used when ConfigUtil.is5400Device() reports true.
        if (ConfigUtil.is5400Device()) {
            mLayoutWpsImage.setImageResource(R.drawable.img_wps_5400);
        }
        // The spinner is set up first so the selection exists before the layout switch tries to
        // grey the selected text.
        initWpsModeSpinner();

        if (WpsCountDownTimerManager.getInstance().isTimerRunning()) {
            switchToTimeCountDownLayout();
        } else {
            switchToDefaultLayout();
        }

        initPinEditTextView();
        updateButtonAndPinCheckingTextView();
    }

    @OnClick(R.id.start_wps)
    public void onClick(View view) {
        if (view.getId() == R.id.start_wps) {
            // Nothing happens without a host 2.4 GHz AP. A hidden SSID on that AP stops the run
            // with a toast instead.
            if (mViewModel.getAccessPointInfo24G() == null) {
                return;
            }
            try {
                boolean isHideHotSpotOf24 = mViewModel.getAccessPointInfo24G().mHideHotSpot;
                ZLog.d(TAG, "isHideHotSpotOf24 =" + isHideHotSpotOf24);
                if (isHideHotSpotOf24) {
                    Utils.showToastShort(getContext(), getString(R.string.wps_ssid_is_hidden));
                    return;
                }

                // Starts as PBC with an empty PIN and is replaced by a PIN request when the
                // spinner is on ITEM_PIN. The SSID comes from getHost24gAp and is empty when that
                // returns null.
                WpsParams wpsParams = new WpsParams(HOST_ACCESS_POINT_INDEX,
                        LOW_BAND_CHIP_INDEX, "", WpsParams.WpsMode.PBC,
                        getHost24gAp() != null ? getHost24gAp().mSSID : "");
                if (mSpinnerWpsMode.getSelectedItemPosition() == ITEM_PIN) {
                    wpsParams = new WpsParams(HOST_ACCESS_POINT_INDEX,
                            LOW_BAND_CHIP_INDEX, mEditTextWpsPin.getText().toString().trim(),
                            WpsParams.WpsMode.PIN, getHost24gAp() != null ? getHost24gAp().mSSID : "");
                }
                // A second press during a run only shows the "working" toast. Otherwise the mode,
                // and the trimmed PIN in PIN mode, are saved for initWpsModeSpinner to restore
                // later.
                if (!WpsCountDownTimerManager.getInstance().isTimerRunning()) {
                    switchToTimeCountDownLayout();
                    if (wpsParams.getWpsMode() == WpsParams.WpsMode.PBC) {
                        SPUtils.put(getActivity(), "wpsmode", "PBC");
                        TextView textView = (TextView) mSpinnerWpsMode.getSelectedView();
                        if (null != textView) {
                            textView.setTextColor(getResources().getColor(R.color.gray));
                        }
                    } else {
                        SPUtils.put(getActivity(), "wpsmode", "PIN");
                        SPUtils.put(getActivity(), "item_pin",
                                mEditTextWpsPin.getText().toString().trim());
                        mEditTextWpsPin.setTextColor(getResources().getColor(R.color.gray));
                        TextView textView = (TextView) mSpinnerWpsMode.getSelectedView();
                        if (null != textView) {
                            textView.setTextColor(getResources().getColor(R.color.gray));
                        }
                    }

                    // startWps resets all three flags to false before the timer starts, so
                    // observers never see results from a previous run while this one is counting
                    // down.
                    mViewModel.startWps(wpsParams);
                    WpsCountDownTimerManager.getInstance().startTimer();
                } else {
                    Utils.showToastShort(getContext(), getString(R.string.wps_working));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setHasOptionsMenu(true);


        // The view model polls through setRefreshDataOnTimer. This fragment is the listener of the
        // shared countdown until onDestroy clears it.
        mViewModel = new ViewModelProvider(this).get(WpsSettingsViewModel.class);
        mViewModel.setRefreshDataOnTimer(this);
        WpsCountDownTimerManager.getInstance().registerCountDownListener(this);

        // Once the device reports WPS in progress in PBC mode, the whole view is rebuilt. Any
        // other value only refreshes the button and hint.
        mViewModel.mIsWpsStarted.observe(this, aBoolean -> {
            if (aBoolean && mSpinnerWpsMode.getSelectedItemPosition() == ITEM_PBC) {
                initViews();
            } else {
                updateButtonAndPinCheckingTextView();
            }
        });
        // Acts only while the connected flag is null or false. Once it is true, the delayed check
        // in the mIsWpsConnected observer handles the result instead, so the success toast is
        // shown once.
        mViewModel.mIsWpsSuccess.observe(this, aBoolean -> {
            LiveData<Boolean> isWpsConnected = mViewModel.mIsWpsConnected;
            if (isWpsConnected != null && (isWpsConnected.getValue() == null
                    || !mViewModel.mIsWpsConnected.getValue())) {
                // Success only ends the run if the timer is still counting. A late true after
                // timeout or cancellation changes nothing.
                if (mViewModel.mIsWpsSuccess.getValue() && WpsCountDownTimerManager.getInstance().isTimerRunning()) {
                    WpsCountDownTimerManager.getInstance().cancelTimer();
                    switchToDefaultLayout();
                    Utils.showToastShort(this.getContext(), getString(R.string.wps_connect_success));
                }
            }
        });
        mViewModel.mIsWpsConnected.observe(this, (aBoolean) -> {
            if (aBoolean) {
                // The timer check runs inside the delayed task, so a run that finished during the
                // wait is not reset twice. The success toast depends on mIsWpsSuccess having
                // turned true by then.
                new Handler().postDelayed(() -> {
                    if (WpsCountDownTimerManager.getInstance().isTimerRunning()) {
                        WpsCountDownTimerManager.getInstance().cancelTimer();
                        switchToDefaultLayout();
                        if (mViewModel.mIsWpsSuccess.getValue()) {
                            Utils.showToastShort(this.getContext(), getString(R.string.wps_connect_success));
                        }
                    }
                }, TIME_WAITING_CONNECTION_ESTABLISHED);
            }
        });
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.wps_help, menu);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The help item opens WpsHelpFragment in a SubActivity titled with the help string, and
        // returning true consumes the selection.
        if (item.getItemId() == R.id.item_help) {
            SubActivity.launch(getActivity(), WpsHelpFragment.class, getString(R.string.menu_help));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container.
        return inflater.inflate(R.layout.wps_settings_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the singleton timer so later ticks do not reach a destroyed
        // fragment.
        WpsCountDownTimerManager.getInstance().registerCountDownListener(null);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds left divided by total seconds. For example, 90 500 ms gives 90 / 120 =
        // 0.75.
        mCustomWpsProgress.setProgress((long) millisUntilFinished / 1000 / (float) (TOTAL_COUNT_TIME / 1000));
        // The seconds value is integer division, so 90 500 ms shows 90.
        String leftTimeTip = getString(R.string.wps_time_count_left, millisUntilFinished / COUNTDOWN_INTERVAL);
        SpannableString s = new SpannableString(leftTimeTip);
        // Everything but the last character of the formatted text is set to 32 dp. The last
        // character gets the black_38 colour.
        s.setSpan(new AbsoluteSizeSpan(32, true), 0,
                leftTimeTip.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        s.setSpan(new AbsoluteSizeSpan(18, true), leftTimeTip.length() - 1,
                leftTimeTip.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        s.setSpan(new ForegroundColorSpan(getResources().getColor
                (R.color.black_38)), leftTimeTip.length() - 1, leftTimeTip.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTextViewLeftTime.setText(s);
    }

    @Override
    public void onFinish() {
        // Cancelling before resetting the layout makes isTimerRunning false, so the button returns
        // to its "start" state.
        WpsCountDownTimerManager.getInstance().cancelTimer();
        switchToDefaultLayout();
    }
}
