/*
 * Sortable home page that also exposes an observable unread count.
 */
package cn.com.talletia.framework.base.templates

import androidx.lifecycle.LiveData

/**
 * 带未读数的可排序首页 Fragment
 */
interface HomeSortableUnReadFragment : HomeSortableFragment {


    fun getUnReadCount(): LiveData<Int>
}
