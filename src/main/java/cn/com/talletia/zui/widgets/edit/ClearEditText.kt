/*
 * An EditText that shows its right compound drawable as a clear button only while it is focused
 * and holds text. Lifting a touch inside that drawable's area empties the field. Every edit is
 * pushed into a PublishSubject and debounced, so the listener's onEditTextChanged sees a value
 * only after input has paused for 500 ms. init must run after the superclass has applied the XML
 * attributes, because it captures the right drawable before hiding it; later visibility changes
 * then swap between that saved drawable and null.
 */
package cn.com.talletia.zui.widgets.edit

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation

import androidx.appcompat.widget.AppCompatEditText

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

/**
 * 类描述：带清除按钮的edittext
 *
 *带防抖
 *
 */
class ClearEditText : AppCompatEditText {
    /**
     * Holds the last value seen by FocusChangeListenerImpl; the text watcher asks hasFocus() on
     * the view instead.
     */
    private var isHasFocus = false

    /**
     * 对于删除按钮的图片
     */
    private var mRightDrawable: Drawable? = null

    /**
     * 对于EditText输入框变化的监听
     */
    private var listener: OnEditClickListener? = null

    /**
     * 事件接口
     */
    interface OnEditClickListener {
        /**
         * 手动清除edit_text文本的回调方法
         */
        fun onClearEditor()

        /**
         * 输入内容变化时的回调方法
         * @param str
         */
        fun onEditTextChanged(str: String)
    }

    /**
     * Each constructor throws if the context is null, then runs init once the superclass has set
     * up the compound drawables from XML.
     */
    constructor(context: Context?) : super(context!!) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        init()
    }

    private var mTextWatcherImpl: TextWatcherImpl? = null

    private val mPublishSubject: PublishSubject<String> by lazy { PublishSubject.create<String>() }

    /**
     * 初始化对于删除按钮的图片
     */
    @SuppressLint("CheckResult")
    private fun init() {
        // Index 2 is the right drawable (left, top, right, bottom). It must be saved before the
        // call below sets the right slot to null.
        mRightDrawable = compoundDrawables[2]
        onFocusChangeListener = FocusChangeListenerImpl()
        addTextChangedListener(TextWatcherImpl())
        setClearDrawableVisible(false)
        // debounce emits only once 500 ms pass with no newer value. For example, "a", "ab" and
        // "abc" typed within 300 ms deliver just "abc".
        val observable = mPublishSubject.debounce(500, TimeUnit.MILLISECONDS) //500ms 发送一次
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // The listener is read when each value arrives, so a listener set after construction still
        // receives changes.
        val doOnNext = observable.doOnNext { s -> listener?.onEditTextChanged(s) }
        doOnNext.subscribe()
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The clear zone lies between width - totalPaddingRight and width - paddingRight. With
        // width 600, paddingRight 20 and 50 px of drawable plus drawable padding,
        // totalPaddingRight is 70, so x between 530 and 580 clears. While the drawable is hidden
        // the two bounds are equal, so no tap can clear.
        if (event.action == MotionEvent.ACTION_UP) {
            /**
             * 判断抬起点是否落在右侧清除图标范围内，是则清空文本
             */
            if (event.x > width - totalPaddingRight && event.x < width - paddingRight) {
                // This also fires afterTextChanged, which hides the icon and later sends "" to
                // onEditTextChanged.
                setText("")
                listener?.onClearEditor()
            }
        }
        // The event still reaches the superclass, so cursor and focus handling go on as usual.
        return super.onTouchEvent(event)
    }

    inner class FocusChangeListenerImpl : OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            isHasFocus = hasFocus
            if (isHasFocus) {
                // On gaining focus, the icon shows only if text is already present.
                setClearDrawableVisible(text.toString().isNotEmpty())
            } else {
                setClearDrawableVisible(false)
            }
        }
    }

    /**
     * 字符发生改变时回调的方法：推送到防抖流，并根据字符串长度和焦点设置清除图标的显示与隐藏
     */
    inner class TextWatcherImpl : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            // Every edit is queued for the debounced listener before the icon state is updated.
            mPublishSubject.onNext(s.toString())
            val hasContent = text.toString().isNotEmpty()
            setClearDrawableVisible(hasContent && hasFocus())
        }

    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     * @param visible
     */
    fun setClearDrawableVisible(visible: Boolean) {
        var right: Drawable? = null
        if (visible) {
            right = mRightDrawable
        }
        // Only the right slot changes and the other three drawables are kept. The saved drawable
        // object is reused, so it keeps the bounds it already had.
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1],
                right, compoundDrawables[3])
    }

    fun setOnEditClickListener(onEditClickListener: OnEditClickListener) {
        listener = onEditClickListener
    }


    /**
     * 设置晃动动画
     */
    fun setShakeAnimation() {
        this.setAnimation(shakeAnimation(5))
    }

    /**
     * 晃动动画
     * 定义晃动动画，次数，也幅度
     */
    fun shakeAnimation(CycleTimes: Int): Animation {
        // The view moves from 0 to 10 px on both axes. CycleInterpolator turns this into
        // CycleTimes back-and-forth swings over 1000 ms, so 5 cycles take 200 ms each.
        val translateAnimation: Animation = TranslateAnimation(0f, 10f, 0f, 10f)
        translateAnimation.interpolator = CycleInterpolator(CycleTimes.toFloat())
        translateAnimation.duration = 1000
        return translateAnimation
    }
}
