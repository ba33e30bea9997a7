/*
 * A DialogFragment that has its host build the Dialog through DialogCreatable and then places the
 * window at the bottom of the screen. Callers normally use newInstance, which records the id and
 * cancelable flag through setupDialog. onSaveInstanceState writes these together with the gravity
 * flag, so onCreateDialog can read them back after recreation before asking the host for the
 * dialog. Dismissal is forwarded to an optional DismissListener, and setDialogStyle adjusts button
 * weights on an AlertDialog that is already showing.
 */
package com.talletia.linkpro.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.talletia.linkpro.R;

/**
 * The dialog's content comes from the host's createDialog, keyed by the dialog id. The id and the
 * cancelable flag survive recreation through saved state, as does mGravityBottom.
 */
public class BaseDialogFragment extends DialogFragment {
    /**
     * The same keys are written in onSaveInstanceState and read in onCreateDialog, so both sides
     * must stay in step.
     */
    private static final String KEY_DIALOG_ID = "dialog_id";
    private static final String KEY_DIALOG_CANCELABLE = "dialog_cancelable";
    private static final String KEY_DIALOG_GRAVITY_BOTTOM = "dialog_gravity_bottom";
    private int mDialogId;
    private boolean mDialogCancelable = true;
    private boolean mGravityBottom = true;
    private DismissListener mDismissListener;
    /**
     * Holds the dialog most recently returned by onCreateDialog.
     */
    private Dialog mDialog;

    /**
     * For example, newInstance(5, false, false) gives a non-cancelable dialog with id 5 that takes
     * the full-width, padded layout.
     */
    public static BaseDialogFragment newInstance(int dialogId, boolean cancelable, boolean gravityBottom) {
        BaseDialogFragment dialog = new BaseDialogFragment(gravityBottom);
        dialog.setupDialog(dialogId, cancelable);
        return dialog;
    }

    /**
     * After recreation the framework uses this constructor, so mGravityBottom starts at true until
     * saved state restores it.
     */
    public BaseDialogFragment() {

    }

    public BaseDialogFragment(boolean gravityBottom) {
        this.mGravityBottom = gravityBottom;
    }

    /**
     * Rounds by adding 0.5 before truncation. At density 2.0, 16dp gives 32.5 and then 32; at
     * density 1.5, 10dp gives 15.5 and then 15.
     */
    public int dip2px(float dpValue) {
        final float scale = this.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The activity is used if it implements DialogCreatable. A parent fragment that
        // implements it then takes precedence.
        DialogCreatable creatable = getActivity() instanceof DialogCreatable
                ? (DialogCreatable) getActivity() : null;
        Fragment frag = getParentFragment();
        if (frag != null && frag instanceof DialogCreatable) {
            creatable = (DialogCreatable) frag;
        }
        // Restores the id, cancelable flag and gravity flag; the defaults are 0, true and true.
        if (savedInstanceState != null) {
            mDialogId = savedInstanceState.getInt(KEY_DIALOG_ID, 0);
            mDialogCancelable = savedInstanceState.getBoolean(KEY_DIALOG_CANCELABLE, true);
            mGravityBottom = savedInstanceState.getBoolean(KEY_DIALOG_GRAVITY_BOTTOM, true);
            // Reapplies the restored flag to this new fragment instance, matching what setupDialog
            // did originally.
            setCancelable(mDialogCancelable);
        }
        // creatable is null when neither the activity nor the parent fragment implements
        // DialogCreatable, so one of them must implement it.
        Dialog dialog = creatable.createDialog(mDialogId);
        // Both branches use Gravity.BOTTOM. The flag only picks the spacing: false stretches to
        // full width with a 16dp bottom padding on the decor view, and true keeps the dialog's
        // width and lifts it by a vertical margin.
        if (!mGravityBottom) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, dip2px(16));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // verticalMargin is a fraction of the screen height. For example, a 48px dimension on
            // a 1920px-high display gives 0.025.
            params.verticalMargin = (float) (getActivity().getResources().getDimensionPixelSize(R.dimen.dialog_bottom_margin)) / (float) (getActivity().getResources().getDisplayMetrics().heightPixels);
            dialog.getWindow().setAttributes(params);
        }
        mDialog = dialog;
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is not put into saved state, so after recreation it is null until it is set
        // again.
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle out) {
        super.onSaveInstanceState(out);
        if (out != null) {
            out.putInt(KEY_DIALOG_ID, mDialogId);
            out.putBoolean(KEY_DIALOG_CANCELABLE, mDialogCancelable);
            out.putBoolean(KEY_DIALOG_GRAVITY_BOTTOM, mGravityBottom);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setDialogStyle(AlertDialog dialog) {
        // getButton only returns the buttons once the dialog has been created, so the restyle is
        // applied only while the dialog is showing.
        if (dialog != null && dialog.isShowing()) {
            Button mPositiveButton = (Button) dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button mNegativeButton = (Button) dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            Button mNeutraButton = (Button) dialog.getButton(DialogInterface.BUTTON_NEUTRAL);

            LinearLayout.LayoutParams positiveParams =
                    (LinearLayout.LayoutParams) mPositiveButton.getLayoutParams();
            LinearLayout.LayoutParams negativeParams =
                    (LinearLayout.LayoutParams) mNegativeButton.getLayoutParams();

            // Equal weights split the row evenly between the two buttons; the casts assume the
            // buttons sit in a LinearLayout.
            positiveParams.weight = 10;
            negativeParams.weight = 10;

            mNegativeButton.setLayoutParams(negativeParams);
            mPositiveButton.setLayoutParams(positiveParams);
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    /**
     * The flag is read only in onCreateDialog and saved state, so changing it afterwards does not
     * move a window that is already built.
     */
    public void setGravityBottom(boolean isGravityBottom) {
        mGravityBottom = isGravityBottom;

    }

    /**
     * The field is what gets saved; setCancelable applies the same value to the fragment now.
     */
    public void setupDialog(int dialogId, boolean cancelable) {
        mDialogId = dialogId;
        mDialogCancelable = cancelable;
        setCancelable(mDialogCancelable);
    }

    public interface DismissListener {
        void onDismiss(DialogInterface dialog);
    }
}
