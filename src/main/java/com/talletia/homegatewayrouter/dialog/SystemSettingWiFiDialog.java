/*
 * Shows a full-width dialog at the bottom of the screen with a tip text and two buttons. The
 * setting button only forwards to OnListener.onSet and leaves the dialog open, so the listener
 * decides what happens next. Cancel closes the optional TipDialog and this dialog, then sends the
 * user to the home screen through OuterInterfaceEntry. Because dismiss discards the Dialog, an
 * instance cannot be shown again after it closes.
 */
package com.talletia.homegatewayrouter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.homegatewayrouter.R;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;

public class SystemSettingWiFiDialog {

    public final OnListener listener;
    public Button cancelButton;
    public Button settingButton;
    public TextView tipsText;
    public Dialog dialog;
    public Context context;

    public SystemSettingWiFiDialog(Context context, OnListener listener) {
        this(context, listener, null);
    }

    public SystemSettingWiFiDialog(final Context context, OnListener listener, final TipDialog dia) {
        dialog = new Dialog(context, R.style.accessdevice_dialog);
        this.listener = listener;

        View view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.system_setting_wifi_dialog, null);
        tipsText = view.findViewById(R.id.tv_tips);
        // The content fills the window in both directions, and the window width set below fixes
        // the actual size.
        dialog.addContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        Display d = dialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // The width is the default display's width in pixels, e.g. 1080 on a 1080-pixel-wide
        // screen.
        p.width = d.getWidth();
        window.setAttributes(p); // 设置生效
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        this.context = context;

        // These dialog lookups need the layout already attached by addContentView.
        cancelButton = dialog.findViewById(R.id.cancel);
        settingButton = dialog.findViewById(R.id.setting);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemSettingWiFiDialog.this.listener != null) {
                    SystemSettingWiFiDialog.this.listener.onSet();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dia != null) {
                    dia.dismiss();
                }
                // dismiss runs before the home navigation, and because it nulls the dialog, later
                // show calls do nothing.
                dismiss();
                OuterInterfaceEntry.getInstance().goToHomeActivity(SystemSettingWiFiDialog.this.context);
            }
        });
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Nulling the dialog makes a second dismiss, and any later show, a no-op.
            dialog = null;
        }
    }


    /**
     * This changes only the tip text and works whether or not the dialog is showing.
     */
    public void init(String tips) {
        tipsText.setText(tips);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public interface OnListener {

        void onSet();
    }

}
