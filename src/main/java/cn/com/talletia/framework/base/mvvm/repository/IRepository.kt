package cn.com.talletia.framework.base.mvvm.repository

/**
 * A repository that a view model destroys when it is cleared.
 */
interface IRepository {
    fun onDestroy()
}
