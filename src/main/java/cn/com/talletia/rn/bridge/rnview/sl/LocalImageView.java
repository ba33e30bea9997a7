/*
 * Exposes a ReactImageView as "LocalImageView", driven by an imageData JSON prop that holds a
 * device id ("oid") and a file path ("url"). Paths that FileUtil reports as images load straight
 * into the view with Glide. Any other path is treated as a video, whose cover comes from
 * VideoCoverLoadManager. An existing cover file loads at once; otherwise an attach-state listener
 * asks for extraction whenever the view attaches, and marks the request not visible on detach. The
 * map mAttachListeners keeps at most one such listener per view, so setting the prop again
 * replaces the old one.
 */
package cn.com.talletia.rn.bridge.rnview.sl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.coverload.VideoCoverLoadConstant;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.FileUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.VideoCoverLoadUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.coverload.VideoCoverLoadManager;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.coverload.bean.CoverBean;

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
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalImageView extends SimpleViewManager<ReactImageView> {
    public static final String TAG = "LocalImageView";

    @NonNull
    @Override
    public String getName() {
        return "LocalImageView";
    }

    /**
     * Set to the latest ThemedReactContext by createViewInstance. The cover callback casts it to
     * ThemedReactContext.
     */
    private Context context;
    /**
     * Its current activity gates every load, and it is passed to each ReactImageView as the caller
     * context.
     */
    private final ReactApplicationContext mCallerContext;
    /**
     * Keyed weakly by view, so an entry does not keep its view alive. It stores the listener added
     * most recently for that view.
     */
    private final Map<View, View.OnAttachStateChangeListener> mAttachListeners = new WeakHashMap<>();

    public LocalImageView(ReactApplicationContext reactApplicationContext) {
        mCallerContext = reactApplicationContext;
    }

    @ReactProp(name = "imageData")
    public void setImageData(ReactImageView view, String imageDataJson) {
        // Nothing loads when there is no current activity or it is already destroyed.
        if (mCallerContext == null || mCallerContext.getCurrentActivity() == null
                || mCallerContext.getCurrentActivity().isDestroyed()) {
            return;
        }
        Log.d(TAG, "setImageData: params = " + imageDataJson);
        if (imageDataJson == null) {
            return;
        }
        String filePath = null;
        String devId = null;
        // getString throws when either key is missing. The catch leaves the values null, and the
        // emptiness check below then returns.
        try {
            JSONObject jsonObject = new JSONObject(imageDataJson);
            devId = jsonObject.getString("oid");
            filePath = jsonObject.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Effectively final copies, so the listener and callback lambdas can capture them.
        String nowFilePath = filePath;
        String nowDevId = devId;
        if (TextUtils.isEmpty(nowDevId) || TextUtils.isEmpty(nowFilePath)) {
            return;
        }
        // Removing the previous listener stops a view that received new data from also loading its
        // old cover on later attaches.
        View.OnAttachStateChangeListener oldListener = mAttachListeners.remove(view);
        if (oldListener != null) {
            view.removeOnAttachStateChangeListener(oldListener);
        }
        try {
            // Any path not reported as an image goes down the video-cover branch.
            boolean isImageFile = FileUtil.isImageFile(filePath);
            if (isImageFile) {
                Log.d(TAG, "setImageData: " + nowFilePath + " is image");
                Glide.with(view)
                        .load(nowFilePath)
                        .into(view);
            } else {
                Log.d(TAG, "setImageData: " + nowFilePath + " is video");
                VideoCoverLoadUtil videoCoverLoadUtil = VideoCoverLoadUtil.getInstance();
                if (videoCoverLoadUtil == null) {
                    Log.e(TAG, "setImageData: videoCoverLoadUtil is null, so return");
                    return;
                }
                VideoCoverLoadManager manager = videoCoverLoadUtil.getManager();
                // The cover is looked up by device id, the local-cover type and the video path.
                // The same key is used again on attach.
                String coverPath = manager.getCoverPath(nowDevId, VideoCoverLoadConstant.TYPE_LOCAL_COVER, nowFilePath);
                // An empty path or a missing file defers the cover until the view is attached.
                if (TextUtils.isEmpty(coverPath) || !(new File(coverPath).exists())) {
                    // One bean per prop update, shared by this listener's attach and detach
                    // callbacks.
                    CoverBean coverBean = new CoverBean();
                    View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            Log.d(TAG, "setImageData: onViewAttachedToWindow");
                            // Checked again on every attach, because the cover may have been
                            // produced since the listener was added.
                            String coverPath = manager.getCoverPath(nowDevId, VideoCoverLoadConstant.TYPE_LOCAL_COVER, nowFilePath);
                            if (!TextUtils.isEmpty(coverPath) && (new File(coverPath).exists())) {
                                Log.d(TAG, "setImageData: onViewAttachedToWindow - cover already exists, load directly");
                                // 封面已存在直接加载
                                Glide.with(v)
                                        .load(coverPath)
                                        .into((ImageView) v);
                                return;
                            }
                            // 封面不存在需要提取
                            coverBean.setVideoType(VideoCoverLoadConstant.TYPE_LOCAL_COVER);
                            coverBean.setVideoPath(nowFilePath);
                            coverBean.setVisible(true);

                            // The string that the manager passes to the callback is loaded into
                            // the view on the UI queue thread of the context that
                            // createViewInstance stored.
                            manager.registerCoverCallback(nowDevId, coverBean, s -> {
                                ((ThemedReactContext)context).runOnUiQueueThread(() -> {
                                    Glide.with(v)
                                            .load(s)
                                            .into((ImageView) v);
                                });
                            });
                        }
                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            Log.d(TAG, "setImageData: onViewDetachedFromWindow");
                            // Detach clears only the bean's visibility. The listener stays on the
                            // view, so a re-attach checks the cover and registers again.
                            coverBean.setVisible(false);
                        }
                    };
                    view.addOnAttachStateChangeListener(listener);
                    mAttachListeners.put(view, listener);
                    // A view that is already attached would not fire the listener until it
                    // attaches again, so the listener runs once here directly.
                    if (view.isAttachedToWindow()) {
                        listener.onViewAttachedToWindow(view);
                    }
                } else {
                    Log.d(TAG, "setImageData: coverPath = " + coverPath);
                    // An existing cover loads at once and adds no listener.
                    Glide.with(view)
                            .load(coverPath)
                            .into(view);
                }

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ReactImageView createViewInstance(@NonNull ThemedReactContext themedReactContext) {
        Log.d(TAG, "createViewInstance");
        // Overwritten on each creation, so the cover callbacks use the newest context.
        context = themedReactContext;
        ReactImageView reactImageView;
        reactImageView = new ReactImageView(context, Fresco.newDraweeControllerBuilder(), null, mCallerContext);
        return reactImageView;
    }

    @Override
    public void onDropViewInstance(@NonNull ReactImageView view) {
        super.onDropViewInstance(view);
        Log.d(TAG, "onDropViewInstance");
    }
}
