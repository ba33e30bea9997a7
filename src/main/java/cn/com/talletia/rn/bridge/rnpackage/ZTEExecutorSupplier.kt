/*
 * Points Fresco's image pipeline work at the app's shared thread pools. Decoding gets ThreadUtil's
 * computation executor, while background, lightweight, local storage read and write, and thumbnail
 * work all share the common cached executor. PackageManager passes an instance of this class into
 * its image pipeline config.
 */
package cn.com.talletia.rn.bridge.rnpackage

import cn.com.talletia.framework.data.utils.ThreadUtil
import com.facebook.imagepipeline.core.ExecutorSupplier
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService

class ZTEExecutorSupplier : ExecutorSupplier {
    override fun forBackgroundTasks(): Executor = ThreadUtil.getCommonCachedExecutor()

    override fun forDecode(): Executor = ThreadUtil.getCpuComputaionExecutor()

    override fun forLightweightBackgroundTasks(): Executor = ThreadUtil.getCommonCachedExecutor()

    override fun forLocalStorageRead(): Executor = ThreadUtil.getCommonCachedExecutor()

    override fun forLocalStorageWrite(): Executor = ThreadUtil.getCommonCachedExecutor()

    override fun forThumbnailProducer(): Executor = ThreadUtil.getCommonCachedExecutor()

    override fun scheduledExecutorServiceForBackgroundTasks(): ScheduledExecutorService? {
        TODO("Not yet implemented")
    }

}
