/*
 * Shows a full-width dialog built from the camera_state_ok_dialog layout; it cannot be cancelled,
 * and its one setnet button calls a StateListener and then closes the dialog. The window on screen
 * is the inner myDialog, made with its own style. The AlertDialog window of the superclass is
 * never shown by this code, because show and dismiss are overridden to act on myDialog. Both calls
 * skip the inner dialog while the owning Activity is finishing, and both swallow any exception.
 */
package com.talletia.homegatewaycamera.utils.cameraNetwork;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talletia.homegatewaycamera.R;

public class CameraStateOKDialog extends AlertDialog {

    /**
     * The window actually displayed; the constructor widens it to MATCH_PARENT and wraps its
     * height.
     */
    Dialog			myDialog;
    Context			mContext;
    final StateListener stateListener;

    public CameraStateOKDialog(Context context, StateListener stateListener) {
        super(context);

        myDialog = new Dialog(context, R.style.upgrade_dialog_type);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.camera_state_ok_dialog, null);

        Button button = layout.findViewById(R.id.setnet);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The click uses the constructor argument, not the field, which is only
                    // assigned at the end of the constructor.
                    if(null != stateListener){
                        stateListener.cancel();
                    }
                    CameraStateOKDialog.this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        myDialog.setContentView(layout);
        myDialog.setCanceledOnTouchOutside(false);
        mContext = context;

        WindowManager.LayoutParams layoutParams = myDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        myDialog.getWindow().setAttributes(layoutParams);
        // Consuming every key, Back included, together with setCanceledOnTouchOutside(false)
        // leaves the button as the only way to close the dialog.
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });

        this.stateListener = stateListener;
    }

    @Override
    public void dismiss() {
        try {
            // A dialog tied to an Activity that is finishing is left untouched; any other Context
            // goes straight through.
            if(mContext instanceof Activity){
                if(!((Activity)mContext).isFinishing()){
                    myDialog.dismiss();
                }
            }else{
                myDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            if(mContext instanceof Activity){
                if(!((Activity)mContext).isFinishing()){
                    myDialog.show();
                }
            }else{
                myDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the button just before the dialog is dismissed.
     */
    public interface StateListener {
        void cancel();
    }
}
