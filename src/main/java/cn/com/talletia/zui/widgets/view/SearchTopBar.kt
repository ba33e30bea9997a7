/*
 * Inflates a search top bar layout into this RelativeLayout, caches its head, search box, hint,
 * icon and action container, and hands them out through accessors. Actions go into the container:
 * built actions are added only while it holds fewer children than the limit, and custom views are
 * inserted at any index.
 */
package cn.com.talletia.zui.widgets.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.talletia.zui.R

/**
 *
 * 搜索的topbar
 */
class SearchTopBar @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(ctx, attrs, defStyleAttr) {

    /**
     * Set once in init; stays null if the inflated layout lacks that id.
     */
    private var uiSearchTopBarHead: AppTopBarHead? = null
    private var uiSearchTopBarSearchView: LinearLayout? = null
    private var uiSearchTopBarSearchHint: TextView? = null
    private var uiSearchTopBarSearchIcon: ImageView? = null
    private var uiSearchTopBarActionContainer: LinearLayout? = null

    //最大显示的action数量
    private var actionCountLimit = 4


    init {
        // attachToRoot is true, so the layout's views become children of this bar and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.ui_view_search_topbar, this, true)
        uiSearchTopBarHead = findViewById(R.id.uiSearchTopBarHead)
        uiSearchTopBarSearchView = findViewById(R.id.uiSearchTopBarSearchView)
        uiSearchTopBarSearchHint = findViewById(R.id.uiSearchTopBarSearchHint)
        uiSearchTopBarSearchIcon = findViewById(R.id.uiSearchTopBarSearchIcon)
        uiSearchTopBarActionContainer = findViewById(R.id.uiSearchTopBarActionContainer)

    }

    /**
     * 获取topbarhead，可以操作回退按钮、title以及其他自定义view
     */
    fun getTopHeadView(): AppTopBarHead {
        // The !! throws if the view was not found in init.
        return uiSearchTopBarHead!!
    }

    /**
     * 获取搜索框
     */
    fun getSearchView(): LinearLayout {
        return uiSearchTopBarSearchView!!
    }

    /**
     * 获取搜索框内的hint
     */
    fun getSearchHintTextView(): TextView {
        return uiSearchTopBarSearchHint!!
    }

    /**
     * 获取搜索框内的icon
     */
    fun getSearchIconView(): ImageView {
        return uiSearchTopBarSearchIcon!!
    }

    /**
     * 获取action容器中的actionView
     */
    fun getActionView(tag: String): View? {
        // Searches this whole bar, not just the action container, and returns the first view whose
        // tag equals the given one.
        return findViewWithTag<View>(tag)
    }

    //-------------------action相关
    /**
     * 设置行为的最大数量 ，默认最大为4，（不推荐4个以上的action，显示效果不好）
     */
    fun setActionMaxCount(actionCountLimit: Int) {
        // Only affects later buildAction calls; views already added stay.
        this.actionCountLimit = actionCountLimit
    }

    /**
     * 创建action，数量超过limit无效
     * action顺序默认为,从左至右
     */
    fun buildAction(tag: String): IActionView {
        val actionView = UIActionView(context)
        actionView.tag = tag
        // Custom actions count toward childCount. With a limit of 4 and 4 children, a fifth action
        // is still returned but never attached.
        if (uiSearchTopBarActionContainer?.childCount ?: 0 < actionCountLimit)
            uiSearchTopBarActionContainer?.addView(actionView)
        return actionView
    }

    /**
     * 自定义action，按index插入，不受limit限制
     * action顺序默认为,从左至右
     */
    fun addCustomAction(view: View, index: Int) {
        // Not checked against actionCountLimit; an index of -1 appends.
        uiSearchTopBarActionContainer?.addView(view, index)
    }
}
