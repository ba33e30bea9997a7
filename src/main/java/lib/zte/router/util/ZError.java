/*
 * Models a business error with a code, a message and optional data parsed from JSON, and turns the
 * code into a localized user message. getErrorId() looks the code up in a table of general codes;
 * getErrorId(module) checks that table first and then a per-module table chosen by a module name
 * such as "AppLogin" or "Bind". The tables are public per-instance maps filled lazily on first
 * lookup with strings from ZTERouterSDK.getString, so each ZError builds its own copy. Unknown
 * codes and modules yield an empty string.
 */
package lib.zte.router.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import lib.zte.router.ZTERouterSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class ZError {
    /**
     * Raw fields, possibly null; getCode, getData and getMessage return "" in place of null.
     */
    public String code;
    public String data;
    public String message;

    /**
     * Table of general codes; it is loaded only while empty.
     */
    public Map<String, String> baseErrorMap = new HashMap<String, String>();
    /**
     * Maps a module name to its code table; the eight per-module maps below are registered here on
     * the first getErrorId(module) call.
     */
    public Map<String, Map<String, String>> moduleErrorMap = new HashMap<String, Map<String, String>>();
    public Map<String, String> loginErrorMap = new HashMap<String, String>();
    public Map<String, String> registerErrorMap = new HashMap<String, String>();
    public Map<String, String> resetPasswordErrorMap = new HashMap<String, String>();
    public Map<String, String> changePasswordErrorMap = new HashMap<String, String>();
    public Map<String, String> bindErrorMap = new HashMap<String, String>();
    public Map<String, String> getBindDevsErrorMap = new HashMap<String, String>();
    public Map<String, String> getDevStatusErrorMap = new HashMap<String, String>();
    public Map<String, String> unbindDevErrorMap = new HashMap<String, String>();
    public Map<String, String> businessErrorMap = new HashMap<String, String>();

    public ZError() {
    }

    /**
     * 判断Json中是否有data数据
     * 
     * @param error
     * @return
     */
    public static boolean hasData(JSONObject error) {
        if (error == null) {
            return false;
        }

        boolean isDataExist = false;
        try {
            // getString throws when the key is missing, so an absent "data" reaches the catch and
            // the method returns false.
            if (error.getString("data") != null) {
                isDataExist = true;
            }

            return isDataExist;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return isDataExist;
    }

    public static ZError parseError(JSONObject errorJson) {
        try {
            // A null object, or a missing "code" or "message", yields an error whose getters all
            // return empty strings.
            if (errorJson == null) {
                return new ZError(null, null, null);
            }
            String code = errorJson.getString("code");
            String message = errorJson.getString("message");
            // data is optional, so hasData decides which constructor runs, leaving data null when
            // it is absent.
            if (hasData(errorJson)) {
                String data = errorJson.getString("data");
                return new ZError(code, message, data);
            } else {
                return new ZError(code, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new ZError(null, null, null);
        }
    }

    public ZError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public ZError(String code, String message, String data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /**
     * Returns "" rather than null, so callers and the table lookups below can use the code without
     * null checks.
     */
    public String getCode() {
        return code != null ? code : "";
    }

    public String getData() {
        return data != null ? data : "";
    }

    /**
     * 获取默认的基本错误信息
     * @return
     */
    public String getErrorId() {
        // An empty map is the only trigger for loading, so entries put into this public map
        // beforehand would stop the defaults from being loaded.
        if (baseErrorMap.size() == 0) {
            baseErrorMap.put("-32700", ZTERouterSDK.getString("zsdk_router_err_32700"));
            baseErrorMap.put("-32600", ZTERouterSDK.getString("zsdk_router_err_32600"));
            baseErrorMap.put("-32601", ZTERouterSDK.getString("zsdk_router_err_32601"));
            baseErrorMap.put("-32602", ZTERouterSDK.getString("zsdk_router_err_32602"));
            baseErrorMap.put("-32603", ZTERouterSDK.getString("zsdk_router_err_32603"));
            baseErrorMap.put("-32098", ZTERouterSDK.getString("zsdk_router_err_32098"));
            baseErrorMap.put("-32099", ZTERouterSDK.getString("zsdk_router_err_32099"));
        }

        // A missing code becomes "", which is never a key, so an error without a code gets "".
        if (baseErrorMap.containsKey(getCode())) {
            return baseErrorMap.get(getCode());
        } else {
            return "";
        }
    }

    public String getMessage() {
        return message != null ? message : "";
    }

    /**
     * 获取模块的自定义错误信息
     * @param module 具体是什么模块的错误信息，例如AppLogin, AppUnbindDev等
     * @return
     */
    public String getErrorId(String module) {
        // General codes take priority: for "-32700" every module gets the base message, and only
        // codes absent from the base table reach the module tables.
        if (!TextUtils.isEmpty(getErrorId())) {// 如果是公共的错误代码，以公共的错误信息提示给用户
            return getErrorId();
        }
        // The module tables are loaded only while moduleErrorMap is empty, and each inner map only
        // while it is itself empty.
        if (moduleErrorMap.size() == 0) {
            if (loginErrorMap.size() == 0) {
                loginErrorMap.put("-32013", ZTERouterSDK.getString("zsdk_router_login_err_32013"));
                loginErrorMap.put("-32014", ZTERouterSDK.getString("zsdk_router_login_err_32014"));
                moduleErrorMap.put("AppLogin", loginErrorMap);
            }

            if (registerErrorMap.size() == 0) {
                registerErrorMap.put("-32019", ZTERouterSDK.getString("zsdk_router_register_err_32019"));
                // The same code can map to different texts per module, for example "-32013" here
                // versus in the AppLogin table.
                registerErrorMap.put("-32013", ZTERouterSDK.getString("zsdk_router_register_err_32013"));
                registerErrorMap.put("-32009", ZTERouterSDK.getString("zsdk_router_register_err_32009"));
                moduleErrorMap.put("AppRegister", registerErrorMap);
            }

            if (resetPasswordErrorMap.size() == 0) {
                resetPasswordErrorMap.put("-32019", ZTERouterSDK.getString("zsdk_router_resetPass_err_32019"));
                resetPasswordErrorMap.put("-32013", ZTERouterSDK.getString("zsdk_router_resetPass_err_32013"));
                resetPasswordErrorMap.put("-32009", ZTERouterSDK.getString("zsdk_router_resetPass_err_32009"));
                moduleErrorMap.put("AppResetPassword", resetPasswordErrorMap);
            }

            if (changePasswordErrorMap.size() == 0) {
                changePasswordErrorMap.put("-32013", ZTERouterSDK.getString("zsdk_router_changePass_err_32013"));
                changePasswordErrorMap.put("-32014", ZTERouterSDK.getString("zsdk_router_changePass_err_32014"));
                moduleErrorMap.put("AppChangePassword", changePasswordErrorMap);
            }

            if (bindErrorMap.size() == 0) {
                bindErrorMap.put("-32003", ZTERouterSDK.getString("zsdk_router_bind_err_32003"));
                bindErrorMap.put("-32015", ZTERouterSDK.getString("zsdk_router_bind_err_32015"));
                bindErrorMap.put("-32016", ZTERouterSDK.getString("zsdk_router_bind_err_32016"));
                bindErrorMap.put("-32017", ZTERouterSDK.getString("zsdk_router_bind_err_32017"));
                bindErrorMap.put("-32018", ZTERouterSDK.getString("zsdk_router_bind_err_32018"));
                moduleErrorMap.put("Bind", bindErrorMap);
            }

            if (getBindDevsErrorMap.size() == 0) {
                getBindDevsErrorMap.put("-32009", ZTERouterSDK.getString("zsdk_router_appGetBindDevs_err_32009"));
                moduleErrorMap.put("AppGetBindDevs", getBindDevsErrorMap);
            }

            if (getDevStatusErrorMap.size() == 0) {
                getDevStatusErrorMap.put("-32013", ZTERouterSDK.getString("zsdk_router_appGetDevStatus_err_32013"));
                getDevStatusErrorMap.put("-32009", ZTERouterSDK.getString("zsdk_router_appGetDevStatus_err_32009"));
                getDevStatusErrorMap.put("-32002", ZTERouterSDK.getString("zsdk_router_appGetDevStatus_err_32002"));
                moduleErrorMap.put("AppGetDevStatus", getDevStatusErrorMap);
            }

            if (unbindDevErrorMap.size() == 0) {
                unbindDevErrorMap.put("-32013", ZTERouterSDK.getString("zsdk_router_appUnbindDev_err_32013"));
                unbindDevErrorMap.put("-32009", ZTERouterSDK.getString("zsdk_router_appUnbindDev_err_32009"));
                moduleErrorMap.put("AppUnbindDev", unbindDevErrorMap);
            }

            // "Business" is just another module name, so these texts apply only when the caller
            // passes "Business"; "AppGetDevStatus" uses its own entry for "-32002", not this one.
            if (businessErrorMap.size() == 0) {
                businessErrorMap.put("-32000", ZTERouterSDK.getString("zsdk_router_business_err_32000"));
                businessErrorMap.put("-32001", ZTERouterSDK.getString("zsdk_router_business_err_32001"));
                businessErrorMap.put("-32002", ZTERouterSDK.getString("zsdk_router_business_err_32002"));
                businessErrorMap.put("-32003", ZTERouterSDK.getString("zsdk_router_business_err_32003"));
                businessErrorMap.put("-32004", ZTERouterSDK.getString("zsdk_router_business_err_32004"));
                businessErrorMap.put("-32005", ZTERouterSDK.getString("zsdk_router_business_err_32005"));
                businessErrorMap.put("-32006", ZTERouterSDK.getString("zsdk_router_business_err_32006"));
                businessErrorMap.put("-32007", ZTERouterSDK.getString("zsdk_router_business_err_32007"));
                businessErrorMap.put("-32008", ZTERouterSDK.getString("zsdk_router_business_err_32008"));
                businessErrorMap.put("-32009", ZTERouterSDK.getString("zsdk_router_business_err_32009"));
                businessErrorMap.put("-32020", ZTERouterSDK.getString("zsdk_router_business_err_32020"));
                businessErrorMap.put("-32021", ZTERouterSDK.getString("zsdk_router_business_err_32021"));
                moduleErrorMap.put("Business", businessErrorMap);
            }
        }
        // Needs both a known module and a code present in its table: "-32013" with "AppLogin"
        // finds the login text, while with "Bind" it returns "" because that table lacks the code.
        if (moduleErrorMap.containsKey(module) && moduleErrorMap.get(module).containsKey(getCode())) {
            return moduleErrorMap.get(module).get(getCode());
        } else {
            return "";
        }
    }
}
