package cn.com.talletia.router.account

/** 扩展信息项的类型 */
const val ITEM_TYPE_EXTENDION = 1

/**
 * 个人信息列表的一项，按 getItemType 区分展示样式
 */
interface StatusType {
    fun getItemType(): Int
}
