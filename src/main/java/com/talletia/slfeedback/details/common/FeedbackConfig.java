/*
 * Default feedback configuration, kept as one shared instance from self(). getAccuEndpoint returns
 * the base URL: a developer override stored in preferences under "key_feedback_url", or else
 * DEFAULT_ENDPOINT. init() hands this config to the shared Feedback_REST instance once. The
 * initialized flag turns later calls into a log line only.
 */
package com.talletia.slfeedback.details.common;

import android.text.TextUtils;
import android.util.Log;

import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.ui.AppApplication;
import com.talletia.slfeedback.Feedback_REST;

public class FeedbackConfig implements IFeedbackConfig {
    public static final String TAG = "FeedbackConfig";

    //鉴权信息
    public String apiKey;

    public static final String PROTOCOL_HTTPS = "https://";

    public static final String HOST = "feedback.example/";

    public static final String API_PATH = "feedback-new/v2/";
    /**
     * Built as PROTOCOL_HTTPS + HOST + API_PATH. Its trailing slash satisfies Retrofit's rule for
     * base URLs.
     */
    public static final String DEFAULT_ENDPOINT = PROTOCOL_HTTPS + HOST + API_PATH;

    //反馈固定的参数
    public static final String PARTNER_CODE = "<PARTNER_CODE>";
    public static final String PARTNER_PARAM = "&partner=" + PARTNER_CODE;


    public static final int DAILY_5 = 5;
    public static final int HOURLY_12 = 12;

    public boolean initialized = false;

    public static FeedbackConfig instance;

    /**
     * The method is synchronized, so concurrent first callers still end up with the same single
     * instance.
     */
    public static synchronized FeedbackConfig self() {
        if (instance != null) {
            return instance;
        }
        synchronized (FeedbackConfig.class) {
            if (instance == null) {
                instance = new FeedbackConfig();
            }
        }
        return instance;
    }

    /**
     * Adds with "&", not "?", so the url must already carry a query part.
     */
    public String appendPartnerCode(String url) {
        return url + PARTNER_PARAM;
    }


    @Override
    public String getAccuEndpoint() {
        // for develop
        String url_dev = PreferenceUtils.getStringPreference(AppApplication.appContext, "key_feedback_url", "");
        if (!TextUtils.isEmpty(url_dev)) {
            // A trailing "/" is appended because Retrofit rejects a base URL without one, and
            // relative paths resolve only beneath it.
            if (!url_dev.endsWith("/")) {
                url_dev = url_dev + "/";
            }

            if (!url_dev.startsWith("http://") && !url_dev.startsWith("https://")) {
                Log.d(TAG, "getAccuEndpoint custom index: " + PROTOCOL_HTTPS + HOST + url_dev);
                return PROTOCOL_HTTPS + HOST + url_dev;
            } else {
                Log.d(TAG, "getAccuEndpoint custom url: " + url_dev);
                return url_dev;
            }

        }
        return DEFAULT_ENDPOINT;
    }


    public String getApiKey() {
        return apiKey;
    }



    /**
     * Not synchronized. The flag is set only after Feedback_REST.init returns, so an exception
     * there leaves initialized false and lets init be tried again.
     */
    public void init() {
        if (initialized) {
            Log.i(TAG, "already init");
            return;
        }
        Log.i(TAG, "init");
        Feedback_REST.self().init(this);

        initialized = true;
    }

    /**
     * Returns the fixed value 5, and HOURLY_12 below returns 12. Neither is read by the code shown
     * here.
     */
    public int getDailyForecastDay() {
        return DAILY_5;
    }

    public int getHourlyForecastHour() {
        return HOURLY_12;
    }
}
