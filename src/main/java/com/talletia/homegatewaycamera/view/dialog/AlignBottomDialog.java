/*
 * Holds a plain Dialog that shows a caller-supplied layout pinned to the bottom of the screen at
 * full screen width. The constructor inflates the layout and sets up the window, and callers reach
 * child views through getContentView() before calling show(). Pressing back notifies an optional
 * CancelListener while the dialog still handles the key itself, and touching outside does not
 * close it.
 */
package com.talletia.homegatewaycamera.view.dialog;

import android.annotation.SuppressLint;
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

import com.talletia.homegatewaycamera.R;

public class AlignBottomDialog {

    private final Context context;

    private final int layoutId;

    private Dialog dialog;

    private CancelListener cancelListener;

    private RelativeLayout maskLayout;

    private LinearLayout panelLayout;

    private View contentView;

    /**
     * layoutId is a layout resource inflated once here, and the same view is reused for every
     * show().
     */
    public AlignBottomDialog(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        initView();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        dialog = new Dialog(context, R.style.accessdevice_dialog);
        contentView = View.inflate(context, layoutId, null);
        // Width fills the window while height wraps the inflated content, so the panel is only as
        // tall as its layout.
        dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // Removing the decor padding, together with lp.width set to the full screen width, lets
        // the panel reach both screen edges, and lp.y = 0 keeps it flush with the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        lp.y = 0;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);

        if (maskLayout != null) {
            maskLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        if (panelLayout != null) {
            panelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the press-down of the back key reaches the listener, so a single press
                // notifies on its down event rather than on both down and up.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (getCancelListener() != null) {
                        getCancelListener().cancel();
                    }
                }
                // Returning false leaves the key unconsumed, so the dialog's normal back handling
                // still runs after the listener.
                return false;
            }
        });
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public CancelListener getCancelListener() {
        return cancelListener;
    }

    public View getContentView() {
        return contentView;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public interface CancelListener {
        /**
         * called when the back key is pressed on the dialog
         */
        public void cancel();
    }
}
