/*
 * Glide app module that replaces Glide's source, disk-cache and animation executors with named
 * pools in applyOptions; registerComponents only logs, and manifest-declared modules are not
 * parsed.
 */
package cn.com.talletia.framework.data.utils

import android.content.Context
import android.util.Log
import cn.com.talletia.framework.data.logger.ZLogger
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.engine.executor.GlideExecutor
import com.bumptech.glide.module.AppGlideModule

class ZTEGlideModule : AppGlideModule() {

    private val TAG = ZTEGlideModule::class.java.simpleName
    private val sourceName = "zte-source"
    private val diskCacheName = "disk-cache"
    private val animationName = "animation"
    private val diskCacheThreadCount = 1
    /**
     * Passed to every executor as the idle-thread timeout in milliseconds, so pool threads may end
     * about 30 ms after going idle.
     */
    private val timeoutMillis = 30L

    init {
        Log.i(TAG, "ZTEGlideModule init")
    }

    /**
     * 可设置线程池
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Glide derives this count from the device's available processors; the source and
        // animation pools both use it.
        val bestThreadCount = GlideExecutor.calculateBestThreadCount()
        ZLogger.d(TAG, "applyOptions bestThreadCount=$bestThreadCount")

        builder.setSourceExecutor(GlideExecutor.newSourceBuilder().setThreadCount(bestThreadCount).setName(sourceName).setThreadTimeoutMillis(timeoutMillis).build())
        // A single disk-cache thread runs disk cache work one task at a time.
        builder.setDiskCacheExecutor(GlideExecutor.newDiskCacheBuilder().setThreadCount(diskCacheThreadCount).setName(diskCacheName).setThreadTimeoutMillis(timeoutMillis).build())
        builder.setAnimationExecutor(GlideExecutor.newAnimationBuilder().setThreadTimeoutMillis(timeoutMillis).setName(animationName).setThreadCount(bestThreadCount).build())

    }

    /**
     * 可设置GlideUrl，把okhttp等加入进来
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        ZLogger.i(TAG, "OkHttpGlideModule registerComponents")
    }

    /**
     * 是否使用manifest的旧方式注册Module方式：
     *  false，不使用manifest
     *  true,则使用manifest进行注册
     */
    override fun isManifestParsingEnabled(): Boolean {
        // false means Glide does not read modules declared in AndroidManifest.xml.
        return false
    }
}
