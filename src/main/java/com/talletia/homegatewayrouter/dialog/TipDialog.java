/*
 * Extends AlertDialog but overrides show and dismiss to act on an inner Dialog, myDialog, styled
 * with tipDialog and built from the tip_dialog layout. Both calls are skipped when the stored
 * context is an Activity that is finishing, and any exception is printed instead of thrown. The
 * tip text view is hidden when the text is empty and shown otherwise, both at construction and
 * through changeTipWhenShowing.
 */
package com.talletia.homegatewayrouter.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;

public class TipDialog extends AlertDialog {
    boolean isCanCancel = true;
    Context mContext;
    Dialog myDialog;
    long lastTime;
    boolean clickTwiceExit;

    CancelListener cancelListener;

    public interface CancelListener {
        public void cancel();
    }

    /**
     * This constructor leaves mContext unset; while it is null, show and dismiss skip the
     * finishing check.
     */
    public TipDialog(Context context) {
        super(context);
        myDialog = new Dialog(context, R.style.tipDialog);
        myDialog.setContentView(R.layout.tip_dialog);
        myDialog.setCanceledOnTouchOutside(false);
    }

    public void changeTipWhenShowing(String tip) {

        // findViewById works on myDialog because both constructors have already given it the
        // tip_dialog content.
        TextView tipView = myDialog.findViewById(R.id.tips);

        // Null or empty text hides the view rather than leaving a blank line.
        if (TextUtils.isEmpty(tip)) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setText(tip);
            tipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        try {
            // The finishing check avoids touching a dialog whose Activity is going away.
            if (mContext instanceof Activity) {
                if (!((Activity) mContext).isFinishing()) {
                    myDialog.dismiss();
                }
            } else {
                myDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void setCanCancel(boolean can) {
        this.isCanCancel = can;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setClickTwiceExit(boolean needBackClick) {
        this.clickTwiceExit = needBackClick;
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#show()
     */
    @Override
    public void show() {
        try {
            if (mContext instanceof Activity) {
                if (!((Activity) mContext).isFinishing()) {
                    myDialog.show();
                }
            } else {
                myDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Construct
     *
     * @param tip
     */
    public TipDialog(Context context, String tip) {
        super(context);
        myDialog = new Dialog(context, R.style.tipDialog);
        // Inflating the layout here, instead of calling setContentView, lets the tip view be
        // configured before the layout is added.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.tip_dialog, null);
        TextView tipView = linearLayout.findViewById(R.id.tips);

        if (!TextUtils.isEmpty(tip)) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(tip);
        } else {
            tipView.setVisibility(View.GONE);
        }

        myDialog.addContentView(linearLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        myDialog.setCanceledOnTouchOutside(false);
        // Setting mContext enables the finishing check in show and dismiss.
        mContext = context;
    }


}
