/*
 * Static helpers that read and write typed values in one SharedPreferences file named after the
 * app's package and opened in private mode, alongside constants holding key strings. Plain setters
 * write with commit, which stores the value before returning. The Bg setters use apply, which
 * updates memory at once and writes to disk later. saveClassObject and readClassObject pair up to
 * keep a serializable object as Base64 text under a key built from the class's full name. Some
 * methods check for a null context and log; others do not, so callers must always pass a non-null
 * context.
 */
package com.talletia.common.backend;

import android.content.Context;
import android.content.SharedPreferences;

import com.talletia.common.utils.ZLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lib.zte.base.utils.Base64;

public class PreferenceUtils {

    /**
     * These are plain strings. When one is passed to the methods below, its value, not the
     * constant's name, becomes the stored key. Renaming a constant is therefore harmless, but
     * changing its value leaves entries saved under the old value unreachable through the new one.
     */
    public static final String ADVERT_URL_KEY = "advert_url";

    public static final String KEY_ZTELINK_SERVER = "ztelink_server"; // ZTElink key
    public static final String KEY_ZLIFE_IS_TEST_OPERATORS = "isTestOperators";

    public static final String KEY_PRODUCT_INFO_SERVER = "product_info_server";

    /***
     * 首页区域列表
     ***/
    public static final String HOME_LIST = "home_list";

    public static final String SERVER_INFO = "server_info";

    public static final String LOG_TAG = "PreferenceUtils";
    public static final String KEY_SERVER_TYPE = "key_server_type";
    public static final String KEY_SERVER_INFO = "key_server_info";

    public static final String KEY_SERVER_INFO_SCP = "key_server_info_scp";

    //SCP2 推送
    public static final String PUSH_MESSAGE_SCP2 = "push_message_scp2";
    // 自定义服务器
    public static final String KEY_SERVER_CUSTOM1 = "key_server_custom1";
    public static final String KEY_SERVER_ALI_CLOUD = "key_server_ali_cloud"; // 阿里云
    public static final String KEY_SERVER_CUSTOM2_FMC = "key_server_custom2_fmc";
    public static final String KEY_SERVER_CUSTOM2_TEST2 = "key_server_custom2_test2";
    public static final String KEY_DARK_MODE_SWITCH = "key_dark_mode_switch";
    public static final String KEY_ZTELINK_LOG = "ztelink_log"; // ztelink日志开关
    public static final String BACKGROUND_PUSH = "background_push";
    public static final String SIGN_INFO = "sign_info";
    public static final String SIGN_INFO_UAC = "sign_info_uac";
    public static final String KEY_SERVER_OPEN_TEST = "key_server_open_test"; // 开测阶段切换环境
    // 支持智能语音
    public static final String KEY_SUPPORT_VOICE = "key_support_voice";
    public static final String KEY_ROBOT_ENTER_SWITCH = "key_robot_enter_switch";
    public static final String KEY_SCENE_SWITCH = "key_scene_switch";
    public static final String KEY_DISCOVER_SWITCH = "key_discover_switch";

    // UAC账号
    public static final String KEY_UAC_ACCOUNT = "uac_account";
    // UAC登录信息
    public static final String KEY_UAC_INFO = "uac_info";
    // uac登录账号已登录
    public static final String KEY_UAC_ACCOUNT_LOGGEDIN = "uac_account_loggedin";
    public static final String KEY_NONE_EMALL_USER = "key_check_user_home_system_failed";
    public static final String KEY_MOE_TEST_SERVER = "moe_test_server";
    // 获取用户类型的接口时间
    public static final String KEY_GET_USER_HOME_SYSTEM_TIME = "get_user_home_system_time";
    public static final String KEY_CLOSE_HOME_BANNER_TIME = "close_home_banner_time";
    public static final String KEY_CHECK_USER_HOME_SYSTEM_FAILED = "key_check_user_home_system_failed";
    public static final String KEY_USER_HOME_SYSTEM = "user_home_system";
    public static final String KEY_IS_TABLET = "key_is_tablet";
    // 商城入口是否显示
    public static final String KEY_MALL_VISIBILITY = "mall_visibility";
    //正式 url
    public static final String KEY_MALL_URL_FORMAL = "key_mall_url_formal";
    //测试 url
    public static final String KEY_MALL_URL_TEST = "key_mall_url_test";
    public static final String KEY_GET_SYSTEM_MESSAGE_TIME = "get_system_message_time";
    //RN自动更新
    public static final String KEY_RN_WIFI_AUTO_UPDATE = "rn_wifi_auto_update";

