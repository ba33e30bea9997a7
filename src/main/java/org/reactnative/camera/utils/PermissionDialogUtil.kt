/*
 * Builds and shows modal two-button PermissionDialog prompts, filling title, message and button
 * labels from string resources or from caller arguments. The public show* methods pick those
 * strings and a dialogType, then hand off to one of three builders: two take an Activity and
 * return null if it is null or finishing, and one takes any Context with no such check. Each
 * builder styles the text by whether the title is empty, turns off cancel-by-back and
 * touch-outside, wires both buttons to dismiss the dialog and then call the IPermissionDialog
 * callback, shows it and returns it. Each call creates a new dialog.
 */
package org.reactnative.camera.utils

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import cn.com.talletia.zui.widgets.dialog.IPermissionDialog
import cn.com.talletia.zui.widgets.dialog.PermissionDialog
import org.reactnative.camera.R

class PermissionDialogUtil {
    private var tokenInfoDialog: PermissionDialog? = null
    /**
     * Shows the dialog only if it is non-null and not already visible, so a repeated call on a
     * visible dialog does nothing.
     */
    private fun showDialog(dialog: PermissionDialog?) {
        if (dialog != null && !dialog.isShowing) {
            dialog.show()
        }
    }


    /**
     * Dismisses only a dialog that is currently showing, so the button listeners can call it even
     * after the dialog was closed another way.
     */
    private fun dismissDialog(dialog: PermissionDialog?) {
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /**
     * Uses the GPS permission text as the message under the common permission title, with confirm
     * and cancel buttons and dialogType 2.
     */
    fun showNoGPSPermission(mContext: Activity, iPermissionDialog: IPermissionDialog) {
        val mString = mContext.getString(R.string.gps_permission)
        val mContent = mContext.getString(R.string.permission_common_confirm)
        val mCancle = mContext.getString(R.string.permission_common_cancel)
        val mtile = mContext.getString(R.string.permission_title)
        showDialog(mContext, 2, mContent, mCancle, mtile, mString, iPermissionDialog)
    }

    /**
     * Passes the same strings and dialogType as showNoGPSPermission, so both methods produce the
     * same dialog.
     */
    fun showOpenGPSDialog(mContext: Activity, iPermissionDialog: IPermissionDialog) {
        val mString = mContext.getString(R.string.gps_permission)
        val mContent = mContext.getString(R.string.permission_common_confirm)
        val mCancle = mContext.getString(R.string.permission_common_cancel)
        val mtile = mContext.getString(R.string.permission_title)
        showDialog(mContext, 2, mContent, mCancle, mtile, mString, iPermissionDialog)
    }

    /**
     * The empty title sends the builder into its no-title branch: the title is hidden and the
     * message is drawn at 16f. This is one of the two callers that pass dialogType 1.
     */
    fun showPermissionDialog(mContext: Activity, msg: String, iPermissionDialog: IPermissionDialog) {
        val mContent = mContext.getString(R.string.permission_common_confirm)
        val mCancle = mContext.getString(R.string.permission_common_cancel)
        val mTitle = ""
        showDialog(mContext, 1, mContent, mCancle, mTitle, msg, iPermissionDialog)
    }

    /**
     * Like showNoGPSPermission, but the message comes from the caller and the confirm button uses
     * the permission_set label.
     */
    fun showPermissionInfo(mContext: Activity, msg: String, iPermissionDialog: IPermissionDialog) {
        val mContent = mContext.getString(R.string.permission_set)
        val mCancle = mContext.getString(R.string.permission_common_cancel)
        val mtile = mContext.getString(R.string.permission_title)
        showDialog(mContext, 2, mContent, mCancle, mtile, msg, iPermissionDialog)
    }

    /**
     * Context overload routed through showDialogByConext, which has no null or finishing check and
     * always builds and shows a dialog.
     */
    fun showPermissionInfo(mContext: Context, msg: String, iPermissionDialog: IPermissionDialog) {
        val mContent = mContext.getString(R.string.permission_set)
        val mCancle = mContext.getString(R.string.permission_common_cancel)
        val mtile = mContext.getString(R.string.permission_title)

        showDialogByConext(mContext, 2, mContent, mCancle, mtile, msg, iPermissionDialog)
    }

    /**
     * Caller supplies the title and message. An empty title hides the title row, and dialogType is
     * 2.
     */
    fun showPromptMessage(mContext: Activity, title: String, msg: String, iPermissionDialog: IPermissionDialog) {
        val mContent = mContext.getString(R.string.permission_common_confirm)
        val mCancle = mContext.getString(R.string.permission_common_cancel)
        showDialog(mContext, 2, mContent, mCancle, title, msg, iPermissionDialog)
    }

    /**
     * Same as showPromptMessage except that dialogType is 1.
     */
    fun showPromptMessageSingle(mContext: Activity, title: String, msg: String, iPermissionDialog: IPermissionDialog) {
        val mContent = mContext.getString(R.string.permission_common_confirm)
        val mCancle = mContext.getString(R.string.permission_common_cancel)
        showDialog(mContext, 1, mContent, mCancle, title, msg, iPermissionDialog)
    }

    /**
     * Nullable text goes to the eight-argument builder, where a null leaves that part of the
     * dialog unchanged. The cancel label always comes from resources.
     */
    fun showPromptMessage(mContext: Activity, mTitle: String?, mString: String?, sureText: String?, sureBtnTextColor: Int,
                          iPermissionDialog: IPermissionDialog?) {
        val mCancle = mContext.getString(R.string.permission_common_cancel)
        showDialog(mContext, 2, sureText, mCancle, mTitle, mString, sureBtnTextColor, iPermissionDialog)
    }

    /**
     * Activity builder with non-null text. It returns null without creating a dialog when the
     * activity is null or finishing, and otherwise returns the dialog it has just shown.
     */
    fun showDialog(mContext: Activity?, dialogType: Int, btSure: String, btCancle: String,
                   title: String, msg: String, iPermissionDialog: IPermissionDialog?): PermissionDialog? {
        var tokenInfoDialog: PermissionDialog? = null
        // Checked before construction, so no dialog is ever created for an activity that is going
        // away.
        if (mContext == null || mContext.isFinishing) {
            return null
        }
        tokenInfoDialog = PermissionDialog(mContext, dialogType)
        // With title "Notice", the title shows at 16f and the message at 14f, both in the same
        // colour. With title "", the title is hidden and the message grows to 16f so it reads as
        // the main text.
        if (!TextUtils.isEmpty(title)) {
            tokenInfoDialog.setTitleVisible(true)
            tokenInfoDialog.setTitleText(title)
            tokenInfoDialog.setTitleColor(ContextCompat.getColor(mContext, R.color.ui_confirm_dialog_title))
            tokenInfoDialog.setContentColor(ContextCompat.getColor(mContext, R.color.ui_confirm_dialog_title))
            tokenInfoDialog.setTitleTextSize(16f)
            tokenInfoDialog.setContentTextSize(14f)
        } else {
            tokenInfoDialog.setTitleVisible(false)
            tokenInfoDialog.setContentTextSize(16f)
        }
        tokenInfoDialog.setContentText(msg)
        tokenInfoDialog.setSureBtnText(btSure)
        tokenInfoDialog.setCancelBtnText(btCancle)
        // With both of these off, the two buttons are the intended way to close the dialog, and
        // each button routes through a callback.
        tokenInfoDialog.setCancelable(false)
        tokenInfoDialog.setCanceledOnTouchOutside(false)
        tokenInfoDialog.setCancelBtnTextColor(ContextCompat.getColor(mContext, R.color.ui_alert_dialog_content))
        // Read-only reference captured by both listeners so each can dismiss the dialog it belongs
        // to.
        val finalTokenInfoDialog: PermissionDialog? = tokenInfoDialog
        // Each listener dismisses the dialog first and then calls the callback. With a null
        // callback, a click only closes the dialog.
        tokenInfoDialog.setSureBtnClicklistener(object : PermissionDialog.BtnOnclick {
            override fun btnClick(view: View) {
                dismissDialog(finalTokenInfoDialog)
                iPermissionDialog?.sureOnClick()
            }
        })
        tokenInfoDialog.setCancelBtnClicklistener(object : PermissionDialog.BtnOnclick {
            override fun btnClick(view: View) {
                dismissDialog(finalTokenInfoDialog)
                iPermissionDialog?.cancelOnClick()
            }
        })
        // The returned dialog is already visible, so the caller can keep it and dismiss it later.
        showDialog(tokenInfoDialog)
        return tokenInfoDialog
    }


    /**
     * Same steps as the Activity builder but for any Context. There is no finishing check, and it
     * never returns null.
     */
    fun showDialogByConext(mContext: Context, dialogType: Int, btSure: String, btCancle: String,
                           title: String, msg: String, iPermissionDialog: IPermissionDialog?): PermissionDialog? {
        var tokenInfoDialog: PermissionDialog? = PermissionDialog(mContext, dialogType)
        if (!TextUtils.isEmpty(title)) {
            tokenInfoDialog?.setTitleVisible(true)
            tokenInfoDialog?.setTitleText(title)
            tokenInfoDialog?.setTitleColor(ContextCompat.getColor(mContext, R.color.ui_confirm_dialog_title))
            tokenInfoDialog?.setContentColor(ContextCompat.getColor(mContext, R.color.ui_confirm_dialog_title))
            tokenInfoDialog?.setTitleTextSize(16f)
            tokenInfoDialog?.setContentTextSize(14f)
        } else {
            tokenInfoDialog?.setTitleVisible(false)
            tokenInfoDialog?.setContentTextSize(16f)
        }
        tokenInfoDialog?.setContentText(msg)
        tokenInfoDialog?.setSureBtnText(btSure)
        tokenInfoDialog?.setCancelBtnText(btCancle)
        tokenInfoDialog?.setCancelable(false)
        tokenInfoDialog?.setCanceledOnTouchOutside(false)
        tokenInfoDialog?.setCancelBtnTextColor(ContextCompat.getColor(mContext, R.color.ui_alert_dialog_content))
        val finalTokenInfoDialog: PermissionDialog? = tokenInfoDialog
        tokenInfoDialog?.setSureBtnClicklistener(object : PermissionDialog.BtnOnclick {
            override fun btnClick(view: View) {
                dismissDialog(finalTokenInfoDialog)
                iPermissionDialog?.sureOnClick()
            }
        })
        tokenInfoDialog?.setCancelBtnClicklistener(object : PermissionDialog.BtnOnclick {
            override fun btnClick(view: View) {
                dismissDialog(finalTokenInfoDialog)
                iPermissionDialog?.cancelOnClick()
            }
        })
        showDialog(tokenInfoDialog)
        return tokenInfoDialog
    }

    /**
     * Variant where every text argument may be null and the confirm button colour can be set. It
     * returns null when the activity is null or finishing.
     */
    fun showDialog(mContext: Activity?, dialogType: Int, sureText: String?, cancelText: String?,
                   title: String?, msg: String?, sureBtnTextColor: Int, iPermissionDialog: IPermissionDialog?): PermissionDialog? {
        var tokenInfoDialog: PermissionDialog? = null
        if (mContext != null && !mContext.isFinishing) {
            tokenInfoDialog = PermissionDialog(mContext, dialogType)
            // TextUtils.isEmpty is true for both null and "", so either value takes the else
            // branch and hides the title.
            if (!TextUtils.isEmpty(title)) {
                tokenInfoDialog.setTitleVisible(true)
                // Needed so title can be passed as a non-null String. Inside this branch it is
                // never null.
                if (title != null) {
                    tokenInfoDialog.setTitleText(title)
                }
                tokenInfoDialog.setTitleTextSize(16f)
                tokenInfoDialog.setTitleColor(ContextCompat.getColor(mContext, R.color.ui_confirm_dialog_title))
                tokenInfoDialog.setContentColor(ContextCompat.getColor(mContext, R.color.ui_confirm_dialog_title))
                tokenInfoDialog.setContentTextSize(14f)
            } else {
                tokenInfoDialog.setTitleVisible(false)
                tokenInfoDialog.setContentTextSize(16f)
            }
            // When msg is null, setContentText is not called and the dialog keeps the content text
            // it had after construction.
            if (msg != null) {
                tokenInfoDialog.setContentText(msg)
            }
            // When sureText is null, the confirm button keeps its label from construction. For
            // example, showPromptMessage passes sureText straight through.
            if (sureText != null) {
                tokenInfoDialog.setSureBtnText(sureText)
            }
            // 0 keeps the dialog's default sure button color
            if (sureBtnTextColor != 0) {
                tokenInfoDialog.setSureBtnTextColor(sureBtnTextColor)
            }
            // When cancelText is null, the cancel label is left as constructed. The public caller
            // always passes a resource string here.
            if (cancelText != null) {
                tokenInfoDialog.setCancelBtnText(cancelText)
            }
            tokenInfoDialog.setCancelable(false)
            tokenInfoDialog.setCanceledOnTouchOutside(false)
            // The cancel colour is always set from resources, while the confirm colour above is
            // set only when it is non-zero.
            tokenInfoDialog.setCancelBtnTextColor(ContextCompat.getColor(mContext, R.color.ui_alert_dialog_content))
            val finalTokenInfoDialog: PermissionDialog? = tokenInfoDialog
            tokenInfoDialog.setSureBtnClicklistener(object : PermissionDialog.BtnOnclick {
                override fun btnClick(view: View) {
                    dismissDialog(finalTokenInfoDialog)
                    iPermissionDialog?.sureOnClick()
                }
            })
            tokenInfoDialog.setCancelBtnClicklistener(object : PermissionDialog.BtnOnclick {
                override fun btnClick(view: View) {
                    dismissDialog(finalTokenInfoDialog)
                    iPermissionDialog?.cancelOnClick()
                }
            })
            showDialog(tokenInfoDialog)
        }
        // Null if the guard failed, otherwise the dialog already shown above.
        return tokenInfoDialog
    }
}
