/*
 * A React Native view manager that supplies a ReactImageView and fills it with a cover image found
 * by file path. Each prop setter loads the file with Glide if it exists and is non-empty.
 * Otherwise it registers a callback with ESQueryHelper keyed by that path, and later loads the
 * file the callback hands back. The setters do nothing unless the application context has a live
 * activity.
 */
package cn.com.talletia.rn.bridge.rnview.sl;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryHelper;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.image.ReactImageView;
import com.tencent.mars.xlog.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TFImageView extends SimpleViewManager<ReactImageView> {
    public static final String TAG = "TFImageView";

    private Context context;
    /**
     * Used for the activity checks in both setters and as the caller context of every view
     * created.
     */
    private final ReactApplicationContext mCallerContext;

    public TFImageView(ReactApplicationContext context) {
        mCallerContext = context;
    }
    @NonNull
    @Override
    public String getName() {
        return TAG;
    }

    @ReactProp(name = "binocularImageData")
    public void setBinocularImageData(ReactImageView img , String bdJson) {
        // Returning here when there is no activity, or it is destroyed, keeps a load from starting
        // for a screen that is gone.
        if (mCallerContext == null || mCallerContext.getCurrentActivity() == null || mCallerContext.getCurrentActivity().isDestroyed()) {
            return;
        }
        if (bdJson == null) {
            return;
        }
        JSONObject bdJsonObject;
        try {
            bdJsonObject = new JSONObject(bdJson);
        } catch (JSONException e) {
            Log.e(TAG, "setBinocularImageData: e = " + e);
            return;
        }
        String coverPath = bdJsonObject.optString("coverPath", "");
        // A missing isBinocularMove counts as false, so such data takes the fixed-cover callback
        // path.
        boolean isBinocularMove = bdJsonObject.optBoolean("isBinocularMove", false);
        Log.d(TAG, "setBinocularImageData: coverPath = "+coverPath + ", isBinocularMove = " + isBinocularMove);
        try {
            File cover = new File(coverPath);
            // A zero-length file counts as not ready, so a callback is registered instead of
            // showing an empty image.
            if (cover.exists() && cover.length() != 0) {
                Glide.with(img).load(cover).into(img);
            }else {
                ESQueryHelper esQueryHelper = ESQueryHelper.getInstance();
                // If there is no helper instance, nothing is loaded and no callback waits.
                if (esQueryHelper != null){
                    if (isBinocularMove) {
                        esQueryHelper.registerBinocularMoveTFCoverCallback(coverPath , (downloadedFile)->{
                            // The load is posted to the view rather than run inside the callback.
                            img.post(()-> Glide.with(img).load(downloadedFile).into(img));
                        });
                    }else {
                        esQueryHelper.registerBinocularFixedTFCoverCallback(coverPath , (downloadedFile)->{
                            img.post(()-> Glide.with(img).load(downloadedFile).into(img));
                        });
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactProp(name ="imageData")
    public void setImageData(ReactImageView img , String coverPath) {
        if (mCallerContext == null || mCallerContext.getCurrentActivity() == null || mCallerContext.getCurrentActivity().isDestroyed()) {
            return;
        }
        Log.d(TAG, "setImageData: coverPath = "+coverPath);
        try {
            // A null coverPath makes the File constructor throw NullPointerException, which the
            // catch below prints.
            File cover = new File(coverPath);
            if (cover.exists() && cover.length() != 0) {
                Glide.with(img).load(cover).into(img);
            }else {
                ESQueryHelper esQueryHelper = ESQueryHelper.getInstance();
                if (esQueryHelper != null){
                    esQueryHelper.registerTFCoverCallback(coverPath , (downloadedFile)->{
                        img.post(()-> Glide.with(img).load(downloadedFile).into(img));
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ReactImageView createViewInstance(@NonNull ThemedReactContext reactContext) {
        Log.d(TAG, "createViewInstance");
        // Stored only here and used right away to build the view.
        context = reactContext;

        return new ReactImageView(context, Fresco.newDraweeControllerBuilder(), null, mCallerContext);
    }
}
