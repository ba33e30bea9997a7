package cn.com.talletia.framework.base.mvvm.datasource

/**
 * A source of a repository's data; onDestroy releases what it holds.
 */
interface BaseDataSource {
    fun onDestroy() {}
}
