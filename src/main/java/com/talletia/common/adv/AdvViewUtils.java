package com.talletia.common.adv;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talletia.common.Analytics;
import com.talletia.common.backend.entity.AdvInfoResult;
import com.talletia.common.backend.entity.BannerAdvEntity;
import com.talletia.common.backend.msg.OnSystemNoticelMsg;
import com.talletia.common.utils.ZLog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The splash ad and the system notices that the server last sent. The ad (advInfoResult) and
 * the notices are kept in preferences so the next start can show them; the ad's pictures are
 * downloaded by an ImageDownloadManager. The first ad of the list decides what is shown, for how
 * long, where a click goes and how often it may show.
 */
public class AdvViewUtils {
    private static final String TAG = "AdvViewUtils";
    private static final String PREFS = "adv_info";
    private static final String KEY_SPLASH = "splash_adv";
    private static final String KEY_NOTICE = "system_notice";
    private static final String KEY_SHOW_COUNT = "splash_show_count";
    private static final String KEY_PERIOD_START = "splash_period_start";

    public static AdvInfoResult advInfoResult;
    private static SharedPreferences prefs;
    private static ImageDownloadManager imageManager;

    private static SharedPreferences prefs(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private static ImageDownloadManager images(Context context) {
        if (imageManager == null) {
            imageManager = new ImageDownloadManager(context, "splash_adv", "splash_adv_download");
        }
        return imageManager;
    }

    /**
     * Reads the last splash ad the server sent.
     */
    public static void init(Context context) {
        String json = prefs(context).getString(KEY_SPLASH, "");
        advInfoResult = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, AdvInfoResult.class);
        images(context);
    }

    /**
     * Keeps the splash ad the server sent, or forgets it (null) together with its pictures.
     */
    public static void parseNewSplashAdvJson(Context context, JSONObject json) {
        ImageDownloadManager manager = images(context);
        if (json == null) {
            advInfoResult = null;
            prefs(context).edit().remove(KEY_SPLASH).apply();
            manager.clearPrefStatus();
            manager.deleteSaveDirectory();
            return;
        }
        advInfoResult = new Gson().fromJson(json.toString(), AdvInfoResult.class);
        prefs(context).edit().putString(KEY_SPLASH, json.toString()).apply();
        if (advInfoResult != null && ImageDownloadManager.hasValidAndroidPicUrl(advInfoResult.getAds())) {
            manager.downloadImages(ImageDownloadManager.getDownloadUrl(advInfoResult.getAds()));
        }
    }

    private static BannerAdvEntity firstAd() {
        if (advInfoResult == null || advInfoResult.getAds() == null || advInfoResult.getAds().isEmpty()) {
            return null;
        }
        return advInfoResult.getAds().get(0);
    }

    public static boolean isIsShow() {
        return firstAd() != null;
    }

    public static String getAdvUrl() {
        BannerAdvEntity ad = firstAd();
        return ad == null ? null : ad.getAndroidPicUrl();
    }

    public static String getAdName() {
        BannerAdvEntity ad = firstAd();
        return ad == null ? null : ad.getAdName();
    }

    public static String getClickDirection() {
        BannerAdvEntity ad = firstAd();
        return ad == null || ad.getRedirectType() == null ? "" : ad.getRedirectType();
    }

    public static boolean isIsClick() {
        return !TextUtils.isEmpty(getClickDirection());
    }

    public static String getClickUrl() {
        BannerAdvEntity ad = firstAd();
        return ad == null ? null : ad.getRedirectUrl();
    }

    public static String getAppletId() {
        BannerAdvEntity ad = firstAd();
        return ad == null ? null : ad.getWechatAppletId();
    }

    /**
     * Seconds the ad stays; 3 when the server gave none.
     */
    public static int getShowTime() {
        try {
            return Integer.parseInt(advInfoResult.getCountdownTime());
        } catch (Exception e) {
            return 3;
        }
    }

    public static boolean advPictureOK(Context context) {
        return advInfoResult != null && images(context).isDownloadAllPictures(advInfoResult.getAds());
    }

