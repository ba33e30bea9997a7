/*
 * Exposes a ReactImageView as "NASImageView" with two props that both resolve to a cover path.
 * imageData carries the path itself. binocularImageData is JSON holding the path and a flag that
 * picks one of two binocular request kinds. A path naming an existing, non-empty file loads with
 * Glide at once. Otherwise a callback is registered with ESQueryHelper under that path, and the
 * result is posted to the view for loading. Nothing registered here is removed when a view is
 * dropped.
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

import org.json.JSONException;
import org.json.JSONObject;

public class NASImageView extends SimpleViewManager<ReactImageView> {
    public static final String TAG = "NASImageView";

    @NonNull
    @Override
    public String getName() {
        return "NASImageView";
    }

    /**
     * Set to the newest themed context on each creation and used to build the view.
     */
    private Context context;
    private final ReactApplicationContext mCallerContext;

    public NASImageView(ReactApplicationContext reactApplicationContext) {
        mCallerContext = reactApplicationContext;
    }

    @ReactProp(name = "imageData")
    public void setImageData(ReactImageView view, String coverPath) {
        // Nothing loads when there is no current activity or it is already destroyed.
        if (mCallerContext == null || mCallerContext.getCurrentActivity() == null
                || mCallerContext.getCurrentActivity().isDestroyed()) {
            return;
        }
        Log.d(TAG, "setImageData: coverPath = " + coverPath);
        try {
            // A null coverPath makes new File throw NullPointerException, which the catch below
            // prints.
            File file = new File(coverPath);
            // An empty file counts as missing, so it leads to a request rather than a load.
            if (file.exists() && file.length() != 0) {
                Glide.with(view)
                        .load(file)
                        .into(view);
            } else {
                // 请求
                ESQueryHelper esQueryHelper = ESQueryHelper.getInstance();
                // Without a helper instance, the view is left unchanged.
                if (esQueryHelper != null) {
                    esQueryHelper.registerNASCoverCallback(coverPath, s -> {
                        // view.post runs the Glide load on the view's UI thread.
                        view.post(() -> {
                            Glide.with(view)
                                    .load(s)
                                    .into(view);
                        });
                    });
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @ReactProp(name = "binocularImageData")
    public void setBinocularImageData(ReactImageView view, String binocularImageDataJson) {
        if (mCallerContext == null || mCallerContext.getCurrentActivity() == null
                || mCallerContext.getCurrentActivity().isDestroyed()) {
            return;
        }
        if (binocularImageDataJson == null) {
            return;
        }
        JSONObject binocularImageDataJsonObj;
        try {
            // Malformed JSON is logged and the prop update is ignored.
            binocularImageDataJsonObj = new JSONObject(binocularImageDataJson);
        } catch (JSONException e) {
            Log.e(TAG, "setBinocularImageData: e = " + e);
            return;
        }
        // Missing keys default to "" and false. An empty path names no file, so it takes the
        // request branch with "" as its key.
        String coverPath = binocularImageDataJsonObj.optString("coverPath", "");
        boolean isBinocularMove = binocularImageDataJsonObj.optBoolean("isBinocularMove", false);

        Log.d(TAG, "setBinocularImageData: coverPath = " + coverPath + ", isBinocularMove = " + isBinocularMove);
        try {
            File file = new File(coverPath);
            if (file.exists() && file.length() != 0) {
                Glide.with(view)
                        .load(file)
                        .into(view);
            } else {
                // 请求
                ESQueryHelper esQueryHelper = ESQueryHelper.getInstance();
                if (esQueryHelper != null) {
                    // The flag picks the register method: the move variant when it is true, the
                    // fixed variant when it is false.
                    if (isBinocularMove) {
                        esQueryHelper.registerBinocularMoveNASCoverCallback(coverPath, s -> {
                            view.post(() -> {
                                Glide.with(view)
                                        .load(s)
                                        .into(view);
                            });
                        });
                    } else {
                        esQueryHelper.registerBinocularFixedNASCoverCallback(coverPath, s -> {
                            view.post(() -> {
                                Glide.with(view)
                                        .load(s)
                                        .into(view);
                            });
                        });
                    }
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
        context = themedReactContext;
        ReactImageView reactImageView;
        // The view is built with a new Fresco controller builder and this manager's caller
        // context.
        reactImageView = new ReactImageView(context, Fresco.newDraweeControllerBuilder(), null, mCallerContext);

        return reactImageView;
    }

    @Override
    public void onDropViewInstance(@NonNull ReactImageView view) {
        // Only the base cleanup runs; no ESQueryHelper callbacks are unregistered here.
        super.onDropViewInstance(view);
    }
}
