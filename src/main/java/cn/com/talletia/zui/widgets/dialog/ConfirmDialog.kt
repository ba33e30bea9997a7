/*
 * Builds a confirm dialog with an optional title, a message and two buttons. The layout is
 * inflated once in the constructor, and the window gets a fixed width in dp. Callers change texts,
 * colors, the bold title and click listeners through config, whose lambda runs against the shared
 * Config instance. show(title, msg) then copies those settings onto the views just before the
 * dialog appears. Click listeners are read from Config at click time, but text and color settings
 * take effect only on the next show(title, msg).
 */
package cn.com.talletia.zui.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.com.talletia.zui.R

class ConfirmDialog(context: Context, theme: Int = R.style.DialogNoTitle) : Dialog(context, theme) {
    /**
     * Created before the init block runs, because the init block reads its defaultWidth and its
     * click handlers use it.
     */
    private val config = Config(this)

    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView
    private lateinit var btnLeft: Button
    private lateinit var btnRight: Button

    init {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_view, null)
        tvContent = view.findViewById(R.id.tvContent)
        tvTitle = view.findViewById(R.id.tvTitle)
        btnLeft = view.findViewById(R.id.btnLeft)
        btnRight = view.findViewById(R.id.btnRight)
        // The handler looks up config.leftClick on each click instead of capturing it now, so
        // listeners set later through config still apply, and a null listener just ignores the
        // click.
        view.findViewById<Button>(R.id.btnLeft).setOnClickListener {
            config.leftClick?.onClick(it)
        }
        view.findViewById<Button>(R.id.btnRight).setOnClickListener {
            config.rightClick?.onClick(it)
        }
        setContentView(view)
        // 弹框窗口设置固定宽度 defaultWidth
        val displayMetrics = context.resources.displayMetrics
        window?.apply {
            val layoutParams = attributes
            // Converts the dp width to pixels for this screen; for example, 295 dp at density 2.0
            // gives 590 px. Assigning attributes back makes the window apply the change.
            layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.defaultWidth, displayMetrics).toInt()
            attributes = layoutParams
        }
    }

    /**
     * 设置Dialog的布局属性
     * */
    fun config(config: Config.() -> Unit): ConfirmDialog {
        // Runs the caller's lambda with Config as its receiver, then returns this so a show call
        // can be chained.
        this.config.config()
        return this
    }

    /**
     * 设置内容点击事件
     * */
    fun setContentClickListener(listener: View.OnClickListener) {
        tvContent.setOnClickListener(listener)
    }

    /**
     * 显示Dialog
     * */
    fun show(title: String = "", msg: CharSequence) {
        tvContent.text = msg
        // An empty title hides the title view with GONE, so it takes no space in the layout.
        if (title.isNotEmpty()){
            tvTitle.text = title
            tvTitle.paint.isFakeBoldText = config.boldTitle
            tvTitle.visibility = View.VISIBLE
        }else{
            tvTitle.visibility = View.GONE
        }

        // A null or empty value keeps the button text from the layout.
        config.leftText?.let {
            if (it.isNotEmpty()) {
                btnLeft.text = config.leftText
            }
        }
        config.rightText?.let {
            if (it.isNotEmpty()) {
                btnRight.text = config.rightText
            }
        }
        config.leftTextColor?.let {
            // The stored value is a color resource id, resolved here, not a color value.
            btnLeft.setTextColor(ContextCompat.getColor(context, it))
        }
        config.rightTextColor?.let {
            btnRight.setTextColor(ContextCompat.getColor(context, it))
        }
        show()
    }


    /**
     * Dialog的配置类
     *
     * 按钮文本，按钮颜色，左右按钮的点击事件
     * @param dialog ConfirmDialog
     * @param leftText String?
     * @param rightText String?
     * @param leftTextColor Int?
     * @param rightTextColor Int?
     * @param boldTitle Boolean
     * @param leftClick OnClickListener?
     * @param rightClick OnClickListener?
     */
    class Config(
            var dialog: ConfirmDialog,
            var leftText: String? = null,
            var rightText: String? = null,
            var leftTextColor: Int? = null,
            var rightTextColor: Int? = null,
            var boldTitle: Boolean = true,
            var leftClick: View.OnClickListener? = null,
            var rightClick: View.OnClickListener? = null) {
        val defaultWidth = 295f
    }
}
