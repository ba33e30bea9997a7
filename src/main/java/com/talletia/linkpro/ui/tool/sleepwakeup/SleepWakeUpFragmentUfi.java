/*
 * Shows a spinner of sleep-after durations and keeps it in step with SleepWakeUpViewModelUfi,
 * which holds the device value in minutes. onCreate gets the view model and registers this
 * fragment as the single observer of both its sleep time and its loading flag, so every change of
 * either lands in onChanged. onChanged shows a loading dialog while a request runs and, once it
 * ends, re-selects the spinner entry for the current minute value. Picking an entry turns the
 * position into minutes with getSleepTimeIndex and asks the view model to store it, and
 * getSleepAfterIndex maps minutes back to a position, so the two switch tables must stay exact
 * mirrors.
 */
package com.talletia.linkpro.ui.tool.sleepwakeup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.ExcuteDoneCallBack;
import com.talletia.ztelink.bean.Result;

public class SleepWakeUpFragmentUfi extends BaseFragment implements Observer<Object> {
    private static String TAG = "SleepWakeUpFragmentUfi";

    /**
     * Sleep-after durations in minutes, the values exchanged with the view model; 0 means the
     * device never sleeps.
     */
    private static final int ONE_HOURE = 60;
    private static final int TWO_HOURE = 120;
    private static final int THIRTY_MIN = 30;
    private static final int TWENTY_MIN = 20;
    private static final int TEN_MIN = 10;
    private static final int FIVE_MIN = 5;
    private static final int NEVER_SLEEP = 0;

    /**
     * Spinner positions, in the order the entries appear; each pairs with the minute value of the
     * same name above.
     */
    private static final int NEVER_SLEEP_INDEX = 0;
    private static final int FIVE_MIN_INDEX = 1;
    private static final int TEN_MIN_INDEX = 2;
    private static final int TWENTY_MIN_INDEX = 3;
    private static final int THIRTY_MIN_INDEX = 4;
    private static final int ONE_HOURE_INDEX = 5;
    private static final int TWO_HOURE_INDEX = 6;
    /**
     * Scoped to this fragment and obtained in onCreate, so it must not be used before onCreate has
     * run.
     */
    SleepWakeUpViewModelUfi mSleepWakeUpViewModel;

    @BindView(R.id.spinner_sleep_after_time)
    Spinner mSpinnerSleepAfter;

    /**
     * Builds a one-button notice dialog; the empty click listener means OK only closes it.
     */
    private Dialog tenMinWarnDialog(Context context){
        AlertDialog.Builder tenMinBuilder = new AlertDialog.Builder(getContext());
        tenMinBuilder.setTitle(getString(R.string.dlg_mention_title));
        tenMinBuilder.setMessage(getString(R.string.wakeup_sleep_time_tips));
        tenMinBuilder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which) {

           }
        });

        return tenMinBuilder.create();
    }

    @Override
    public void initViews() {
        // The minute value is unboxed here; the view model seeds it with 0, so it is already set
        // before the device answers.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SwitchSleepWakeupState", Context.MODE_PRIVATE);
        mSpinnerSleepAfter.setOnItemSelectedListener(mSleepAfterSelectionListener);
        // The listener is attached before this selection, so setting it may fire onItemSelected,
        // which sends nothing when the value matches the one read from the device.
        mSpinnerSleepAfter.setSelection(getSleepAfterIndex(mSleepWakeUpViewModel.mSleepTimeInfo.getValue()));
    }



    /**
     * Passed to every write; success needs no action because the view model re-reads the value and
     * onChanged then refreshes the spinner.
     */
    private ExcuteDoneCallBack<Result> mUnIniteSystemTimeCallBack = new ExcuteDoneCallBack<Result>() {
        @Override
        public void onFailure() {
            Toast.makeText(getContext().getApplicationContext(), getString(R.string.synchro_time_tips), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(Result result) {

        }
    };

    private AdapterView.OnItemSelectedListener mSleepAfterSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Skips the write when the chosen entry already matches the current value, for example
            // when the current value is 30, setSelection(4) fires onItemSelected(4),
            // getSleepTimeIndex(4) gives 30, and nothing is sent.
            if (Integer.valueOf(getSleepTimeIndex(position)).equals(mSleepWakeUpViewModel.mSleepTimeInfo.getValue())) {
                return;
            }
            mSleepWakeUpViewModel.setSleepTime(getSleepTimeIndex(position), mUnIniteSystemTimeCallBack);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Called when loading ends, so the spinner shows what the device reports; if a write failed,
     * this puts back the previous entry.
     */
    public void loadDefaultValue(){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SwitchSleepWakeupState", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        mSpinnerSleepAfter.setSelection(getSleepAfterIndex(mSleepWakeUpViewModel.mSleepTimeInfo.getValue()));
    }

    @Override
    public void onChanged(Object o) {
        ZLog.d(TAG,"onChanged");
        // The flag stays null until the first read answers, so sleep-time changes before then are
        // ignored and the spinner is not touched.
        if(mSleepWakeUpViewModel.mIsShowLoading.getValue() == null){
            return;
        }
        if (mSleepWakeUpViewModel.mIsShowLoading.getValue()) {
            showCancelEnableLoadingDialog();
        }else {
            removeCancelEnableLoadingDialog();
            // The view model publishes the new minutes before clearing the flag, so this last call
            // sees the fresh value.
            loadDefaultValue();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSleepWakeUpViewModel = new ViewModelProvider(this).get(SleepWakeUpViewModelUfi.class);
        // Both LiveData share one observer; onChanged ignores its argument and reads both values
        // directly.
        mSleepWakeUpViewModel.mSleepTimeInfo.observe(this,this);
        mSleepWakeUpViewModel.mIsShowLoading.observe(this,this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.sleep_wakeup_fragment_ufi,container,false);
        return root;
    }

    /**
     * 传上来的是实际数值，要求转换成index位置
     * **/
    private int getSleepAfterIndex(int value) {
        // Minute values outside the table fall back to position 0, for example 45 minutes shows as
        // never sleep.
        int index = NEVER_SLEEP_INDEX;
        switch (value){
            case ONE_HOURE:
                index = ONE_HOURE_INDEX;
                break;
            case TWO_HOURE:
                index = TWO_HOURE_INDEX;
                break;
            case THIRTY_MIN:
                index = THIRTY_MIN_INDEX;
                break;
            case TWENTY_MIN:
                index = TWENTY_MIN_INDEX;
                break;
            case TEN_MIN:
                index = TEN_MIN_INDEX;
                break;
            case FIVE_MIN:
                index = FIVE_MIN_INDEX;
                break;
            case NEVER_SLEEP:
                index = NEVER_SLEEP_INDEX;
                break;
            default:
                break;
        }
        return index;
    }

    private int getSleepTimeIndex(int index) {
        // Positions outside the table give 0 minutes, so an unexpected position is sent as never
        // sleep.
        int sTime = NEVER_SLEEP;
        switch (index) {
            case ONE_HOURE_INDEX:
                sTime = ONE_HOURE;
                break;
            case TWO_HOURE_INDEX:
                sTime = TWO_HOURE;
                break;
            case THIRTY_MIN_INDEX:
                sTime = THIRTY_MIN;
                break;
            case TWENTY_MIN_INDEX:
                sTime = TWENTY_MIN;
                break;
            case TEN_MIN_INDEX:
                sTime = TEN_MIN;
                break;
            case FIVE_MIN_INDEX:
                sTime = FIVE_MIN;
                break;
            case NEVER_SLEEP_INDEX:
                sTime = NEVER_SLEEP;
                break;
            default:
                break;
        }
        return sTime;
    }
}
