/*
 * Wraps an Android Dialog that shows an inflated layout pinned to the bottom edge at full screen
 * width. The constructor builds everything through initDialog, so show and dismiss work straight
 * away, and dismiss acts only while the dialog is showing. A tap on the view with id dialog_layout
 * dismisses it, and a tap outside the window does not. A back-key press first notifies the
 * optional CancelListener and then lets the normal back handling cancel the dialog.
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
public class AlignBottomDialog {

    public final Context context;

    public final int layoutId;

    public View contentView;

    public Dialog dialog;

    public RelativeLayout dialogLayout;

    public LinearLayout popLayout;

    public CancelListener cancelListener;

    /**
     * initDialog runs here, so contentView, dialog and the two layout fields are set once the
     * constructor returns; layoutId must name a layout that can be inflated.
     */
    public AlignBottomDialog(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        initDialog();
    }

    public final void initDialog() {
        dialog = new Dialog(context, R.style.accessdevice_dialog);
        contentView = View.inflate(context, layoutId, null);
        // Width matches the parent and height wraps the content, so the sheet is only as tall as
        // its layout needs.
        dialog.addContentView(contentView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        // remove the default window padding so the dialog spans the full width
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        WindowManager.LayoutParams params = window.getAttributes();
        // The width is set in pixels to the display width, e.g. 1080 on a 1080-pixel-wide screen,
        // and a y of 0 leaves no gap above the bottom edge.
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        params.y = 0;
        window.setAttributes(params);

        dialog.setCanceledOnTouchOutside(false);

        // Either lookup returns null when the layout lacks that id, and the checks below then skip
        // wiring the matching listener.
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
            // An empty listener still makes popLayout clickable, so taps on it are consumed there
            // instead of reaching a clickable parent.
            popLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the down event of the back key notifies the listener, and returning false
                // lets the dialog's own back handling still cancel it.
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
        // Guarding on isShowing makes repeated dismiss calls harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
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
        if (dialog != null) {
            dialog.show();
        }
    }

    public interface CancelListener {
        void cancel();
    }
}
