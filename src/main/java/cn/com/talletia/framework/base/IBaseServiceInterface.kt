package cn.com.talletia.framework.base

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * A module service that ARouter looks up by path: init comes from IProvider, onDestroy releases
 * what the service holds.
 */
interface IBaseServiceInterface : IProvider {
    fun onDestroy() {}
}
