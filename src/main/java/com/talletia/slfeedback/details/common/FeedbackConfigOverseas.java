/*
 * Configuration for overseas builds, kept as one shared instance from self(). Its base URL is
 * always the "key_feedback_url" preference followed by API_PATH, with no default host. init()
 * registers this config once with the shared Feedback_REST instance, just as FeedbackConfig does.
 */
package com.talletia.slfeedback.details.common;

import android.util.Log;

import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.ui.AppApplication;
import com.talletia.slfeedback.Feedback_REST;

public class FeedbackConfigOverseas implements IFeedbackConfig {
    public static final String TAG = "FeedbackConfigOverseas";

    //鉴权信息
    public String apiKey;

    public static final String API_PATH = "/feedback-new/v2/";

    //反馈固定的参数
    public static final String PARTNER_CODE = "<PARTNER_CODE>";
    public static final String PARTNER_PARAM = "&partner=" + PARTNER_CODE;

    public static final int DAILY_5 = 5;
    public static final int HOURLY_12 = 12;

    public boolean initialized = false;
    public static FeedbackConfigOverseas instance;

    /**
     * Synchronized, so all callers get the same lazily created instance.
     */
    public static synchronized FeedbackConfigOverseas self() {
        if (instance != null) {
            return instance;
        }
        synchronized (FeedbackConfigOverseas.class) {
            if (instance == null) {
                instance = new FeedbackConfigOverseas();
            }
        }
        return instance;
    }

    /**
     * Adds with "&", so the url must already hold a query part.
     */
    public String appendPartnerCode(String url) {
        return url + PARTNER_PARAM;
    }


    @Override
    public String getAccuEndpoint() {
        // for develop
        String urlDev = PreferenceUtils.getStringPreference(AppApplication.appContext, "key_feedback_url", "");
        // No check is made on the stored value. An empty preference gives just
        // "/feedback-new/v2/", and a value ending in "/" gives a double slash before the path.
        urlDev += API_PATH;
        Log.d(TAG, "url_dev is :" + urlDev);
        return urlDev;
    }


    public String getApiKey() {
        return apiKey;
    }



    /**
     * Guarded by the initialized flag, so repeated calls only log. The flag is set after
     * Feedback_REST.init returns.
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

    public int getDailyForecastDay() {
        return DAILY_5;
    }

    public int getHourlyForecastHour() {
        return HOURLY_12;
    }
}
