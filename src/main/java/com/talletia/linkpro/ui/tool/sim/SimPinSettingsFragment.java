/*
 * Shows a two-row SIM PIN settings list, with an enable/disable switch and a change-PIN action,
 * and runs the dialogs that send PIN, PIN-change and PUK requests to SimPinSettingsViewModel. The
 * rows are built once in updateSettingsItems and bound through SettingsAdapter. updateViews
 * rebinds that adapter when loading finishes, when the SIM status LiveData changes, and when a
 * dialog succeeds or is cancelled. Choosing a row opens a dialog based on the PIN attempts left:
 * the PIN enable or change dialog while attempts remain, otherwise the PUK dialog. While a request
 * is pending, each dialog locks its inputs and buttons and runs the shared _aniDraw spinner. On
 * the result it either dismisses and refreshes, or re-enables input and shows an error, switching
 * to the PUK dialog once PIN attempts reach zero.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.devicemanager.deviceinfo.SimStatus;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.common.SettingsAdapter;
import com.talletia.linkpro.ui.common.SettingsItem;
import com.talletia.ztelink.PukSubmitListener;
import com.talletia.ztelink.PukConfirmShowListener;
import com.talletia.ztelink.PinChangeSubmitListener;
import com.talletia.ztelink.PinChangeShowListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment that also acts as the Observer of the view model's SIM status. onCreate registers it,
 * and every status change rebinds the list. The public static helpers below take the fragment as
 * an explicit argument and reach its private fields through it.
 */
public class SimPinSettingsFragment extends BaseFragment implements Observer<SimStatus> {
    /**
     * Created in onCreate and scoped to this fragment. Every dialog builder and static helper
     * reads mSimStatus.getValue() from it directly, so that LiveData must already hold a value
     * before any dialog is built.
     */
    private SimPinSettingsViewModel mViewModel;
    /**
     * Stays null until initViews first runs updateSettingsItems. After that the same list is kept,
     * so the rows are created only once per fragment instance.
     */
    private List<SettingsItem> mSettingsItemList;
    private SettingsAdapter mSettingsAdapter;
    @BindView(R.id.recycler_view_main_list)
    RecyclerView mRecyclerViewMainList;
    /**
     * Key for the switch row that turns the SIM PIN requirement on or off.
     */
    private static final String KEY_SIM_PIN_ENABLE = "sim_pin_enable";
    /**
     * Key for the action row that opens the PIN-change dialog.
     */
    private static final String KEY_SIM_PIN_CHANGE = "sim_pin_change";
    /**
     * Spinner animation shared by all three dialogs. Each create*Dialog method overwrites it with
     * the drawable of the dialog it just built, so it always points at the most recently built
     * dialog. The static helpers start and stop it through the fragment reference.
     */
    private AnimationDrawable _aniDraw = null;
    /**
     * The switch value the user asked for. handleUserSimPinEnableSet stores it before opening the
     * enable dialog, and the OK handler sends it with the entered PIN.
     */
    private boolean mUserSelectionPinEnable;

    /**
     * Dialog ids passed to popupDialog and mapped to their builders in createDialog.
     */
    private static final int DIALOG_PIN_ENABLE = 101;
    private static final int DIALOG_PIN_CHANGE = 102;
    private static final int DIALOG_PUK_CONFIRM = 103;

