/*
 * Shows the SIM lock state of a chosen managed device and walks the user through unlocking it with
 * a PIN or, once no PIN tries remain, with a PUK plus a new PIN. SimPinSettingsViewModel supplies
 * the device list, modem status and remaining-try counts through LiveData. onCreate observes
 * these, and updateViews redraws the spinner, lock text and lock image from them. The unlock
 * button picks a dialog by the remaining PIN tries, and createDialog builds it. The PIN dialog
 * handles its own submit, while the PUK dialog hands its views to PukConfirmShowListener, and
 * public static methods forward to the private submit, result and listener-setup methods. The
 * _aniDraw field holds the busy animation shared by both dialogs.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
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
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.home.ManagedDevicesSpinnerAdapter;
import com.talletia.ztelink.PukConfirmClickListener;
import com.talletia.ztelink.PukConfirmShowListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the spinner's selection listener and as the observer of the managed device info, so both
 * device selection and fresh device info come back into this fragment.
 */
public class SimUnlockFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, Observer<ManagedDevicesInfo> {

    /**
     * Dialog ids used with popupDialog and matched in createDialog. An id not listed there falls
     * through to the base class.
     */
    private static final int DIALOG_SIM_PIN_CONFIRM = 101;
    private static final int DIALOG_SIM_PUK_CONFIRM = 102;
    @BindView(R.id.tv_sim_lock)
    TextView mTextSimLock;
    @BindView(R.id.bt_sim_unlock)
    Button mBtSimUnlock;
    @BindView(R.id.spinner_device_list)
    Spinner mDeviceListSpinner;
    @BindView(R.id.img_sim_card_lock)
    ImageView mSimCardLocked;

    private ManagedDevicesSpinnerAdapter mAdapter;

    private SimPinSettingsViewModel mViewModel;

    /**
     * Busy animation of the most recently built dialog. Each dialog builder overwrites it, so the
     * PIN and PUK flows start and stop the animation of whichever dialog was created last.
     */
    private AnimationDrawable _aniDraw = null;