    //RN移动网络自动更新
    public static final String KEY_RN_MOBILE_AUTO_UPDATE = "rn_mobile_auto_update";

    //RN 更新地址
    public static final String KEY_RN_UPDATE_SERVER = "rn_update_server";

    public static final String KEY_RN_UPDATE_SERVER_TYPE = "key_rn_update_server_type";

    //新用户引导第一项
    public static final String KEY_NEW_USER_SHOW_TIP1 = "new_user_show_tip1";

    //新用户引导第二项
    public static final String KEY_NEW_USER_SHOW_TIP2 = "new_user_show_tip2";
    public static final String KEY_PLUGIN_CHECK_UPDATE_TIME = "plugin_check_update_time";
    public static final String KEY_LOCAL_PLUGIN_CHECK_UPDATE_TIME = "plugin_local_check_update_time";

    public static final String KEY_SETTING_INFO_URL = "key_setting_info_url";

    public static final String KEY_BIND_TIPS = "key_bind_tips";

    public static final String KEY_FIREBASE_PUSH_TOKEN = "key_firebase_push_token";

    public static final String KEY_VOICE_MENU_STATUS = "key_voice_menu_status";
    public static final String KEY_LAST_ENTER_APP = "key_last_enter_app";
    public static final String KEY_PHONE_MODEL = "key_phone_model";
    public static final String PUSH_MESSAGE = "push_message";
    public static final String IS_INTERCEPT_PUSH = "isInterceptPush";
    public static final String KEY_DEL_IJK_LOG = "del_ijk_log";
    //媒介渠道
    public final static String KEY_INIT_CHANNEL = "init_channel";
    //精彩体验优化
    public final static String KEY_EXPERIENCE_REFINE = "experience_refine";
    //支持云服务的国家
    public final static String KEY_SUPPORT_CLOUD = "supprot_cloud_contry";
    //记住上次选择的大区的国码
    public final static String KEY_LAST_SELECT_COUNTRY = "last_select_country_code";
    //安装包信息
    public static final String APK_VERSION = "APK_VERSION";
    public static final String APK_PATH = "APK_PATH";
    public static final String APK_POINT_LAST_SCAN_DATE = "key_point_last_scan_date";
    public static final String APK_POINT_LAST_USE_DEVICE_DATE = "key_point_last_use_device_date";
    public static final String APK_POINT_LAST_JUMP_HOME_DATE = "key_point_last_jump_home_date";
    public static final String KEY_REGION_CHANGE = "region_change";
    //隐私协议已同意
    public final static String PRIVACY_KEY = "privacy_accepted";
    //隐私协议已更新
    public final static String PRIVACY_CHANGED = "privacy_changed";
    //导购隐私协议已同意
    public final static String PRIVACY_SHOP_KEY = "privacy_shop_accepted";
    //导购隐私协议已更新
    public final static String PRIVACY_SHOP_CHANGED = "privacy_shop_changed";
    public static final String DEVICE_INFO_GUWANG = "device_info_guwang";
    public static final String DEVICE_INFO_1_0_GUWANG = "device_info_1_0_guwang";

    public static final String DEVICE_INFO_ZTELINK = "device_info_ztelink";

    public static final String DEVICE_INFO_STATUS = "device_info_status";
    public final static String PRIVACY_LINK = "privacy_link";
    public final static String KEY_NEED_REBOOT = "key_need_reboot";
    //问卷链接
    public final static String KEY_FEEDBACK_URL = "key_feedback_url";
    public static final String KEY_H5_URL = "h5_url";
    public static final String KEY_RESERVE = "key_reserve_";

