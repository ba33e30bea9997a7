/*
 * Shows a centered framework AlertDialog with a message saying a device is not supported and a
 * single acknowledge button. The constructor inflates the layout and sizes the window, show()
 * attaches the view, and setText can replace the default message. The button hands control to the
 * OnCancleListener when one was given and otherwise finishes the hosting Activity.
 * getErrorDlgInstance preloads an error message and finishes the Activity when the dialog is
 * cancelled.
 */
package com.talletia.homegatewaycamera.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talletia.homegatewaycamera.R;

/**
 * bottom dialog of device judgement
 */
public class JudgeBottomDialog {

    /**
     * dialog
     */
    private AlertDialog alertDialog;

    /**
     * context for dialog
     */
    private final Context context;

    /**
     * the unique view for device judgement
     */
    private View contentView;

    /**
     * description text for device judgement
     */
    private TextView text;

    private final OnCancleListener cancleListener;

    /**
     * constructor for device judgement
     *
     * @param context
     */
    public JudgeBottomDialog(Context context, OnCancleListener cancleListener) {
        this.context = context;
        this.cancleListener = cancleListener;
        initView();
    }

    /**
     * init the view for device judgement dialog
     */
    private void initView() {
        alertDialog = new AlertDialog.Builder(context, R.style.Dialog).create();
        contentView = View.inflate(context, R.layout.activity_no_support_dialog, null);
        text = contentView.findViewById(R.id.message_2);
        text.setText(R.string.router_no_support_tips);
        TextView OKBtn = contentView.findViewById(R.id.text_message);
        OKBtn.setText(R.string.Judge_Bottom_I_get_it);
        OKBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does not dismiss the dialog itself; closing is left to the listener
                // or to the Activity finishing, and with no listener and a non-Activity context
                // the tap does nothing.
                if (cancleListener != null) {
                    cancleListener.onCancle();
                } else if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);// cannot cancel by touching outside
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Three fifths of the screen width in integer math: a 1080 px wide screen gives 3 * 1080 /
        // 5 = 648 px.
        WindowManager.LayoutParams lp = window.getAttributes();
        // the width of the dialog will be changed
        lp.width = 3 * context.getResources().getDisplayMetrics().widthPixels / 5;
        window.setAttributes(lp);
    }

    public AlertDialog getMyDialog() {
        return this.alertDialog;
    }

    /**
     * set the description for JudgeBottomDialog
     *
     * @param resId the string id for setting the description text
     */
    public void setText(int resId) {
        text.setText(resId);
    }

    /**
     * show the dialog
     */
    public void show() {
        if (alertDialog != null) {
            alertDialog.show();
            // The content is set after show() so that it replaces the layout AlertDialog installs
            // when first shown.
            alertDialog.setContentView(contentView);
        }
    }

    public void setText(String str) {
        text.setText(str);

    }

    /**
     * The context must be an Activity, because cancelling the dialog, for example with the back
     * key since outside touches are off, casts it and finishes it.
     */
    public static JudgeBottomDialog getErrorDlgInstance(final Context context, OnCancleListener okListener) {
        JudgeBottomDialog objDlg = new JudgeBottomDialog(context, okListener);
        // Replaces the default unsupported-device text set in initView.
        objDlg.setText(R.string.nas_getlist_error);
        objDlg.getMyDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ((Activity) context).finish();
            }
        });
        return objDlg;
    }

    public interface OnCancleListener {
        public void onCancle();
    }

}
