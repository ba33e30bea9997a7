/*
 * Builds the JSON request string sent to a device. The string is a root object holding authKey and
 * a services array with exactly one service object that carries type, serviceName and params. The
 * three methods differ in the JSON library they use, in whether subType is written, and in whether
 * params is a string array or an object of key/value pairs. All are static synchronized, so calls
 * from several task threads run one at a time on the class lock. Each call builds fresh objects
 * and keeps no state between calls.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelHelper {

    /**
     * This is the Gson overload, and it writes no subType. Params become a JSON array in array
     * order, so {"a","b"} gives "params":["a","b"].
     */
    public static synchronized String getRequestJsonOfExec1(String authKey, String type, String serviceName, String[] params) {
        Gson gson = new Gson();
        JsonObject root = new JsonObject();
        root.addProperty("authKey", authKey);
        JsonArray services = new JsonArray();
        JsonObject service = new JsonObject();
        service.addProperty("type", type);
        service.addProperty("serviceName", serviceName);
        JsonArray param = new JsonArray();
        for (String str : params) {
            param.add(str);
        }
        service.add("params", param);
        services.add(service);
        root.add("services", services);
        return gson.toJson(root);
    }

    /**
     * Integer values go out as JSON numbers. For example, a map {alarmTimeNum=3} gives
     * "params":{"alarmTimeNum":3} rather than a quoted string.
     */
    public static synchronized String getRequestJsonOfExec2(String authKey, String type, String subType, String serviceName, Map<String, Integer> params) {
        JSONObject root = new JSONObject();
        try {
            root.put("authKey", authKey);
            JSONArray services = new JSONArray();
            JSONObject service = new JSONObject();
            service.put("type", type);
            service.put("subType", subType);
            service.put("serviceName", serviceName);
            JSONObject param = new JSONObject();
            for (Map.Entry<String, Integer> entry : params.entrySet()) {
                param.put(entry.getKey(), entry.getValue());
            }
            service.put("params", param);
            services.put(service);
            root.put("services", services);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }

    /**
     * This has the same shape as getRequestJsonOfExec2 but with string values. An empty map yields
     * "params":{}, which is what the index tasks send.
     */
    public static synchronized String getRequestJsonOfExec1(String authKey, String type, String subType, String serviceName, Map<String, String> params) {
        JSONObject root = new JSONObject();
        try {
            root.put("authKey", authKey);
            JSONArray services = new JSONArray();
            JSONObject service = new JSONObject();
            service.put("type", type);
            service.put("subType", subType);
            service.put("serviceName", serviceName);
            JSONObject param = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                param.put(entry.getKey(), entry.getValue());
            }
            service.put("params", param);
            services.put(service);
            root.put("services", services);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }
}
