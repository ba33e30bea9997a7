/*
 * Shows a centered AlertDialog with a fixed layout whose message says the router is not supported,
 * or another string set through setText. Its single text button calls the OnCancleListener if one
 * was given, and otherwise finishes the hosting Activity. The content view is inflated up front
 * but attached only in show. getErrorDlgInstance builds a variant with an error message that also
 * finishes the Activity when the dialog is cancelled.
 */
package com.talletia.homegatewayrouter.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;

/**
 * 提示路由器不支持的dialog
 */
public class JudgeBottomDialog {
    public final Context context;
    public final OnCancleListener cancleListener;
    public AlertDialog alertDialog;
    public View contentView;
    public TextView messageText;

    public JudgeBottomDialog(Context context, OnCancleListener listener) {
        this.context = context;
        this.cancleListener = listener;
        initView();
    }

    public final void initView() {
        alertDialog = new AlertDialog.Builder(context, R.style.Dialog).create();
        contentView = View.inflate(context, R.layout.activity_no_support_dialog, null);
        messageText = contentView.findViewById(R.id.message_2);
        messageText.setText(R.string.router_no_support_tips);

        // This acknowledge text doubles as the dialog's only button.
        TextView textMessage = contentView.findViewById(R.id.text_message);
        textMessage.setText(R.string.Judge_Bottom_I_get_it);
        textMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener and a context that is not an Activity, a tap does nothing.
                if (cancleListener != null) {
                    cancleListener.onCancle();
                } else if (context instanceof Activity) {
                    ((Activity) context).finish();
                }

            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Integer math multiplies before dividing, so a 1080-pixel screen gives 648 pixels and a
        // 1082-pixel screen gives 649 rather than 648.
        params.width = context.getResources().getDisplayMetrics().widthPixels * 3 / 5;
        window.setAttributes(params);
    }

    public interface OnCancleListener {
        public void onCancle();
    }

    public AlertDialog getMyDialog() {
        return alertDialog;
    }

    public static JudgeBottomDialog getErrorDlgInstance(final Context context, OnCancleListener listener) {

        JudgeBottomDialog ed = new JudgeBottomDialog(context, listener);
        ed.setText(R.string.nas_getlist_error);
        // A back-key cancel ends the caller's screen; context must be an Activity or the cast
        // throws ClassCastException.
        ed.getMyDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                ((Activity) context).finish();
            }
        });

        return ed;
    }

    public void setText(int id) {
        messageText.setText(id);
    }

    public void show() {
        if (alertDialog != null) {
            alertDialog.show();
            // Setting the content after show() puts the inflated view in place after the
            // AlertDialog has built its own window content.
            alertDialog.setContentView(contentView);
        }
    }
}