    public static final String KEY_FIND_TOKEN = "key_find_token";
    // 打印日志
    public static final String KEY_CONSOLE_LOG = "console_log";
    // 用户选择的大区
    public static final String KEY_SELECT_COUNTRY = "select_country_code";

    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_CAMERA_CARD_SIZE = "key_camera_card_size";
    public static final String KEY_CAMERA_CARD = "key_camera_card";
    public static final String PHONE_ID_UPLOADED = "phone_id_uploaded";
    // 暗黑模式
    public static final String KEY_DRAK_MODE = "key_dark_mode";
    public static final String OID_MODEL = "oidToModel";
    public static final String KEY_REPORTED_FIREBASE_PUSH_TOKEN = "key_reported_firebase_push_token";
    public static final String GUIDE_KEY = "app_guide_shown";
    public static final String KEY_OLD_VERSION = "old_version";
    //首次登录
    public static final String LOGIN_FIRST = "first_login";
    public static final String KEY_SHOWN_BLE_PERMISSION = "shown_ble_permission";// ble

    public static final String KEY_SHOWN_LOCATION_PERMISSION = "shown_location_permission";//location
    public static final String KEY_SHOWN_LOCAL_NETWORK_PERMISSION = "shown_local_network_permission";//网络

    /**
     * Tests only whether the key is present, whatever type its value has. There is no null guard,
     * so context must not be null.
     */
    public static boolean containsKey(Context context, String key) {

        SharedPreferences prefForKey = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);

