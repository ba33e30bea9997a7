/*
 * A Dialog subclass whose nested listener interface receives the clicked view, which may be null,
 * and the dialog itself.
 */
package cn.com.talletia.zui.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.view.View

/**
 * 底部弹出的操作列表对话框；每一项的点击交给 OnDialogItemClickListener
 */
class ActionSheetDialog(context: Context) : Dialog(context) {

    interface OnDialogItemClickListener {
        fun onClick(view: View?, dialog: ActionSheetDialog)
    }
}
