/*
 * Supplies the rationale step of a runtime request. It turns the permission names into display
 * text, shows a dialog naming them, and either resumes the request through the RequestExecutor on
 * confirm or cancels it.
 */
package cn.com.talletia.android.ztepermission

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import cn.com.talletia.android.ztepermission.library.Rationale
import cn.com.talletia.android.ztepermission.library.RequestExecutor
import cn.com.talletia.android.ztepermission.library.runtime.Permission

class RuntimeRationale : Rationale<List<String>> {
    override fun showRationale(
        context: Context,
        data: List<String>?,
        executor: RequestExecutor
    ) {
        val perText =  Permission.transformText(context, data)
        // The names are joined with 、 and appear twice inside a fixed sentence. For two
        // permissions, each slot holds both names separated by that mark.
        val msg = "XXX功能需要获取您的"+TextUtils.join("、", perText)+"权限，是否打开"+TextUtils.join("、", perText)+"权限"
        // With setCancelable(false), the back key cannot close the dialog, so the executor is
        // driven only by one of the two buttons.
        AlertDialog.Builder(context)
            .setCancelable(false)
            .setTitle("温馨提示")
            .setMessage(msg)
            .setPositiveButton("确定", { dialog, which -> onPositiveClick(executor, dialog, which) })
            .setNegativeButton("取消", { dialog, which -> onNegativeClick(executor, dialog, which) })
            .show()
    }

    companion object {
        private fun onPositiveClick(
            executor: RequestExecutor,
            dialog: DialogInterface,
            which: Int
        ) {
            executor.execute()
        }

        private fun onNegativeClick(
            executor: RequestExecutor,
            dialog: DialogInterface,
            which: Int
        ) {
            executor.cancel()
        }
    }
}
