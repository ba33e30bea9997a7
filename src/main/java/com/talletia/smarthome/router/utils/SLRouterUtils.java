/*
 * Collects route path constants and static helpers built on ARouter. Callers pass one of these
 * paths to build a Fragment or an Intent, or to open a screen with string extras. A separate
 * helper grades password strength with regular expressions. The class holds no state, so its
 * methods may be called in any order.
 */
package com.talletia.smarthome.router.utils;

import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

public class SLRouterUtils {
    public static final String TAG = "SLRouterUtils";

    /**
     * Prefix shared by the app's own UI routes; the configuration, feedback, customer service and
     * camera routes use their own group paths instead.
     */
    public static final String MODULE_NAME = "/com_talletia_smart_life_router";

    public static final String APP_UI_HOME = MODULE_NAME + "/home";
    public static final String APP_UI_DEVICE = MODULE_NAME + "/device";
    public static final String APP_UI_SCENE = MODULE_NAME + "/scene";
    public static final String APP_UI_FIND = MODULE_NAME + "/find";
    public static final String APP_UI_SETTINGS = MODULE_NAME + "/settings";
    public static final String OVERSEAS_SETTINGS = "/Overseas/settings";



    public static final String CONFIGNET_UI_WIZARD = "/confignetRouter/ConfigWizard";
    public static final String CONFIGNET_UI_CONNECT = "/confignetRouter/DeviceConnect";
    public static final String CONFIGNET_UI_WIRE = "/confignetRouter/ConfigWire";
    public static final String CONFIGNET_UI_WLAN = "/confignetRouter/ConfigWlan";
    public static final String FEEDBACK_ACTIVITY = "/SLFeedback/FeedbackActivity";
    public static final String APP_UI_MALL = MODULE_NAME + "/mall";
    //智能客服
    public static final String INTELLIGENT_CUSTOMER_SERVICE = "/SLCustomerServicer/start";
    //在线客服
    public static final String ONLINE_CUSTOMER_SERVICE = "/SLCustomerServicer/OnlineCustomerServiceWebViewActivity";
    public static final String BUY_STORAGE = "/SLCamera/buyStorage";

    /**
     * Builds the route and casts what navigation() yields to Fragment, so the path must name a
     * fragment route or the cast throws ClassCastException.
     */
    public static Fragment getFragment(String routerURL) {
        Log.d(TAG, "getFragment routerURL=" + routerURL);
        return  (Fragment) ARouter.getInstance()
                .build(routerURL)
                .navigation();
    }
    /**
     * Worked cases: "Abcdefg1" has upper, lower and digit, fails none of the six two-class
     * lookaheads and returns 2; "abcdefg1" is only lower and digits, so it fails the first pattern
     * but passes the second and returns 1; "abcdefgh" or any input under eight characters returns
     * 0. Symbols and underscore count together as one class. A null pwd throws
     * NullPointerException.
     */
    public static int checkPasswordStrength(String pwd) {
        //长度至少8位：包含三类及以上字符返回2，包含两类字符返回1，其余返回0
        String regDigitAlpha = "^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\W_]+$)(?![a-z0-9]+$)(?![a-z\\W_]+$)(?![0-9\\W_]+$)[a-zA-Z0-9\\W_]{8,}$";//至少三类字符
        String regDigit = "^(?![a-z]+$)(?![A-Z]+$)(?![0-9]+$)(?![\\W_]+$)[a-zA-Z0-9\\W_]{8,}$";//至少两类字符
        if (pwd.matches(regDigitAlpha)) {
            return 2;
        } else if(pwd.matches(regDigit)){
            return 1;
        }

        return 0;

    }

    /**
     * Attaches one string extra under key and casts the navigation() result to Intent, so the
     * route must yield an Intent object or the cast throws.
     */
    public static Intent getIntentWithString(String routerUrl, String key, String value) {
        Log.d(TAG, "getIntentWithString routerURL=" + routerUrl);
        Log.d(TAG, "getIntentWithString name=" + key + " and value=" + value);
        return (Intent) ARouter.getInstance()
                .build(routerUrl)
                .withString(key, value)
                .navigation();
    }

    /**
     * Navigates straight to the route, passing name under the "title" extra and value under the
     * "model" extra; it returns nothing, since navigation itself opens the target.
     */
    public static void getActivity(String routerURL, String name, String value) {
        ARouter.getInstance()
                .build(routerURL)
                .withString("title", name)
                .withString("model", value)
                .navigation();
    }
}
