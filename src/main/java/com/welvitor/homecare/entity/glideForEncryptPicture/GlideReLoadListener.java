/*
 * Glide listener that records a signature for a URL when a String-model load succeeds. When such a
 * load fails, it stores a fresh timestamp signature and reloads the same URL into the same
 * ImageView once. Signatures are persisted through GlideSignatureManager, keyed by URL.
 * reloadWithClearCatch is a separate path: it wipes Glide's disk cache on a worker thread, then
 * clears memory and reloads on the main thread, with a CountDownLatch ordering the two steps.
 */
package com.welvitor.homecare.entity.glideForEncryptPicture;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;

import java.util.concurrent.CountDownLatch;

/**
 * 加载成功时保存 signature；加载失败时以新的 signature 重新加载一次图片
 */
public class GlideReLoadListener implements RequestListener<Drawable> {
    private final Context context;
    /**
     * Saved as the URL's signature after a successful load.
     */
    private final String signature;

    /**
     * Placeholder and error drawable resource ids, used by both reload paths.
     */
    private final int placeholderPic;
    private final int errorPic;
    private final ImageView imageView;


    public GlideReLoadListener(Context context, String signature, int placeholderPic, int errorPic, ImageView imageView) {
        this.context = context;
        this.signature = signature;
        this.placeholderPic = placeholderPic;
        this.errorPic = errorPic;
        this.imageView = imageView;
    }

    /**
     * Non-String models, such as Picture or BaseUrl, are not retried. Returning false lets Glide
     * go on to show the error drawable and notify the target.
     */
    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // 加载失败时，更新 signature
        if (model instanceof String) {
            String url = ((String) model);
            Log.e("Glide", "load fail: " + url, e);

            reloadUrl(url);
        }
        return false;
    }

    public void reloadUrl(String failedUrl){
        // The current time in milliseconds gives a signature different from the one that failed,
        // so the reload gets a new cache key. skipMemoryCache below also keeps an in-memory result
        // for the URL from being shown instead of a fresh fetch.
        String newSignature = String.valueOf(System.currentTimeMillis());
        GlideSignatureManager.saveSignature(context, failedUrl, newSignature);
        // 在主线程中重新加载
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Posted to the main looper so into(ImageView) runs on the main thread, whichever thread
        // calls reloadUrl. The reload uses a listener that only logs, in place of this one, so a
        // second failure ends there rather than starting another reload.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                    // 使用新的 signature 重新加载图片
                        Glide.with(context)
                        .load(failedUrl)
                        .                                    signature(new ObjectKey(newSignature))
                        .listener(new RequestListener<Drawable>() {  //替换为只记录日志的监听
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                Log.d("Glide", "reloadUrl failed: " + failedUrl);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                Log.d("Glide", "reloadUrl success: " + failedUrl);
                                return false;
                            }
                        })
                        .skipMemoryCache(true)
                        .placeholder(placeholderPic)
                        .error(errorPic)
                        .into(imageView);
            }
        });
    }

    /**
     * The latch is counted down once, when the disk cache clear finishes; the second thread waits
     * on it before scheduling the reload, so the reload never starts against the old disk cache.
     */
    public void reloadWithClearCatch(String failedUrl){
        // 清除缓存的任务
        final CountDownLatch latch = new CountDownLatch(1);
        // 异步任务来清除磁盘缓存
        new Thread(new Runnable() {
            // clearDiskCache must not run on the main thread, hence the worker thread.
            @Override
            public void run() {
                // 清除磁盘缓存
                Glide.get(context).clearDiskCache();
                // 清除完成后通知等待的线程
                latch.countDown();
            }
        }).start();

        // 等待缓存清除任务完成后执行重新加载图片的操作
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the thread is interrupted while waiting, the reload is never posted and the
                // ImageView keeps its current content.
                try {
                    // 等待缓存清除任务完成
                    latch.await();
                    // 在主线程中执行 Glide 重新加载图片
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        // clearMemory must run on the main thread, so it is done here rather than
                        // on the worker.
                        @Override
                        public void run() {
                            // 清除内存缓存
                            Glide.get(context).clearMemory();

                            Log.e("Glide", "clearCache", null);

                            // 使用缓存清除后的图片加载新的图片
                            Glide.with(context)
                                    .load(failedUrl)
                                    .placeholder(placeholderPic)
                                    .error(errorPic)
                                    .into(imageView);
                        }
                    });
                } catch (InterruptedException e) {
                    // 处理线程中断异常
                    Log.e("Glide", "Interrupted while waiting for disk cache to clear", e);
                }
            }
        }).start();
    }


    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // 成功加载图片时，保存最新的 signature
        if (model instanceof String) {
            String url = ((String) model);
            Log.d("Glide", "load success: " + url);
            // Stores the constructor's signature rather than a new one, so the saved value for
            // this URL matches the key that just loaded.
            GlideSignatureManager.saveSignature(context, url, signature);
        }
        return false;
    }

}
