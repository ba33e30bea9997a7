/*
 * Adds a local data source to the remote-only repository. Destruction tears down the local source
 * first, then the parent handles the remote source and subscriptions.
 */
package cn.com.talletia.framework.base.mvvm.repository

import androidx.annotation.CallSuper
import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource

/**
 * desc   : 通用的本地remote的数据的仓库基类
 */

abstract class BaseRepository<out DSL: BaseDataSource, out DSR: BaseDataSource> (
    open val localDataSource: DSL,
    override val remoteDataSource: DSR
): BaseRemoteRepository<DSR>(remoteDataSource) {

    @CallSuper
    override fun onDestroy() {
        // 销毁本地数据源
        localDataSource.onDestroy()
        super.onDestroy()
    }
}
