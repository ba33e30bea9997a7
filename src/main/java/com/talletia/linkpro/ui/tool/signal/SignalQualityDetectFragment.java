/*
 * Shows a signal quality detection in progress with a two-stage animation and lets the user cancel
 * it with the button, the back key, or by leaving the screen (onStop). When the view model reports
 * a result, it opens a bottom dialog that shows the quality level as text and colour and asks for
 * a location name, prefilled from the "count" intent extra. Saving hands the record to the view
 * model. The activity finishes when the view model has a pending finish event, raised after a
 * cancel or a save succeeds, or at once when the dialog's Cancel is pressed or back is used.
 */
package com.talletia.linkpro.ui.tool.signal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.talletia.linkpro.R;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.widget.GifView;

public class SignalQualityDetectFragment extends BaseFragment implements Observer<Object>, GifView.OnGifPlayOverListener {
    @BindView(R.id.sq_detect_gif)
    GifView mGifView;

    private SignalQualityDetectViewModel mViewModel;
    /**
     * Bound to the main looper and used to defer the keyboard request until after the dialog's
     * show callback returns.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Returns the int extra "count", or 0 when it is absent or there is no activity or intent; it
     * serves both as the record id and as the base for the default location number.
     */
    private int getCountFromIntent() {
        if (getActivity() != null && getActivity().getIntent() != null) {
            return getActivity().getIntent().getIntExtra("count", 0);
        } else {
            return 0;
        }
    }

    /**
     * Levels 1 to 4 map from poor to perfect; 0 and any other value fall through to the terrible
     * colour.
     */
    private int getQualityColor() {
        switch (mViewModel.getCurrentResult()) {
            case 1:
                return getResources().getColor(R.color.color_quality_poor);
            case 2:
                return getResources().getColor(R.color.color_quality_good);
            case 3:
                return getResources().getColor(R.color.color_quality_great);
            case 4:
                return getResources().getColor(R.color.color_quality_perfect);
            case 0:
            default:
                return getResources().getColor(R.color.color_quality_terrible);
        }
    }

    /**
     * Uses the same level mapping as getQualityColor, so the dialog's text and colour agree; keep
     * the two switches in step.
     */
    private int getQualityString() {
        switch (mViewModel.getCurrentResult()) {
            case 1:
                return R.string.position_detect_poor_text;
            case 2:
                return R.string.position_detect_good_text;
            case 3:
                return R.string.position_detect_great_text;
            case 4:
                return R.string.position_detect_perfect_text;
            case 0:
            default:
                return R.string.position_detect_terrible_text;
        }
    }

    @Override
    public void initViews() {
        // Starts the first animation image; onPlayOver switches to the second image when it
        // finishes.
        mGifView.setBackgroundResource(R.drawable.img_empty_nodetection_1);
        mGifView.setAnimation(true);
        mGifView.setOnGifPlayOverListener(this);
    }

    @Override
    public boolean canHandleBackPressed() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Finishes right away without waiting for the cancel reply.
        mViewModel.cancelDetect();
        finishActivity();
    }

    @Override
    public void onChanged(Object o) {
        // Runs for every mFinished value, including the initial false; shouldFinish consumes one
        // pending event, so only a completed cancel or save finishes the activity.
        if (mViewModel.shouldFinish()) {
            finishActivity();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment; creating the view model is what starts the detection on the
        // device.
        mViewModel = new ViewModelProvider(this).get(SignalQualityDetectViewModel.class);
        mViewModel.mFinished.observe(this, this);
        mViewModel.mProcessed.observe(this, processed -> {
            if (processed) {
            }
        });
        // Ignores the initial false and opens the record dialog once a result arrives.
        mViewModel.mDetected.observe(this, detected -> {
            if (detected) {
                showAddRecordDialog(getContext());
            }
        });
        setHasOptionsMenu(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.signal_quality_detect_fragment, container, false);
    }

    @OnClick({R.id.sq_cancel_detect_button})
    public void onClick(View view) {
        mViewModel.cancelDetect();
    }

    @Override
    public void onPlayOver() {
        mGifView.setBackgroundResource(R.drawable.img_empty_nodetection_2);
        mGifView.setAnimation(true);
    }

    /**
     * Leaving the screen cancels the device detection; the finish then follows through mFinished
     * once the cancel succeeds.
     */
    @Override
    public void onStop() {
        super.onStop();
        mViewModel.cancelDetect();
    }

    /**
     * The dialog cannot be cancelled, so the user must choose Save or Cancel. The Save listener is
     * set to null here and attached in the show listener, because the dialog's buttons only exist
     * after show; this also lets the code enable and disable Save.
     */
    private void showAddRecordDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context,
                R.layout.signal_quality_detect_dialog,
                null);
        TextView quality = view.findViewById(R.id.sq_quality);
        EditText location = view.findViewById(R.id.sq_location);
        quality.setText(getQualityString());
        quality.setTextColor(getQualityColor());
        builder.setView(view);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> finishActivity());
        builder.setPositiveButton(R.string.save, null);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setOnShowListener(dialogInterface -> {
            Button buttonSave = dialog.getButton(Dialog.BUTTON_POSITIVE);
            location.requestFocus();
            // Prefills the location text with count + 1 (a count of 2 gives 3) and puts the cursor
            // at the end of the text.
            location.setText(getString(R.string.position_default_location, 1 + getCountFromIntent()));
            location.setSelection(location.getText().length());
            // 显示输入法
            mHandler.post(() -> {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(location, InputMethodManager.SHOW_IMPLICIT);
            });
            if (buttonSave != null) {
                // Save is enabled only when the trimmed text is non-empty; the watcher below keeps
                // this up to date as the user types.
                buttonSave.setEnabled(!TextUtils.isEmpty(location.getText().toString().trim()));
                buttonSave.setOnClickListener(view1 -> {
                    // Stores the record under the intent count with the trimmed location and the
                    // current level; the activity finishes later, through mFinished, when the save
                    // succeeds.
                    mViewModel.addRecord(getCountFromIntent(), location.getText().toString().trim(), mViewModel.getCurrentResult());
                    dialog.dismiss();
                });
            }
            location.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // do nothing
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // do nothing
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Button buttonSave = dialog.getButton(Dialog.BUTTON_POSITIVE);
                    if (buttonSave != null) {
                        buttonSave.setEnabled(!TextUtils.isEmpty(location.getText().toString().trim()));
                    }
                }
            });
        });
        dialog.show();
    }
}
