/*
 * Holds per-platform configuration as parallel arrays indexed by IOT_GREE_INDEX, IOT_HIS_INDEX and
 * IOT_MIDEA_INDEX, plus a shared LiveData of three bind flags in the same order. The list page
 * writes those flags through setBindState and observes them to refresh its rows. Static helpers
 * map keys to indexes, look up strings and icons, and build the authorization URL for a platform.
 */
package com.talletia.smarthome.thirdcloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.R;

import java.util.Arrays;

public class OtherPlatformAuth {

    /**
     * Every array below has three entries in this order; adding a platform means extending each of
     * them and the bindState default.
     */
    public static final String[] IOT_KEY_LIST = {"greeiot", "hisiot", "mideaiot"};
    public static final String[] IOT_TEST_HOST =
        {
            "https://openplatform-test.gree.com",
            "https://mobile-oauth.hismarttv.com",
            "https://api-prod.smartmidea.net"
        };
    public static final String[] IOT_HOST =
        {
            "https://openplatform.gree.com",
            "https://mobile-oauth.hismarttv.com",
            "https://api-prod.smartmidea.net"
        };

    public static final String[] IOT_AUTHORIZE_PATH = {
        "/oauth/oauth2/authorize",
        "/oauth2.0/login",
        "/v3/open/oauth2/authorize"
    };

    public static final String[] IOT_CLIENT_ID = {
        "YOUR_GREE_CLIENT_ID",
        "YOUR_HIS_CLIENT_ID",
        "YOUR_MIDEA_CLIENT_ID"
    };
    public static final int[] IOT_TITLE = {R.string.cloud_greeiot, R.string.cloud_hisiot, R.string.cloud_mideaiot};
    public static final int[] IOT_CUSTOMER = {
        R.string.other_platform_support_gree_customer,
        R.string.other_platform_support_his_customer,
        R.string.other_platform_support_midea_customer};

    public static final int[] IOT_INTRODUCTION = {
        R.string.other_platform_gree_tips,
        R.string.other_platform_his_tips,
        R.string.other_platform_midea_tips
    };

    public static final int[] IOT_ICON = {
        R.drawable.other_platform_gree_icon,
        R.drawable.other_platform_his_icon,
        R.drawable.other_platform_midea_icon
    };

    public static final int IOT_GREE_INDEX = 0;
    public static final int IOT_HIS_INDEX = 1;
    public static final int IOT_MIDEA_INDEX = 2;

    /**
     * One flag per platform index; setBindState publishes a fresh array instead of editing this
     * one, so observers receive a new instance on each change.
     */
    public MutableLiveData<Boolean[]> bindState = new MutableLiveData<>(
        new Boolean[]{
        Boolean.FALSE,
        Boolean.FALSE,
        Boolean.FALSE
    });


    public OtherPlatformAuth() {
    }

    public static OtherPlatformAuth getInstance() {
        return InstanceHolder.getInstance4();
    }

    /**
     * An index outside the array is ignored. Observers are notified only when the flag actually
     * changes: from [false, false, false], setBindState(true, 1) publishes [false, true, false],
     * and repeating the same call publishes nothing.
     */
    public void setBindState(boolean state, int index) {
        ZLog.d("ZLog", "set bind state " + state+ "," + index);
        Boolean[] oldState = bindState.getValue();
        // Falls back to three false flags if the value has been set to null.
        if(oldState == null) {
            oldState = new Boolean[]{false, false, false};
        }
        Boolean[] newState = Arrays.copyOf(oldState, oldState.length);
        if(index < 0 || index >= newState.length) {
            return;
        }
        if(newState[index] != state) {
            newState[index] = state;
            bindState.setValue(newState);
        }
    }

    /**
     * These three lookups expect an index from 0 to 2; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getIotIntroduction(Context context, int index) {
        return context.getString(IOT_INTRODUCTION[index]);
    }

    public static String getIotTitle(Context context, int index) {
        return context.getString(IOT_TITLE[index]);
    }
    @SuppressLint("UseCompatLoadingForDrawables")
    public static Drawable getIotIcon(Context context, int index) {
        return context.getDrawable(IOT_ICON[index]);
    }

    /**
     * The static instance is created when this holder class is first loaded, so getInstance
     * returns that same object every time.
     */
    public static class InstanceHolder {
        public static final OtherPlatformAuth instance = new OtherPlatformAuth();

        public static OtherPlatformAuth getInstance4() {
            return instance;
        }
    }

    /**
     * Matches by substring, so a prefixed key such as "CLOUD-hisiot" gives 1, while a null, empty
     * or unknown key gives 0.
     */
    public static int getIotIndex(String key) {
        int index = IOT_GREE_INDEX;
        if (TextUtils.isEmpty(key)) {
            index = IOT_GREE_INDEX;
        } else {
            if (key.contains("greeiot")) {
                index = IOT_GREE_INDEX;
            } else if (key.contains("hisiot")) {
                index = IOT_HIS_INDEX;
            } else if (key.contains("mideaiot")) {
                index = IOT_MIDEA_INDEX;
            }
        }
        return index;
    }

    public static String getThirdCloudHost(int index) {
        StringBuilder hostBuilder = new StringBuilder();
        // isTestEnv chooses IOT_TEST_HOST; in these arrays only index 0 differs between the test
        // and normal hosts.
        if (AppMainBackend.getInstance().isTestEnv) {
            hostBuilder.append(IOT_TEST_HOST[index]);
        } else {
            hostBuilder.append(IOT_HOST[index]);
        }
        hostBuilder.append(IOT_AUTHORIZE_PATH[index]);
        // For index 1 this produces host + "/oauth2.0/login?client_id=" + id +
        // "&response_type=code&redirect_uri=" + redirect URL + "/hisiot". Index 2 ends with the
        // redirect URL followed directly by "mideaiot", and index 0 gets no suffix.
        hostBuilder.append("?client_id=");
        hostBuilder.append(IOT_CLIENT_ID[index]);
        hostBuilder.append("&response_type=code");
        hostBuilder.append("&redirect_uri=");
        hostBuilder.append(AppMainBackend.getInstance().serverInfoUac.thirdCloudRedirectUrl);
        if (index == IOT_HIS_INDEX) {
            hostBuilder.append("/hisiot");
        }

        if (index == IOT_MIDEA_INDEX) {
            hostBuilder.append("mideaiot");
        }

        return hostBuilder.toString();
    }

    /**
     * Matches exact "CLOUD-" prefixed keys and returns the bare key, so "CLOUD-greeiot" gives
     * "greeiot"; any other input, null included, gives "hisiot".
     */
    public static String getIotKey(String key) {
        String iotKey = OtherPlatformAuth.IOT_KEY_LIST[OtherPlatformAuth.IOT_HIS_INDEX];
        if ("CLOUD-hisiot".equals(key)) {
            iotKey = OtherPlatformAuth.IOT_KEY_LIST[OtherPlatformAuth.IOT_HIS_INDEX];
        } else if ("CLOUD-greeiot".equals(key)) {
            iotKey = OtherPlatformAuth.IOT_KEY_LIST[OtherPlatformAuth.IOT_GREE_INDEX];
        } else if ("CLOUD-mideaiot".equals(key)) {
            iotKey = OtherPlatformAuth.IOT_KEY_LIST[OtherPlatformAuth.IOT_MIDEA_INDEX];
        }
        return iotKey;
    }

}
