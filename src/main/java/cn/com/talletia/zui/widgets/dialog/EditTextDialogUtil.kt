/*
 * Collects every text input dialog entry point into showEditTextDialogWithOptions. That method
 * gives up on a null or finishing activity, builds an EditTextDialog, applies only the options
 * that are non-empty or positive, wires the two buttons and shows the dialog with no back-press or
 * outside-touch dismissal. Cancel closes the dialog and then calls the listener. Confirm calls the
 * listener only for non-empty text and leaves the dialog open.
 */
package cn.com.talletia.zui.widgets.dialog

import android.app.Activity
import android.text.InputType
import android.text.TextUtils
import android.view.View

/**
 * 弹出输入框
 */
object EditTextDialogUtil {

    //确定
    private fun handleConfirmClick(listener: IEditTextDialogClickListener?, dialog: EditTextDialog, view: View, content: String) {
        // 输入为空时不回调
        if (TextUtils.isEmpty(content)) {
            // Empty input gets no callback, and the dialog stays open because nothing here
            // dismisses it.
            return
        }
        // The dialog is not dismissed here; the listener receives it so it can close it after
        // accepting the text.
        listener?.onConfirmClick(dialog, view, content)
    }

    //取消
    private fun handleCancelClick(dialog: EditTextDialog, listener: IEditTextDialogClickListener?, view: View, content: String) {
        // Dismissing first means the cancel callback runs with the dialog already closed, and it
        // receives no dialog reference.
        dismissDialogIfShowing(dialog)
        listener?.onCancelClick(view, content)
    }

    private fun dismissDialogIfShowing(dialog: EditTextDialog?) {
        if (dialog?.isShowing == true) {
            dialog.dismiss()
        }
    }

    /**
     * 可自定义标题，默认内容，输入提示，输入最大长度，输入类型
     */
    fun showEditTextDialog(activity: Activity?, titleText: String?, inputText: String?, hintText: String?, maxLength: Int, inputType: Int, listener: IEditTextDialogClickListener?) {
        // This path always passes false for requireNonEmpty; only showPasNoCancelDialog can pass
        // true.
        showEditTextDialogWithOptions(activity, titleText, inputText, hintText, maxLength, inputType, false, listener)
    }

    private fun showEditTextDialogWithOptions(activity: Activity?, titleText: String?, inputText: String?, hintText: String?, maxLength: Int, inputType: Int, requireNonEmpty: Boolean, listener: IEditTextDialogClickListener?) {
        // A null or finishing activity shows nothing and never calls the listener.
        activity ?: return
        if (activity.isFinishing) {
            return
        }

        val dialog: EditTextDialog
        if (requireNonEmpty) {
            dialog = EditTextDialog(activity, true)
        } else {
            dialog = EditTextDialog(activity)
        }

        // Empty or null values are skipped, so the dialog keeps its own defaults for those fields;
        // for example, the "" prefill from showCommDialog leaves the input untouched.
        if (!TextUtils.isEmpty(titleText)) {
            dialog.setTitleText(titleText)
        }
        // Zero or negative values (callers pass -1) set no length limit here.
        if (maxLength > 0) {
            dialog.setInputMaxLen(maxLength)
        }
        if (!TextUtils.isEmpty(inputText)) {
            dialog.setInputString(inputText!!)
        }

        if (!TextUtils.isEmpty(hintText)) {
            dialog.setHintString(hintText)
        }
        // -1 keeps the dialog's input style; any other type that carries the password bit, such as
        // TYPE_CLASS_TEXT or TYPE_TEXT_VARIATION_PASSWORD (0x01 or 0x80 = 0x81), goes to the
        // password setter instead of setInputStyle.
        if (inputType != -1) {
            if (inputType and InputType.TYPE_TEXT_VARIATION_PASSWORD != 0) {
                dialog.setTypeFacePasswordDefault()
            } else {
                dialog.setInputStyle(inputType)
            }
        }
        dialog.setCancelBtnClicklistener { button, e ->
            handleCancelClick(dialog, listener, button, e)
        }
        dialog.setSureBtnClicklistener { button, e ->
            handleConfirmClick(listener, dialog, button, e)
        }
        // Only the two buttons can end the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        showDialogIfHidden(dialog)
    }

    private fun showDialogIfHidden(dialog: EditTextDialog?) {
        if (dialog?.isShowing == false) {
            dialog.show()
        }
    }

    fun showCommDialog(activity: Activity, title: String, hide: String, clickListener: IEditTextDialogClickListener) {
        showEditTextDialog(activity, title, "", hide, -1, -1, clickListener)
    }

    fun showCreateGroupDialog(activity: Activity, title: String, content: String, maxLength: Int, clickListener: IEditTextDialogClickListener) {
        showEditTextDialog(activity, title, content, "", maxLength, -1, clickListener)
    }

    fun showModifyGroupNameDialog(activity: Activity, title: String, content: String, clickListener: IEditTextDialogClickListener) {
        showEditTextDialog(activity, title, content, "", -1, -1, clickListener)
    }

    fun showPasDialog(activity: Activity, title: String, hide: String, clickListener: IEditTextDialogClickListener) {
        // Password entry is capped at 30 characters.
        showEditTextDialog(activity, title, "", hide, 30, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, clickListener)
    }

    fun showPasNoCancelDialog(activity: Activity?, title: String, hide: String, requireNonEmpty: Boolean?, listener: IEditTextDialogClickListener?) {
        // A null requireNonEmpty counts as true; only an explicit false passes false.
        showEditTextDialogWithOptions(activity, title, "", hide, -1, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, requireNonEmpty != false, listener)
    }


}
