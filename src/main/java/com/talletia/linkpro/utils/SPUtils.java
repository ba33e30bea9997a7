/*
 * Stores and reads typed key/value settings in one private SharedPreferences file named by
 * FILE_NAME. put chooses the typed editor call from the runtime class of the value, and get
 * chooses the typed getter from the runtime class of the default it is given. A value must
 * therefore be read back with a default of the same type it was written with. put, remove and
 * clear all finish through SharedPreferencesCompat.apply, which writes asynchronously through a
 * reflectively found apply method and falls back to a synchronous commit.
 */
package com.talletia.linkpro.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;
import java.util.Map;

public class SPUtils {
    public static final String FILE_NAME = "share_data";

    /**
     * A value of any type other than the five handled ones, such as a Double 1.5, is stored as its
     * String form "1.5"; a null value stores a null string under the key.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, (object == null ? null : String.valueOf(object)));
        }
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * The default's runtime type picks the getter: get(ctx, "n", 0) calls getInt and returns an
     * Integer. SharedPreferences throws ClassCastException if the stored value is of a different
     * type than that getter expects, so reads must match the type used in put.
     */
    public static <T> T get(Context context, String key, T defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            @SuppressWarnings("unchecked")
            T obj = (T) sp.getString(key, (String) defaultObject);
            return obj;
        }
        if (defaultObject instanceof Integer) {
            @SuppressWarnings("unchecked")
            T obj =
                    (T) Integer.valueOf(sp.getInt(key,
                            ((Integer) defaultObject).intValue()));
            return obj;
        }
        if (defaultObject instanceof Boolean) {
            @SuppressWarnings("unchecked")
            T obj =
                    (T) Boolean.valueOf(sp.getBoolean(key,
                            ((Boolean) defaultObject).booleanValue()));
            return obj;
        }
        if (defaultObject instanceof Float) {
            @SuppressWarnings("unchecked")
            T obj =
                    (T) Float.valueOf(sp.getFloat(key,
                            ((Float) defaultObject).floatValue()));
            return obj;
        }
        if (defaultObject instanceof Long) {
            @SuppressWarnings("unchecked")
            T obj =
                    (T) Long.valueOf(sp.getLong(key,
                            ((Long) defaultObject).longValue()));
            return obj;
        }
        // Any other default, including null, falls through to getString, so only a String or null
        // default fits this branch.
        @SuppressWarnings("unchecked")
        T obj = (T) sp.getString(key, (String) defaultObject);
        return obj;
    }

    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE).edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    public static void clear(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * Returns every entry in the file, each value in the type it was stored as.
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    public static class SharedPreferencesCompat {
        /**
         * Looked up once, when the class is initialised; it stays null if Editor has no public
         * apply method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private SharedPreferencesCompat() {
        }

        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Prefers the asynchronous apply. If the method was not found, or invoking it throws, the
         * error is printed and commit writes synchronously instead, so the edit is still saved.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            editor.commit();
        }
    }

}
