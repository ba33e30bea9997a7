/*
 * Exposes an image view named "CoverImageView" to JavaScript whose imageData prop is a path or web
 * address loaded with Glide. Loads skip both the memory and disk caches. Nothing is loaded while
 * the host activity is missing or destroyed, or when the value is rejected.
 */
package cn.com.talletia.rn.bridge.rnview.sl;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.FileUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.image.ReactImageView;
import com.tencent.mars.xlog.Log;

/**
 *  CoverImageView 显示图片View 供js层来调用
 */
public class CoverImageView extends SimpleViewManager<ReactImageView> {
    public static final String TAG = "CoverImageView";

    /**
     * Application context; its current activity gates loading, and it becomes each view's caller
     * context.
     */
    private final ReactApplicationContext mCallerContext;

    private Context context;

    public CoverImageView(ReactApplicationContext reactContext) {
        mCallerContext = reactContext;
    }

    @NonNull
    @Override
    public String getName() {
        return "CoverImageView";
    }

    /**
     * 为CoverImageView的imageData属性设置相应的值 参数由js层来传入
     */
    @ReactProp(name = "imageData")
    public void setImageData(ReactImageView reactImageView, String coverPath) {
        //如果上下文为空或者上下文已被销毁，直接返回
        if (null == mCallerContext || null == mCallerContext.getCurrentActivity() || mCallerContext.getCurrentActivity().isDestroyed()) {
            // The prop is dropped, not queued, until it is set again.
            return;
        }
        Log.d(TAG, "setImageData: coverPath = " + coverPath);
        //判断路径是否为空 并判断是否为图片文件或网络地址
        if (!TextUtils.isEmpty(coverPath) && (FileUtil.isImageFile(coverPath) || coverPath.startsWith("http"))) {
            //跳过内存缓存，禁止磁盘缓存，加载图片
            Glide.with(reactImageView).load(coverPath).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(reactImageView);
        }
    }

    /**
     * 供js层来调用 创建一个ReactImageView的实例
     */
    @NonNull
    @Override
    public ReactImageView createViewInstance(@NonNull ThemedReactContext reactContext) {
        Log.d(TAG, "createViewInstance");
        // Shared by every instance, so it holds the context of the most recently created
        // view.
        context = reactContext;
        return new ReactImageView(context,
                Fresco.newDraweeControllerBuilder(), null,
                mCallerContext);
    }

    @Override
    public void onDropViewInstance(@NonNull ReactImageView view) {
        super.onDropViewInstance(view);
        Log.d(TAG, "onDropViewInstance");
    }
}
