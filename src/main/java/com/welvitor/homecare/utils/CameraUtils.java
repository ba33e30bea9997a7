package com.welvitor.homecare.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.httpRequestAdapter.HttpAdapterManger;
import com.homecare.libhomecare.R;
import com.welvitor.homecare.entity.PhoneImageListData;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevData.Camera.CloudStorageSetting;
import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.homecare.entity.emc.EMCImageEncrypt;
import lib.zte.homecare.entity.emc.EMCThumbEncrypt;
import lib.zte.homecare.entity.emc.EMCVideoEncrypt;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.utils.Utils;
import lib.zte.homecare.znative.ZTELib;

/**
 * Camera helpers shared by the device hosts, the camera screens and the message list: the camera's platform
 * (model family), its modes (key 1 WPS, 2 interactive, 3 sleep, 4 shade), the sleep and shade commands, the
 * media session keys, dates in the camera's time zone, and the image viewer's sources of a push message.
 */
public class CameraUtils {

    public static final int MODE_SLEEP = 3;
    public static final int MODE_SHADE = 4;

    /** Model codes and their platforms; a longer code comes before one that it contains. */
    private static final String[] MODEL_CODES = {"SC40", "K549", "HS562", "PRO2K", "HS32", "Q1080", "C520", "C320"};
    private static final int[] PLATFORMS = {8, 7, 6, 5, 4, 3, 2, 1};

    /** The platform of a camera model ("ZXSLC SC40" gives 8, "K549" 7, "HS562" 6, ...); 0 for any other model. */
    public static int getCameraPlatform(String type) {
        if (type == null) {
            return 0;
        }
        String upper = type.toUpperCase(Locale.ROOT).replace(" ", "");
        for (int i = 0; i < MODEL_CODES.length; i++) {
            if (upper.contains(MODEL_CODES[i])) {
                return PLATFORMS[i];
            }
        }
        return 0;
    }

    /** The platform that a camera's serial number names by its model code; a null serial throws. */
    public static int getCameraPlatformBySerialNum(String serialNum) {
        return getCameraPlatform(serialNum.toUpperCase(Locale.ROOT));
    }

    /** Whether an oid is a camera's serial number (it names a camera platform). */
    public static boolean isCamera(String oid) {
        return !TextUtils.isEmpty(oid) && getCameraPlatformBySerialNum(oid) != 0;
    }

