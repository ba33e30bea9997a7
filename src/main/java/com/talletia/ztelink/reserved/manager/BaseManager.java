package com.talletia.ztelink.reserved.manager;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import android.content.Context;

import com.talletia.ztelink.bean.callback.CallbackInterface;
import com.talletia.ztelink.reserved.httptransfer.DataParse;
import com.talletia.ztelink.reserved.httptransfer.HttpHelper;
import com.talletia.ztelink.reserved.httptransfer.RespHandler;
import com.talletia.ztelink.reserved.utils.SDKLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the SDK's managers. A manager either sends its calls to the router itself, through
 * the router's web API (GET goform_get_cmd_process?cmd=keys for reads, POST
 * goform_set_cmd_process with a goformId for commands), or hands them through handleData to the
 * implementation registered for it (HotSpotManagerImplement.register).
 */
public class BaseManager {
    private static final String TAG = "BaseManager";
    private static final Map<Class<?>, Object> IMPLEMENTATIONS = new HashMap<>();
    private static final Gson GSON = new Gson();

    protected static synchronized void registerImplementation(Class<? extends BaseManager> manager, Object implementation) {
        IMPLEMENTATIONS.put(manager, implementation);
    }

    protected static synchronized Object getImplementation(Class<? extends BaseManager> manager) {
        return IMPLEMENTATIONS.get(manager);
    }

    /**
     * Calls the registered implementation's method of the same name as the caller, with the
     * caller's arguments. With no implementation registered, the call's callback (its last
     * CallbackInterface argument) gets ERROR_CODE_NO_SERVICE.
     */
    protected void handleData(Object... args) {
        String name = new Throwable().getStackTrace()[1].getMethodName();
        Object implementation = getImplementation(getClass());
        if (implementation != null) {
            for (Method method : implementation.getClass().getMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == args.length
                        && !Modifier.isStatic(method.getModifiers())) {
                    try {
                        method.invoke(implementation, args);
                        return;
                    } catch (IllegalAccessException | IllegalArgumentException e) {
                        SDKLog.e(TAG, "handleData " + name + ": " + e);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
        SDKLog.e(TAG, "handleData: no implementation of " + name);
        for (Object arg : args) {
            if (arg instanceof CallbackInterface) {
                ((CallbackInterface<?>) arg).operateFailure(RespHandler.ERROR_CODE_NO_SERVICE);
            }
        }
    }

    /** Looks the router up again (its address may change with the Wi-Fi) and reports success. */
    public void initManagerForCallback(CallbackInterface<Boolean> callback) {
        Context context = SdkManager.getInstance().getApplicationContext();
        if (context != null) {
            HttpHelper.getInstance().refreshGateway(context);
        }
        if (callback != null) {
            callback.operateSuccess(Boolean.TRUE);
        }
    }

    /** Drops every request still under way. */
    public void deinitManager() {
        HttpHelper.getInstance().cancelAllRequests(true);
    }

    /** "getWifiInfo" -> "wifi_info", the key of a value that the router reads back. */
    protected static String queryKey(String methodName) {
        String name = methodName.replaceFirst("^(get|is|query|read)(?=[A-Z])", "");
        return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(Locale.ROOT);
    }

    /** "setWifiInfo" -> "SET_WIFI_INFO", the goformId of a command. */
    protected static String goformId(String methodName) {
        return methodName.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase(Locale.ROOT);
    }

    private static RequestParams params(Object... keyValues) {
        RequestParams params = new RequestParams();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            String text;
            if (value == null) {
                text = "";
            } else if (value instanceof String || value instanceof Number || value instanceof Boolean
                    || value instanceof Character) {
                text = String.valueOf(value);
            } else if (value instanceof Enum) {
                text = ((Enum<?>) value).name();
            } else {
                text = GSON.toJson(value);
            }
            params.add(String.valueOf(keyValues[i]), text);
        }
        return params;
    }

    /** The keys a read asks for: a bean's fields, or the one key of a plain value or list. */
    private static String cmdFor(String key, Class<?> type, boolean list) {
        if (list || type == null || type == String.class || type == Boolean.class || type == Integer.class
                || type == Long.class || type.isEnum()) {
            return key;
        }
        List<String> names = new ArrayList<>();
        for (java.lang.reflect.Field field : type.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (!Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !field.isSynthetic()) {
                names.add(field.getName());
            }
        }
        return names.isEmpty() ? key : String.join(",", names);
    }

    /**
     * Reads a value from the router: GET goform_get_cmd_process with cmd (and multi_data when more
     * than one key is asked), the answer parsed into type. listKey names the JSON array of a list
     * answer (or the object of a map answer), or is null.
     */
    protected <T> void query(String key, Class<?> type, String listKey, CallbackInterface<T> callback, Object... keyValues) {
        RequestParams params = params(keyValues);
        String cmd = cmdFor(key, type, listKey != null);
        params.add("cmd", cmd);
        if (cmd.contains(",")) {
            params.add("multi_data", "1");
        }
        HttpHelper.getInstance().sendRequest(HttpHelper.GET_CMD, params, new JsonHandler(type, listKey, callback));
    }

    /**
     * Sends a command to the router: POST goform_set_cmd_process with goformId and the arguments,
     * the answer (e.g. {"result":"success"}) parsed into type.
     */
    protected <T> void command(String goformId, Class<?> type, String listKey, CallbackInterface<T> callback, Object... keyValues) {
        RequestParams params = params(keyValues);
        params.add("goformId", goformId);
        HttpHelper.getInstance().sendRequest(HttpHelper.SET_CMD, params, new JsonHandler(type, listKey, callback));
    }

    /** Parses an answer into a class given at run time (RespHandler reads it from its type). */
    static class JsonHandler extends RespHandler<Object> {
        private final Class<?> type;
        private final String listKey;
        private final CallbackInterface callback;

        JsonHandler(Class<?> type, String listKey, CallbackInterface callback) {
            super(callback);
            this.type = type;
            this.listKey = listKey;
            this.callback = callback;
        }

        @Override
        public Object parseResponse(String rawJsonData, boolean isFailure) throws JSONException {
            if (isFailure || rawJsonData == null) {
                return null;
            }
            if (type == Map.class) {
                Map<String, String> map = new HashMap<>();
                JSONObject object = new JSONObject(rawJsonData);
                if (listKey != null) { // the map is the object under the key asked for ("" when none)
                    object = object.optJSONObject(listKey) == null ? new JSONObject() : object.getJSONObject(listKey);
                }
                for (java.util.Iterator<String> it = object.keys(); it.hasNext(); ) {
                    String key = it.next();
                    map.put(key, object.optString(key));
                }
                return map;
            }
            if (type == Boolean.class && listKey == null && new JSONObject(rawJsonData).opt("result") instanceof String) {
                String result = new JSONObject(rawJsonData).getString("result"); // a command's answer: "success" or "failure"
                return "success".equals(result) || "true".equals(result);
            }
            if (listKey == null) {
                return DataParse.string2Object(rawJsonData, type);
            }
            List<Object> list = new ArrayList<>();
            JSONArray array = new JSONObject(rawJsonData).optJSONArray(listKey);
            for (int i = 0; array != null && i < array.length(); i++) {
                Object item = array.get(i);
                if (item instanceof JSONObject) {
                    list.add(DataParse.string2Object(item.toString(), type));
                } else {
                    list.add(type == Integer.class ? Integer.valueOf(array.getInt(i)) : item);
                }
            }
            return list;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(Object data) {
            if (callback != null) {
                callback.operateSuccess(data);
            }
        }
    }
}
