/*
 * Shows a tip-styled dialog with a title, content text and up to two buttons, where the theme
 * value decides which buttons appear. The init block sets the layout, binds the views through
 * initViews, then sizes and offsets the window relative to the screen. The setters restyle the
 * views after construction. The click setters forward taps to a BtnOnclick without dismissing, so
 * callers close the dialog themselves.
 */
package cn.com.talletia.zui.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.TextView
import cn.com.talletia.zui.R

/**
 * theme only chooses the button layout; the dialog style is always R.style.tip_dialog.
 */
class PermissionDialog(context: Context, private val theme: Int) : Dialog(context, R.style.tip_dialog) {

    private lateinit var dialog_tv_content: TextView
    private lateinit var dialog_btn_cancel: Button
    private lateinit var dialog_btn_sure: Button
    private lateinit var dialog_tv_title: TextView
    private lateinit var dialog_line: TextView
    internal var context: Context = context


    init {
        setContentView(R.layout.dialog_permission)
        // An empty BitmapDrawable draws nothing, so the window's default background is replaced
        // with a blank one.
        window!!.setBackgroundDrawable(BitmapDrawable())
        // Must follow setContentView, because findViewById searches that content; until initViews
        // runs, every lateinit view is unassigned and any setter would throw.
        initViews()
        val density = context.resources.displayMetrics
        val lp = window!!.attributes
        // On a 1920x1080 screen this gives height 1152, width 810 and a y offset of 288 from the
        // gravity position.
        lp.height = (density.heightPixels * 0.6).toInt()
        lp.width = (density.widthPixels * 0.75).toInt()
        lp.y = (density.heightPixels * 0.15).toInt()
        window!!.attributes = lp
    }


    private fun initViews() {
        // A theme other than 0, 1 or 2 leaves all buttons as the layout file declares them.
        dialog_tv_title = this.findViewById<View>(R.id.dialog_tv_title) as TextView
        dialog_tv_content = this.findViewById<View>(R.id.dialog_tv_content) as TextView
        dialog_btn_sure = this.findViewById<View>(R.id.dialog_btn_sure) as Button
        dialog_btn_cancel = this.findViewById<View>(R.id.dialog_btn_cancel) as Button
        dialog_line = findViewById<View>(R.id.dialog_line) as TextView
        // 1: 仅确定按钮，0: 无按钮，2: 两个按钮
        if (theme == 1) {
            dialog_btn_cancel.visibility = View.GONE
            dialog_line.visibility = View.GONE
        } else if (theme == 0) {
            dialog_btn_cancel.visibility = View.GONE
            dialog_line.visibility = View.GONE
            dialog_btn_sure.visibility = View.GONE
        } else if (theme == 2) {
            dialog_btn_cancel.visibility = View.VISIBLE
            dialog_line.visibility = View.VISIBLE
            dialog_btn_sure.visibility = View.VISIBLE
        }
    }

    fun setCancelBtnClicklistener(onclick: BtnOnclick?) {
        // Each call replaces the previous handler; passing null makes taps do nothing.
        dialog_btn_cancel.setOnClickListener { v -> onclick?.btnClick(v) }
    }

    fun setCancelBtnText(text: String) {
        dialog_btn_cancel.text = text
    }

    fun setCancelBtnTextColor(color: Int) {
        dialog_btn_cancel.setTextColor(color)
    }

    fun setCancelBtnTextSize(size: Float) {
        dialog_btn_cancel.textSize = size
    }

    fun setContentColor(color: Int) {
        dialog_tv_content.setTextColor(color)
    }

    fun setContentGravity(gravity: Int) {
        dialog_tv_content.gravity = gravity
    }

    fun setContentText(text: String) {
        dialog_tv_content.text = text
    }

    fun setContentTextHtml(text: String) {
        // The text is parsed as HTML, so tags style the content instead of showing literally.
        dialog_tv_content.text = Html.fromHtml(text)
    }

    fun setContentTextSize(size: Float) {
        dialog_tv_content.textSize = size
    }

    fun setSureBtnClicklistener(onclick: BtnOnclick?) {
        dialog_btn_sure.setOnClickListener { v -> onclick?.btnClick(v) }
    }

    fun setSureBtnText(text: String) {
        dialog_btn_sure.text = text
    }

    fun setSureBtnTextColor(color: Int) {
        dialog_btn_sure.setTextColor(color)
    }

    fun setSureBtnTextSize(size: Float) {
        dialog_btn_sure.textSize = size
    }

    fun setTitleColor(color: Int) {
        dialog_tv_title.setTextColor(color)
        // Setting the title colour also forces a bold typeface.
        dialog_tv_title.typeface = Typeface.DEFAULT_BOLD
    }

    fun setTitleText(text: String) {
        dialog_tv_title.text = text
    }

    fun setTitleTextSize(size: Float) {
        dialog_tv_title.textSize = size
    }

    fun setTitleVisible(visible: Boolean) {
        dialog_tv_title.visibility = if (visible) View.VISIBLE else View.GONE
    }

    interface BtnOnclick {
        fun btnClick(view: View)
    }

    override fun show() {
        if (context == null)
            return
        super.show()
    }

}
