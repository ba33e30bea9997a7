/*
 * Implements the base routing service by holding two LiveData objects in the companion: a home
 * flag that starts as true and a Long retry value with no initial value. The companion getters and
 * the interface overrides return the same instances, so ARouter callers and direct static callers
 * observe one shared state.
 */
package cn.com.talletia.scan

import android.content.Context
import androidx.lifecycle.MutableLiveData
import cn.com.talletia.router.base.IZTEBaseInterface
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/cn_com_talletia_base/zteBaseService")
class BaseService : IZTEBaseInterface {
    companion object {
        private val homeLiveData = MutableLiveData<Boolean>(true)
        private val rnRetryLiveData = MutableLiveData<Long>()
        fun getHomeLiveData() = homeLiveData
        fun getRetryClickLiveData() = rnRetryLiveData
    }

    override fun init(context: Context?) {
    }

    override fun getHomeLiveData(): MutableLiveData<Boolean> {
        return homeLiveData
    }

    override fun getRnReTryLiveData(): MutableLiveData<Long> {
        return rnRetryLiveData
    }

    override fun onDestroy() {
    }
}
