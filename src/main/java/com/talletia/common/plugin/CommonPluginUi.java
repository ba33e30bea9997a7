/*
 * Builds the dialogs and toasts of the plugin update flow and holds the button handlers they use.
 * CommonRnPluginHelper and PluginUpdateCheckOrchestrator call showUpdateDialog and the toasts,
 * passing a Runnable that starts the download. Each confirm handler dismisses its dialog first,
 * may record the mobile auto-update preference, and then runs that Runnable. The download-style
 * dialogs share the rn_download_plugin layout, whose agree_check box feeds the preference.
 * DownloadProgressDialog wraps a progress layout so the caller can push progress updates and close
 * it later; the outer class keeps no fields of its own.
 */
package com.talletia.common.plugin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.common.R;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.utils.Utils;
import com.talletia.slui.AlertDialog;

/**
 * 主壳插件更新相关的 UI 对话框与提示。
 */
public final class CommonPluginUi {

    /**
     * 移动网络下载弹窗：取消按钮点击。
     */
    public static void dismissMobileDownloadDialog(android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * 移动网络下载弹窗：下载按钮点击。勾选记住则写入“移动网络自动更新”配置，并执行回调。
     */
    public static void confirmMobileDownload(CheckBox agreeCheckBox, Context context, Runnable onConfirm,
                                            android.content.DialogInterface dialog, int which) {
        // Dismisses before onConfirm runs, so the dialog is already closed even if the callback
        // throws or opens another dialog.
        dialog.dismiss();
        // Only a checked box writes anything, and it only ever writes true; leaving the box
        // unchecked keeps whatever value rn_mobile_auto_update already had.
        if (agreeCheckBox.isChecked()) {
            PreferenceUtils.setBooleanPreference(context, "rn_mobile_auto_update", true);
        }
        onConfirm.run();
    }

    /**
     * WiFi 升级弹窗：取消按钮点击。
     */
    public static void dismissWifiUpgradeDialog(android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * WiFi 升级弹窗：下载按钮点击。
     */
    public static void confirmWifiUpgrade(Runnable onConfirm, android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
        onConfirm.run();
    }

    /**
     * 新版本发现弹窗：不更新按钮点击。
     */
    public static void dismissNewPluginDialog(android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * 新版本发现弹窗：更新按钮点击，执行回调并关闭对话框。
     */
    public static void confirmNewPluginUpdate(Runnable onConfirm, android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
        onConfirm.run();
    }

    /**
     * 更新下载弹窗：取消按钮点击。
     */
    public static void dismissUpdateDownloadDialog(android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * 更新下载弹窗：下载按钮点击。勾选记住则写入“移动网络自动更新”配置，并执行回调。
     */
    public static void confirmUpdateDownload(CheckBox agreeCheckBox, Context context, Runnable onConfirm,
                                            android.content.DialogInterface dialog, int which) {
        // Follows the same order and preference rule as confirmMobileDownload: dismiss, then set
        // rn_mobile_auto_update to true only when the box is checked, then run the callback.
        dialog.dismiss();
        if (agreeCheckBox.isChecked()) {
            PreferenceUtils.setBooleanPreference(context, "rn_mobile_auto_update", true);
        }
        onConfirm.run();
    }

    /**
     * 记录插件已弹出过新版本提示（首次点击标记）。
     */
    public static void markPluginFirstClick(Context context, String pluginId) {
        // When PluginUpdateLocator returns null, the click is not recorded and no error is raised.
        PluginUpdateService svc = PluginUpdateLocator.get();
        if (svc != null) {
            svc.markFirstClick(pluginId);
        }
    }

    /**
     * 显示插件下载中提示（下载进行中时点击玩法卡片）。
     */
    public static void showDownloadingToast(Context context) {
        Toast.makeText(context, R.string.plugin_card_downloading, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示移动网络下载应用插件对话框（含自动升级勾选框）。
     * @param context Context
     * @param filesSize 文件大小描述（如 "12.34"）
     * @param onConfirm 点击「下载」后执行的回调
     * @return 已 show 的 AlertDialog，可用于后续 dismiss 或下载完成后关闭
     */
    public static AlertDialog showRnDownloadDialogMobile(Context context, String filesSize, Runnable onConfirm) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.rn_download));

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.rn_download_plugin, null);
        CheckBox checkBox = view.findViewById(R.id.agree_check);
        TextView tvMsg = view.findViewById(R.id.download_msg);

        // A null size is shown as "0" so the formatted message still has its argument.
        if (filesSize == null) {
            filesSize = "0";
        }
        String msg = context.getString(R.string.rn_download_msg, filesSize);
        tvMsg.setText(msg);

        builder.setContentView(view);
        builder.setNegativeButton(context.getString(R.string.str_cancel),
                (dialog, which) -> dismissMobileDownloadDialog(dialog, which));
        builder.setPositiveButton(context.getString(R.string.str_download),
                (dialog, which) -> confirmMobileDownload(checkBox, context, onConfirm, dialog, which));

        AlertDialog dialog = builder.create();
        // Neither back press nor an outside touch closes the dialog; only the two buttons, or
        // dismiss() on the returned dialog, end it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 显示 WiFi 升级弹窗。
     * @param context Context
     * @param onConfirm 点击「下载」后执行的回调
     * @return 已 show 的 AlertDialog
     */
    public static AlertDialog showRnUpgradeDialogWifi(Context context, Runnable onConfirm) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.rn_download));

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.rn_download_plugin, null);
        CheckBox agreeCheck = view.findViewById(R.id.agree_check);
        // The Wi-Fi variant hides the checkbox, and its confirm handler never touches the
        // rn_mobile_auto_update preference.
        agreeCheck.setVisibility(View.GONE);
        TextView tvMsg = view.findViewById(R.id.download_msg);
        tvMsg.setText(R.string.wechat_push_need_upgrade_wifi);

