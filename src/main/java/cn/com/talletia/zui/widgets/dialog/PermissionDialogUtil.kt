/*
 * Builds a non-cancelable prompt dialog from an Activity, shows it, and reports each button press
 * to an IPermissionDialog listener. Each convenience method reads its button, title and message
 * strings from resources and passes them to one of two showDialog overloads. Each overload creates
 * a PermissionDialog, styles it, wires both buttons and then shows it. The later overload also
 * accepts nullable texts and an optional sure-button color. Every button handler dismisses the
 * dialog before it calls the listener, so callbacks run with the prompt already closed.
 */
package cn.com.talletia.zui.widgets.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import cn.com.talletia.zui.R

object PermissionDialogUtil {
    @JvmField
    val dialog: PermissionDialog? = null


    /**
     * Null-safe close that does nothing when the dialog is null or already hidden, so calling it
     * on a closed dialog is a no-op.
     */
    fun dismissDialog(dialog: PermissionDialog?) {
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }


    /**
     * Counterpart of dismissDialog: it shows only a non-null dialog that is not already visible,
     * so repeated calls do not show it again.
     */
    fun showIfHidden(dialog: PermissionDialog?) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show()
        }
    }

    /**
     * Returns the shown dialog so a caller can keep it and dismiss it later, or null when there is
     * no usable Activity. The convenience methods below ignore this result.
     */
    fun showDialog(
        activity: Activity?,
        style: Int,
        btSure: String,
        btCancle: String,
        title: String,
        msg: String,
        listener: IPermissionDialog?
    ): PermissionDialog? {
        if (activity == null || activity.isFinishing) {//isFinishing()屏蔽某些不正常情况下activity已经调用了finish()被销毁
            return null
        }

        val permissionDialog = PermissionDialog(activity, style)
        // TextUtils.isEmpty treats null and "" alike. With a title, the title and body share the
        // title color and the body text is 14f. Without one, such as the "" passed by
        // showPermissionDialog, the title row is hidden and the body grows to 16f.
        if (!TextUtils.isEmpty(title)) {
            permissionDialog.setTitleVisible(true)
            permissionDialog.setTitleText(title)
            permissionDialog.setTitleColor(
                ContextCompat.getColor(
                    activity, R.color.ui_confirm_dialog_title
                )
            )
            permissionDialog.setContentColor(
                ContextCompat.getColor(
                    activity, R.color.ui_confirm_dialog_title
                )
            )
            permissionDialog.setTitleTextSize(16f)
            permissionDialog.setContentTextSize(14f)
        } else {
            permissionDialog.setTitleVisible(false)
            permissionDialog.setContentTextSize(16f)
        }

        permissionDialog.setContentText(msg)

        permissionDialog.setSureBtnText(btSure)
        permissionDialog.setCancelBtnText(btCancle)
        // With both flags off, neither the back key nor a tap outside closes the prompt. The two
        // buttons are the only way out, so every close is paired with a listener callback.
        permissionDialog.setCancelable(false)
        permissionDialog.setCanceledOnTouchOutside(false)
        // Only the cancel button gets a fixed color here, so the sure button keeps
        // PermissionDialog's default.
        permissionDialog.setCancelBtnTextColor(
            ContextCompat.getColor(
                activity,
                R.color.ui_alert_dialog_content
            )
        )
        // The dialog is dismissed before the listener is notified, so a listener that opens
        // another dialog or finishes the Activity acts after this one is gone.
        permissionDialog.setSureBtnClicklistener(object : PermissionDialog.BtnOnclick {
            override fun btnClick(view: View) {
                dismissDialog(permissionDialog)
                if (listener != null) {
                    listener.sureOnClick()
                }
            }
        })
        // Same order as the sure handler, and a null listener just closes the dialog.
        permissionDialog.setCancelBtnClicklistener(object : PermissionDialog.BtnOnclick {
            override fun btnClick(view: View) {
                dismissDialog(permissionDialog)
                if (listener != null) {
                    listener.cancelOnClick()
                }
            }
        })
        // The dialog is shown last, after all text, colors and handlers are set.
        showIfHidden(permissionDialog)
        return permissionDialog
    }


    /**
     * 弹出提示框，提示没有GPS权限
     */
    fun showNoGPSPermission(
        mContext: Activity, iPermissionDialog: IPermissionDialog
    ) {
        // The message comes from the same resource as in showOpenGPSDialog, so both methods
        // produce identical dialogs.
        val sureContext = mContext.getString(R.string.permission_common_confirm)
        val cancleContext = mContext.getString(R.string.permission_common_cancel)
        val titleContext = mContext.getString(R.string.permission_title)
        val messageContext = mContext.getString(R.string.gps_permission)
        // Uses style 2 with a title. This call resolves to the seven-argument showDialog because
        // every argument is a non-null String.
        showDialog(
            mContext,
            2,
            sureContext,
            cancleContext,
            titleContext,
            messageContext,
            iPermissionDialog
        )
    }

    /**
     * 弹出提示框，提示开启GPS
     */
    fun showOpenGPSDialog(
        mContext: Activity,
        iPermissionDialog: IPermissionDialog
    ) {
        val sureContext = mContext.getString(R.string.permission_common_confirm)
        val cancleContext = mContext.getString(R.string.permission_common_cancel)
        val titleContext = mContext.getString(R.string.permission_title)
        val messageContext = mContext.getString(R.string.gps_permission)
        showDialog(
            mContext,
            2,
            sureContext,
            cancleContext,
            titleContext,
            messageContext,
            iPermissionDialog
        )
    }

    /**
     * 弹出确定对话框
     */
    fun showPermissionDialog(
        mContext: Activity, msg: String, iPermissionDialog: IPermissionDialog
    ) {
        val sureContext = mContext.getString(R.string.permission_common_confirm)
        val cancleContext = mContext.getString(R.string.permission_common_cancel)
        // Passing "" as the title takes the no-title branch, so the message appears alone in 16f
        // text. Style 1 is passed here instead of 2.
        showDialog(
            mContext,
            1,
            sureContext,
            cancleContext,
            "",
            msg,
            iPermissionDialog
        )
    }

    /**
     * 弹出确定对话框
     *
     */
    fun showPermissionInfo(
        mContext: Activity, msg: String,
        iPermissionDialog: IPermissionDialog
    ) {
        // Same layout as showNoGPSPermission, but the sure button is labelled from permission_set
        // and the message comes from the caller.
        val sureContext = mContext.getString(R.string.permission_set)
        val cancleContext = mContext.getString(R.string.permission_common_cancel)
        val titleContext = mContext.getString(R.string.permission_title)
        showDialog(
            mContext,
            2,
            sureContext,
            cancleContext,
            titleContext,
            msg,
            iPermissionDialog
        )
    }

    /**
     * 弹出可以"返回"的dialog
     * @param msg 提示信息
     */
    fun showPromptMessage(
        mContext: Activity, title: String, msg: String,
        iPermissionDialog: IPermissionDialog
    ) {
        val sureContext = mContext.getString(R.string.permission_common_confirm)
        val cancleContext = mContext.getString(R.string.permission_common_cancel)
        // If the caller supplies an empty title, the dialog falls back to the untitled 16f layout.
        showDialog(mContext, 2, sureContext, cancleContext, title, msg, iPermissionDialog)
    }

    /**
     * 弹出可以"返回"的单个按钮dialog
     * @param msg 提示信息
     */
    fun showPromptMessageSingle(
        mContext: Activity,
        title: String,
        msg: String,
        iPermissionDialog: IPermissionDialog
    ) {
        val sureContext = mContext.getString(R.string.permission_common_confirm)
        val cancleContext = mContext.getString(R.string.permission_common_cancel)
        // Identical to the four-argument showPromptMessage except that it passes style 1.
        showDialog(
            mContext,
            1,
            sureContext,
            cancleContext,
            title,
            msg,
            iPermissionDialog
        )
    }


    /**
     * Overload with nullable texts and a sure-button color, where 0 for sureTextColor leaves the
     * default color. The cancel label comes from str_cancel rather than permission_common_cancel.
     */
    fun showPromptMessage(
        mContext: Activity,
        title: String?,
        msg: String?,
        sureText: String?,
        sureTextColor: Int,
        listener: IPermissionDialog?
    ) {
        // Passing eight arguments selects the nullable showDialog overload below.
        showDialog(
            mContext,
            2,
            sureText,
            mContext.getString(R.string.str_cancel),
            title,
            msg,
            sureTextColor,
            listener
        )
    }



    /**
     * Same construction as the first showDialog, plus an optional sure-button color. Null texts
     * are skipped rather than set, so PermissionDialog's own defaults stay.
     */
    fun showDialog(
        activity: Activity?,
        style: Int,
        sureText: String?,
        cancelText: String?,
        title: String?,
        content: String?,
        sureTextColor: Int,
        listener: IPermissionDialog?
    ): PermissionDialog? {
        if (activity == null || activity.isFinishing) {//isFinishing()屏蔽某些不正常情况下activity已经调用了finish()被销毁
            return null
        }
        val permissionDialog = PermissionDialog(activity, style)
        if (!TextUtils.isEmpty(title)) {
            permissionDialog.setTitleVisible(true)
            // isEmpty has already ruled out null here, so let only satisfies the non-null
            // parameter type.
            title?.let { permissionDialog.setTitleText(it) }
            permissionDialog.setTitleTextSize(16f)
            permissionDialog.setTitleColor(
                ContextCompat.getColor(
                    activity, R.color.ui_confirm_dialog_title
                )
            )
            permissionDialog.setContentColor(
                ContextCompat.getColor(
                    activity, R.color.ui_confirm_dialog_title
                )
            )
            permissionDialog.setContentTextSize(14f)
        } else {
            permissionDialog.setTitleVisible(false)
            permissionDialog.setContentTextSize(16f)
        }
        // Null content or button labels leave whatever PermissionDialog shows by default.
        content?.let { permissionDialog.setContentText(it) }
        sureText?.let { permissionDialog.setSureBtnText(it) }
        // 0 keeps the default sure button color
        if (0 != sureTextColor) {
            permissionDialog.setSureBtnTextColor(sureTextColor)
        }
        cancelText?.let { permissionDialog.setCancelBtnText(it) }
        permissionDialog.setCancelable(false)
        permissionDialog.setCanceledOnTouchOutside(false)
        permissionDialog.setCancelBtnTextColor(
            ContextCompat.getColor(
                activity,
                R.color.ui_alert_dialog_content
            )
        )
        permissionDialog.setSureBtnClicklistener(object : PermissionDialog.BtnOnclick {
            override fun btnClick(view: View) {
                dismissDialog(permissionDialog)
                listener?.sureOnClick()
            }
        })
        permissionDialog.setCancelBtnClicklistener(object : PermissionDialog.BtnOnclick {
            override fun btnClick(view: View) {
                dismissDialog(permissionDialog)
                listener?.cancelOnClick()
            }
        })
        // Returns null only for a missing or finishing Activity; otherwise the dialog is already
        // visible when returned.
        showIfHidden(permissionDialog)
        return permissionDialog
    }
}
