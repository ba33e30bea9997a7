/*
 * Configures the app's Glide instance. applyOptions sets cache sizes and executor pools.
 * registerComponents adds the loaders for encrypted Picture models, BaseUrl models and plain
 * GlideUrl requests, and the last two share one OkHttp client.
 */
package com.welvitor.homecare.entity.glideForEncryptPicture;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.tencent.mars.xlog.Log;

import java.io.InputStream;

import okhttp3.OkHttpClient;

//声明用于处理glide 配置的类并使用 @GlideModule标注

@GlideModule
//自定义AppGlideModule
public class MyGlideModule extends AppGlideModule {
    private String TAG = "MyGlideModule";
    private String DEFAULT_SOURCE_EXECUTOR_NAME = "zte-source";
    /**
     * Passed to setThreadTimeoutMillis, so idle executor threads time out after 30 milliseconds.
     */
    private Long DEFAULT_TIME_OUT = 30L;
    private String DEFAULT_DISK_CACHE_EXECUTOR_NAME = "disk-cache";
    private String DEFAULT_ANIMATION_EXECUTOR_NAME = "animation";
    private int DEFAULT_DISK_CACHE_EXECUTOR_THREADS = 1;

    // 不解析AndroidManifest.xml中的GlideModule
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 应用DiskCache在内部缓存中，最多容纳800 MB
        int diskCacheSizeBytes = 800 * 1024 * 1024;
        // 800 * 1024 * 1024 = 838,860,800 bytes, which still fits in an int.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "glide", diskCacheSizeBytes));

        // 内存大小限制
        int memoryCacheSizeBytes = (int) Runtime.getRuntime().maxMemory() / 8;
        // The cast applies to maxMemory() before the division: a 512 MiB heap gives 536,870,912 /
        // 8 = 67,108,864 bytes. The bitmap pool below gets the same size, so cache and pool
        // together may take up to a quarter of the heap.
        builder.setMemoryCache(new LruResourceCache(memoryCacheSizeBytes));
        // 缓存资源池大小限制。用于生成新的位图
        builder.setBitmapPool(new LruBitmapPool(memoryCacheSizeBytes));

        // The same count sizes both the source and animation executors.
        int bestThreadCount = GlideExecutor.calculateBestThreadCount(); //根据CPU核数计算的线程数

        Log.d(TAG, "applyOptions bestThreadCount="+bestThreadCount);

        builder.setSourceExecutor(GlideExecutor.newSourceBuilder().setThreadCount(bestThreadCount).setName(DEFAULT_SOURCE_EXECUTOR_NAME).setThreadTimeoutMillis(DEFAULT_TIME_OUT).build());

        // A single disk cache thread makes disk cache reads and writes run one at a time.
        builder.setDiskCacheExecutor(GlideExecutor.newDiskCacheBuilder().setThreadCount(DEFAULT_DISK_CACHE_EXECUTOR_THREADS).setName(DEFAULT_DISK_CACHE_EXECUTOR_NAME).setThreadTimeoutMillis(DEFAULT_TIME_OUT).build());

        builder.setAnimationExecutor(GlideExecutor.newAnimationBuilder().setThreadTimeoutMillis(DEFAULT_TIME_OUT).setName(DEFAULT_ANIMATION_EXECUTOR_NAME).setThreadCount(bestThreadCount).build());
    }

    /**
     * 注册自定义的图片加载类
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        //先走自己写的，解析加密图
        registry.prepend(Picture.class, InputStream.class, new ImageLoader.Factory());
        // One client is shared by the BaseUrl and GlideUrl loaders. append places the BaseUrl
        // loader after any already registered for BaseUrl, while prepend above makes the Picture
        // loader the first one tried. replace drops the existing GlideUrl-to-InputStream loaders,
        // so plain URL loads go through OkHttp.
        OkHttpClient client = new OkHttpClient();
        //BaseUrl 交给自定义加载器
        registry.append(BaseUrl.class, InputStream.class, new BaseUrlModelLoader.Factory(client));
        //替换默认的 GlideUrl 加载器
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
