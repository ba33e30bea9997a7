/*
 * Shows a confirmation alert that names one logged-in terminal, and hands that terminal to a
 * listener only when the positive button is pressed. Callers chain setTerminalInfo and
 * setOnConfirmListener, then call show(). show() builds nothing without terminal info. Each show()
 * call creates a new dialog and stores it in the dialog field, so dismiss() and isShowing() always
 * act on the most recent one.
 */
package com.talletia.smarthome.ui.terminal;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.talletia.common.utils.ZLog;
import com.talletia.slui.AlertDialog;
import com.talletia.smarthome.R;

import lib.zte.homecare.entity.LoginTerminalInfo;

/**
 * 移除设备确认Dialog
 */
public class RemoveTerminalDialog {
    private static final String TAG = "RemoveTerminalDialog";
    
    private Context context;
    private AlertDialog dialog;
    private LoginTerminalInfo terminalInfo;
    private OnConfirmListener confirmListener;
    
    public interface OnConfirmListener {
        void onConfirm(LoginTerminalInfo terminalInfo);
    }
    
    public RemoveTerminalDialog(Context context) {
        this.context = context;
    }
    
    public RemoveTerminalDialog setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }
    
    public RemoveTerminalDialog setTerminalInfo(LoginTerminalInfo info) {
        this.terminalInfo = info;
        return this;
    }
    
    /**
     * 显示Dialog
     */
    public void show() {
        // With no terminal info nothing is built, so the dialog field keeps its previous value, or
        // stays null if nothing was ever shown.
        if (terminalInfo == null) {
            ZLog.e(TAG, "show: terminalInfo is null");
            return;
        }
        
        String message = buildMessage(terminalInfo);
        
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.terminal_remove_confirm_title)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (confirmListener != null) {
                            // The listener runs before the dialog closes and receives the terminal
                            // that was set when show() ran. With no listener, the button only
                            // closes the dialog.
                            confirmListener.onConfirm(terminalInfo);
                        }
                        RemoveTerminalDialog.this.dismiss();
                    }
                })
                .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RemoveTerminalDialog.this.dismiss();
                    }
                })
                .create();
        
        // Back press and outside taps close the dialog through the dialog itself. No cancel
        // listener is set, so onConfirm never runs in those cases.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }
    
    /**
     * 构建提示消息
     * @param info 终端信息
     * @return 提示消息
     */
    private String buildMessage(LoginTerminalInfo info) {
        String deviceName = info.getTerminalName();
        // A null or empty name falls back to a fixed placeholder, so the formatted message always
        // has a device name to insert.
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = "未知设备";
        }
        return context.getString(R.string.terminal_remove_confirm_message, deviceName);
    }
    
    /**
     * 关闭Dialog
     */
    public void dismiss() {
        // Covers both a dialog that was never built (null) and one that is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    
    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