    public static List<String> getSuccessfullyDownloadedImageNames(boolean forcePortrait) {
        if (advInfoResult == null || imageManager == null) {
            return new ArrayList<>();
        }
        return imageManager.getSuccessfullyDownloadedImageNames(advInfoResult.getAds(), forcePortrait);
    }

    /**
     * Whether the splash ad may show again: at most displayFrequency times in each period of
     * displayPeriod periodUnits. Each true answer counts as one showing.
     */
    public static boolean isShowByDisplayFrequency() {
        BannerAdvEntity ad = firstAd();
        if (ad == null || prefs == null) {
            return false;
        }
        int times = parseInt(ad.getDisplayFrequency(), 0);
        long period = periodMillis(ad.getDisplayPeriod(), ad.getPeriodUnit());
        if (times <= 0 || period <= 0) {
            return true;
        }
        long now = System.currentTimeMillis();
        long start = prefs.getLong(KEY_PERIOD_START, 0);
        int count = prefs.getInt(KEY_SHOW_COUNT, 0);
        if (now - start >= period) {
            start = now;
            count = 0;
        }
        if (count >= times) {
            return false;
        }
        prefs.edit().putLong(KEY_PERIOD_START, start).putInt(KEY_SHOW_COUNT, count + 1).apply();
        return true;
    }

    /**
     * Whether the home banner shows: always until the user closes it, then again once a period
     * has passed since closeTime.
     */
    public static boolean isBannerAdvShow(long closeTime, String displayFrequency, String displayPeriod, String periodUnit) {
        if (closeTime <= 0) {
            return true;
        }
        long period = periodMillis(displayPeriod, periodUnit);
        return period > 0 && System.currentTimeMillis() - closeTime >= period;
    }

    private static long periodMillis(String period, String unit) {
        int value = parseInt(period, 0);
        String u = unit == null ? "" : unit.toLowerCase();
        if (u.startsWith("min")) {
            return TimeUnit.MINUTES.toMillis(value);
        } else if (u.startsWith("hour")) {
            return TimeUnit.HOURS.toMillis(value);
        } else if (u.startsWith("week")) {
            return TimeUnit.DAYS.toMillis(7L * value);
        } else if (u.startsWith("month")) {
            return TimeUnit.DAYS.toMillis(30L * value);
        }
        return TimeUnit.DAYS.toMillis(value);
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Counts a showing (false) or a click (true) of the splash ad.
     */
    public static void advStatistics(boolean click) {
        Analytics.countEvent(click ? "splash_ad_click" : "splash_ad_show", getAdName());
    }

    /**
     * Keeps the system notices that the server sent ("result" list) and tells the home screen.
     */
    public static void parseSystemNotice(Context context, JSONObject json) {
        JSONArray result = json == null ? null : json.optJSONArray("result");
        String list = result == null ? "[]" : result.toString();
        prefs(context).edit().putString(KEY_NOTICE, list).apply();
        Constant.systemNotice = readNotices(list);
        ZLog.d(TAG, "parseSystemNotice: " + Constant.systemNotice.size());
        EventBus.getDefault().post(new OnSystemNoticelMsg());
    }

    /**
     * Loads the notices last kept, unless they are already loaded.
     */
    public static void getSystemNotice(Context context) {
        if (Constant.systemNotice != null && !Constant.systemNotice.isEmpty()) {
            return;
        }
        Constant.systemNotice = readNotices(prefs(context).getString(KEY_NOTICE, "[]"));
    }

    private static List<OfficialNoticeEntry> readNotices(String list) {
        List<OfficialNoticeEntry> notices = null;
        try {
            notices = new Gson().fromJson(list, new TypeToken<List<OfficialNoticeEntry>>() {
            }.getType());
        } catch (Exception e) {
            ZLog.w(TAG, "readNotices: " + e.getMessage());
        }
        if (notices == null) {
            return new ArrayList<>();
        }
        for (OfficialNoticeEntry notice : notices) {
            notice.setShow(true);
        }
        return notices;
    }
}
