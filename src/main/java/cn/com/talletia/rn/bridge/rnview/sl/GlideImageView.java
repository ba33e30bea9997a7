/*
 * Exposes a React Native view manager whose views are ReactImageView instances filled by Glide
 * from a JSON string set through the imageData property. setImageData parses that JSON, applies an
 * optional scale type and then picks one of three loads: a cropped load through CropTransformation
 * when all six crop values are given, a plain load with a failure listener when encryptmethod is
 * 0, or otherwise a load of a Picture model built with a session key. When a plain load fails, the
 * listener sends a tracking event; if an alarm or cloud stream id is present, it also requests a
 * refreshed address and reloads the view with it. createViewInstance stores the themed context in
 * a shared field that getNetInfo reads inside that failure path, so network details are only known
 * once a view has been created.
 */
package cn.com.talletia.rn.bridge.rnview.sl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.image.ReactImageView;
import com.httpRequestAdapter.HttpAdapterManger;
import com.tencent.mars.xlog.Log;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.track.TrackManager;
import com.welvitor.homecare.entity.glideForEncryptPicture.BaseUrl;
import com.welvitor.homecare.entity.glideForEncryptPicture.Picture;
import com.welvitor.homecare.utils.CameraUtils;
import com.welvitor.homecare.utils.StringUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.utils.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GlideImageView extends SimpleViewManager<ReactImageView> {

    /**
     * Serves both as the log tag and as the name returned by getName, so changing it renames the
     * component seen from JavaScript.
     */
    public static final String TAG = "GlideImageView";

    /**
     * Written by every createViewInstance call, so it holds the context of the most recently
     * created view; it stays null until the first view exists, and getNetInfo then reports
     * "Unknown".
     */
    private Context context;

    /**
     * Used to check that the current activity is alive before any load starts and again before a
     * refreshed address is loaded.
     */
    private final ReactApplicationContext mCallerContext;

    /**
     * Upper bound on the Base64 failure text in tracking events; longer encodings are replaced by
     * an empty string rather than truncated.
     */
    private static final int SCP_REQUIRED_REPORT_STR_LEN = 1024;

    public GlideImageView(ReactApplicationContext reactApplicationContext) {
        this.mCallerContext = reactApplicationContext;
    }

    @NonNull
    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Runs each time JavaScript sets imageData; a null or malformed value leaves the view as it
     * was, because only JSONException is caught and it is just printed.
     */
    @ReactProp(name = "imageData")
    public void setImageData(ReactImageView reactImageView, String param) {
        // Glide refuses to start a load for a destroyed activity, so the method bails out before
        // touching Glide when no live activity exists.
        if (null == mCallerContext
                || null == mCallerContext.getCurrentActivity()
                || mCallerContext.getCurrentActivity().isDestroyed()) {
            return;
        }
        Log.d(TAG, "setImageData: params length = " + (param == null ? 0 : param.length()));
        if (param == null) {
            return;
        }
        try {
            /**
             * encrypt_method:加密方式。如果为0，表示无专有格式加密，则直接进行GLide加载；如果不为0，说明该图片采用专有格式加密，对于该种加密方式，需要先解码后，再进行GLide加载。
             * media_key:解密图片所需要的会话秘钥
             * url:待解密的图片资源地址
             * oid:当前设备id
             * wlan_mac:当前设备网卡
             * scaleType:视图布局类型
             */
            JSONObject paramObject = new JSONObject(param);
            String url = paramObject.optString("url", "");
            int encryptMethod = paramObject.optInt("encryptmethod", 0);
            String mediakey = paramObject.optString("mediakey", "");
            // oid and wlanmac are upper-cased, and wlanmac is also trimmed, before they feed the
            // session key in the encrypted branch and the refresh request.
            String oid = paramObject.optString("oid", "").toUpperCase();
            String wlanmac = StringUtil.trim(paramObject.optString("wlanmac", "")).toUpperCase();
            int scaleType = paramObject.optInt("scaleType", -1);
            String alarmId = paramObject.optString("alarmId", "");
            String cloudStream = paramObject.optString("cloudStream", "");
            Log.d(TAG, "======================== setImageData start ========================");
            Log.d(TAG, "url = " + url);
            Log.d(TAG, "encryptmethod = " + encryptMethod);
            // The media key itself is never logged; only whether one was supplied.
            Log.d(TAG, "mediakey = " + (TextUtils.isEmpty(mediakey) ? "" : "***"));
            Log.d(TAG, "oid = " + oid);
            Log.d(TAG, "wlanmac = " + wlanmac);
            Log.d(TAG, "scaleType = " + scaleType);
            Log.d(TAG, "alarmId = " + alarmId);
            Log.d(TAG, "cloudStream = " + cloudStream);
            Log.d(TAG, "========================= setImageData end =========================");
            // 将int值转换为ImageView.ScaleType枚举值
            ImageView.ScaleType[] scaleTypes = ImageView.ScaleType.values();
            // The number indexes ImageView.ScaleType.values() in declaration order, so 0 gives
            // MATRIX and 6 gives CENTER_CROP; -1 or any out-of-range value keeps the view's
            // current scale type.
            if (scaleType >= 0 && scaleType < scaleTypes.length) {
                reactImageView.setScaleType(scaleTypes[scaleType]);
            }
            // 获取裁剪参数
            int rectLeft = paramObject.optInt("rectLeft", -1);
            int rectTop = paramObject.optInt("rectTop", -1);
            int rectRight = paramObject.optInt("rectRight", -1);
            int rectBottom = paramObject.optInt("rectBottom", -1);
            int width = paramObject.optInt("width", -1);
            int height = paramObject.optInt("height", -1);
            double magnification = paramObject.optDouble("magnification", 1.0);
            // Cropping needs all six values; if any one is missing (left at -1), the normal path
            // runs instead. When cropping applies, encryptmethod is ignored and no failure
            // listener or refresh is attached.
            if (-1 != rectLeft && -1 != rectTop && -1 != rectRight && -1 != rectBottom && -1 != width && -1 != height) {
                // URLs with a query string are wrapped in BaseUrl, and the other branch passes the
                // plain string; the encrypted-free branch below makes the same choice.
                if (url.contains("?")) {
                    Glide.with(reactImageView).load(new BaseUrl(url)).transform(new CropTransformation(rectLeft, rectTop, rectRight, rectBottom, width, height, magnification)).into(reactImageView);
                } else {
                    Glide.with(reactImageView).load(url).transform(new CropTransformation(rectLeft, rectTop, rectRight, rectBottom, width, height, magnification)).into(reactImageView);
                }
                return;
            }

            // 无加密时直接用Glide加载；其他专有加密方式，先解密再用Glide加载
            if (encryptMethod == 0) {
                // Taken before the request starts and sent with the failure event, so the report
                // shows when the failed load began.
                long startTime = System.currentTimeMillis();
                Glide
                        .with(reactImageView)
                        .load(url.contains("?") ? new BaseUrl(url) : url)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Reads the shared context field, not the view's own context, so
                                // it reflects whichever view was created last.
                                String netInfo = getNetInfo(context);
                                Log.e(TAG, "setImageData: onLoadFailed,  netInfo = " + netInfo + ", GlideException = " + e + ", url = " + url);
                                TrackManager trackManager = TrackManager.getInstance();
                                if (trackManager != null) {
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    hashMap.put("uid", AppMainBackend.getInstance().getUserId());
                                    hashMap.put("recordTime", TimeUtil.getTimeByMilliseconds(System.currentTimeMillis()));
                                    hashMap.put("url", url);
                                    hashMap.put("startTime", String.valueOf(startTime));
                                    hashMap.put("netInfo", netInfo);
                                    // String.valueOf turns a null exception into "null", so this
                                    // field is empty only when the Base64 text exceeds the
                                    // 1024-character limit.
                                    hashMap.put("failedInfo", encodeBase64(String.valueOf(e)));
                                    trackManager.trackEvent("restCallbackData.appPictureFailedData", hashMap);
                                }
                                // Without an alarm id or cloud stream id there is nothing to
                                // refresh, so the failure is left to Glide's normal handling.
                                if (TextUtils.isEmpty(alarmId) && TextUtils.isEmpty(cloudStream)) {
                                    return false;
                                }
                                // Asks the server for a fresh address for this picture; the
                                // response arrives asynchronously in the listener below.
                                HttpAdapterManger.getOssxRequest().refreshCoverUrl(oid, alarmId, cloudStream, url, new ZResponse("/api/scpv2/device-mgt/cloud-storage/refresh_vframeurl", false, new ResponseListener() {
                                    @Override
                                    public void onSuccess(String url, Object obj) {
                                        // The response can arrive after the screen has gone away,
                                        // so the activity is checked again before the result is
                                        // used.
                                        if (mCallerContext.getCurrentActivity() == null || mCallerContext.getCurrentActivity().isDestroyed()) {
                                            return;
                                        }
                                        // Ignores callbacks for any path other than the one this
                                        // request was made for.
                                        if (!"/api/scpv2/device-mgt/cloud-storage/refresh_vframeurl".equals(url)) {
                                            return;
                                        }
                                        try {
                                            JSONObject jsonObj = ((JSONObject) obj);
                                            //图片封面地址
                                            JSONObject result = jsonObj.getJSONObject("result");
                                            // The result object is keyed by id: the alarm id is
                                            // tried first, then the cloud stream id. For example,
                                            // an empty alarm id with cloudStream "s1" reads
                                            // result["s1"].
                                            String refreshPicUrl = result.optString(alarmId, "");
                                            if (TextUtils.isEmpty(refreshPicUrl)) {
                                                refreshPicUrl = result.optString(cloudStream, "");
                                            }
                                            Log.d(TAG, "setImageData: refresh pic url = " + refreshPicUrl);
                                            if (!TextUtils.isEmpty(refreshPicUrl)) {
                                                Activity activity = mCallerContext.getCurrentActivity();
                                                // Also rejects a finishing activity, which the
                                                // earlier checks in this method do not.
                                                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                                                    Log.e(TAG, "setImageData: activity is not valid, so return");
                                                    return;
                                                }
                                                String picUrl = refreshPicUrl;
                                                // The load is posted to the view's thread because
                                                // Glide must start requests on the main thread, and
                                                // the network callback may run elsewhere.
                                                reactImageView.post(() -> loadPicture(picUrl, reactImageView));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(String url, int errorCode, String errorMsg) {
                                        Log.e(TAG, "setImageData: refresh pic url error");
                                    }

                                    // Loads the refreshed address with no listener, so a second
                                    // failure does not trigger another refresh.
                                    public final void loadPicture(String refreshPicUrl, ReactImageView reactImageView) {
                                        Glide.with(reactImageView).load(refreshPicUrl).into(reactImageView);
                                    }
                                }));
                                // Returning false lets Glide still deliver the failure to its
                                // target, for example to show an error placeholder.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(reactImageView);
            } else {
                // Encrypted pictures go to Glide as a Picture model carrying the URL, the method
                // number and a key derived from oid, wlanmac and mediakey.
                Picture picture = new Picture(url, encryptMethod, CameraUtils.getBytesSessionKey(oid, wlanmac, mediakey));
                Glide.with(reactImageView).load(picture).into(reactImageView);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ReactImageView createViewInstance(@NonNull ThemedReactContext reactContext) {
        Log.d(TAG, "createViewInstance");
        // Overwrites the shared field on every new view; see the field's note on how getNetInfo
        // depends on it.
        context = reactContext;
        // The null argument is the global image-load listener; images are fed by Glide rather than
        // by the Fresco controller passed here.
        return new ReactImageView(context, Fresco.newDraweeControllerBuilder(), null, mCallerContext);
    }

    @Override
    public void onDropViewInstance(@NonNull ReactImageView view) {
        super.onDropViewInstance(view);
        Log.d(TAG, "onDropViewInstance");
    }

    /**
     * 自定义裁剪
     */
    public class CropTransformation extends BitmapTransformation {
        public final RectF bounds;   //裁剪边界
        public final int left;
        public final int top;
        public final int right;
        public final int bottom;
        public final int originalWidth;    //原图宽度
        public final int originalHeight;   //原图高度
        public final double magnification;   //放大倍数

        public CropTransformation(int left, int top, int right, int bottom, int originalWidth, int originalHeight, double magnification) {
            this.bounds = new RectF(left, top, right, bottom);
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.originalWidth = originalWidth;
            this.originalHeight = originalHeight;
            this.magnification = magnification;
        }

        @Override
        public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // 计算图片的真实宽度与原始宽度的比例
            int realWidth = toTransform.getWidth();
            int realHeight = toTransform.getHeight();
            // Maps from the caller's coordinate space to the decoded bitmap, which may be a
            // different size than originalWidth by originalHeight.
            float widthRatio = (float) realWidth / originalWidth;
            float heightRatio = (float) realHeight / originalHeight;
            // 根据比例将原始坐标映射到真实图片像素点
            int startX = Math.max(0, Math.round(left * widthRatio));
            int startY = Math.max(0, Math.round(top * heightRatio));
            int endX = Math.min(realWidth, Math.round(right * widthRatio));
            int endY = Math.min(realHeight, Math.round(bottom * heightRatio));
            // 计算中心点
            int srcCenterX = (startX + endX) / 2;
            int srcCenterY = (startY + endY) / 2;
            // Continuing the example, magnification 1.5 gives a 600x600 box. newLeft is max(0,
            // 400-300)=100, newTop is max(0, 300-300)=0, newRight is 700 and newBottom is 600.
            // Clamping can make the box off-centre or smaller than requested.
            int newWidth = Math.round((float) ((endX - startX) * magnification));
            int newHeight = Math.round((float) ((endY - startY) * magnification));
            int newLeft = Math.max(0, srcCenterX - newWidth / 2);
            int newTop = Math.max(0, srcCenterY - newHeight / 2);
            int newRight = Math.min(realWidth, srcCenterX + newWidth / 2);
            int newBottom = Math.min(realHeight, srcCenterY + newHeight / 2);
            // 计算缩放后的裁剪区域
            Rect srcRect = new Rect(newLeft, newTop, newRight, newBottom);
            // 目标绘制区域为整个View的大小
            final RectF destRect = new RectF(0f, 0f, outWidth, outHeight);
            Log.d(TAG, "CropTransformation transform left = " + left
                    + ", top = " + top
                    + ", right = " + right
                    + ", bottom = " + bottom
                    + ", originalWidth = " + originalWidth
                    + ", originalHeight = " + originalHeight
                    + ", outWidth = " + outWidth
                    + ", outHeight = " + outHeight
                    + ", scaleX = " + widthRatio
                    + ", scaleY = " + heightRatio
                    + ", magnification = " + magnification
                    + ", srcRect = " + srcRect
                    + ", destRect = " + destRect);
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            // Reuses a bitmap from Glide's pool when one of the right size and config is free;
            // otherwise it allocates a new one.
            Bitmap result = pool.get(outWidth, outHeight, config);
            if (result == null) {
                result = Bitmap.createBitmap(outWidth, outHeight, config);
            }
            Canvas canvas = new Canvas(result);
            // Bitmap filtering smooths the scaling, since the source rectangle rarely matches the
            // output aspect or size.
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            // 进行裁剪和缩放
            canvas.drawBitmap(toTransform, srcRect, destRect, paint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Includes every crop parameter, so two different crops of the same URL are cached
            // separately; the bounds field is not part of the key.
            String key = left + "," + top + "," + right + "," + bottom + "," + originalWidth + "," + originalHeight + "," + magnification;
            messageDigest.update(key.getBytes());
        }
    }

    /**
     * Returns an empty string for empty input or for an encoding longer than 1024 characters.
     * Base64.DEFAULT also inserts line breaks into longer output.
     */
    private String encodeBase64(String strData) {
        if (TextUtils.isEmpty(strData)) {
            return "";
        }

        String resultStr = Base64.encodeToString(strData.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        if (resultStr.length() > SCP_REQUIRED_REPORT_STR_LEN) {
            return "";
        }

        return resultStr;
    }

    /**
     * Returns "Unknown" for a null context or for a network type that is neither Wi-Fi nor mobile;
     * mobile networks add the subtype name, for example "Mobile Network(LTE)".
     */
    private String getNetInfo(Context context) {
        if (context == null) {
            return "Unknown";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null == activeNetwork) {
            return "No Network";
        }
        if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WiFi";
        }

        if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "Mobile Network" + "(" + activeNetwork.getSubtypeName() + ")";
        }
        return "Unknown";
    }
}