        return prefForKey.contains(key);
    }

    /**
     * Returns defValue when the key is missing. SharedPreferences throws ClassCastException if the
     * key holds a different type. There is no null guard here.
     */
    public static boolean getBooleanPreference(Context context, String key, boolean defValue) {

        SharedPreferences stringPrefGetter = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);

        return stringPrefGetter.getBoolean(key, defValue);
    }

    /**
     * A long stored under the same key is a different type, so this throws ClassCastException
     * instead of narrowing it. Context must not be null.
     */
    public static int getIntPreference(Context context, String key, int defValue) {

        SharedPreferences stringPrefGetter = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);

        return stringPrefGetter.getInt(key, defValue);
    }

    /**
     * Returns every entry in the file, or null, not an empty map, when context is null.
     */
    public static Map<String, ?> getKeys(Context context) {
        if (context == null) {
            ZLog.e(LOG_TAG, "getKeys context == null");
            return null;
        }

        SharedPreferences stringPrefGetter = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);

        return stringPrefGetter.getAll();
    }

    /**
     * Same type rule as getIntPreference. An int stored under the key is not widened and throws
     * ClassCastException.
     */
    public static long getLongPreference(Context context, String key, long defValue) {

        SharedPreferences stringPrefGetter = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);

        return stringPrefGetter.getLong(key, defValue);
    }

    /**
     * A missing key gives a new empty HashSet, but a null context gives null, so callers must
     * handle both.
     */
    public static Set<String> getSetPreference(Context context, String key) {
        if (context == null) {
            ZLog.e(LOG_TAG, "getStringPreference context == null");
            return null;
        }

        SharedPreferences stringPrefGetter = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);

        return stringPrefGetter.getStringSet(key, new HashSet<>());
    }

    /**
     * A null context returns null, not defValue, so even a non-null default does not guarantee a
     * non-null result.
     */
    public static String getStringPreference(Context context, String key, String defValue) {
        if (context == null) {
            ZLog.e(LOG_TAG, "getStringPreference context == null");
            return null;
        }

        SharedPreferences stringPrefGetter = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);

        return stringPrefGetter.getString(key, defValue);
    }

    /**
     * Reads the entry written by the three-argument saveClassObject, stored under the class's full
     * name. It decodes the Base64 text and deserializes one object. Any ClassNotFoundException or
     * IOException, including a corrupt stream, is printed and swallowed, and null is returned. The
     * caller must cast the result; nothing checks that it is actually an instance of mObject.
     */
    public static Object readClassObject(Context mContext, Class mObject) {
        Object obj = null;
        byte[] ds = Base64.decodeBase64(getStringPreference(mContext,
                mObject.getName(), ""));
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(ds);
        ObjectInputStream objectInputStream;
        try {
            // The ObjectInputStream constructor reads the stream header at once, so corrupted or
            // truncated data fails here, before readObject runs.
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            try {
                obj = objectInputStream.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Removes the key with commit, which blocks until the change is stored. With a null context it
     * only logs.
     */
    public static void removeKey(Context context, String key) {
        if (context == null) {
            ZLog.e(LOG_TAG, "removeKey context == null");
            return;
        }

        SharedPreferences stringPrefRemover = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = stringPrefRemover.edit();

        editor.remove(key);
        editor.commit();
    }

    /**
     * Serializes obj, encodes the bytes as Base64 text and stores them under mObject.getName()
     * through apply, so the method returns before the disk write. mObject only chooses the key and
     * is never checked against obj. For example, a Foo saved with Bar.class comes back from
     * readClassObject(Bar.class). If obj or anything it references is not Serializable,
     * writeObject throws NotSerializableException, an IOException, so nothing is written and any
     * earlier entry stays.
     */
    public static void saveClassObject(Context mContext, Object obj, Class mObject) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream;
        try {
            // The constructor writes the stream header into the buffer, which the reader's
            // ObjectInputStream constructor expects first.
            objectOutputStream = new ObjectOutputStream(
                    byteArrayOutputStream);
            objectOutputStream.writeObject(obj);
            String string = new String(Base64.encodeBase64(byteArrayOutputStream
                    .toByteArray(), true));
            setStringPreferenceBg(mContext, mObject.getName(),
                    string);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks until the value is stored, because commit writes synchronously; the Bg variant
     * returns at once. There is no null guard.
     */
    public static void setBooleanPreference(Context context, String key, boolean value) {

        SharedPreferences stringPrefSetter = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = stringPrefSetter.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Same write through apply: readers in this process see the new value immediately, and the
     * disk write happens later.
     */
    public static void setBooleanPreferenceBg(Context context, String key, boolean value) {
        if (context == null) {
            ZLog.e(LOG_TAG, "getStringPreference context == null");
            return;
        }

        SharedPreferences stringPrefSetter = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = stringPrefSetter.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Synchronous int write through commit. Context must not be null.
     */
    public static void setIntPreference(Context context, String key, int value) {

        SharedPreferences stringPrefSetter = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = stringPrefSetter.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Synchronous long write through commit. Context must not be null.
     */
    public static void setLongPreference(Context context, String key, long value) {

        SharedPreferences stringPrefSetter = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = stringPrefSetter.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Writes a string set through apply. With a null context it only logs and writes nothing.
     */
    public static void setSetPreferenceBg(Context context, String key, Set<String> objects) {
        if (context == null) {
            ZLog.e(LOG_TAG, "getStringPreference context == null");
            return;
        }

        SharedPreferences stringPrefSetter = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = stringPrefSetter.edit();
        editor.putStringSet(key, objects);
        editor.apply();
    }

    /**
     * Synchronous string write through commit. With a null context it logs and returns.
     */
    public static void setStringPreference(Context context, String key, String value) {
        if (context == null) {
            ZLog.e(LOG_TAG, "getStringPreference context == null");
            return;
        }

        SharedPreferences stringPrefSetter = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = stringPrefSetter.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Both saveClassObject overloads write through this method, so serialized objects are always
     * stored asynchronously.
     */
    public static void setStringPreferenceBg(Context context, String key, String value) {
        if (context == null) {
            ZLog.e(LOG_TAG, "getStringPreference context == null");
            return;
        }

        SharedPreferences stringPrefSetter = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = stringPrefSetter.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Like the three-argument version, but the stored key is the class name with key appended, so
     * several objects of one class can coexist. For example, class com.example.Foo with key "1" is
     * stored as "com.example.Foo1". No separator is added, so the combined string alone has to
     * stay unique across all saved objects.
     */
    public static void saveClassObject(Context mContext, Object obj, Class mObject, String key) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream;
        try {
            objectOutputStream = new ObjectOutputStream(
                    byteArrayOutputStream);
            objectOutputStream.writeObject(obj);
            String string = new String(Base64.encodeBase64(byteArrayOutputStream
                    .toByteArray(), true));
            setStringPreferenceBg(mContext, mObject.getName() + key,
                    string);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads what the four-argument saveClassObject wrote, using the same class-name-plus-key
     * string. As in the two-argument version, any failure is printed and yields null.
     */
    public static Object readClassObject(Context mContext, Class mObject, String key) {
        Object obj = null;
        byte[] ds = Base64.decodeBase64(getStringPreference(mContext,
                mObject.getName() + key, ""));
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(ds);
        ObjectInputStream objectInputStream;
        try {
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            try {
                obj = objectInputStream.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return obj;
    }

}
