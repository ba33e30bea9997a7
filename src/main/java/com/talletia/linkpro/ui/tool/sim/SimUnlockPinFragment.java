/*
 * Shows a locked-SIM screen and lets the user unlock the SIM with a PIN or, once no PIN attempts
 * remain, with a PUK and a new PIN. SimPinSettingsViewModel supplies the remaining attempt counts
 * in mSimStatus, a loading flag, device info and the modem state. The unlock button chooses a
 * dialog id and passes it to popupDialog, and createDialog builds the matching dialog. Each dialog
 * sends its input to the view model's unlockPin or unlockPuk and handles the boolean result in a
 * callback. On success the dialog closes and SimPinSettingsFragment opens in a SubActivity.
 */
package com.talletia.linkpro.ui.tool.sim;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.home.ManagedDevicesSpinnerAdapter;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SimUnlockPinFragment extends BaseFragment implements Observer<ManagedDevicesInfo> {
    private static final String TAG = "SimUnlockPinFragment";
    /**
     * Ids passed to popupDialog and switched on in createDialog.
     */
    private static final int DIALOG_SIM_PIN_CONFIRM = 101;
    private static final int DIALOG_SIM_PUK_CONFIRM = 102;

    @BindView(R.id.bt_sim_unlock)
    Button mBtSimUnlock;
    @BindView(R.id.sim_card_locked)
    ImageView mSimCardLocked;
    @BindView(R.id.sim_lock_tips)
    TextView mTextSimLock;
    private ManagedDevicesSpinnerAdapter mAdapter;
    private SimPinSettingsViewModel mViewModel;

    /**
     * Each dialog builder overwrites this, so it refers to the spinner animation of the dialog
     * built most recently, and the result handlers start and stop that one.
     */
    private AnimationDrawable _aniDraw = null;

    /**
     * Picks the text and image from the remaining PIN attempts: with 2 left it shows the PIN-lock
     * text and lock icon, and at 0 it shows the PUK text and the destroyed-card image. It is
     * called on init, when loading finishes and on each device-info change, and it assumes
     * mSimStatus already holds a value.
     */
    private void updateViews() {
        mTextSimLock.setText(mViewModel.mSimStatus.getValue().mLeftInputPinTimes > 0
                ? R.string.sim_card_is_lock : R.string.sim_card_puk_is_lock);
        mSimCardLocked.setImageDrawable(getActivity().getResources().getDrawable(
                mViewModel.mSimStatus.getValue().mLeftInputPinTimes > 0
                        ? R.drawable.ic_sim_lock : R.drawable.img_sim_card_destroy));
        // The lock tip is only shown for Chinese and English locales.
        if (!"zh_CN".equals(Locale.getDefault().toString()) && !"zh_CN_#Hans".equals(Locale.getDefault().toString())
                && !Locale.getDefault().toString().startsWith("en")) {
            // Reached for locales such as de_DE or zh_TW; zh_CN, zh_CN_#Hans and any locale
            // starting with en, such as en_GB, keep the tip visible.
            mTextSimLock.setVisibility(View.GONE);
        } else {
            mTextSimLock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any id other than the two SIM dialogs falls through to the BaseFragment implementation.
     */
    @Override
    public Dialog createDialog(int id) {
        switch (id) {
            case DIALOG_SIM_PIN_CONFIRM:
                return createSimPinConfirmDialog();
            case DIALOG_SIM_PUK_CONFIRM:
                return createSimPukConfirmDialog();
            default:
                return super.createDialog(id);
        }
    }

    /**
     * Builds the PIN dialog. OK starts disabled, and the TextWatcher enables it only while the
     * input passes Utils.isPinValid. Pressing OK locks the inputs, shows the spinner and calls
     * mViewModel.unlockPin. Its callback either dismisses the dialog and opens PIN settings, or
     * restores the inputs with the new attempt count and switches to the PUK dialog when no
     * attempts remain.
     */
    private Dialog createSimPinConfirmDialog() {
        View simPinConfirmView = LayoutInflater.from(getActivity()).inflate(R.layout.sim_pin_confirm, null, false);

        final EditText etPin = simPinConfirmView.findViewById(R.id.et_pin);
        etPin.setFocusable(true);
        etPin.setFocusableInTouchMode(true);
        etPin.requestFocus();

        final TextView tvPinConfirmTips = simPinConfirmView.findViewById(R.id.tv_pin_confirm_tips);
        tvPinConfirmTips.setText(getString(R.string.sim_pin_settings_pin_confirm_dialog_message,
                mViewModel.mSimStatus.getValue().mLeftInputPinTimes));

        ToggleButton toggleHidePin = simPinConfirmView.findViewById(R.id.toggle_hide_pin);
        final TextView tvErrorPukConfirm = simPinConfirmView.findViewById(R.id.tv_pin_confirm_error);

        ImageView searchingImageview = simPinConfirmView.findViewById(R.id.searching_imageview);

        // The layout's image must hold an AnimationDrawable, or this cast throws.
        _aniDraw = (AnimationDrawable) searchingImageview.getDrawable();

        tvErrorPukConfirm.setVisibility(View.GONE);

        toggleHidePin.setChecked(false);
        // Input starts masked. Checking the toggle reveals it, so the toggle's checked state is
        // the inverse of isHidden.
        setHidePasswordState(etPin, true);
        toggleHidePin.setOnCheckedChangeListener((buttonView, isChecked) ->
                setHidePasswordState(etPin, !isChecked));

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(simPinConfirmView)
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                }).setNegativeButton(R.string.btn_cancel, null).create();
        alertDialog.setCustomTitle(customTitle(getString(R.string.sim_unlock)));
        // getButton returns the buttons only once the dialog has been created, so the button setup
        // waits until the dialog is shown.
        alertDialog.setOnShowListener(dialog -> {
            final Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setEnabled(false);
            final Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            if (negativeButton != null) {
                positiveButton.setOnClickListener(v -> {
                    etPin.setEnabled(false);
                    toggleHidePin.setEnabled(false);

                    tvErrorPukConfirm.setVisibility(View.GONE);
                    positiveButton.setEnabled(false);
                    negativeButton.setEnabled(false);

                    searchingImageview.setVisibility(View.VISIBLE);
                    if (_aniDraw != null && !_aniDraw.isRunning()) {
                        _aniDraw.start();
                    }
                    // The callback receives whether the unlock succeeded. On failure the tip is
                    // rebuilt from the attempt count mSimStatus holds at that moment.
                    mViewModel.unlockPin(etPin.getText().toString(), result -> {
                        if (result) {
                            alertDialog.dismiss();
                            tvErrorPukConfirm.setVisibility(View.GONE);

                            if (_aniDraw.isRunning()) {
                                _aniDraw.stop();
                            }
                            searchingImageview.setVisibility(View.GONE);
                            SubActivity.launch(getActivity(), SimPinSettingsFragment.class,
                                    getActivity().getString(R.string.more_tool_pin));
                        } else {
                            if (_aniDraw.isRunning()) {
                                _aniDraw.stop();
                            }
                            searchingImageview.setVisibility(View.GONE);
                            positiveButton.setEnabled(true);
                            negativeButton.setEnabled(true);
                            tvPinConfirmTips.setText(getString(R.string.sim_pin_settings_pin_confirm_dialog_message,
                                    mViewModel.mSimStatus.getValue().mLeftInputPinTimes));
                            tvErrorPukConfirm.setVisibility(View.VISIBLE);
                            // For example, with 1 attempt left and a wrong PIN, once the view
                            // model has lowered the count to 0, the PIN dialog closes and the PUK
                            // dialog opens in its place.
                            if (mViewModel.mSimStatus.getValue().mLeftInputPinTimes <= 0) {
                                alertDialog.dismiss();
                                popupDialog(DIALOG_SIM_PUK_CONFIRM, false);
                            }
                        }
                        // Runs for both outcomes; after a success the dialog has already been
                        // dismissed.
                        etPin.setEnabled(true);
                        toggleHidePin.setEnabled(true);
                    });


                });

                // Show the soft keyboard shortly after the dialog appears.
                Timer timer = new Timer();
                // A one-shot timer whose task cancels the timer so its thread ends. The task runs
                // 300 ms later on the Timer's background thread and needs getContext() to still
                // return the fragment's context.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        InputMethodManager imm = (InputMethodManager) getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etPin, 0);
                    }
                }, 300L);
            }
        });

        etPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing.
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing.
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Looked up on every edit because the watcher can fire before the dialog exists on
                // screen, when getButton still returns null.
                Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (positiveButton != null) {
                    positiveButton.setEnabled(!TextUtils.isEmpty(s) && Utils.isPinValid(s.toString()));
                }
            }
        });
        return alertDialog;
    }

    /**
     * Builds the PUK dialog with three masked fields: PUK, new PIN and PIN confirmation. The tip
     * shows the remaining PUK attempts. One shared watcher enables OK only while all three fields
     * are filled and valid, and setupPukDialog installs the click handling once the dialog is
     * shown.
     */
    private Dialog createSimPukConfirmDialog() {
        View simPukConfirmView = LayoutInflater.from(getActivity()).inflate(R.layout.sim_puk_confirm, null, false);

        EditText etPuk = simPukConfirmView.findViewById(R.id.et_puk);
        etPuk.setFocusable(true);
        etPuk.setFocusableInTouchMode(true);
        etPuk.requestFocus();

        EditText etNewPin = simPukConfirmView.findViewById(R.id.et_new_pin);
        EditText etConfirmNewPin = simPukConfirmView.findViewById(R.id.et_confirm_new_pin);

        final TextView tvPukConfirmTips = simPukConfirmView.findViewById(R.id.tv_puk_confirm_tips);
        tvPukConfirmTips.setText(getString(R.string.sim_pin_settings_puk_confirm_dialog_message,
                mViewModel.mSimStatus.getValue().mLeftInputPukTimes));

        final ToggleButton toggleHiddenPuk = simPukConfirmView.findViewById(R.id.toggle_hide_puk);
        final ToggleButton toggleHiddenNewPin = simPukConfirmView.findViewById(R.id.toggle_hide_new_pin);
        final ToggleButton toggleHiddenConfirmNewPin = simPukConfirmView.findViewById(
                R.id.toggle_hide_confirm_new_pin);
        final TextView tvErrorPukConfirm = simPukConfirmView.findViewById(R.id.tv_puk_confirm_error);
        final TextView tvErrorConfirmNewPin = simPukConfirmView.findViewById(R.id.tv_confirm_new_pin_error);
        tvErrorConfirmNewPin.setVisibility(View.GONE);

        final TextView tvPukConfirmWarning = simPukConfirmView.findViewById(R.id.tv_puk_confirm_warning);
        ImageView searchingImageview = simPukConfirmView.findViewById(R.id.searching_imageview);

        _aniDraw = (AnimationDrawable) searchingImageview.getDrawable();

        tvErrorPukConfirm.setVisibility(View.GONE);
        // With exactly 1 PUK attempt left the warning appears and the tip turns red; with 2 or
        // more, or 0, the warning stays hidden and the tip uses black_58.
        tvPukConfirmWarning.setVisibility(mViewModel.mSimStatus.getValue().mLeftInputPukTimes
                == 1 ? View.VISIBLE : View.GONE);
        tvPukConfirmTips.setTextColor((mViewModel.mSimStatus.getValue().mLeftInputPukTimes
                == 1) ? getResources().getColor(R.color.red)
                : getResources().getColor(R.color.black_58));

        toggleHiddenPuk.setChecked(false);
        setHidePasswordState(etPuk, true);
        toggleHiddenPuk.setOnCheckedChangeListener((buttonView, isChecked) ->
                setHidePasswordState(etPuk, !isChecked));

        toggleHiddenNewPin.setChecked(false);
        setHidePasswordState(etNewPin, true);
        toggleHiddenNewPin.setOnCheckedChangeListener((buttonView, isChecked) ->
                setHidePasswordState(etNewPin, !isChecked));

        toggleHiddenConfirmNewPin.setChecked(false);
        setHidePasswordState(etConfirmNewPin, true);
        toggleHiddenConfirmNewPin.setOnCheckedChangeListener((buttonView, isChecked) ->
                setHidePasswordState(etConfirmNewPin, !isChecked));

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(simPukConfirmView)
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                }).setNegativeButton(R.string.btn_cancel, null).create();
        alertDialog.setCustomTitle(customTitle(getString(R.string.sim_pin_settings_puk_confirm_dialog_title)));
        // Every view is passed along because setupPukDialog and the methods it calls keep no
        // fields for them.
        alertDialog.setOnShowListener(dialog -> setupPukDialog(alertDialog, etPuk, toggleHiddenPuk, etNewPin,
                toggleHiddenNewPin, etConfirmNewPin, toggleHiddenConfirmNewPin, tvErrorPukConfirm,
                tvErrorConfirmNewPin, searchingImageview, tvPukConfirmWarning, tvPukConfirmTips, dialog));

        TextWatcher pukTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing.
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing.
            }

            @Override
            public void afterTextChanged(Editable s) {
                Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (positiveButton != null) {
                    positiveButton.setEnabled(!TextUtils.isEmpty(etPuk.getText())
                            && !TextUtils.isEmpty(etNewPin.getText())
                            && !TextUtils.isEmpty(etConfirmNewPin.getText())
                            && Utils.isPukValid(etPuk.getText().toString())
                            && Utils.isPinValid(etNewPin.getText().toString())
                            && Utils.isPinValid(etConfirmNewPin.getText().toString()));
                }
                // Any edit hides the PIN-mismatch error, which startPukUnlock shows only when OK
                // is clicked.
                tvErrorConfirmNewPin.setVisibility(View.GONE);
            }
        };
        etPuk.addTextChangedListener(pukTextWatcher);
        etNewPin.addTextChangedListener(pukTextWatcher);
        etConfirmNewPin.addTextChangedListener(pukTextWatcher);
        return alertDialog;
    }

    /**
     * Runs when the PUK dialog is shown. It disables OK, replaces OK's click handling with
     * startPukUnlock so a click does not dismiss the dialog, and raises the keyboard on the PUK
     * field after 300 ms.
     */
    private void setupPukDialog(AlertDialog alertDialog, EditText etPuk, ToggleButton toggleHiddenPuk, EditText etNewPin,
                                ToggleButton toggleHiddenNewPin, EditText etConfirmNewPin,
                                ToggleButton toggleHiddenConfirmNewPin, TextView tvErrorPukConfirm,
                                TextView tvErrorConfirmNewPin, ImageView searchingImageview,
                                TextView tvPukConfirmWarning, TextView tvPukConfirmTips,
                                DialogInterface dialogInterface) {
        final Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        final Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveButton.setEnabled(false);
        if (negativeButton != null) {
            positiveButton.setEnabled(false);
            positiveButton.setOnClickListener(v -> startPukUnlock(etPuk, toggleHiddenPuk,
                    etNewPin, toggleHiddenNewPin, etConfirmNewPin, toggleHiddenConfirmNewPin,
                    tvErrorPukConfirm, tvErrorConfirmNewPin, searchingImageview, positiveButton,
                    negativeButton, alertDialog, tvPukConfirmWarning, tvPukConfirmTips, v));

            // Show the soft keyboard shortly after the dialog appears.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    InputMethodManager imm = (InputMethodManager) getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etPuk, 0);
                }
            }, 300L);
        }
    }

    /**
     * Changing the transformation method can move the cursor, so the selection is read first and
     * restored afterwards. For example, a cursor at position 4 stays at 4 when the mask is
     * toggled.
     */
    private void setHidePasswordState(EditText editText, boolean isHidden) {
        int index = editText.getSelectionStart();
        int index1 = editText.getSelectionEnd();
        if (!isHidden) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        editText.setSelection(index, index1);
    }

    /**
     * Applies the current lock state to the bound views.
     */
    @Override
    public void initViews() {
        updateViews();
    }

    /**
     * With PIN attempts left, for example 3, the PIN dialog opens. At 0 only the PUK dialog is
     * offered.
     */
    @OnClick(R.id.bt_sim_unlock)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sim_unlock:
                if (mViewModel.mSimStatus.getValue().mLeftInputPinTimes > 0) {
                    popupDialog(DIALOG_SIM_PIN_CONFIRM, false);
                } else {
                    popupDialog(DIALOG_SIM_PUK_CONFIRM, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Gets the view model scoped to this fragment and observes it with the fragment as lifecycle
     * owner. A false loading flag shows the loading dialog; true removes it and refreshes the
     * views. Each ManagedDevicesInfo change calls onChanged.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(SimPinSettingsViewModel.class);
        mViewModel.mLoadingDone.observe(this, loadingDone -> {
            if (!loadingDone) {
                showLoadingDialog();
            } else {
                removeLoadingDialog();
                updateViews();
            }
        });
        mViewModel.mManagedDevicesInfo.observe(this, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sim_pin_unlock, container, false);
    }

    /**
     * Finishes the activity unless the modem is waiting for a PIN or PUK, so this screen stays
     * only while an unlock is still needed. It requires mRouterRunningStateInfo to hold a value.
     */
    @Override
    public void onResume() {
        super.onResume();
        ZLog.d(TAG, "mModemStatus112" + mViewModel.mRouterRunningStateInfo.getValue().mModemStatus);
        switch (mViewModel.mRouterRunningStateInfo.getValue().mModemStatus) {
            case MODEM_WAITPIN:
            case MODEM_WAITPUK:
                break;
            default:
                getActivity().finish();
                break;
        }
    }

    /**
     * Only refreshes the lock views; the device info itself is not read.
     */
    @Override
    public void onChanged(ManagedDevicesInfo managedDevicesInfo) {
        updateViews();
    }

    /**
     * Disables every input, then checks that the confirmation matches the new PIN. On a mismatch
     * it shows the error and re-enables the inputs without calling the view model. Otherwise it
     * disables both buttons, starts the spinner and calls unlockPuk, routing the result to
     * applyPukUnlockResult.
     */
    private void startPukUnlock(EditText etPuk, ToggleButton toggleHiddenPuk,
                                EditText etNewPin, ToggleButton toggleHiddenNewPin,
                                EditText etConfirmNewPin, ToggleButton toggleHiddenConfirmNewPin,
                                TextView tvErrorPukConfirm, TextView tvErrorConfirmNewPin,
                                ImageView searchingImageview, Button positiveButton,
                                Button negativeButton, AlertDialog alertDialog,
                                TextView tvPukConfirmWarning, TextView tvPukConfirmTips, View v) {
        etPuk.setEnabled(false);
        toggleHiddenPuk.setEnabled(false);

        etNewPin.setEnabled(false);
        toggleHiddenNewPin.setEnabled(false);

        etConfirmNewPin.setEnabled(false);
        toggleHiddenConfirmNewPin.setEnabled(false);

        tvErrorPukConfirm.setVisibility(View.GONE);

        // For example, a new PIN 1234 with confirmation 1243 takes this branch. OK stays enabled
        // so the user can correct the input and retry.
        if (!TextUtils.isEmpty(etConfirmNewPin.getText())
                && !etConfirmNewPin.getText().toString().equals(etNewPin.getText().toString())) {
            tvErrorConfirmNewPin.setVisibility(View.VISIBLE);
            if (_aniDraw != null && _aniDraw.isRunning()) {
                _aniDraw.stop();
            }
            etPuk.setEnabled(true);
            toggleHiddenPuk.setEnabled(true);

            etNewPin.setEnabled(true);
            toggleHiddenNewPin.setEnabled(true);

            etConfirmNewPin.setEnabled(true);
            toggleHiddenConfirmNewPin.setEnabled(true);
            searchingImageview.setVisibility(View.GONE);
        } else {
            positiveButton.setEnabled(false);
            negativeButton.setEnabled(false);

            searchingImageview.setVisibility(View.VISIBLE);
            if (_aniDraw != null && !_aniDraw.isRunning()) {
                _aniDraw.start();
            }
            // The confirmation text is sent as the new PIN; past the check above it equals the
            // new-PIN field.
            mViewModel.unlockPuk(etPuk.getText().toString(), etConfirmNewPin.getText().toString(),
                    result -> applyPukUnlockResult(
                            searchingImageview, alertDialog, positiveButton, negativeButton,
                            tvErrorPukConfirm, tvPukConfirmWarning, tvPukConfirmTips,
                            etPuk, toggleHiddenPuk, etNewPin, toggleHiddenNewPin,
                            etConfirmNewPin, toggleHiddenConfirmNewPin, result));
        }
    }

    /**
     * On success it stops the spinner, dismisses the dialog and opens PIN settings in a
     * SubActivity. On failure it re-enables both buttons and shows an error: the final warning
     * when 1 PUK attempt remains, otherwise the generic PUK error. It also refreshes the tip text
     * and colour from the current count, using the same rule as when the dialog is built.
     */
    void applyPukUnlockResult(ImageView searchingImageview, AlertDialog alertDialog,
                                      Button positiveButton, Button negativeButton, TextView tvErrorPukConfirm,
                                      TextView tvPukConfirmWarning, TextView tvPukConfirmTips, EditText etPuk,
                                      ToggleButton toggleHiddenPuk, EditText etNewPin, ToggleButton toggleHiddenNewPin,
                                      EditText etConfirmNewPin, ToggleButton toggleHiddenConfirmNewPin, boolean result) {
        if (result) {
            if (null != _aniDraw && _aniDraw.isRunning()) {
                _aniDraw.stop();
            }
            searchingImageview.setVisibility(View.GONE);
            alertDialog.dismiss();
            SubActivity.launch(getActivity(), SimPinSettingsFragment.class,
                    getActivity().getString(R.string.more_tool_pin));
        } else {
            if (null != _aniDraw && _aniDraw.isRunning()) {
                _aniDraw.stop();
            }
            searchingImageview.setVisibility(View.GONE);
            positiveButton.setEnabled(true);
            negativeButton.setEnabled(true);
            tvErrorPukConfirm.setVisibility(View.VISIBLE);
            tvPukConfirmWarning.setVisibility(View.GONE);
            tvErrorPukConfirm.setText(mViewModel.mSimStatus.getValue().mLeftInputPukTimes
                    == 1 ? R.string.sim_pin_settings_puk_confirm_final_warning
                    : R.string.puk_error);
            tvPukConfirmTips.setTextColor((mViewModel.mSimStatus.getValue().mLeftInputPukTimes
                    == 1) ? getResources().getColor(R.color.red)
                    : getResources().getColor(R.color.black_58));
            tvPukConfirmTips.setText(getString(R.string.sim_pin_settings_puk_confirm_dialog_message,
                    mViewModel.mSimStatus.getValue().mLeftInputPukTimes));
        }
        // Runs for both outcomes, so the fields are enabled again even after a successful dismiss.
        etPuk.setEnabled(true);
        toggleHiddenPuk.setEnabled(true);
        etNewPin.setEnabled(true);
        toggleHiddenNewPin.setEnabled(true);
        etConfirmNewPin.setEnabled(true);
        toggleHiddenConfirmNewPin.setEnabled(true);
    }
}
