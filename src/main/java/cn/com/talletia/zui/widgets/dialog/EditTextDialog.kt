/*
 * Shows a dialog with a title, one text field and cancel and confirm buttons, using a fixed layout
 * set up in the init block. The dialog watches its own field, so the confirm button's color tracks
 * whether any text is entered. Callers set texts, sizes, hint, input type, password masking and an
 * optional length cap through setters before showing it. Click callbacks receive the clicked view
 * and the field's current text. The setters use views bound during construction, so they can be
 * called right after the constructor.
 */
package cn.com.talletia.zui.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.IBinder
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.com.talletia.zui.R

/**
 * 可编辑的名称对话框
 */
class EditTextDialog(context: Context) :
    Dialog(context, R.style.inputDialog), TextWatcher {
    private var mTv_title: TextView? = null
    private var mEt_input: EditText? = null
    private var mBt_cancel: Button? = null
    private var mBt_sure: Button? = null

    /**
     * This body runs after the primary constructor, including the init block, so the cancel button
     * is already bound here.
     */
    constructor(context: Context, isHideCancel: Boolean) : this(context) {
        if (isHideCancel) {
            mBt_cancel!!.visibility = View.GONE
        }
    }

    private fun initViews() {
        mTv_title = findViewById<View>(R.id.tv_title) as TextView
        mEt_input = findViewById<View>(R.id.et_input) as EditText
        mBt_cancel = findViewById<View>(R.id.bt_cancle) as Button
        mBt_sure = findViewById<View>(R.id.bt_sure) as Button
        // Registers this dialog as the field's watcher, which routes each edit to onTextChanged.
        mEt_input!!.addTextChangedListener(this)
    }

    override fun dismiss() {
        super.dismiss()
    }

    fun hideKeyboard() {
        if (mEt_input == null) {
            return
        }
        // The token is null while the field is not attached to a window, and then nothing is
        // hidden.
        val token: IBinder? = mEt_input!!.getWindowToken()
        if (token != null && context != null) {
            val imm =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // Non-empty text gives the confirm button its active color, and clearing the field turns
        // it gray again.
        if (!TextUtils.isEmpty(charSequence.toString())) {
            mBt_sure!!.setTextColor(ContextCompat.getColor(context, R.color.ui_alert_dialog_sure))
        } else {
            mBt_sure!!.setTextColor(ContextCompat.getColor(context, R.color.service_shortcut_gray))
        }
    }

    override fun afterTextChanged(editable: Editable) {}
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus is requested once the window gains focus, so the soft keyboard can show for the
        // field.
        if (hasFocus) {
            if (mEt_input != null) {
                mEt_input!!.requestFocus()
                mEt_input!!.setShowSoftInputOnFocus(true)
            }
        }
    }

    fun setCancelBtnClicklistener(btnOnclick: (view: View, content: String) -> Unit) {
        // The field's text is read when the button is clicked, not when the listener is set.
        mBt_cancel!!.setOnClickListener { view -> btnOnclick(view!!, mEt_input!!.text.toString())}
    }

    fun setCancelBtnText(text: String?) {
        mBt_cancel!!.text = text
    }

    fun setCancelBtnTextColor(color: Int) {
        mBt_cancel!!.setTextColor(color)
    }

    fun setCancelBtnTextSize(size: Float) {
        mBt_cancel!!.textSize = size
    }

    fun setHintString(getHint: String?) {
        // A null or empty hint leaves the current hint unchanged.
        if (!TextUtils.isEmpty(getHint)) {
            mEt_input!!.hint = getHint
        }
    }

    fun setInputMaxLen(maxLen: Int) {
        // A zero or negative value installs no filter and leaves the existing filters in place.
        if (maxLen > 0) {
            val maxRealLen = maxLen
            // 中文等宽字符按两个长度计算，超出部分截断
            val filters =
                arrayOf<InputFilter>(InputFilter { source, start, end, dest, dstart, dend ->
                    // The range being replaced does not count toward the existing length.
                    val destKept = dest.toString().removeRange(dstart, dend)
                    // Length is measured with getTextLength, where characters above code 255 count
                    // as two. For example, with a cap of 10, kept text "abc" (3) and a paste of
                    // five such characters (10), the total of 13 is over 10. Since 3 is odd, 10/2
                    // - (3/2 + 1) = 3 characters are kept, weighing 6, for a total of 9.
                    if (getTextLength(destKept) + getTextLength(source.toString()) > maxRealLen) {
                        if (getTextLength(destKept) >= maxRealLen) {
                            return@InputFilter ""
                        }
                        // When nothing is kept, the first maxRealLen/2 characters of the input are
                        // accepted; with a cap of 10, that is 5.
                        if (getTextLength(destKept) == 0) {
                            return@InputFilter source.toString()
                                .substring(0, maxRealLen / 2)
                        }
                        // With an even kept weight, for example 2 under a cap of 10, 5 - 1 = 4
                        // characters of the input are accepted.
                        return@InputFilter if (getTextLength(destKept) % 2 == 0) {
                            source.toString().substring(
                                0,
                                maxRealLen / 2 - getTextLength(destKept) / 2
                            )
                        } else {
                            source.toString().substring(
                                0,
                                maxRealLen / 2 - (getTextLength(destKept) / 2 + 1)
                            )
                        }
                    }
                    // Returning null tells the framework to accept the input unchanged, which
                    // happens when it fits within the cap.
                    null
                })
            // Replaces any filters the field already had.
            mEt_input!!.filters = filters
        }
    }

    fun setInputSize(size: Float) {
        mEt_input!!.textSize = size
    }

    fun setInputString(input: String) {
        mEt_input!!.setText(input)
        if (!TextUtils.isEmpty(input)) {
            // Places the cursor after the new text so typing continues at the end.
            mEt_input!!.setSelection(input.length)
        }
    }

    fun setInputStyle(type: Int) {
        mEt_input!!.inputType = type
    }

    fun setSureBtnClicklistener(btnOnclick: (v: View, content: String) -> Unit) {
        mBt_sure!!.setOnClickListener { view -> btnOnclick(view!!, mEt_input!!.text.toString())}
    }

    fun setSureBtnText(text: String?) {
        mBt_sure!!.text = text
    }

    fun setSureBtnTextColor(color: Int) {
        mBt_sure!!.setTextColor(color)
    }

    fun setSureBtnTextSize(size: Float) {
        mBt_sure!!.textSize = size
    }

    fun setTitleText(text: String?) {
        mTv_title!!.text = text
    }

    fun setTitleTextSize(size: Float) {
        mTv_title!!.textSize = size
    }

    fun setTitleVisible(visible: Boolean) {
        mTv_title!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setTypeFacePasswordDefault() {
        mEt_input!!.typeface = Typeface.DEFAULT
        mEt_input!!.transformationMethod =
            PasswordTransformationMethod.getInstance()
    }

    override fun show() {
        if (context == null) {
            return
        }
        super.show()
    }

    interface DialogEditOnClick {
        fun btOnClick(view: View?, content: String?)
    }

    companion object {
        /**
         * Counts each char with code above 255 as two and every other as one, so "a中" gives 3 and
         * an empty string gives 0.
         */
        fun getTextLength(text: String): Int {
            var textLength = 0
            for (i in 0 until text.length) {
                if (text[i].code > 255) {
                    textLength += 2
                } else {
                    textLength++
                }
            }
            return textLength
        }
    }

    /**
     * Declared after the fields, so their null initializers run first and do not overwrite the
     * views bound here.
     */
    init {
        setContentView(R.layout.dialog_can_edit_label)
        val window: Window? = getWindow()
        // Replaces the window background from the theme with an empty drawable.
        window?.setBackgroundDrawable(BitmapDrawable())
        initViews()
    }
}
