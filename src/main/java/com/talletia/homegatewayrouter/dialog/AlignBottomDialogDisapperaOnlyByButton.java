/*
 * Builds a bottom-anchored, full-width Dialog around an inflated layout, as AlignBottomDialog
 * does, but makes it non-cancelable so neither an outside tap nor the back key closes it. It
 * closes only through dismiss(), which a tap on the dialog_layout view also calls. The constructor
 * prepares the dialog through initDialog. A back-key press still notifies the optional
 * CancelListener, which can then decide whether to dismiss.
 */
package com.talletia.homegatewayrouter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talletia.homegatewayrouter.R;

/**
 * A component which can show a dialog on the bottom of the screen, you can
 * change the content view by {@code layoutId}
 *
 */
public class AlignBottomDialogDisapperaOnlyByButton {

    public final Context context;

    public final int layoutId;

    public View contentView;

    public Dialog dia;

    public RelativeLayout dialogLayout;

    public LinearLayout popLayout;

    public CancelListener cancelListener;

    /**
     * Calls initDialog, so dia and contentView are ready for show() once construction ends.
     */
    public AlignBottomDialogDisapperaOnlyByButton(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        initDialog();
    }

    public final void initDialog() {
        dia = new Dialog(context, R.style.accessdevice_dialog);
        contentView = View.inflate(context, layoutId, null);
        dia.addContentView(contentView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dia.getWindow();
        // remove the default window padding so the dialog spans the full width
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        WindowManager.LayoutParams params = window.getAttributes();
        // This is the full display width in pixels, for instance 720 on a 720-pixel-wide device; y
        // stays 0 so the dialog sits flush with the bottom.
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        params.y = 0;
        window.setAttributes(params);

        dia.setCanceledOnTouchOutside(false);
        // With setCancelable(false) the back key no longer cancels the dialog, so closing depends
        // on dismiss().
        dia.setCancelable(false);
        // These ids are optional in the inflated layout; a missing one yields null and its
        // listener is skipped.
        dialogLayout = contentView.findViewById(R.id.dialog_layout);
        popLayout = contentView.findViewById(R.id.pop_layout);

        if (dialogLayout != null) {
            dialogLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        if (popLayout != null) {
            // Registering a no-op listener makes popLayout clickable, so taps inside it are
            // absorbed rather than passed up to a clickable parent.
            popLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        dia.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The listener hears only ACTION_DOWN of back; returning false hands the event on,
                // but since the dialog is not cancelable it stays open unless the listener
                // dismisses it.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (getCancelListener() != null) {
                        getCancelListener().cancel();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Dismiss this dialog
     */
    public void dismiss() {
        // This does nothing when dia is null or already hidden, so calling dismiss twice is
        // harmless.
        if (dia != null && dia.isShowing()) {
            dia.dismiss();
        }
    }

    public CancelListener getCancelListener() {
        return cancelListener;
    }

    /**
     * get content view
     *
     * @return content view
     */
    public View getContentView() {
        return contentView;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Show this dialog
     */
    public void show() {
        if (dia != null) {
            dia.show();
        }
    }

    public interface CancelListener {
        void cancel();
    }
}