    /** The mode keys of the camera's mode button ("2,3,4" in its capability), or null when it has none. */
    public static int[] getCameraModekey(Camera camera) {
        if (camera == null || camera.getCapAbility() == null) {
            return null;
        }
        String config = camera.getCapAbility().getFeatures().getModekeyconfig();
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        String[] parts = config.split(",");
        int[] keys = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            keys[i] = Integer.parseInt(parts[i].trim());
        }
        return keys;
    }

    private static boolean hasKey(Camera camera, int key) {
        int[] keys = getCameraModekey(camera);
        if (keys != null) {
            for (int k : keys) {
                if (k == key) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The camera has a mode button: it lists more than one mode to choose from. */
    public static boolean isHasMode(Camera camera) {
        int[] keys = getCameraModekey(camera);
        return keys != null && keys.length > 1;
    }

    /** Without a mode button: the camera shows a shade (cover) switch when it lists the shade key. */
    public static boolean isShadeLayout(Camera camera) {
        return hasKey(camera, MODE_SHADE);
    }

    /** Without a mode button: every camera can sleep unless its keys leave sleep out. */
    public static boolean isSleepLayout(Camera camera) {
        return getCameraModekey(camera) == null || hasKey(camera, MODE_SLEEP);
    }

    /** The camera's sleep is its shade: it lists sleep but no shade key, so sleep is shown as the shade. */
    public static boolean isSleepToShade(Camera camera) {
        return hasKey(camera, MODE_SLEEP) && !hasKey(camera, MODE_SHADE);
    }

    /** The privacy switch of the camera covers (shade) rather than sleeps: by the current mode, else by its layout. */
    public static boolean isShadeMode(Camera camera) {
        if (isHasMode(camera)) {
            return camera.getCameraState().getNewmodebtndef() == MODE_SHADE;
        }
        return isShadeLayout(camera);
    }

    /** The privacy switch of the camera puts it to sleep (anylock). */
    public static boolean isSleepMode(Camera camera) {
        if (isHasMode(camera)) {
            return camera.getCameraState().getNewmodebtndef() == MODE_SLEEP;
        }
        return !isShadeLayout(camera) && isSleepLayout(camera);
    }

    /** Turns the camera's cover (shadeMode) or sleep on or off; the listener hears "/api/v3/set-shade" or "/api/v3/set-anylock". */
    public static void setCameraSleepOrCover(boolean shadeMode, boolean enable, ZDevHost dev, ResponseListener listener) {
        if (shadeMode) {
            HttpAdapterManger.getCameraRequest().setCover(dev, enable ? 1 : 0, new ZResponse<String>("/api/v3/set-shade", listener));
        } else {
            HttpAdapterManger.getCameraRequest().setAnyLock(dev, enable ? 1 : 0, new ZResponse<String>("/api/v3/set-anylock", listener));
        }
    }

    /** Switches cloud storage on, all day, keeping the camera's strategy and quality. */
    public static void setCloudEnable(Camera camera, ResponseListener listener, ZDevHost dev) {
        CloudStorageSetting setting = camera.getCloudStorageSetting();
        int pristrategy = setting == null ? 0 : setting.getPristrategy();
        int quality = setting == null ? 0 : setting.getQuality();
        HttpAdapterManger.getCameraRequest().setNewCloudSetting(dev, camera.getType(), true, pristrategy,
                String.valueOf(quality), true, false, false, "", "", "", "",
                new ZResponse("/api/v3/set-cloud-storage-setting", listener));
    }

    /** The label of a video quality ("1080P" Full HD, "720P" HD, lower SD); a quality without a number as given. */
    public static String getVideoQuality(Context context, String quality) {
        String digits = quality == null ? "" : quality.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return quality;
        }
        int lines = Integer.parseInt(digits);
        if (lines >= 1080) {
            return context.getString(R.string.camera_video_quality_fhd);
        }
        return context.getString(lines >= 720 ? R.string.camera_video_quality_hd : R.string.camera_video_quality_sd);
    }

    /**
     * A time (ms) written in the camera's time zone, whose offset in seconds the camera's host info left in
     * Utils.timezoneOffset; the phone's zone when the camera named none.
     */
    public static String getAssignTimezoneDate(String oid, long timeMillis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        String offset = oid == null ? null : Utils.timezoneOffset.get(oid);
        if (!TextUtils.isEmpty(offset)) {
            try {
                String[] ids = TimeZone.getAvailableIDs(Integer.parseInt(offset) * 1000);
                if (ids.length > 0) {
                    format.setTimeZone(TimeZone.getTimeZone(ids[0]));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return format.format(new Date(timeMillis));
    }

    /** A fresh media key: 32 random hex digits. */
    public static String createMediakey() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        return StringUtil.bytes2HexString(bytes);
    }

    /** The 16-byte key of a media file: the native library derives it from the camera's oid, MAC and media key. */
    public static byte[] getBytesSessionKey(String oid, String wlanmac, String mediakey) {
        if (TextUtils.isEmpty(oid) || TextUtils.isEmpty(wlanmac) || TextUtils.isEmpty(mediakey)) {
            return null;
        }
        try {
            return ZTELib.getInstence().getSectetKey(oid.toUpperCase(), StringUtil.trim(wlanmac).toUpperCase(),
                    mediakey, new byte[16], 16);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] getBytesSessionKey(Camera camera, String mediakey) {
        if (camera == null || camera.getCameraState() == null) {
            return null;
        }
        return getBytesSessionKey(camera.getOid(), camera.getCameraState().getWlanmac(), mediakey);
    }

    /** The media key of getBytesSessionKey in hex, or null. */
    public static String getHexSessionKey(Camera camera, String mediakey) {
        byte[] key = getBytesSessionKey(camera, mediakey);
        return key == null ? null : StringUtil.bytes2HexString(key);
    }

    /** The image viewer's source for an alarm picture of a push message (its bundle's image, thumb and keys). */
    public static ArrayList<PhoneImageListData> jumpIntentForPic(Bundle bundle) {
        PhoneImageListData data = message(bundle);
        String imageUrl = bundle.getString("imageUrl");
        data.setImagePath(imageUrl);
        data.setThumbUrl(bundle.getString("thumbUrl"));
        if (bundle.containsKey("thumb_mediakey")) {
            EMCThumbEncrypt thumb = new EMCThumbEncrypt();
            thumb.setThumbs(bundle.getString("thumbUrl"));
            thumb.setImage_encryptmethod(String.valueOf(bundle.getInt("thumb_encryptmethod")));
            thumb.setImage_mediakey(bundle.getString("thumb_mediakey"));
            data.setEmcThumbEncrypt(thumb);
            data.setEmcImageEncrypt(image(imageUrl, bundle.getInt("thumb_encryptmethod"), bundle.getString("thumb_mediakey")));
            data.setRestype(7);
        } else {
            data.setRestype(5);
        }
        ArrayList<PhoneImageListData> list = new ArrayList<>();
        list.add(data);
        return list;
    }

    /** The image viewer's source for an interactive (visitor) video of a push message. */
    public static List<PhoneImageListData> jumpInteract(Bundle bundle) {
        PhoneImageListData data = message(bundle);
        String videoUrl = bundle.getString("current_video_url");
        EMCVideoEncrypt video = new EMCVideoEncrypt();
        video.setVideo(videoUrl);
        video.setVideo_encryptmethod(bundle.getInt("video_encryptmethod"));
        video.setVideo_mediakey(bundle.getString("video_mediakey"));
        data.setEmcVideoEncrypt(video);
        data.setEmcImageEncrypt(image(bundle.getString("image_url"), bundle.getInt("image_encryptmethod"), bundle.getString("image_mediakey")));
        data.setImagePath(bundle.getString("image_url"));
        data.setVideoPath(videoUrl);
        data.setRestype(8);
        List<PhoneImageListData> list = new ArrayList<>();
        list.add(data);
        return list;
    }

    private static PhoneImageListData message(Bundle bundle) {
        PhoneImageListData data = new PhoneImageListData();
        data.setOid(bundle.getString("oid"));
        data.setEmid(bundle.getString("emid"));
        return data;
    }

    private static EMCImageEncrypt image(String url, int method, String mediakey) {
        EMCImageEncrypt image = new EMCImageEncrypt();
        image.setImageurl(url);
        image.setImage_encryptmethod(method);
        image.setImage_mediakey(mediakey);
        return image;
    }
}
