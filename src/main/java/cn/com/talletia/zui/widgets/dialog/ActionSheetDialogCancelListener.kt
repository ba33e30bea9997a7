/*
 * An action sheet item listener that only dismisses the dialog it receives.
 */
package cn.com.talletia.zui.widgets.dialog

import android.view.View

class ActionSheetDialogCancelListener : ActionSheetDialog.OnDialogItemClickListener{
    override fun onClick(view: View?, dialog: ActionSheetDialog) {
        dialog.dismiss()
    }
}
