/*
 * A one-button alert dialog with a transparent window and a fixed width that shows a plain or
 * styled message. The constructor inflates the layout, wires the content and button clicks and
 * sizes the window. Callers then adjust Config through config { } and call a show overload. The
 * click handlers read Config at click time, so settings made after construction still apply, while
 * the button text is copied in only when shown.
 */
package cn.com.talletia.zui.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spanned
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import cn.com.talletia.zui.R

class AlertDialog(mContext: Context, themeResId: Int = R.style.DialogNoTitle) :
    Dialog(mContext, themeResId) {
    /**
     * Declared above the init block so it is already set when init reads defaultWidth and captures
     * it in the listeners.
     */
    private var config: Config = Config(this)
    private lateinit var btnBottom: Button
    private lateinit var tvAlertContent: TextView

    init {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = LayoutInflater.from(mContext).inflate(R.layout.ui_dialog_alert_view, null)
        btnBottom = view.findViewById(R.id.btnBottom)
        tvAlertContent = view.findViewById(R.id.tvAlertContent)
        view.findViewById<TextView>(R.id.tvAlertContent).setOnClickListener {
            config.contentClick?.onClick(it)
        }
        view.findViewById<Button>(R.id.btnBottom).setOnClickListener {
            // A custom btnClick replaces the default dismiss, so that listener must close the
            // dialog itself.
            if (config.btnClick != null) {
                config.btnClick?.onClick(it)
            } else {
                this.dismiss()
            }
        }
        setContentView(view)
        val dm: DisplayMetrics = mContext.resources.displayMetrics
        window?.let {
            val wl = it.attributes
            // Converts 295 dp to pixels, for example 590 px at density 2.0.
            wl.width = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                config.defaultWidth, dm
            ).toInt()
            it.attributes = wl
        }
    }

    fun config(block: Config.() -> Unit): AlertDialog {
        config.block()
        return this
    }

    fun show(msg: String) {
        // A null or empty btnText keeps the layout's own button label.
        config.btnText?.let { if (it.isNotEmpty()) btnBottom.text = config.btnText }
        tvAlertContent.text = msg
        show()
    }

    fun show(spannedMsg: Spanned) {
        config.btnText?.let { if (it.isNotEmpty()) btnBottom.text = config.btnText }
        tvAlertContent.text = spannedMsg
        show()
    }

    class Config(
        var dialog: AlertDialog,
        var btnText: String? = null,
        var contentClick: View.OnClickListener? = null,
        var btnClick: View.OnClickListener? = null
    ) {
        val defaultWidth: Float = 295f
    }
}