    /**
     * Builds the dialog that asks for the current PIN before the enable flag changes. The OK click
     * handler is attached only after the dialog is shown, because AlertDialog.getButton returns
     * the buttons only at that point. Installing the handler on the Button directly keeps the
     * dialog open while the request runs.
     */
    private Dialog createPinEnableDialog() {
        final View v = LayoutInflater.from(getActivity()).inflate(R.layout.sim_pin_confirm,
                null, false);
        final EditText editText = v.findViewById(R.id.et_pin);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        final TextView textViewPinConfirmtips = v.findViewById(R.id.tv_pin_confirm_tips);
        // The message is formatted with the remaining PIN attempts, read from the current SIM
        // status.
        textViewPinConfirmtips.setText(getString(R.string.sim_pin_settings_pin_confirm_dialog_message,
                mViewModel.mSimStatus.getValue().mLeftInputPinTimes));
        final ImageView imageView = v.findViewById(R.id.searching_imageview);
        // Assumes the spinner image in sim_pin_confirm is an AnimationDrawable; any other drawable
        // type makes this cast throw.
        _aniDraw = (AnimationDrawable) ((ImageView) imageView).getDrawable();
        final ToggleButton toggleButton_hide = v.findViewById(R.id.toggle_hide_pin);
        final TextView pin_confirm_error = v.findViewById(R.id.tv_pin_confirm_error);
        pin_confirm_error.setVisibility(View.GONE);
        // An unchecked toggle means hidden. The listener passes !b, so checking the toggle shows
        // the digits and unchecking masks them again.
        toggleButton_hide.setChecked(false);
        setHidePasswordState(editText, true);
        toggleButton_hide.setOnCheckedChangeListener(
                (compoundButton, b) -> setHidePasswordState(editText, !b));
        // The empty positive lambda only creates the button; its real handler replaces it on show.
        // Cancel calls updateViews so the switch row re-reads the model's unchanged value and
        // drops the user's pending toggle.
        AlertDialog alertDialog_confirmPinInput = new AlertDialog.Builder(getActivity())
                .setCustomTitle(customTitle(getString(R.string.sim_pin_settings_enable_confirm_dialog_title)))
                .setView(v)
                .setPositiveButton(R.string.btn_ok, (dialogInterface, i) -> {
                })
                .setNegativeButton(R.string.btn_cancel, (dialogInterface, i) -> updateViews())
                .create();
        // Runs once the dialog is on screen, which is the earliest point where getButton returns
        // the positive and negative buttons.
        alertDialog_confirmPinInput.setOnShowListener(dialog -> {
            Button button = alertDialog_confirmPinInput.getButton(
                    AlertDialog.BUTTON_POSITIVE);
            Button button_neg = alertDialog_confirmPinInput.getButton(
                    AlertDialog.BUTTON_NEGATIVE);
            // OK starts disabled; the TextWatcher below enables it once the entered PIN passes
            // Utils.isPinValid.
            button.setEnabled(false);
            if (button_neg != null) {
                // A click locks the field, the toggle and both buttons and starts the spinner, so
                // a second request cannot be sent while one is pending.
                button.setOnClickListener(view -> {
                    editText.setEnabled(false);
                    toggleButton_hide.setEnabled(false);
                    pin_confirm_error.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    if (_aniDraw != null && !_aniDraw.isRunning()) _aniDraw.start();
                    button_neg.setEnabled(false);
                    button.setEnabled(false);
                    // Sends the entered PIN together with the requested enable state. The callback
                    // receives a single success flag and drives one of the two branches below.
                    mViewModel.setSimPinEnable(editText.getText().toString(), mUserSelectionPinEnable, (success) -> {
                                if (_aniDraw != null && _aniDraw.isRunning()) _aniDraw.stop();
                                // On success the dialog closes and the list is rebound, so the
                                // switch shows the model's new value.
                                if (success) {
                                    imageView.setVisibility(View.GONE);
                                    alertDialog_confirmPinInput.dismiss();
                                    pin_confirm_error.setVisibility(View.GONE);
                                    updateViews();
                                }
                                else {
                                    button_neg.setEnabled(true);
                                    button.setEnabled(true);
                                    imageView.setVisibility(View.GONE);
                                    // The tip is formatted again after the failure, so it shows
                                    // the attempts count as the model now reports it. For example,
                                    // 3 attempts before a wrong PIN would show whatever count the
                                    // model now holds, such as 2.
                                    textViewPinConfirmtips.setText(
                                            getString(R.string.sim_pin_settings_pin_confirm_dialog_message,
                                                    mViewModel.mSimStatus.getValue().mLeftInputPinTimes));
                                    pin_confirm_error.setVisibility(View.VISIBLE);
                                    // With no PIN attempts left, this dialog closes and the PUK
                                    // dialog opens instead.
                                    if (mViewModel.mSimStatus.getValue().mLeftInputPinTimes <= 0) {
                                        alertDialog_confirmPinInput.dismiss();
                                        popupDialog(DIALOG_PUK_CONFIRM, false);
                                    }
                                    editText.setEnabled(true);
                                    toggleButton_hide.setEnabled(true);
                                    editText.requestFocus();
                                    editText.setSelection(editText.getText().length());
                                    // Brings the keyboard back for the refocused field after a 300
                                    // ms delay. The task cancels its own Timer, so the timer
                                    // thread ends after this one run.
                                    Timer timer = new Timer();
                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            timer.cancel();
                                            InputMethodManager inputMethodManager =
                                                    (InputMethodManager)getContext().getSystemService(
                                                            Context.INPUT_METHOD_SERVICE);
                                            //noinspection ConstantConditions
                                            inputMethodManager.showSoftInput(editText, 0);
                                        }
                                    }, 300);
                                }
                            }
                    );
                });

                // Same delayed keyboard request as above, made when the dialog first appears, so
                // the user can type the PIN straight away.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        InputMethodManager inputMethodManager = (InputMethodManager)getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        //noinspection ConstantConditions
                        inputMethodManager.showSoftInput(editText,0);
                    }
                }, 300);
            }
        });
        // Only afterTextChanged does work; the other two callbacks are required by the TextWatcher
        // interface and are empty.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the button again on every edit. Before the dialog is shown it is null, and
                // the check below skips it.
                Button button = alertDialog_confirmPinInput.getButton(AlertDialog.BUTTON_POSITIVE);
                if (button != null) {
                    // OK is enabled only for a non-empty value that Utils.isPinValid accepts. For
                    // example, an empty field leaves OK disabled.
                    button.setEnabled((!TextUtils.isEmpty(editable) &&
                            Utils.isPinValid(String.valueOf(editable))));
                }
            }
        };
        editText.addTextChangedListener(textWatcher);
        return alertDialog_confirmPinInput;
    }

    /**
     * Picks the dialog for the change-PIN row from the remaining PIN attempts. For example, 3
     * attempts left opens the change dialog, while 0 opens the PUK dialog, because the current PIN
     * can no longer be checked.
     */
    private void handlePinChange() {
        if (mViewModel.mSimStatus.getValue().mLeftInputPinTimes > 0) {
            popupDialog(DIALOG_PIN_CHANGE, false);
        } else {
            popupDialog(DIALOG_PUK_CONFIRM, false);
        }
    }

    /**
     * Called by the switch row with the new switch value. If that value equals the model's current
     * state, it returns without a dialog; for example, true while the PIN is already enabled does
     * nothing. Otherwise it records the request and opens the PIN dialog, or the PUK dialog when
     * no PIN attempts are left.
     */
    private void handleUserSimPinEnableSet(boolean enable) {
        if (enable == mViewModel.getSimPinEnabled()) return;
        mUserSelectionPinEnable = enable;

        if (mViewModel.mSimStatus.getValue().mLeftInputPinTimes > 0) {
            popupDialog(DIALOG_PIN_ENABLE, false);
        } else {
            popupDialog(DIALOG_PUK_CONFIRM, false);
        }
    }

    /**
     * Show-time setup for the PIN-change dialog. Here button_neg holds the positive button and
     * button holds the negative one. A PinChangeSubmitListener is installed on the positive button
     * and gets the same views and buttons that runPinChangeCheck accepts; the positive button
     * starts disabled until the change dialog's TextWatcher validates all three fields.
     */
    public static void onPinChangeDialogShow(final SimPinSettingsFragment simPinSettingsFragment, final AlertDialog alertDialog_PinChangeInput,
                                final EditText old_pin, final ToggleButton hide_old_pin, final EditText new_pin,
                                final ToggleButton hide_new_pin, final EditText confirm_new_pin,
                                final ToggleButton hide_confirm_new_pin, final TextView tv_old_pin_confirm_error,
                                final TextView tv_confirm_new_pin_error, final ImageView searching_imageview,
                                final TextView textViewPinConfirmtips, final DialogInterface di) {
        final Button button_neg = alertDialog_PinChangeInput.getButton(AlertDialog.BUTTON_POSITIVE);
        final Button button = alertDialog_PinChangeInput.getButton(AlertDialog.BUTTON_NEGATIVE);
        button_neg.setEnabled(false);
        if (button != null) {
            button_neg.setOnClickListener(new PinChangeSubmitListener(simPinSettingsFragment, old_pin, hide_old_pin,new_pin,
            hide_new_pin, confirm_new_pin, hide_confirm_new_pin, tv_old_pin_confirm_error, tv_confirm_new_pin_error,
            button_neg, button, searching_imageview, alertDialog_PinChangeInput,textViewPinConfirmtips));

            // Opens the keyboard on the old-PIN field after 300 ms, once the dialog has settled.
            // The timer cancels itself after this single run.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    InputMethodManager inputMethodManager =
                            (InputMethodManager)simPinSettingsFragment.getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    //noinspection ConstantConditions
                    inputMethodManager.showSoftInput(old_pin, 0);
                }
            }, 300);
        }
    }

    /**
     * Applies the result of a PIN-change request to the dialog's views. Its parameters match the
     * SimPinSettingsCallback that runPinChangeCheck builds, plus the result flag. On success it
     * closes the dialog and refreshes the list; on failure it re-enables every field and toggle
     * and both buttons.
     */
    public  static void onPinChangeResult(final SimPinSettingsFragment simPinSettingsFragment, final ImageView searching_imageview,
                                          final AlertDialog alertDialog_PinChangeInput,
                                          final TextView tv_old_pin_confirm_error,
                                          final TextView textViewPinConfirmtips,
                                          final Button button_neg,
                                          final Button button,
                                          final EditText old_pin,
                                          final ToggleButton hide_old_pin,
                                          final EditText new_pin,
                                          final ToggleButton hide_new_pin,
                                          final EditText confirm_new_pin,
                                          final ToggleButton hide_confirm_new_pin,
                                          boolean result) {
        // Stops the spinner first, whatever the result, so it never keeps running after the
        // request has finished.
        if (simPinSettingsFragment._aniDraw != null && simPinSettingsFragment._aniDraw.isRunning()) simPinSettingsFragment._aniDraw.stop();

        if (result) {
            searching_imageview.setVisibility(View.GONE);
            alertDialog_PinChangeInput.dismiss();
            simPinSettingsFragment.updateViews();
        }
        else {
            tv_old_pin_confirm_error.setVisibility(View.VISIBLE);
            // Shows the remaining PIN attempts as the model reports them after the failed attempt.
            textViewPinConfirmtips.setText(
                    simPinSettingsFragment.getString(R.string.sim_pin_settings_pin_confirm_dialog_message,
                            simPinSettingsFragment.mViewModel.mSimStatus.getValue().mLeftInputPinTimes));
            // show error but not reset input fields
            if (simPinSettingsFragment._aniDraw != null && simPinSettingsFragment._aniDraw.isRunning()) simPinSettingsFragment._aniDraw.stop();
            button_neg.setEnabled(true);
            button.setEnabled(true);
            searching_imageview.setVisibility(View.GONE);

            old_pin.setEnabled(true);
            hide_old_pin.setEnabled(true);
            new_pin.setEnabled(true);
            hide_new_pin.setEnabled(true);
            confirm_new_pin.setEnabled(true);
            hide_confirm_new_pin.setEnabled(true);
            // Puts the caret at the end of the old PIN, so the user can correct it without
            // retyping the other fields.
            old_pin.requestFocus();
            old_pin.setSelection(old_pin.getText().length());
            // Once no PIN attempts are left, retrying is pointless, so the dialog closes and the
            // PUK dialog takes over. Otherwise only the keyboard is brought back.
            if (simPinSettingsFragment.mViewModel.mSimStatus.getValue().mLeftInputPinTimes <= 0) {
                alertDialog_PinChangeInput.dismiss();
                simPinSettingsFragment.popupDialog(DIALOG_PUK_CONFIRM, false);
            }
            else {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        InputMethodManager inputMethodManager = (InputMethodManager) simPinSettingsFragment.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        //noinspection ConstantConditions
                        inputMethodManager.showSoftInput(old_pin, 0);
                    }
                }, 300);
            }
        }
    }

    /**
     * Show-time setup for the PUK dialog. Here too button is the negative button and button_neg
     * the positive one. A PukSubmitListener is installed on the positive button and gets the views
     * that runPukUnlockCheck takes, and the keyboard opens on the PUK field after 300 ms.
     */
    public static void onPukConfirmDialogShow(final SimPinSettingsFragment simPinSettingsFragment, final AlertDialog alertDialog_PukConfirmInput,
                                final EditText puk, final ToggleButton hide_puk, final EditText new_pin,
                                final ToggleButton hide_new_pin, final EditText confirm_new_pin,
                                final ToggleButton hide_confirm_new_pin, final TextView tv_puk_confirm_error,
                                final TextView tv_confirm_new_pin_error, final ImageView searching_imageview,
                                final TextView tv_puk_confirm_warning,
                                final TextView textViewPukConfirmTips, final DialogInterface di) {
        final Button button = alertDialog_PukConfirmInput.getButton(AlertDialog.BUTTON_NEGATIVE);
        final Button button_neg = alertDialog_PukConfirmInput.getButton(AlertDialog.BUTTON_POSITIVE);
        button_neg.setEnabled(false);
        if (button != null) {
            button_neg.setOnClickListener(new PukSubmitListener(simPinSettingsFragment, puk, hide_puk, new_pin, hide_new_pin,
                            confirm_new_pin, hide_confirm_new_pin, tv_puk_confirm_error, tv_confirm_new_pin_error,
                            searching_imageview, button, button_neg, alertDialog_PukConfirmInput, tv_puk_confirm_warning,
                            textViewPukConfirmTips));

            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    InputMethodManager inputMethodManager = (InputMethodManager)simPinSettingsFragment.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    //noinspection ConstantConditions
                    inputMethodManager.showSoftInput(puk, 0);
                }
            }, 300);
        }
    }

    /**
     * Builds the PIN-change dialog, with masked fields for the old PIN, the new PIN and its
     * confirmation, each with its own show toggle. Show-time wiring is handed to a
     * PinChangeShowListener built from the same views.
     */
    private Dialog createPinChangeDialog() {
        final View v = LayoutInflater.from(getActivity()).inflate(R.layout.sim_pin_change,
                null, false);
        final EditText old_pin = v.findViewById(R.id.et_old_pin);
        old_pin.setFocusable(true);
        old_pin.setFocusableInTouchMode(true);
        old_pin.requestFocus();

        final TextView textViewPinConfirmtips = v.findViewById(R.id.tv_pin_confirm_tips);
        textViewPinConfirmtips.setText(getString(R.string.sim_pin_settings_pin_confirm_dialog_message,
                mViewModel.mSimStatus.getValue().mLeftInputPinTimes));
        final ToggleButton hide_old_pin = v.findViewById(R.id.toggle_hide_old_pin);
        final TextView tv_old_pin_confirm_error = v.findViewById(R.id.tv_old_pin_confirm_error);
        final EditText new_pin = v.findViewById(R.id.et_new_pin);
        final ToggleButton hide_new_pin = v.findViewById(R.id.toggle_hide_new_pin);
        final EditText confirm_new_pin = v.findViewById(R.id.et_confirm_new_pin);
        final ToggleButton hide_confirm_new_pin = v.findViewById(R.id.toggle_hide_confirm_new_pin);
        final ImageView searching_imageview = v.findViewById(R.id.searching_imageview);
        // Replaces the shared spinner reference with this dialog's drawable, so later start and
        // stop calls act on this dialog.
        _aniDraw = (AnimationDrawable) searching_imageview.getDrawable();
        final TextView tv_confirm_new_pin_error = v.findViewById(R.id.tv_confirm_new_pin_error);
        tv_confirm_new_pin_error.setVisibility(View.GONE);
        tv_old_pin_confirm_error.setVisibility(View.GONE);
        hide_old_pin.setChecked(false);
        // All three fields start masked with their toggles unchecked; checking a toggle reveals
        // only its own field.
        setHidePasswordState(old_pin, true);
        hide_old_pin.setOnCheckedChangeListener(
                (compoundButton, b) -> setHidePasswordState(old_pin, !b));
        hide_new_pin.setChecked(false);
        setHidePasswordState(new_pin, true);
        hide_new_pin.setOnCheckedChangeListener(
                (compoundButton, b) -> setHidePasswordState(new_pin, !b));
        hide_confirm_new_pin.setChecked(false);
        setHidePasswordState(confirm_new_pin, true);
        hide_confirm_new_pin.setOnCheckedChangeListener(
                (compoundButton, b) -> setHidePasswordState(confirm_new_pin, !b));
        // As in the enable dialog, Cancel rebinds the list, and the empty positive handler is
        // replaced once the dialog is shown.
        AlertDialog alertDialog_PinChangeInput = new AlertDialog.Builder(getActivity())
                .setCustomTitle(customTitle(getString(R.string.sim_pin_settings_pin_change_dialog_title)))
                .setView(v)
                .setPositiveButton(R.string.btn_ok, (dialogInterface, i) -> {
                })
                .setNegativeButton(R.string.btn_cancel, (dialogInterface, i) -> updateViews())
                .create();
        alertDialog_PinChangeInput.setOnShowListener(new PinChangeShowListener(this,
                alertDialog_PinChangeInput, old_pin, hide_old_pin, new_pin, hide_new_pin,
                confirm_new_pin, hide_confirm_new_pin, tv_old_pin_confirm_error, tv_confirm_new_pin_error,
                 searching_imageview, textViewPinConfirmtips));
        // One watcher is shared by all three fields, so an edit in any of them re-checks all three
        // together. Any edit also hides an earlier new-PIN mismatch error.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                final Button button = alertDialog_PinChangeInput.getButton(AlertDialog.BUTTON_POSITIVE);
                if (button != null) {
                    // OK needs all three fields filled and each accepted by Utils.isPinValid. For
                    // example, old "1234", new "5678" and an empty confirmation leave OK disabled.
                    button.setEnabled((!TextUtils.isEmpty(old_pin.getText()) && !TextUtils.isEmpty(new_pin.getText())
                            && !TextUtils.isEmpty(confirm_new_pin.getText()) &&
                            Utils.isPinValid(old_pin.getText().toString()) && Utils.isPinValid(new_pin.getText().toString()) &&
                            Utils.isPinValid(confirm_new_pin.getText().toString())));
                }
                tv_confirm_new_pin_error.setVisibility(View.GONE);
            }
        };
        old_pin.addTextChangedListener(textWatcher);
        new_pin.addTextChangedListener(textWatcher);
        confirm_new_pin.addTextChangedListener(textWatcher);
        return alertDialog_PinChangeInput;
    }

    /**
     * Runs on OK in the PIN-change dialog. It locks the fields and first checks that the
     * confirmation matches the new PIN. For example, new "1234" with confirmation "1243" shows the
     * mismatch error, unlocks the inputs and returns without calling the model. Only matching
     * values reach modifyPin.
     */
    public static void runPinChangeCheck(final SimPinSettingsFragment simPinSettingsFragment, final EditText old_pin,
                             final ToggleButton hide_old_pin, final EditText new_pin,
                             final ToggleButton hide_new_pin, final EditText confirm_new_pin,
                             final ToggleButton hide_confirm_new_pin, final TextView tv_old_pin_confirm_error,
                             final TextView tv_confirm_new_pin_error, final Button button, final Button button_neg,
                             final ImageView searching_imageview, final AlertDialog alertDialog_PinChangeInput,
                             final TextView textViewPinConfirmtips, final View dialog) {
        old_pin.setEnabled(false);
        hide_old_pin.setEnabled(false);
        new_pin.setEnabled(false);
        hide_new_pin.setEnabled(false);
        confirm_new_pin.setEnabled(false);
        hide_confirm_new_pin.setEnabled(false);
        tv_old_pin_confirm_error.setVisibility(View.GONE);
        // The isEmpty guard means an empty confirmation is never treated as a mismatch. The
        // TextWatcher already keeps OK disabled while any field is empty.
        if ((!TextUtils.isEmpty(confirm_new_pin.getText()) && !confirm_new_pin.getText().toString().
                equals(new_pin.getText().toString())) ) {
            tv_confirm_new_pin_error.setVisibility(View.VISIBLE);
            old_pin.setEnabled(true);
            hide_old_pin.setEnabled(true);
            new_pin.setEnabled(true);
            hide_new_pin.setEnabled(true);
            confirm_new_pin.setEnabled(true);
            hide_confirm_new_pin.setEnabled(true);
            button.setEnabled(true);
            button_neg.setEnabled(true);
            searching_imageview.setVisibility(View.GONE);
            return;
        }
        // Both buttons are disabled and the spinner is started before the request, so the dialog
        // cannot be cancelled or resubmitted while it is pending.
        button.setEnabled(false);
        button_neg.setEnabled(false);
        searching_imageview.setVisibility(View.VISIBLE);
        if (simPinSettingsFragment._aniDraw != null && !simPinSettingsFragment._aniDraw.isRunning()) simPinSettingsFragment._aniDraw.start();
        // Sends the confirmation as the new PIN, which equals new_pin at this point.
        // SimPinSettingsCallback gets the same views as onPinChangeResult, so it can restore or
        // close the dialog when the result arrives.
        simPinSettingsFragment.mViewModel.modifyPin(old_pin.getText().toString(), confirm_new_pin.getText().toString(),
                    new SimPinSettingsCallback(simPinSettingsFragment, searching_imageview, alertDialog_PinChangeInput,
                    tv_old_pin_confirm_error, textViewPinConfirmtips,
                    button, button_neg, old_pin, hide_old_pin, new_pin,
                            hide_new_pin, confirm_new_pin, hide_confirm_new_pin));
    }

    /**
     * Builds the PUK dialog, which takes the PUK plus a new PIN and its confirmation. It opens
     * whenever no PIN attempts are left.
     */
    private Dialog createPukConfirmDialog() {
        final View v = LayoutInflater.from(getActivity()).inflate(R.layout.sim_puk_confirm,
                null, false);
        final EditText puk = v.findViewById(R.id.et_puk);
        puk.setFocusable(true);
        puk.setFocusableInTouchMode(true);
        puk.requestFocus();
        final TextView textViewPukConfirmTips = v.findViewById(R.id.tv_puk_confirm_tips);
        // The tip shows the remaining PUK attempts, not PIN attempts.
        textViewPukConfirmTips.setText(getString(R.string.sim_pin_settings_puk_confirm_dialog_message,
                mViewModel.mSimStatus.getValue().mLeftInputPukTimes));
        final ToggleButton hide_puk = v.findViewById(R.id.toggle_hide_puk);
        final TextView tv_puk_confirm_error = v.findViewById(R.id.tv_puk_confirm_error);
        final TextView tv_puk_confirm_warning = v.findViewById(R.id.tv_puk_confirm_warning);
        final EditText new_pin = v.findViewById(R.id.et_new_pin);
        final ToggleButton hide_new_pin = v.findViewById(R.id.toggle_hide_new_pin);
        final EditText confirm_new_pin = v.findViewById(R.id.et_confirm_new_pin);
        final ToggleButton hide_confirm_new_pin = v.findViewById(R.id.toggle_hide_confirm_new_pin);
        final ImageView searching_imageview = v.findViewById(R.id.searching_imageview);
        _aniDraw = (AnimationDrawable) searching_imageview.getDrawable();;
        final TextView tv_confirm_new_pin_error = v.findViewById(R.id.tv_confirm_new_pin_error);
        tv_confirm_new_pin_error.setVisibility(View.GONE);
        tv_puk_confirm_error.setVisibility(View.GONE);
        // With exactly one PUK attempt left, the warning is shown and the tip turns red. For
        // example, 2 left hides the warning and uses black_58.
        tv_puk_confirm_warning.setVisibility(mViewModel.mSimStatus.getValue().mLeftInputPukTimes == 1 ? View.VISIBLE : View.GONE);
        textViewPukConfirmTips.setTextColor(getResources().getColor(mViewModel.mSimStatus.getValue().mLeftInputPukTimes == 1 ? R.color.red : R.color.black_58));
        hide_puk.setChecked(false);
        setHidePasswordState(puk, true);
        hide_puk.setOnCheckedChangeListener(
                (compoundButton, b) -> setHidePasswordState(puk, !b));
        hide_new_pin.setChecked(false);
        setHidePasswordState(new_pin, true);
        hide_new_pin.setOnCheckedChangeListener(
                (compoundButton, b) -> setHidePasswordState(new_pin, !b));
        hide_confirm_new_pin.setChecked(false);
        setHidePasswordState(confirm_new_pin, true);
        hide_confirm_new_pin.setOnCheckedChangeListener(
                (compoundButton, b) -> setHidePasswordState(confirm_new_pin, !b));
        AlertDialog alertDialog_PukConfirmInput = new AlertDialog.Builder(getActivity())
                .setCustomTitle(customTitle(getString(R.string.sim_pin_settings_puk_confirm_dialog_title)))
                .setView(v)
                .setPositiveButton(R.string.btn_ok, (dialogInterface, i) -> {
                })
                .setNegativeButton(R.string.btn_cancel, (dialogInterface, i) -> updateViews())
                .create();
        // Show-time wiring is handed to a PukConfirmShowListener built from this dialog's views.
        alertDialog_PukConfirmInput.setOnShowListener(new PukConfirmShowListener(this,
                alertDialog_PukConfirmInput, puk, hide_puk, new_pin, hide_new_pin,
                confirm_new_pin, hide_confirm_new_pin, tv_puk_confirm_error, tv_confirm_new_pin_error,
                searching_imageview, tv_puk_confirm_warning, textViewPukConfirmTips));
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                final Button button = alertDialog_PukConfirmInput.getButton(AlertDialog.BUTTON_POSITIVE);
                if (button != null) {
                    // Same rule as the change dialog, except that the first field must pass
                    // Utils.isPukValid instead of the PIN check.
                    button.setEnabled((!TextUtils.isEmpty(puk.getText()) && !TextUtils.isEmpty(new_pin.getText())
                            && !TextUtils.isEmpty(confirm_new_pin.getText()) &&
                            Utils.isPukValid(puk.getText().toString()) && Utils.isPinValid(new_pin.getText().toString()) &&
                            Utils.isPinValid(confirm_new_pin.getText().toString())));
                }
                tv_confirm_new_pin_error.setVisibility(View.GONE);
            }
        };
        puk.addTextChangedListener(textWatcher);
        new_pin.addTextChangedListener(textWatcher);
        confirm_new_pin.addTextChangedListener(textWatcher);
        return alertDialog_PukConfirmInput;
    }

    /**
     * Runs on OK in the PUK dialog. It locks the inputs, rejects a confirmation that differs from
     * the new PIN, and otherwise calls unlockPuk with the PUK and the confirmed PIN. On a mismatch
     * it unlocks the fields and hides the spinner, then returns before touching the buttons or the
     * animation.
     */
    public static void runPukUnlockCheck(final SimPinSettingsFragment simPinSettingsFragment, final EditText puk,
                                         final ToggleButton hide_puk, final EditText new_pin,
                                         final ToggleButton hide_new_pin, final EditText confirm_new_pin,
                                         final ToggleButton hide_confirm_new_pin, final TextView tv_puk_confirm_error,
                                         final TextView tv_confirm_new_pin_error, final ImageView searching_imageview,
                                         final Button button, final Button button_neg, final AlertDialog alertDialog_PukConfirmInput,
                                         final TextView tv_puk_confirm_warning, final TextView textViewPukConfirmTips, final View dialog) {
        puk.setEnabled(false);
        hide_puk.setEnabled(false);
        new_pin.setEnabled(false);
        hide_new_pin.setEnabled(false);
        confirm_new_pin.setEnabled(false);
        hide_confirm_new_pin.setEnabled(false);
        tv_puk_confirm_error.setVisibility(View.GONE);
        if ((!TextUtils.isEmpty(confirm_new_pin.getText()) && !confirm_new_pin.getText().toString().
                equals(new_pin.getText().toString()))) {
            tv_confirm_new_pin_error.setVisibility(View.VISIBLE);
            puk.setEnabled(true);
            hide_puk.setEnabled(true);
            new_pin.setEnabled(true);
            hide_new_pin.setEnabled(true);
            confirm_new_pin.setEnabled(true);
            hide_confirm_new_pin.setEnabled(true);
            searching_imageview.setVisibility(View.GONE);
            return;
        }
        // From here on the request is pending: the spinner runs and both buttons stay disabled
        // until the callback returns.
        searching_imageview.setVisibility(View.VISIBLE);
        if (simPinSettingsFragment._aniDraw != null && !simPinSettingsFragment._aniDraw.isRunning()) simPinSettingsFragment._aniDraw.start();
        button.setEnabled(false);
        button_neg.setEnabled(false);
        simPinSettingsFragment.mViewModel.unlockPuk(puk.getText().toString(),
                confirm_new_pin.getText().toString(), (success) -> {
                            // Stops the spinner as soon as the result arrives, whatever it is.
                            if (simPinSettingsFragment._aniDraw != null && simPinSettingsFragment._aniDraw.isRunning()) simPinSettingsFragment._aniDraw.stop();
                            if (success) {
                                searching_imageview.setVisibility(View.GONE);
                                alertDialog_PukConfirmInput.dismiss();
                                simPinSettingsFragment.updateViews();
                            }
                            else {
                                // Works out the mismatch error again from the current field
                                // contents, since a failed unlock does not clear them.
                                tv_confirm_new_pin_error.setVisibility((!TextUtils.isEmpty(confirm_new_pin.getText()) && !confirm_new_pin.getText().toString().
                                        equals(new_pin.getText().toString())) ?
                                        View.VISIBLE : View.GONE);
                                button.setEnabled(true);
                                button_neg.setEnabled(true);
                                searching_imageview.setVisibility(View.GONE);
                                tv_puk_confirm_error.setVisibility(View.VISIBLE);
                                // After a failure the separate warning is hidden. With one PUK
                                // attempt left, the error text itself becomes the final warning
                                // and the tip turns red. For example, 1 left shows
                                // sim_pin_settings_puk_confirm_final_warning in red, while 4 left
                                // shows puk_error in black_58.
                                tv_puk_confirm_warning.setVisibility(View.GONE);
                                textViewPukConfirmTips.setTextColor(simPinSettingsFragment.getResources().
                                        getColor(simPinSettingsFragment.mViewModel.mSimStatus.getValue().mLeftInputPukTimes == 1 ? R.color.red : R.color.black_58));
                                textViewPukConfirmTips.setText(simPinSettingsFragment.getString(R.string.sim_pin_settings_puk_confirm_dialog_message,
                                        simPinSettingsFragment.mViewModel.mSimStatus.getValue().mLeftInputPukTimes));
                                tv_puk_confirm_error.setText(simPinSettingsFragment.mViewModel.mSimStatus.getValue().mLeftInputPukTimes == 1 ?
                                        R.string.sim_pin_settings_puk_confirm_final_warning : R.string.puk_error);
                                puk.setEnabled(true);
                                hide_puk.setEnabled(true);
                                new_pin.setEnabled(true);
                                hide_new_pin.setEnabled(true);
                                confirm_new_pin.setEnabled(true);
                                hide_confirm_new_pin.setEnabled(true);
                                puk.requestFocus();
                                puk.setSelection(puk.getText().length());
                                // Brings the keyboard back to the PUK field after 300 ms, with the
                                // same self-cancelling Timer as the other dialogs.
                                Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        timer.cancel();
                                        InputMethodManager inputMethodManager = (InputMethodManager) simPinSettingsFragment.
                                                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                        //noinspection ConstantConditions
                                        inputMethodManager.showSoftInput(puk, 0);
                                    }
                                }, 300);
                            }
                        }
                );
    }

    /**
     * A state of true masks the text with PasswordTransformationMethod, and false shows it with
     * HideReturnsTransformationMethod. The selection is saved before the swap and restored after
     * it, so the caret stays where it was.
     */
    private void setHidePasswordState(EditText editText, boolean state) {
        final int selectionStart = editText.getSelectionStart();
        final int selectionEnd = editText.getSelectionEnd();
        if (!state) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        editText.setSelection(selectionStart, selectionEnd);
    }

    /**
     * Builds the rows, reuses the adapter if it already exists, and gives the list a vertical
     * LinearLayoutManager. updateViews then attaches the adapter.
     */
    @Override
    public void initViews() {
        updateSettingsItems();
        if (mSettingsAdapter == null) {
            mSettingsAdapter = new SettingsAdapter();
        }
        mSettingsAdapter.setSettingsList(mSettingsItemList);
        mRecyclerViewMainList.setLayoutManager(new LinearLayoutManager(getContext()));
        updateViews();
    }

    private void updateSettingsItems() {
        if (mSettingsItemList != null) {
            return;
        }
        // The switch row gets handleUserSimPinEnableSet for user changes and a supplier that reads
        // getSimPinEnabled. The suppliers are evaluated when read, so the rows show the model's
        // live state rather than a copy taken here.
        mSettingsItemList = new ArrayList<>();
        mSettingsItemList.add(
                new SettingsItem(KEY_SIM_PIN_ENABLE, null,
                        getString(R.string.sim_pin_settings_enable_title),
                        (value) -> handleUserSimPinEnableSet(value),
                        null, () -> mViewModel.getSimPinEnabled(),
                        null, () -> getString(R.string.sim_pin_settings_enable_summary)));
        // The change-PIN row runs handlePinChange when tapped and also gets a supplier reading
        // getSimPinEnabled.
        mSettingsItemList.add(
                new SettingsItem(KEY_SIM_PIN_CHANGE, null,
                        getString(R.string.sim_pin_settings_change_pin), null,
                        () -> handlePinChange(),
                        null, () -> mViewModel.getSimPinEnabled(), null));
    }

    /**
     * Assigns the same adapter again, which makes the RecyclerView bind its rows afresh so that
     * each row's suppliers are read again.
     */
    private void updateViews() {
        mRecyclerViewMainList.setAdapter(mSettingsAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewModelProvider is keyed to this fragment, so the view model lives for the
        // fragment's lifetime.
        mViewModel = new ViewModelProvider(this).get(SimPinSettingsViewModel.class);
        // A false loading flag shows the base class's loading dialog. A true flag removes it and
        // rebinds the list with the loaded values.
        mViewModel.mLoadingDone.observe(this, done -> {
            if (!done) {
                showLoadingDialog();
            } else {
                removeLoadingDialog();
                updateViews();
            }
        });
        // Registers this fragment as the SIM status observer, so onChanged runs on each new status
        // while the fragment is active.
        mViewModel.mSimStatus.observe(this, this);
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        // Inflates the layout that holds recycler_view_main_list; the container is passed only for
        // layout parameters, not attached.
        return inflater.inflate(R.layout.sim_pin_settings, container, false);
    }

    @Override
    public Dialog createDialog(int id) {
        switch (id) {
            case DIALOG_PIN_ENABLE:
                return createPinEnableDialog();
            case DIALOG_PIN_CHANGE:
                return createPinChangeDialog();
            case DIALOG_PUK_CONFIRM:
                return createPukConfirmDialog();
            default:
                return super.createDialog(id);
        }
    }

    @Override
    public void onChanged(SimStatus simStatus) {
        updateViews();
    }

}