        builder.setContentView(view);
        builder.setNegativeButton(context.getString(R.string.str_cancel),
                (dialog, which) -> dismissWifiUpgradeDialog(dialog, which));
        builder.setPositiveButton(context.getString(R.string.str_download),
                (dialog, which) -> confirmWifiUpgrade(onConfirm, dialog, which));

        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * @param context Context（用于资源与 Activity）
     * @param info 缓存的插件更新信息（内部已做 size/summary 格式化，避免外部重复计算）
     * @param deviceInfo 当前设备
     * @param newPluginFound 是否为「新版本发现」场景（影响标题与文案）
     * @param onConfirm 用户确认下载时执行
     */
    public static void showUpdateDialog(Context context, PluginUpdateService.PluginUpdateInfo info, CompoundDeviceInfo deviceInfo, boolean newPluginFound, Runnable onConfirm) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Converts bytes to decimal megabytes with two decimals using the default locale. For
        // example, 12,345,678 bytes gives 12.345678, which is shown as "12.35".
        String size = String.format("%.2f", (double) info.sizeBytes * 1.0 / 1000.0 / 1000.0);

        // newPluginFound picks one of two dialogs: a plain message dialog with version, size and
        // summary, or the download view with the auto-update checkbox.
        if (newPluginFound) {
            builder.setTitle(context.getString(R.string.plugin_new_found));
            // isChina() selects which summary field is shown; the other language's text is
            // ignored.
            String summary = AppMainBackend.getInstance().isChina() ? info.summary : info.summaryEn;
            builder.setMessage(context.getString(R.string.plugin_new_found_msg,
                    Utils.capitalizeFirstLetter(info.versionName), size, summary));
            builder.setNegativeButton(context.getString(R.string.plugin_new_found_btn_no),
                    (dialog, which) -> dismissNewPluginDialog(dialog, which));
            builder.setPositiveButton(context.getString(R.string.plugin_new_found_btn_yes),
                    (dialog, which) -> confirmNewPluginUpdate(onConfirm, dialog, which));
            // The first click is recorded as soon as the dialog is built, before any button is
            // pressed. CommonRnPluginHelper later reads this mark through hasFirstClick and lets
            // the tap through when a local package exists.
            markPluginFirstClick(context, info.appId);
        } else {
            builder.setTitle(context.getString(R.string.rn_download));
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.rn_download_plugin, null);
            CheckBox checkBox = view.findViewById(R.id.agree_check);
            TextView tvMsg = view.findViewById(R.id.download_msg);
            String msg = context.getString(R.string.rn_download_msg, size);
            tvMsg.setText(msg);
            builder.setContentView(view);
            builder.setNegativeButton(context.getString(R.string.str_cancel),
                    (dialog, which) -> dismissUpdateDownloadDialog(dialog, which));
            builder.setPositiveButton(context.getString(R.string.str_download),
                    (dialog, which) -> confirmUpdateDownload(checkBox, context, onConfirm, dialog, which));
        }

        // The dialog is not returned, so its buttons are the way it closes; setCancelable(false)
        // keeps back press from closing it.
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 显示更新失败 Toast。
     */
    public static void showUpdateFailedToast(Context context) {
        Toast.makeText(context, R.string.plugin_card_update_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * 微信推送插件更新：下载进度弹窗，含「插件更新中」、百分比、进度条、MB 大小。
     * @param context Context
     * @return DownloadProgressDialog 用于 updateProgress / dismiss / showFailureAndDismiss
     */
    public static DownloadProgressDialog showWechatPushDownloadProgressDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.plugin_download_progress, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.wechat_push_plugin_update);
        builder.setContentView(view);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The wrapper is built before show(), so its view references are already set when the
        // dialog appears, and the caller gets them from the return value.
        DownloadProgressDialog wrapper = new DownloadProgressDialog(dialog, view);
        dialog.show();
        return wrapper;
    }

    /** 微信推送插件更新下载进度弹窗的包装，用于更新进度与关闭。 */
    public static class DownloadProgressDialog {
        /**
         * Fields are public and final. The TextViews and ProgressBar are looked up once in the
         * constructor and are null when the layout lacks that id.
         */
        public final AlertDialog dialog;
        public final TextView tvUpdating;
        public final TextView tvProgressPercent;
        public final ProgressBar progressBar;
        public final TextView tvProgressSize;

        public DownloadProgressDialog(AlertDialog dialog, View view) {
            this.dialog = dialog;
            this.tvUpdating = view.findViewById(R.id.tv_updating);
            this.tvProgressPercent = view.findViewById(R.id.tv_progress_percent);
            this.progressBar = view.findViewById(R.id.progress_bar);
            this.tvProgressSize = view.findViewById(R.id.tv_progress_size);
        }

        public void dismiss() {
            // The isShowing check makes a second dismiss, or one after the window has already
            // closed, do nothing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        /** 显示下载失败 Toast 并关闭对话框。 */
        public void showFailureAndDismiss(Context context) {
            Toast.makeText(context, R.string.wechat_push_download_failed, Toast.LENGTH_SHORT).show();
            // Shows the toast first and then dismisses; the toast uses the given context, not the
            // dialog.
            dismiss();
        }

        /**
         * percent goes to the text and the progress bar unchanged. The sizes are converted to
         * binary megabytes with one decimal; for example, loaded 3,145,728 and total 10,485,760
         * give "3.0MB/10.0MB". Each view is skipped when its lookup returned null.
         */
        public void updateProgress(int percent, long loadedBytes, long totalBytes) {
            if (tvProgressPercent != null) {
                tvProgressPercent.setText(percent + "%");
            }
            if (progressBar != null) {
                progressBar.setProgress(percent);
            }
            if (tvProgressSize != null) {
                tvProgressSize.setText(String.format("%.1fMB/%.1fMB",
                        loadedBytes / 1024.0 / 1024.0, totalBytes / 1024.0 / 1024.0));
            }
        }
    }
}
