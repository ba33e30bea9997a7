/*
 * Wraps an AppCompat AlertDialog that shows a message with a confirm and a cancel button in a
 * centered window. The constructor builds the window and inflates the layout once, and show() then
 * attaches that view, so show() must follow construction. Confirm runs the optional DoListener and
 * then closes the dialog, while cancel only closes it.
 */
package com.talletia.homegatewaycamera.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talletia.homegatewaycamera.R;

/**
 * 带有确定和取消按钮的弹窗
 */
public class AlertCenterDialog {

    /**
     * the context of dialog
     */
    private final Context context;

    /**
     * the content text shown in the dialog
     */
    private final String content;

    /**
     * the body for dialog including title and content and buttons
     */
    private AlertDialog alertDialog;

    /**
     * the unique view for title and the content view for dialog
     */
    private View contentView;

    /**
     * Builds the whole dialog at once, so the content text is fixed for the life of this object.
     */
    public AlertCenterDialog(Context context, String content) {
        this.context = context;
        this.content = content;
        initView();
    }

    /**
     * init the dialog that has title, content and buttons
     */
    private void initView() {
        alertDialog = new AlertDialog.Builder(context, R.style.Dialog).create();
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Integer math on the screen width: a 1080 px wide screen gives 6 * 1080 / 7 = 925 px,
        // leaving a small margin on each side.
        lp.width = 6 * context.getResources().getDisplayMetrics().widthPixels / 7;
        lp.dimAmount = 0.3f;
        window.setAttributes(lp);
        alertDialog.setCanceledOnTouchOutside(false);// cannot cancel by touching outside
        contentView = View.inflate(context, R.layout.dialog_alert_in_center, null);
        TextView title = contentView.findViewById(R.id.title);
        TextView contentTV = contentView.findViewById(R.id.content);
        TextView doSomething = contentView.findViewById(R.id.do_something);
        TextView cancel = contentView.findViewById(R.id.cancel);
        // The title view is left blank, so only the content text is shown.
        title.setText("");
        contentTV.setText(content);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        doSomething.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after construction is still
                // used; with none set, the button just closes the dialog.
                if (doListener != null) {
                    doListener.doSomething();
                }
                alertDialog.dismiss();
            }
        });

    }

    public void dismiss() {
        // Checking isShowing lets callers call this whether or not the dialog is on screen.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    public void setDoListener(DoListener doListener) {
        this.doListener = doListener;
    }

    /**
     * show the dialog
     */
    public void show() {

        if (alertDialog != null) {
            alertDialog.show();
            // The custom view is set after show() so that it replaces the layout AlertDialog puts
            // in its window when first shown.
            alertDialog.setContentView(contentView);
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 恢复可以聚焦
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN// 隐藏输入法
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 改变整个窗体大小
        }
    }

    /**
     * the listener for confirm button
     */
    private DoListener doListener;

    public interface DoListener {
        public void doSomething();
    }
}
