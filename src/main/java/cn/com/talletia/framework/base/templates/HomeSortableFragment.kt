package cn.com.talletia.framework.base.templates

/**
 * 可按 index 排序的首页 Fragment
 */
interface HomeSortableFragment : Comparable<HomeSortableFragment> {

    /**
     * 自定义顺序 保证先后执行顺序(小再前)
     */
    val index: Int

    /**
     * Subtraction orders ascending: index 1 against 3 gives -2, so 1 comes first.
     */
    override fun compareTo(other: HomeSortableFragment)= (index-other.index)

    /**
     * MainActivity fragment切换时回调
     */
    fun onPageSelected()

    fun queueIdle() {

    }

}
