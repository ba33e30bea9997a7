package cn.com.talletia.zui.widgets.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import cn.com.talletia.zui.databinding.UiViewActionButtonBinding

/**
 * 顶栏 action 按钮：图标与红点（布局 ui_view_action_button）
 */
class UIActionView @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(ctx, attrs, defStyleAttr), IActionView {

    val binding: UiViewActionButtonBinding = UiViewActionButtonBinding.inflate(LayoutInflater.from(ctx), this, true)
}
