package cn.com.talletia.zui.widgets.dialog

/**
 * Told which button of a permission dialog was pressed, after the dialog has closed.
 */
interface IPermissionDialog {
    fun sureOnClick()
    fun cancelOnClick()
}
