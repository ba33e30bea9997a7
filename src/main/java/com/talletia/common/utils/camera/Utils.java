/*
 * Static helpers for the camera screens, most of which read through AppApplication.appContext, so
 * it must be set before they run; the rest take a Context or pass straight through to the
 * homecare, router and camera libraries. Network answers come from the active NetworkInfo or, for
 * the LAN check, from the Wi-Fi gateway MAC that Connectivity reads. Capability checks return
 * false for a null model, and the two bitmap loaders decode a file either whole or with a sample
 * size taken from a bounds-only pass.
 */
package com.talletia.common.utils.camera;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talletia.common.R;
import com.talletia.common.ui.AppApplication;
import com.welvitor.homecare.utils.CameraUtils;
import com.welvitor.homecare.utils.WifiUtils;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevData.Camera.CameraModel;
import lib.zte.router.ZTERouterSDK;
import lib.zte.router.util.ZUtil;

/**
 * Small helpers of the camera screens: resources, sizes, the clipboard, QR images, the network and
 * the camera's capabilities.
 */
public class Utils {

    public static String resToString(int resId) {
        return AppApplication.appContext.getString(resId);
    }

    public static int resToColor(int resId) {
        return AppApplication.appContext.getResources().getColor(resId);
    }

    public static int dip2px(float dpValue) {
        final float scale = AppApplication.appContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28 pixels.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The identifier is 0 when the platform has no such dimension, so the height falls back to
        // 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /** The app's version code, 0 when the package can't be read. */
    public static int getVersionCode() {
        Context context = AppApplication.appContext;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isChineseSystem(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Only the language is compared, so both zh_CN and zh_TW count as Chinese.
        return locale != null && "zh".equals(locale.getLanguage());
    }

    /** Puts the text on the clipboard and says so. */
    public static void copyTextClip(String text) {
        copyTextClipNoToast(text);
        ToastUtil.makeText(R.string.copied_to_clipboard);
    }

    public static void copyTextClipNoToast(String text) {
        ClipboardManager clipboard = (ClipboardManager) AppApplication.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /** The clipboard's first text, "" when it holds none. */
    public static String getClipText() {
        ClipboardManager clipboard = (ClipboardManager) AppApplication.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Guards against a missing service, an empty clipboard and a clip without items before
        // item 0 is read.
        if (clipboard == null || !clipboard.hasPrimaryClip() || clipboard.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
        // getText is null for an item that holds only a URI or an intent, which also gives "".
        return text == null ? "" : text.toString();
    }

    /** A black on white QR code of the text, null when it can't be encoded. */
    public static Bitmap createQRImage(String text, int width, int height) {
        // Empty text or a non-positive size yields null without calling the encoder.
        if (TextUtils.isEmpty(text) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            // UTF-8 lets non-ASCII text be encoded; a margin of 1 keeps a one-module quiet zone
            // instead of the wider default.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            // The matrix is scaled to the requested width and height, so it can be read pixel by
            // pixel below.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major index: in a 200-wide image, x 3 and y 2 lands at 2 * 200 + 3 =
                    // 403. Set cells become opaque black and the others opaque white.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals the width because the array has no padding between rows.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }

    public static String readRawFile(int id) {
        return ZTERouterSDK.readRawFile(id);
    }

    public static String intToIp(int ip) {
        return ZUtil.intToIp(ip);
    }

    public static boolean doubleIsEqual(double a, double b) {
        return lib.zte.homecare.utils.Utils.doubleIsEqual(a, b);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isValidChinaMobile(String number) {
        // matches needs the whole string to match, so a 12-digit "138001380001" fails.
        return !TextUtils.isEmpty(number) && number.matches("1\\d{10}");
    }

    /** "WiFi", "2G", "3G", "4G", "5G", or "" without a network. */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as none.
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WiFi";
        }
        // For mobile networks, the listed 2G subtypes give "2G", LTE gives "4G" and NR gives "5G";
        // every other subtype, including unknown, is reported as "3G".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "3G";
        }
    }

    public static boolean isCamera(String oid) {
        return CameraUtils.isCamera(oid);
    }

    /** The phone's Wi-Fi has the camera's gateway: the same MAC, in any case. */
    public static boolean isCameraInLan(String oid, String gwmac) {
        // The MAC is null when there is no Wi-Fi connection info, and equalsIgnoreCase(null) is
        // false, so the camera then counts as not in the LAN.
        String mac = Connectivity.getGateWayMac(AppApplication.appContext);
        // oid is only checked for being non-empty; the comparison uses gwmac alone.
        return !TextUtils.isEmpty(oid) && !TextUtils.isEmpty(gwmac) && gwmac.equalsIgnoreCase(mac);
    }

    public static boolean isSupportSmartConfig(CameraModel capability) {
        return WifiUtils.isSupportSmartConfig(capability);
    }

    public static boolean isSupportOrCodeSmartConfig(CameraModel capability) {
        return WifiUtils.isSupportOrCodeSmartConfig(capability);
    }

    public static boolean isSupportEthAssist(CameraModel capability) {
        return WifiUtils.isSupportEthAssist(capability);
    }

    public static boolean isSupportSoftAP(CameraModel capability) {
        return WifiUtils.isSupportSoftAP(capability);
    }

    /** Without a quality list, every camera but a C320 (platform 1) records up to 1080P. */
    public static boolean isSupport1080P(CameraModel capability) {
        // Only platform numbers above 1 count, so platform 1 and anything lower is excluded.
        return capability != null && CameraUtils.getCameraPlatform(capability.getType()) > 1;
    }

    public static boolean isSupportAutoTrack(CameraModel capability) {
        // getFeatures is dereferenced without a check, so a non-null model must carry features;
        // the same holds for the three checks below.
        return capability != null && capability.getFeatures().getAutotrack() == 1;
    }

    /** Both sides talk at once (otherwise the phone holds the line to speak). */
    public static boolean isSupportDuplexVoice(CameraModel capability) {
        return capability != null && capability.getFeatures().getDuplexvoice() == 1;
    }

    public static boolean isSupportHiVideo(CameraModel capability) {
        return capability != null && capability.getFeatures().getHivideo() == 1;
    }

    public static boolean isSupportSounddetect(CameraModel capability) {
        return capability != null && capability.getFeatures().getSounddetect() == 1;
    }

    /** The camera's recordings are read by syncing its storage (NAS or TF) to the phone. */
    public static boolean isSupportSync(Camera camera) {
        // Both the camera and its capability model are checked for null before the sync flag is
        // read.
        return camera != null && camera.getCapAbility() != null && camera.getCapAbility().getFeatures().getSync() == 1;
    }

    /** The image file decoded whole; rgb565 halves its memory. Null when it can't be decoded. */
    public static Bitmap getLoacalBitmap(String path, boolean rgb565) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes a pixel against 4 for ARGB_8888, and it drops transparency.
        options.inPreferredConfig = rgb565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The image file decoded at the largest power-of-two reduction that keeps both sides at least 128 pixels. */
    public static Bitmap getLoacalBitmapSmall(String path, boolean rgb565) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the next halving keeps both sides at least 128. A 1000 by 800
        // image goes to 2 (500 by 400), then to 4 (250 by 200), and stops before 8 (125 by 100),
        // so it decodes at 250 by 200.
        while (options.outWidth / (sample * 2) >= 128 && options.outHeight / (sample * 2) >= 128) {
            sample *= 2;
        }
        // Reset so the second call decodes pixels rather than reading the bounds again.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = rgb565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }
}
