package cn.com.talletia.router.base

import androidx.lifecycle.MutableLiveData
import cn.com.talletia.framework.base.IBaseServiceInterface

/**
 * The base module's service: live data that the home screen and the RN retry button share.
 */
interface IZTEBaseInterface : IBaseServiceInterface {
    fun getHomeLiveData(): MutableLiveData<Boolean>
    fun getRnReTryLiveData(): MutableLiveData<Long>
}
