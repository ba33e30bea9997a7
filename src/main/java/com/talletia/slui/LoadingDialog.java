/*
 * Wraps an AlertDialog that shows an animated loading icon and a message, placed near the bottom
 * of the screen. show and dismiss move the work onto the main looper. showDialog creates the
 * dialog lazily and reuses it until dismiss clears it, so the next show builds a new one. The
 * message must be set with setLoadingMsg before show, since showDialog copies loadingMsg into the
 * text each time. setCancelable and setCanceledOnTouchOutside only touch a dialog that already
 * exists, and showDialog resets cancel-on-touch-outside to false.
 */
package com.talletia.slui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class LoadingDialog {
    public Context context;
    public String loadingMsg;
    public androidx.appcompat.app.AlertDialog dialog;
    public ImageView loadingIcon;
    public TextView loadingText;

    public static final String logTag = "LoadingDialog";
    public LoadingDialog.CancelListener cancelListener;


    public LoadingDialog(Context context) {
        this.context = context;
    }

    /**
     * Called from the global layout listener set in createDialog; it gives the dialog frame two
     * levels above the content view a minimum height, and gives the content view padding from
     * dimension resources.
     */
    public final void applyDialogLayout(View dialogContentLayout, int dialogHeight) {
        if (dialogContentLayout.getParent() == null
                || dialogContentLayout.getParent().getParent() == null) {
            // View 树未渲染完全，不处理
            return;
        }

        View dialogLayout = (View) dialogContentLayout.getParent().getParent();
        int paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.dialog_loading_left_or_right);
        int paddingRight = context.getResources().getDimensionPixelSize(R.dimen.dialog_loading_left_or_right);
        int paddingTop = context.getResources().getDimensionPixelSize(R.dimen.dialog_loading_top_or_bottom);
        int paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.dialog_loading_top_or_bottom);

        // The comparison keeps the listener from requesting a new layout on each pass, so the loop
        // stops once the height is in place.
        if (dialogLayout.getMinimumHeight() != dialogHeight) {
            dialogLayout.setMinimumHeight(dialogHeight); // each set asks for another layout pass
        }
        dialogContentLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public final AlertDialog createDialog() {
        View loadingView = LayoutInflater.from(context).inflate(R.layout.loading, null, false);
        loadingIcon = loadingView.findViewById(R.id.icon_loading);
        loadingText = loadingView.findViewById(R.id.tv_loading);

        Log.d(logTag, "createLoadingDialog loadingMsg:" + loadingMsg);
        loadingText.setText(loadingMsg);
        int height = context.getResources().getDimensionPixelSize(R.dimen.dialog_loading_hight);

        // Runs on every global layout pass; the minimum height is set once, padding as it changes.
        loadingView.getViewTreeObserver().addOnGlobalLayoutListener(() -> applyDialogLayout(loadingView, height));

        // The icon drawable in the loading layout must be an AnimationDrawable, or this cast
        // throws.
        final AnimationDrawable animationDrawable = (AnimationDrawable) this.loadingIcon.getDrawable();
        animationDrawable.start();

            AlertDialog loadingDialog = new AlertDialog.Builder(this.context, R.style.ZTELoadingDialogTheme)
                    .setView(loadingView)
                    .create();
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.d(logTag, "onDismiss");
                if (loadingIcon != null) {
                    final AnimationDrawable animationDrawable = (AnimationDrawable) loadingIcon.getDrawable();
                    animationDrawable.stop();
                }
            }
            });
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Only the first key-down of a back press notifies the listener, so held-key
                // repeats and the key-up are ignored; returning false leaves the dialog's normal
                // back handling in place.
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    if(cancelListener != null) {
                        cancelListener.cancel();
                    }
                }

                return false;
            }
        });

        Window window = loadingDialog.getWindow();
        window.setGravity(Gravity.TOP);
        window.setElevation(0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        int bottomMargin =  CommonUiUtils.isTabletDevice()
                ? context.getResources().getDimensionPixelSize(R.dimen.loading_margin_bottom_on_tablet)
                : CommonUiUtils.dp2px(context, 80);
        // With gravity TOP, y is measured from the top, which puts the dialog's bottom edge
        // bottomMargin above the screen bottom; e.g. screen height 2400, margin 240 and height 300
        // give y = 1860.
        wlp.y = CommonUiUtils.getScreenHeight(context) - bottomMargin - (height);
        window.setAttributes(wlp);
        // Removes the dimmed backdrop so the content behind stays visible.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return loadingDialog;
    }

    public void dismiss() {
        // Off the main looper, queue behind any showDialog already posted by show.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> dismiss());
            return;
        }
        if (this.dialog != null) {
            dialog.dismiss();
        }
        // Clearing the field makes the next showDialog build a new dialog instead of reshowing the
        // dismissed one.
        this.dialog = null;
    }

    public final void showDialog() {
        if (this.dialog == null) {
            this.dialog = createDialog();
        }
        if(this.loadingIcon!=null){
            final AnimationDrawable animationDrawable = (AnimationDrawable) this.loadingIcon.getDrawable();
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }
        // Applied on every show, so any earlier setCanceledOnTouchOutside(true) is overridden.
        dialog.setCanceledOnTouchOutside(false);
        this.loadingText.setText(this.loadingMsg);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setCancelListener(LoadingDialog.CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Has no effect before the first show creates the dialog, and is lost when dismiss clears it.
     */
    public void setCancelable(boolean canCancelOnTouchOutside) {
        if (this.dialog != null) {
            this.dialog.setCancelable(canCancelOnTouchOutside);
        }
    }

    public void setCanceledOnTouchOutside(boolean canCancelOnTouchOutside) {
        if (this.dialog != null) {
            this.dialog.setCanceledOnTouchOutside(canCancelOnTouchOutside);
        }
    }

    public void setLoadingMsg(String msg) {
        this.loadingMsg = msg;
    }

    public void show() {
        // all loading dialog operation should be done in main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showDialog();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showDialog());
        }
    }

    /**
     * Notified from the dialog's back-key handler.
     */
    public interface CancelListener {
        void cancel();
    }
}
