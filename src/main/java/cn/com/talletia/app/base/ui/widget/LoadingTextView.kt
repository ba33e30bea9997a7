/*
 * Animates a trailing ellipsis on a text view: each draw schedules a text update 500 ms later, and
 * setting the text leads to another draw, so the cycle keeps itself going.
 */
package cn.com.talletia.app.base.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class LoadingTextView : AppCompatTextView {

    constructor(context: Context) :super(context)

    constructor(context: Context,attributeSet: AttributeSet?):super(context, attributeSet)

    constructor(context: Context,attributeSet: AttributeSet?,defStyleAttr:Int):super(context, attributeSet,defStyleAttr)

    private var position:Int = 0
    private var more:Array<String> =
        arrayOf(
            ".",
            "..",
            "..."
        )

    // Strips the dots and re-appends one to three of them every 500 ms
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val text =  this.text?.toString()?.replace(".","")
        handler.postDelayed({
            // position++ % 3 cycles the suffix, so positions 0, 1, 2, 3 give ".", "..", "...",
            // ".".
            this.text = "$text${more[position++%more.size]}"
        },500)
    }
}
