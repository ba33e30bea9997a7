/*
 * Shows a full-screen loading dialog whose text view is bound once in init for setLoadingText,
 * with the dim behind the window turned off.
 */
package cn.com.talletia.zui.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import cn.com.talletia.zui.R

class LoadingDialog(context: Context, style: Int = R.style.DialogNoTitle): Dialog(context, style) {

    private lateinit var loadingTxt: TextView

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading_view, null)
        loadingTxt = contentView.findViewById(R.id.loadingTxt)
        // Back press and outside touches cannot close it, so the caller must call dismiss.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(contentView, RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT))
        window?.setDimAmount(0f)
    }

    fun setLoadingText(text: String){
        loadingTxt.text = text
    }

}
