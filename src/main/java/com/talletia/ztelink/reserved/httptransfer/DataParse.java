/*
 * Turns JSON text into Java values by reflection. string2Object first strips the braces from one
 * known nested object, then parses the text as an object. When that object has exactly one key and
 * the requested class is int/Integer, long/Long, boolean/Boolean, String or an enum, that key's
 * value is the answer. Otherwise json2Object builds a bean, reading each of the class's declared
 * fields from the key of the same name and filling simple values, lists, maps and nested beans,
 * recursing for nested objects. Values reach the bean through public setters found by name,
 * falling back to writing the field itself.
 */
package com.talletia.ztelink.reserved.httptransfer;

import com.talletia.ztelink.reserved.utils.SDKLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataParse {
    // Strips the braces around a nested single-entry "dm_update_package_file_exist" object
    public static String checkJsonFormat(String json) {
        // Patterns are tried in order and only the first one found is rewritten; every occurrence
        // of it loses its outer braces, and later patterns are not checked.
        String[] patternJsons = new String[]{"{\"dm_update_package_file_exist\":\"0\"}", "{\"dm_update_package_file_exist\":\"1\"}", "{\"dm_update_package_file_exist\":\"\"}"};
        String[] destPatternJsons = new String[]{"\"dm_update_package_file_exist\":\"0\"", "\"dm_update_package_file_exist\":\"1\"", "\"dm_update_package_file_exist\":\"\""};
        for (int i = 0; i < patternJsons.length; i++) {
            if (json.contains(patternJsons[i])) {
                return json.replace(patternJsons[i], destPatternJsons[i]);
            }
        }
        return json;
    }

    // A single-key object may carry a plain value of the requested type
    private static Object getCommonValue(JSONObject jObject, Class clazz) throws JSONException {
        // Objects with zero or several keys give null, so string2Object goes on to build a bean.
        if (jObject.length() != 1) {
            return null;
        }
        // The iterator's first key is the only key, so its name does not matter.
        Object value = getCommonValueFromJsonObject(clazz, jObject, (String) jObject.keys().next());
        // an enum asked for as the whole answer is its constant (a bean's enum field is set from its name)
        return clazz.isEnum() && value instanceof String ? enumValue(clazz, (String) value) : value;
    }

    /**
     * Returns null when the class is not int/Integer, long/Long, boolean/Boolean, String or an
     * enum, which tells callers to treat the value as a list, map or bean; enums come back as the
     * raw string.
     */
    private static Object getCommonValueFromJsonObject(Class clazz, JSONObject jObject, String key) throws JSONException {
        if (clazz == Integer.class || clazz == Integer.TYPE) {
            int result = 0;
            try {
                return Integer.valueOf(jObject.getInt(key));
            } catch (Exception e) {
                // When getInt fails, e.g. on "yes", the string decides: exactly "false" gives 0
                // and any other text gives 1.
                String strResult = jObject.getString(key);
                if ("false".equals(strResult)) {
                    result = 0;
                } else {
                    result = 1;
                }
                return Integer.valueOf(result);
            }
        } else if (clazz == Long.class || clazz == Long.TYPE) {
            // There is no such fallback for long: a non-numeric value throws JSONException to the
            // caller.
            return Long.valueOf(jObject.getLong(key));
        } else {
            if (clazz != String.class && !clazz.isEnum()) {
                return (clazz == Boolean.class || clazz == Boolean.TYPE) ? Boolean.valueOf(jObject.getBoolean(key)) : null;
            } else {
                return jObject.getString(key);
            }
        }
    }

    /** The enum's constant for the router's string: the enum's own fromStringValue where it has one, else by name. */
    private static Object enumValue(Class clazz, String value) {
        try {
            // fromStringValue is called as a static method; if it is absent or its call fails,
            // Enum.valueOf needs the exact constant name and throws IllegalArgumentException
            // otherwise.
            return clazz.getMethod("fromStringValue", String.class).invoke(null, value);
        } catch (ReflectiveOperationException e) {
            return Enum.valueOf(clazz, value);
        }
    }

    public static <T> Object invokeGetterMethod(Class<T> class1, Object object, String filedName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Only the first letter is capitalised, e.g. deviceName gives getDeviceName; getMethod
        // finds public methods only, inherited ones included.
        return class1.getMethod("get" + filedName.substring(0, 1).toUpperCase(Locale.getDefault()) + filedName.substring(1), new Class[0]).invoke(object, new Object[0]);
    }

    public static <T> void invokeSetterMethod(Class<T> class1, Object object, String filedName, Object value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The setter is looked up by the value's runtime class; setFieldValue also tries the field's type.
        class1.getMethod("set" + filedName.substring(0, 1).toUpperCase(Locale.getDefault()) + filedName.substring(1), new Class[]{value.getClass()}).invoke(object, new Object[]{value});
    }

    private static boolean isErrorData(Field filed, JSONObject jObject) throws JSONException {
        // Static and final fields are always skipped.
        if (Modifier.isStatic(filed.getModifiers()) || Modifier.isFinal(filed.getModifiers())) {
            return true;
        }
        // A field is filled only when its key is present with a non-empty string form, so ""
        // leaves the bean's default in place.
        if (jObject.has(filed.getName()) && jObject.getString(filed.getName()) != null && !jObject.getString(filed.getName()).isEmpty()) {
            return false;
        }
        return true;
    }

    public static Object json2Object(JSONObject jObject, Class clazz) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException {
        // newInstance needs an accessible no-argument constructor; getDeclaredFields returns only
        // this class's own fields, so superclass fields stay unset.
        Object reObject = clazz.newInstance();
        for (Field field : clazz.getDeclaredFields()) {
            if (!isErrorData(field, jObject)) {
                Class fieldType = field.getType();
                // Simple types are tried first; only when setCommonValue returns false does the
                // field's type choose the list, map or nested-bean path.
                if (!setCommonValue(field, fieldType, reObject, jObject, clazz)) {
                    // isAssignableFrom matches List and its supertypes, so an Object or Collection
                    // field also lands here; without a type argument setListValue leaves it unset.
                    if (fieldType.isAssignableFrom(List.class)) {
                        setListValue(field, reObject, jObject, clazz);
                    } else if (fieldType.isAssignableFrom(java.util.HashMap.class)) { // a map field: the object's names and values
                        java.util.Map<String, String> map = new java.util.HashMap<>();
                        JSONObject entries = jObject.getJSONObject(field.getName());
                        for (java.util.Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            // optString stores each value's string form.
                            map.put(key, entries.optString(key));
                        }
                        setFieldValue(clazz, reObject, field, map);
                    } else {
                        // Any other type is read as a nested object and built recursively with the
                        // field's type.
                        setFieldValue(clazz, reObject, field, json2Object(jObject.getJSONObject(field.getName()), fieldType));
                    }
                }
            }
        }
        return reObject;
    }

    private static boolean setCommonValue(Field field, Class<?> fieldType, Object object, JSONObject jObject, Class clazz) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException, JSONException {
        // A mismatched value, e.g. text for a long field, throws JSONException and stops the whole
        // parse.
        Object value = getCommonValueFromJsonObject(fieldType, jObject, field.getName());
        if (value == null) {
            return false;
        }
        setFieldValue(clazz, object, field, value);
        return true;
    }

    // A setter taking the field's own type (setX(int), an enum from its name) is used when none takes
    // the value's class; a field with no setter of its name is set itself.
    private static void setFieldValue(Class clazz, Object object, Field field, Object value) throws IllegalAccessException, InvocationTargetException {
        try {
            // For example, with int count and Integer 5, setCount(Integer) is not found, so
            // setCount(int) is tried next and Method.invoke unboxes the 5.
            invokeSetterMethod(clazz, object, field.getName(), value);
        } catch (NoSuchMethodException e) {
            Object fieldValue = field.getType().isEnum() && value instanceof String ? Enum.valueOf((Class) field.getType(), (String) value) : value;
            try {
                clazz.getMethod("set" + field.getName().substring(0, 1).toUpperCase(Locale.getDefault()) + field.getName().substring(1), field.getType()).invoke(object, fieldValue);
            } catch (NoSuchMethodException none) {
                // setAccessible lets private fields be written.
                field.setAccessible(true);
                field.set(object, fieldValue);
            }
        }
    }

    private static void setListValue(Field field, Object object, JSONObject jObject, Class clazz) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException {
        Type fieldType = field.getGenericType();
        if (fieldType instanceof ParameterizedType) {
            // List<Foo> gives Foo.class; a wildcard or nested generic argument is not a Class, and
            // this cast throws ClassCastException.
            Class listChildClass = (Class) ((ParameterizedType) fieldType).getActualTypeArguments()[0];
            // The list is filled in place through the getter (or the field itself where the bean has no getter
            // of the field's name), so the bean must create it itself; a null list leaves the key ignored.
            List fieldList;
            try {
                fieldList = (List) invokeGetterMethod(clazz, object, field.getName());
            } catch (NoSuchMethodException e) {
                field.setAccessible(true);
                fieldList = (List) field.get(object);
            }
            if (fieldList == null) {
                return;
            }
            setListValue(jObject, field, fieldList, listChildClass);
        }
    }

    public static Object string2Object(String str, Class clazz) {
        if (str == null) {
            return null;
        }
        try {
            str = checkJsonFormat(str);
            // A top-level JSON array makes this cast throw; like every failure below, it is caught
            // and the call returns null.
            JSONObject jObject = (JSONObject) new JSONTokener(str).nextValue();
            // The single-key shortcut runs before bean building; if it throws, e.g. on a
            // non-numeric value asked for as Long, no bean is tried.
            Object value = getCommonValue(jObject, clazz);
            if (value != null) {
                return value;
            }
            return json2Object(jObject, clazz);
        } catch (Exception e) {
            // The log line includes the whole input text.
            SDKLog.d("DataParse", "string2Object error at str:(" + str + ")");
            e.printStackTrace();
            return null;
        }
    }

    private static void setListValue(JSONObject jObject, Field field, List fieldList, Class listChildClass) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException {
        // Elements are appended after anything the bean already put in the list.
        JSONArray jArray = jObject.getJSONArray(field.getName());
        for (int i = 0; i < jArray.length(); i++) {
            // Each element is first tried as a simple value; null marks a bean element, which is
            // read with json2Object.
            Object obj = getCommonValueFromJsonObject(listChildClass, jArray, i);
            if (obj != null) {
                fieldList.add(obj);
            } else {
                Object value = json2Object(jArray.getJSONObject(i), listChildClass);
                if (value != null) {
                    fieldList.add(value);
                }
            }
        }
    }

    /**
     * Follows the object version with two differences: int elements have no fallback, so
     * non-numeric ones throw, and enum elements are converted here through enumValue rather than
     * left as strings.
     */
    private static Object getCommonValueFromJsonObject(Class clazz, JSONArray jArray, int i) throws JSONException {
        if (clazz != Integer.class && clazz != Integer.TYPE) {
            if (clazz == Long.class || clazz == Long.TYPE) {
                return Long.valueOf(jArray.getLong(i));
            } else {
                if (clazz == String.class || clazz.isEnum()) {
                    return clazz.isEnum() ? enumValue(clazz, jArray.getString(i)) : jArray.getString(i);
                }
                if (clazz == Boolean.class || clazz == Boolean.TYPE) {
                    return Boolean.valueOf(jArray.getBoolean(i));
                }
                return null;
            }
        } else {
            return Integer.valueOf(jArray.getInt(i));
        }
    }
}
