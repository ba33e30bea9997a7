/*
 * Backs a React Native image view named "AlarmImageView" whose imageData prop is a local file
 * path. When that file exists and is non-empty, Glide draws it at once. Otherwise a callback is
 * registered with ESQueryHelper under the same path, and the file it later hands back is posted to
 * the view's UI thread and drawn there. Nothing is loaded while the host activity is missing or
 * destroyed.
 */
package cn.com.talletia.rn.bridge.rnview.sl;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryHelper;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.image.ReactImageView;
import com.tencent.mars.xlog.Log;

import java.io.File;

/**
 * AlarmImageView 显示报警信息图片View 供js层来调用
 */
public class AlarmImageView extends SimpleViewManager<ReactImageView> {
    public static final String TAG = "AlarmImageView";

    /**
     * Application context given at construction; its current activity gates setImageData, and it
     * is passed to each ReactImageView as caller context.
     */
    private final ReactApplicationContext mCallerContext;

    private Context context;
    public AlarmImageView(ReactApplicationContext reactContext) {
        mCallerContext = reactContext;
    }

    @NonNull
    @Override
    public String getName() {
        return "AlarmImageView";
    }

    /**
     * 为AlarmImageView的imageData属性设置相应的值 参数由js层来传入
     */
    @ReactProp(name = "imageData")
    public void setImageData(ReactImageView reactImageView, String coverPath) {
        //如果上下文为空或者上下文已被销毁，直接返回
        if (null == mCallerContext || null == mCallerContext.getCurrentActivity() || mCallerContext.getCurrentActivity().isDestroyed()) {
            // The prop is dropped, not queued, so a view set while no live activity exists stays
            // blank until the prop is set again.
            return;
        }
        Log.d(TAG, "setImageData: coverPath = " + coverPath);
        try {
            File imageFile = new File(coverPath);
            //如果图片存在大小不为0，则直接显示
            if (imageFile.exists() && (imageFile.length() != 0l)) {
                //加载图片文件
                Glide.with(reactImageView).load(imageFile).into(reactImageView);
            } else {
                //请求拉取截图
                ESQueryHelper esQueryHelper = ESQueryHelper.getInstance();
                // A null instance means no fetch is requested and the view stays as it was.
                if (null != esQueryHelper) {
                    //注册回调
                    esQueryHelper.registerAlarmCoverCallback(coverPath, (coverFile) -> {
                        //拉取图片之后会回调该监听接口
                        reactImageView.post(() -> {
                            //加载图片文件并显示
                            Glide.with(reactImageView).load(coverFile).into(reactImageView);
                        });
                    });
                }
            }
        } catch (Exception e) {
            // Any failure, including a null path rejected by the File constructor, is only printed
            // and leaves the view unchanged.
            e.printStackTrace();
        }
    }

    /**
     * 供js层来调用 创建一个ReactImageView的实例
     */
    @NonNull
    @Override
    public ReactImageView createViewInstance(@NonNull ThemedReactContext reactContext) {
        Log.d(TAG, "createViewInstance");
        // One field serves every instance, so it holds the context of the most recently created
        // view.
        context = reactContext;
        return new ReactImageView(context,
                Fresco.newDraweeControllerBuilder(), null,
                mCallerContext);
    }
}
