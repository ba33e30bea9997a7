/*
 * Reads and writes typed values in one SharedPreferences file, named after the app package and
 * opened in private mode, and holds the key names other code passes in. Every accessor opens that
 * same file, so a value set by one method can be read back by another under the same key. The
 * setters without the Bg suffix, and removeKey, save with commit, which blocks the calling thread
 * until the disk write finishes. The Bg setters save with apply, which updates memory at once and
 * writes to disk later. Some methods return early on a null context, while the rest call methods
 * on it directly.
 */
package cn.com.talletia.app.base.sl;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PreferenceUtils {

  /**
   * 是否登陆过
   */
  public static final String LOGIN_FIRST = "first_login";

  /**
   * 是否接受过隐私条款
   */
  public static final String PRIVACY_KEY = "privacy_accepted";

  /**
   * 隐私条款链接
   */
  public static final String PRIVACY_LINK = "privacy_link";

  /**
   * 隐私条款是否变更
   */
  public static final String PRIVACY_CHANGED = "privacy_changed";

  /**
   * 是否显示过引导页
   */
  public static final String GUIDE_KEY = "app_guide_shown";

  /**
   * 推送消息
   */
  public static final String PUSH_MESSAGE = "push_message";

  public static final String SIGN_INFO = "sign_info";

  public static final String SERVER_INFO = "server_info";

  /**
   * 包路径
   */
  public static final String APK_PATH = "APK_PATH";

  public static final String OID_MODEL = "oidToModel";

  public static final String DEVICE_INFO_GUWANG = "device_info_guwang";

  public static final String DEVICE_INFO_ZTELINK = "device_info_ztelink";

  public static final String KEY_DEVICE_ID = "device_id";

  public static final String KEY_PHONE_MODEL = "key_phone_model";

  public static final String KEY_EXPERIENCE_REFINE = "experience_refine";

  public static final String KEY_ZTELINK_SERVER = "ztelink_server";

  public static final String KEY_ZTELINK_LOG = "ztelink_log";

  public static final String IS_INTERCEPT_PUSH = "isInterceptPush";
  /**
   * 后台推送
   */
  public static final String BACKGROUND_PUSH = "background_push";
  public static final String TAG = "PreferenceUtils";

  /**
   * Get the boolean value of the preference item.
   */
  public static boolean getBooleanPreference(Context context, String name,
                                             boolean defaultValue) {
    // The framework caches SharedPreferences instances by name, so repeating this lookup in every
    // call does not reread the file each time.
    SharedPreferences shp = context.getSharedPreferences(
        context.getPackageName(), Context.MODE_PRIVATE);

    // defaultValue is returned only when the key is absent; a key stored under another type makes
    // getBoolean throw ClassCastException.
    return shp.getBoolean(name, defaultValue);
  }

  /**
   * get int value
   */
  public static int getIntPreference(Context context, String name,
                                             int defaultValue) {
    SharedPreferences shp = context.getSharedPreferences(
        context.getPackageName(), Context.MODE_PRIVATE);

    return shp.getInt(name, defaultValue);
  }
  /**
   * Get the long value of the preference item.
   */
  public static long getLongPreference(Context context, String name,
                                       long defaultValue) {
    SharedPreferences shp = context.getSharedPreferences(
        context.getPackageName(), Context.MODE_PRIVATE);

    return shp.getLong(name, defaultValue);
  }

  /**
   * Get the string value of the preference item.
   */
  public static String getStringPreference(Context context, String name,
                                           String defaultValue) {
    // With a null context this returns null, not defaultValue, so a caller passing a non-null
    // default can still receive null.
    if (context == null) {
      return null;
    }
    SharedPreferences shp = context.getSharedPreferences(
        context.getPackageName(), Context.MODE_PRIVATE);

    return shp.getString(name, defaultValue);
  }

  /**
   * Set the boolean value of the preference item.
   */
  public static void setBooleanPreference(Context context, String name,
                                          boolean value) {
    SharedPreferences shp = context.getSharedPreferences(
        context.getPackageName(), Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = shp.edit();
    editor.putBoolean(name, value);
    // commit blocks until the value is on disk, so a call from the main thread waits on file I/O.
    editor.commit();
  }

  /**
   * Same as setBooleanPreference, but it returns silently on a null context and saves with apply
   * instead of commit.
   */
  public static void setBooleanPreferenceBg(Context context, String name,
                                          boolean value) {
    if (context==null){
      return;
    }
    SharedPreferences shp = context.getSharedPreferences(
        context.getPackageName(), Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = shp.edit();
    editor.putBoolean(name, value);
    // apply updates the in-memory map at once, so an immediate getBooleanPreference sees the new
    // value, while the disk write happens in the background.
    editor.apply();
  }


  /**
   * Set the int value of the preference item.
   */
  public static void setIntPreference(Context context, String name,
                                          int value) {
    SharedPreferences shp = context.getSharedPreferences(
        context.getPackageName(), Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = shp.edit();
    editor.putInt(name, value);
    editor.commit();
  }
  /**
   * Set the long value of the preference item.
   */
  public static void setLongPreference(Context context, String name,
                                       long value) {
    SharedPreferences shp = context.getSharedPreferences(
        context.getPackageName(), Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = shp.edit();
    editor.putLong(name, value);
    editor.commit();
  }

  /**
   * Set the string value of the preference item.
   */
  public static void setStringPreference(Context context, String name,
                                         String value) {
    // A null context drops the write with no error.
    if (context == null) {
      return;
    }
    SharedPreferences shp = context.getSharedPreferences(
        context.getPackageName(), Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = shp.edit();
    editor.putString(name, value);
    editor.commit();
  }

  /**
   * String counterpart of setBooleanPreferenceBg: null context is ignored and the value is saved
   * with apply.
   */
  public static void setStringPreferenceBg(Context context, String name,
                                         String value) {
    if (context == null) {
      return;
    }
    SharedPreferences shp = context.getSharedPreferences(
        context.getPackageName(), Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = shp.edit();
    editor.putString(name, value);
    editor.apply();
  }
  /**
   * True whenever the key exists, whatever type its value has; context must be non-null.
   */
  public static boolean containsKey(Context context, String name) {
    SharedPreferences shp = context.getSharedPreferences(
        context.getPackageName(), Context.MODE_PRIVATE);
    return shp.contains(name);
  }

  /**
   * Returns null for a null context, otherwise every stored entry; the map from getAll must not be
   * modified.
   */
  public static Map<String, ?> getKeys(Context context) {
    if (context == null) {
      return null;
    }
    SharedPreferences shp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    return shp.getAll();
  }

  /**
   * 移除key
   */
  public static void removeKey(Context context, String key) {
    // Null context is ignored; removing a key that is absent still commits and leaves the file
    // unchanged.
    if (context == null) {
      return;
    }
    SharedPreferences shp = context.getSharedPreferences(
            context.getPackageName(), Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = shp.edit();
    editor.remove(key);
    editor.commit();
  }
}
