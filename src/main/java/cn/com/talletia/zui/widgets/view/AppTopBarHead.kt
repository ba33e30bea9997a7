package cn.com.talletia.zui.widgets.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import cn.com.talletia.zui.databinding.UiViewAppBarHeadBinding

/**
 * 顶栏头部：图标与提示点（布局 ui_view_app_bar_head）
 */
class AppTopBarHead @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(ctx, attrs, defStyleAttr) {

    val binding: UiViewAppBarHeadBinding = UiViewAppBarHeadBinding.inflate(LayoutInflater.from(ctx), this, true)
}