    /**
     * Rebuilds the spinner and the lock text and image from the view model's current values. It
     * reads LiveData values directly, so it relies on them already being set.
     */
    private void updateViews() {

        // The adapter is created once and reused on later refreshes; only its device list is
        // replaced.
        if (mAdapter == null) {
            mAdapter = new ManagedDevicesSpinnerAdapter();
        }

        // The adapter's existing list is cleared and refilled in place, or a new list is used when
        // the adapter has none.
        List<ManagedDevice> managedDevices = mAdapter.getManagedDevices();
        if (managedDevices == null) {
            managedDevices = new ArrayList<>();
        }
        managedDevices.clear();
        ManagedDevicesInfo info = mViewModel.mManagedDevicesInfo.getValue();
        // Entries go in a fixed order: every remote device first, then the local device, then the
        // local ODU device, the last two only when present.
        managedDevices.addAll(info.mRemoteDeviceList);

        if (info.mLocalDevice != null) {
            managedDevices.add(info.mLocalDevice);
        }

        if (info.mLocalOduDevice != null) {
            managedDevices.add(info.mLocalOduDevice);
        }

        // indexOf returns -1 when the current device is not in the list, and Math.max turns that
        // into 0. For example, three remote devices and an unlisted current device select position
        // 0.
        int index = managedDevices.indexOf(info.mCurrentManagedDevice);
        index = Math.max(index, 0);

        mAdapter.setManagedDevices(managedDevices);
        mDeviceListSpinner.setAdapter(mAdapter);
        mDeviceListSpinner.setSelection(index);
        // The listener is attached after setSelection, on every refresh.
        mDeviceListSpinner.setOnItemSelectedListener(this);
        // Waiting for a PIN shows the lock icon and waiting for a PUK shows the destroyed-card
        // image. Any other status falls back to the remaining PIN count: above zero uses the
        // PIN-lock text and icon, and zero or below uses the PUK ones.
        switch (mViewModel.mRouterRunningStateInfo.getValue().mModemStatus) {
            case MODEM_WAITPIN:
                mTextSimLock.setText(R.string.sim_card_is_lock);
                mSimCardLocked.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_sim_lock));
                break;
            case MODEM_WAITPUK:
                mTextSimLock.setText(R.string.sim_card_puk_is_lock);
                mSimCardLocked.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.img_sim_card_destroy));
                break;
            default:
                mTextSimLock.setText((mViewModel.mSimStatus.getValue().mLeftInputPinTimes>0?R.string.sim_card_is_lock:R.string.sim_card_puk_is_lock));
                mSimCardLocked.setImageDrawable((mViewModel.mSimStatus.getValue().mLeftInputPinTimes>0?getActivity().getResources().getDrawable(R.drawable.ic_sim_lock):getActivity().getResources().getDrawable(R.drawable.img_sim_card_destroy)));
        }
        String tag = "en";
        String currentLocale = Locale.getDefault().toString();
        // The lock text is shown only when the default locale string is exactly "zh_CN" or
        // "zh_CN_#Hans", or contains "en". So both "en" and "en_US" show it.
        if ("zh_CN".equals(currentLocale) || ("zh_CN_#Hans".equals(currentLocale)) || currentLocale.contains(tag)) {
            mTextSimLock.setVisibility(View.VISIBLE);
        } else {
            mTextSimLock.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the two local dialog ids to their builders; any other id is left to the base fragment.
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

    private Dialog createSimPinConfirmDialog() {
        // Inflated without a parent because the AlertDialog becomes its container through setView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.sim_pin_confirm, null, false);

        EditText et_pin = view.findViewById(R.id.et_pin);
        et_pin.setFocusable(true);
        et_pin.setFocusableInTouchMode(true);
        et_pin.requestFocus();
        TextView prompt_message = view.findViewById(R.id.tv_pin_confirm_tips);
        prompt_message.setText(getString(R.string.sim_pin_settings_pin_confirm_dialog_message, mViewModel.mSimStatus.getValue().mLeftInputPinTimes));
        ToggleButton pin_hide = view.findViewById(R.id.toggle_hide_pin);
        TextView pin_error = view.findViewById(R.id.tv_pin_confirm_error);
        ImageView imageView = view.findViewById(R.id.searching_imageview);
        // The searching image's drawable must be an AnimationDrawable, or this cast throws.
        _aniDraw = (AnimationDrawable) imageView.getDrawable();
        pin_error.setVisibility(View.GONE);
        // The toggle starts unchecked with the PIN masked; the listener inverts isChecked, so
        // checking the toggle shows the digits.
        pin_hide.setChecked(false);
        setHidePasswordState(et_pin, true);
        pin_hide.setOnCheckedChangeListener((buttonView, isChecked) -> setHidePasswordState(et_pin, !isChecked));

        // The empty positive listener still makes the builder create a positive button. The show
        // listener later replaces its click handling, so a tap no longer closes the dialog by
        // itself.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(R.string.btn_ok, (dialog1, which) -> {
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .create();
        dialog.setCustomTitle(customTitle(getString(R.string.sim_unlock)));

        // Dialog buttons can be looked up only after the dialog is shown, so the buttons are wired
        // here.
        dialog.setOnShowListener(dialog12 -> {
            final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // The button stays disabled until the text watcher sees a valid PIN.
            positiveButton.setEnabled(false);
            final Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            if (null != negativeButton) {
                // Locks every input and both buttons and starts the animation, so a second submit
                // cannot start while the request runs.
                positiveButton.setOnClickListener(view1 -> {
                    et_pin.setEnabled(false);
                    pin_hide.setEnabled(false);
                    pin_error.setVisibility(View.GONE);
                    positiveButton.setEnabled(false);
                    negativeButton.setEnabled(false);
                    imageView.setVisibility(View.VISIBLE);
                    if (null != _aniDraw && !_aniDraw.isRunning()) {
                        //如果没有在执行动画则执行动画
                        _aniDraw.start();
                    }
                    // The callback gets a success flag. On success the dialog is dismissed and the
                    // animation stopped.
                    mViewModel.unlockPin(et_pin.getText().toString(), result -> {
                        if (result) {
                            //输入正确
                            dialog.dismiss();
                            //隐藏
                            pin_error.setVisibility(View.GONE);
                            if (_aniDraw.isRunning()) {
                                //如果正在执行动画则停止动画
                                _aniDraw.stop();
                            }
                            imageView.setVisibility(View.GONE);
                        } else {
                            //输入错误
                            if (_aniDraw.isRunning()) {
                                //如果正在执行动画则停止动画
                                _aniDraw.stop();
                            }
                            imageView.setVisibility(View.GONE);
                            // On failure both buttons come back and the prompt is redrawn with
                            // mLeftInputPinTimes read again at callback time, so the shown count
                            // follows what the view model holds then.
                            positiveButton.setEnabled(true);
                            negativeButton.setEnabled(true);
                            prompt_message.setText(getString(R.string.sim_pin_settings_pin_confirm_dialog_message, mViewModel.mSimStatus.getValue().mLeftInputPinTimes));
                            pin_error.setVisibility(View.VISIBLE);
                            // When no PIN tries remain, the PIN dialog closes and the PUK dialog
                            // opens. For example, a count of 1 that reads 0 after a wrong PIN
                            // moves the user straight to PUK entry.
                            if (mViewModel.mSimStatus.getValue().mLeftInputPinTimes <= 0) {
                                dialog.dismiss();
                                popupDialog(DIALOG_SIM_PUK_CONFIRM, false);
                            }
                        }

                        // Runs after both branches, including after the dialog was dismissed.
                        et_pin.setEnabled(true);
                        pin_hide.setEnabled(true);
                    });
                });

                // The keyboard request is delayed 300 ms so it comes after the dialog window is
                // shown and focused. The request is posted to the field, so the IME call is made
                // on the UI thread.
                et_pin.postDelayed(() -> ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(et_pin, 0), 300);
            }
        });

        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // getButton can return null before the dialog is shown, hence the guard. The
                // button is enabled only for non-empty text that Utils.isPinValid accepts.
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (null != button) {
                    button.setEnabled(!TextUtils.isEmpty(s) && Utils.isPinValid(s.toString()));
                }
            }
        };
        et_pin.addTextChangedListener(textWatcher);
        return dialog;
    }

    /**
     * Builds the PUK dialog: the PUK, the new PIN and its confirmation, each with its own
     * show/hide toggle.
     */
    private Dialog createSimPukConfirmDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.sim_puk_confirm, null, false);
        EditText et_puk = view.findViewById(R.id.et_puk);
        et_puk.setFocusable(true);
        et_puk.setFocusableInTouchMode(true);
        et_puk.requestFocus();
        TextView prompt_message = view.findViewById(R.id.tv_puk_confirm_tips);
        prompt_message.setText(getString(R.string.sim_pin_settings_puk_confirm_dialog_message, mViewModel.mSimStatus.getValue().mLeftInputPukTimes));
        ToggleButton puk_hide = view.findViewById(R.id.toggle_hide_puk);
        TextView puk_error = view.findViewById(R.id.tv_puk_confirm_error);
        TextView warning = view.findViewById(R.id.tv_puk_confirm_warning);
        EditText et_new_pin = view.findViewById(R.id.et_new_pin);
        ToggleButton new_pin_hide = view.findViewById(R.id.toggle_hide_new_pin);
        EditText et_confirm_new_pin = view.findViewById(R.id.et_confirm_new_pin);
        ToggleButton confirm_new_pin_hide = view.findViewById(R.id.toggle_hide_confirm_new_pin);
        TextView confirm_new_pin_error = view.findViewById(R.id.tv_confirm_new_pin_error);
        confirm_new_pin_error.setVisibility(View.GONE);
        ImageView imageView = view.findViewById(R.id.searching_imageview);
        _aniDraw = (AnimationDrawable) imageView.getDrawable();
        puk_error.setVisibility(View.GONE);
        // When exactly one PUK try remains, the warning line is shown and the prompt turns red;
        // otherwise the warning is hidden and the prompt uses the black_58 colour.
        warning.setVisibility(mViewModel.mSimStatus.getValue().mLeftInputPukTimes == 1 ? View.VISIBLE : View.GONE);
        prompt_message.setTextColor(mViewModel.mSimStatus.getValue().mLeftInputPukTimes == 1 ? getResources().getColor(R.color.red) : getResources().getColor(R.color.black_58));
        puk_hide.setChecked(false);
        setHidePasswordState(et_puk, true);
        puk_hide.setOnCheckedChangeListener((buttonView, isChecked) -> setHidePasswordState(et_puk, !isChecked));
        new_pin_hide.setChecked(false);
        setHidePasswordState(et_new_pin, true);
        new_pin_hide.setOnCheckedChangeListener((buttonView, isChecked) -> setHidePasswordState(et_new_pin, !isChecked));
        confirm_new_pin_hide.setChecked(false);
        setHidePasswordState(et_confirm_new_pin, true);
        confirm_new_pin_hide.setOnCheckedChangeListener((buttonView, isChecked) -> setHidePasswordState(et_confirm_new_pin, !isChecked));

        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(R.string.btn_ok, (dialog1, which) -> {
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .create();

        dialog.setCustomTitle(customTitle(getString(R.string.sim_pin_settings_puk_confirm_dialog_title)));
        // The show listener receives every view the later steps need. setupPukDialogListeners is
        // public and static so such a listener can reach attachPukDialogListeners.
        dialog.setOnShowListener(new PukConfirmShowListener(this, dialog, et_puk, puk_hide, et_new_pin, new_pin_hide, et_confirm_new_pin, confirm_new_pin_hide, puk_error, confirm_new_pin_error, imageView, warning, prompt_message));

        // One watcher is shared by all three fields and re-checks all of them on any edit. The
        // button is enabled only when all three are non-empty, the PUK passes isPukValid and both
        // PIN fields pass isPinValid. Matching of the two PINs is left to submit, and any edit
        // hides the mismatch error.
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (null != button) {
                    button.setEnabled(!TextUtils.isEmpty(et_puk.getText()) && !TextUtils.isEmpty(et_new_pin.getText()) && !TextUtils.isEmpty(et_confirm_new_pin.getText()) && Utils.isPukValid(et_puk.getText().toString()) && Utils.isPinValid(et_new_pin.getText().toString()) && Utils.isPinValid(et_confirm_new_pin.getText().toString()));
                }
                confirm_new_pin_error.setVisibility(View.GONE);
            }
        };
        et_puk.addTextChangedListener(textWatcher);
        et_new_pin.addTextChangedListener(textWatcher);
        et_confirm_new_pin.addTextChangedListener(textWatcher);
        return dialog;

}

    /**
     * Public static forwarder so code holding only a fragment reference can trigger the private
     * submit.
     */
    public static void invokePukUnlockAction(SimUnlockFragment simUnlockFragment, EditText et_puk, ToggleButton puk_hide, EditText et_new_pin, ToggleButton new_pin_hide, EditText et_confirm_new_pin, ToggleButton confirm_new_pin_hide, TextView puk_error, TextView confirm_new_pin_error, ImageView imageView, Button positiveButton, Button negativeButton, AlertDialog dialog, TextView warning, TextView prompt_message, View view) {
        simUnlockFragment.submitPukUnlock(et_puk, puk_hide, et_new_pin, new_pin_hide, et_confirm_new_pin, confirm_new_pin_hide, puk_error, confirm_new_pin_error, imageView, positiveButton, negativeButton, dialog, warning, prompt_message, view);
    }

    /**
     * Public static forwarder that hands an unlock result to the private result handler.
     */
    public static void handlePukUnlockResult(SimUnlockFragment simUnlockFragment, ImageView imageView, AlertDialog dialog, Button positiveButton, Button negativeButton, TextView puk_error, TextView warning, TextView prompt_message, EditText et_puk, ToggleButton puk_hide, EditText et_new_pin, ToggleButton new_pin_hide, EditText et_confirm_new_pin, ToggleButton confirm_new_pin_hide, boolean result) {
        simUnlockFragment.showPukUnlockResult(imageView, dialog, positiveButton, negativeButton, puk_error, warning, prompt_message, et_puk, puk_hide, et_new_pin, new_pin_hide, et_confirm_new_pin, confirm_new_pin_hide, result);
    }

    /**
     * Disables all fields and toggles first, then checks that the two new PIN entries match before
     * any request is sent.
     */
    private void submitPukUnlock(EditText et_puk, ToggleButton puk_hide, EditText et_new_pin, ToggleButton new_pin_hide, EditText et_confirm_new_pin, ToggleButton confirm_new_pin_hide, TextView puk_error, TextView confirm_new_pin_error, ImageView imageView, Button positiveButton, Button negativeButton, AlertDialog dialog, TextView warning, TextView prompt_message, View view) {
        et_puk.setEnabled(false);
        puk_hide.setEnabled(false);
        et_new_pin.setEnabled(false);
        new_pin_hide.setEnabled(false);
        et_confirm_new_pin.setEnabled(false);
        confirm_new_pin_hide.setEnabled(false);
        puk_error.setVisibility(View.GONE);
        String confirm_new_pin = et_confirm_new_pin.getText().toString();
        String new_pin = et_new_pin.getText().toString();
        // On a mismatch, for example new PIN "1234" and confirmation "1243", the error shows, the
        // fields are re-enabled and the method returns with no request. The buttons were never
        // disabled on this path, so the user can retry at once.
        if (!TextUtils.isEmpty(et_confirm_new_pin.getText()) && !confirm_new_pin.equals(new_pin)) {
            confirm_new_pin_error.setVisibility(View.VISIBLE);
            if (null != _aniDraw && _aniDraw.isRunning()) {
                _aniDraw.stop();
            }
            et_puk.setEnabled(true);
            puk_hide.setEnabled(true);
            et_new_pin.setEnabled(true);
            new_pin_hide.setEnabled(true);
            et_confirm_new_pin.setEnabled(true);
            confirm_new_pin_hide.setEnabled(true);
            imageView.setVisibility(View.GONE);
            return;
        }
        // Only a request that passed the check disables the buttons and starts the busy animation.
        positiveButton.setEnabled(false);
        negativeButton.setEnabled(false);
        imageView.setVisibility(View.VISIBLE);
        if (null != _aniDraw && !_aniDraw.isRunning()) {
            //如果没有在执行动画则执行动画
            _aniDraw.start();
        }

        // The confirmation text is sent as the new PIN. Past the check above, it either equals the
        // new PIN or is empty. The callback object carries every view needed to show the outcome.
        mViewModel.unlockPuk(et_puk.getText().toString(), et_confirm_new_pin.getText().toString(), new SimUnlockFragmentCallback(this, imageView, dialog, positiveButton, negativeButton, puk_error, warning, prompt_message, et_puk, puk_hide, et_new_pin, new_pin_hide, et_confirm_new_pin, confirm_new_pin_hide));
    }

    /**
     * On success, stops the animation and dismisses the dialog. On failure, restores the buttons
     * and redraws the error and prompt from the current PUK count. The fields are re-enabled in
     * both cases.
     */
    private void showPukUnlockResult(ImageView imageView, AlertDialog dialog, Button positiveButton, Button negativeButton, TextView puk_error, TextView warning, TextView prompt_message, EditText et_puk, ToggleButton puk_hide, EditText et_new_pin, ToggleButton new_pin_hide, EditText et_confirm_new_pin, ToggleButton confirm_new_pin_hide, boolean result) {
        if (result) {
            if (null != _aniDraw && _aniDraw.isRunning()) {
                _aniDraw.stop();
            }
            imageView.setVisibility(View.GONE);
            dialog.dismiss();
        } else {
            //输入错误
            if (null != _aniDraw && _aniDraw.isRunning()) {
                _aniDraw.stop();
            }
            imageView.setVisibility(View.GONE);
            positiveButton.setEnabled(true);
            negativeButton.setEnabled(true);
            puk_error.setVisibility(View.VISIBLE);
            warning.setVisibility(View.GONE);
            // With one PUK try left, the error line carries the final warning text. The separate
            // warning line is hidden because the error line now shows it.
            puk_error.setText(mViewModel.mSimStatus.getValue().mLeftInputPukTimes == 1 ? R.string.sim_pin_settings_puk_confirm_final_warning : R.string.puk_error);
            prompt_message.setTextColor(mViewModel.mSimStatus.getValue().mLeftInputPukTimes == 1 ? getResources().getColor(R.color.red) : getResources().getColor(R.color.black_58));
            // The prompt's count and colour are re-read from mSimStatus at this moment, matching
            // the rule used when the dialog was built.
            prompt_message.setText(getString(R.string.sim_pin_settings_puk_confirm_dialog_message, mViewModel.mSimStatus.getValue().mLeftInputPukTimes));
        }
        et_puk.setEnabled(true);
        puk_hide.setEnabled(true);
        et_new_pin.setEnabled(true);
        new_pin_hide.setEnabled(true);
        et_confirm_new_pin.setEnabled(true);
        confirm_new_pin_hide.setEnabled(true);
    }

    public static void setupPukDialogListeners(SimUnlockFragment simUnlockFragment, AlertDialog dialog, EditText et_puk, ToggleButton puk_hide, EditText et_new_pin, ToggleButton new_pin_hide, EditText et_confirm_new_pin, ToggleButton confirm_new_pin_hide, TextView puk_error, TextView confirm_new_pin_error, ImageView imageView, TextView warning, TextView prompt_message, DialogInterface dialog1) {
        simUnlockFragment.attachPukDialogListeners(dialog, et_puk, puk_hide, et_new_pin, new_pin_hide, et_confirm_new_pin, confirm_new_pin_hide, puk_error, confirm_new_pin_error, imageView, warning, prompt_message, dialog1);
    }

    /**
     * The positive button starts disabled until the watcher enables it. Its click handling is
     * replaced by PukConfirmClickListener, which receives every view and both buttons. The soft
     * keyboard is requested with the same delay as in the PIN dialog.
     */
    private void attachPukDialogListeners(AlertDialog dialog, EditText et_puk, ToggleButton puk_hide, EditText et_new_pin, ToggleButton new_pin_hide, EditText et_confirm_new_pin, ToggleButton confirm_new_pin_hide, TextView puk_error, TextView confirm_new_pin_error, ImageView imageView, TextView warning, TextView prompt_message, DialogInterface dialog1) {
        final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        final Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveButton.setEnabled(false);
        if (null != negativeButton) {
            positiveButton.setEnabled(false);
            positiveButton.setOnClickListener(new PukConfirmClickListener(this, et_puk, puk_hide, et_new_pin, new_pin_hide, et_confirm_new_pin, confirm_new_pin_hide, puk_error, confirm_new_pin_error, imageView, positiveButton, negativeButton, dialog, warning, prompt_message));
            et_puk.postDelayed(() -> ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(et_puk, 0), 300);
        }
    }

    /**
     * isHide true masks the text and false shows it. The selection is read before the
     * transformation method is swapped and restored afterwards, so toggling does not move the
     * caret.
     */
    private void setHidePasswordState(EditText editText, boolean isHide) {
        int startIndex = editText.getSelectionStart();
        int endIndex = editText.getSelectionEnd();
        if (!isHide) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        editText.setSelection(startIndex, endIndex);
    }

    /************************************* Lifecycle ***********************************/

    @Override
    public void initViews() {
        // View setup just redraws from the view model's current state.
        updateViews();
    }

    @OnClick({R.id.bt_sim_unlock})
    public void onClick(View v) {
        if (v.getId() == R.id.bt_sim_unlock) {
            // The remaining PIN count picks the dialog. A count above zero asks for the PIN; zero
            // or below goes straight to PUK entry.
            if (mViewModel.mSimStatus.getValue().mLeftInputPinTimes > 0) {
                popupDialog(DIALOG_SIM_PIN_CONFIRM, false);
            } else {
                popupDialog(DIALOG_SIM_PUK_CONFIRM, false);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment, so it lives as long as the fragment does.
        mViewModel = new ViewModelProvider(this).get(SimPinSettingsViewModel.class);
        // While loading, a loading dialog is shown. When loading completes, the dialog is removed
        // and the views are redrawn with the loaded values.
        mViewModel.mLoadingDone.observe(this, loadingDone -> {
            if (!loadingDone) {
                showLoadingDialog();
            } else {
                removeLoadingDialog();
                updateViews();
            }
        });
        // The fragment itself is the observer, so each new device info reaches onChanged.
        mViewModel.mManagedDevicesInfo.observe(this, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sim_unlock, container, false);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Maps the spinner position back to its ManagedDevice and tells the view model to switch
        // to it.
        ManagedDevice item = (ManagedDevice) mDeviceListSpinner.getItemAtPosition(position);
        mViewModel.switchCurrentManagedDevice(item);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onChanged(ManagedDevicesInfo info) {
        // Redraws from the view model's stored value rather than from the info argument.
        updateViews();
    }
}
