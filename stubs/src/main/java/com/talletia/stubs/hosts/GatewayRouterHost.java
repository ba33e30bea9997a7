package com.talletia.stubs.hosts;

import com.sun.net.httpserver.HttpExchange;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a home or gateway router in the LAN (a device, not rebuilt), the one that
 * lib.zte.router's CPEDevice posts its JSON requests to: {"id", "method", "params"} in, {"id",
 * "result"} or {"id", "error": {"code", "message", "data"}} out. It holds a data model of objects
 * ("Device.WiFi.SSID.1") and their parameters: GetParm / GetMeshParm read them ({obj: [names]},
 * no names: all), SetParm changes them ({obj: {name: value}}), ListInst lists the instances
 * under an object, AddInst adds one; Login takes the cookie it holds, Bind keeps the binding's
 * token and UUID, GetRouterAbility answers the abilities it holds.
 */
public class GatewayRouterHost extends HostServer {
    private final Map<String, JSONObject> objects = new TreeMap<>();
    private String cookie = "lan-cookie";

    public GatewayRouterHost() {
        try {
            put("Device.DeviceInfo", "ModelName", "HGR-1", "Manufacturer", "Home", "SoftwareVersion", "V1.0.0",
                    "SerialNumber", "HGR100000001", "MACAddress", "02:00:00:00:01:00", "HostName", "Home Gateway");
            put("Device.WiFi.SSID.1", "SSID", "Gateway-2.4G", "Enable", "1", "Band", "2.4GHz");
            put("Device.WiFi.SSID.2", "SSID", "Gateway-5G", "Enable", "1", "Band", "5GHz");
            put("Device.WiFi.AccessPoint.1", "KeyPassphrase", "12345678", "BeaconType", "WPA2PSK");
            put("Device.WiFi.AccessPoint.2", "KeyPassphrase", "12345678", "BeaconType", "WPA2PSK");
            put("Device.TopoAccessDev.Host.1", "HostName", "phone", "MacAddr", "02:00:00:00:01:21",
                    "IpAddr", "192.168.1.100", "AccessType", "WiFi", "Band", "5G", "Rssi", "-45");
            put("Device.TopoAccessDev.Host.2", "HostName", "laptop", "MacAddr", "02:00:00:00:01:22",
                    "IpAddr", "192.168.1.101", "AccessType", "LAN", "Band", "", "Rssi", "0");
            put("Device.RouterAbility", "WiFi", "1", "Mesh", "1", "Parent", "1", "Upgrade", "1", "Diagnosis", "1");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void put(String obj, String... nameValues) throws JSONException {
        JSONObject params = objects.computeIfAbsent(obj, k -> new JSONObject());
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            params.put(nameValues[i], nameValues[i + 1]);
        }
    }

    /** The LAN cookie that Login takes (the app's CPEDevice carries it). */
    public synchronized void setCookie(String cookie) {
        this.cookie = cookie;
    }

    /** A parameter's value as the router holds it, or null. */
    public synchronized String get(String obj, String name) {
        JSONObject params = objects.get(obj);
        return params == null || !params.has(name) ? null : params.optString(name);
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "");
            return;
        }
        JSONObject request = new JSONObject(body(exchange));
        JSONObject reply = new JSONObject().put("id", request.opt("id"));
        synchronized (this) {
            try {
                reply.put("result", call(request.getString("method"), request.opt("params")));
            } catch (JSONException | IllegalArgumentException e) {
                reply.remove("result");
                reply.put("error", new JSONObject().put("code", -32602).put("message", "Invalid params")
                        .put("data", new JSONObject().put("Business", String.valueOf(e.getMessage()))));
            }
        }
        send(exchange, 200, "application/json", reply.toString());
    }

    private Object call(String method, Object params) throws JSONException {
        JSONObject in = params instanceof JSONObject ? (JSONObject) params : new JSONObject();
        switch (method) {
            case "GetParm":
            case "GetMeshParm":
                return getParm(params);
            case "SetParm":
                return setParm(params);
            case "ListInst":
                return listInst(in.getString("obj"));
            case "AddInst":
                return addInst(in.getString("obj"), in.optJSONObject("params"));
            case "Login":
                if (!cookie.equals(in.optString("Cookie"))) {
                    throw new IllegalArgumentException("cookie");
                }
                return "OK";
            case "Bind":
                put("Device.Bind", "Token", in.getString("Token"), "UUID", in.getString("UUID"));
                return "OK";
            case "KeepAlive":
                return "OK";
            case "GetRouterAbility":
                return objects.get("Device.RouterAbility");
            default:
                throw new IllegalArgumentException("no method " + method);
        }
    }

    private JSONObject getParm(Object params) throws JSONException {
        JSONObject result = new JSONObject();
        if (params instanceof JSONArray) {
            JSONArray list = (JSONArray) params;
            for (int i = 0; i < list.length(); i++) {
                JSONObject part = getParm(list.get(i));
                for (Iterator<String> it = part.keys(); it.hasNext(); ) {
                    String k = it.next();
                    result.put(k, part.get(k));
                }
            }
            return result;
        }
        if (params instanceof String) {
            params = new JSONObject().put((String) params, new JSONArray());
        }
        JSONObject asked = (JSONObject) params;
        for (Iterator<String> it = asked.keys(); it.hasNext(); ) {
            String obj = it.next();
            JSONObject held = objects.get(obj);
            if (held == null) {
                throw new IllegalArgumentException("no object " + obj);
            }
            JSONArray names = asked.optJSONArray(obj);
            JSONObject values = new JSONObject();
            if (names == null || names.length() == 0) {
                values = new JSONObject(held.toString());
            } else {
                for (int i = 0; i < names.length(); i++) {
                    values.put(names.getString(i), held.optString(names.getString(i)));
                }
            }
            result.put(obj, values);
        }
        return result;
    }

    private JSONObject setParm(Object params) throws JSONException {
        if (params instanceof JSONArray) {
            JSONArray list = (JSONArray) params;
            for (int i = 0; i < list.length(); i++) {
                setParm(list.get(i));
            }
            return new JSONObject();
        }
        JSONObject values = (JSONObject) params;
        for (Iterator<String> it = values.keys(); it.hasNext(); ) {
            String obj = it.next();
            if (!objects.containsKey(obj)) {
                throw new IllegalArgumentException("no object " + obj);
            }
        }
        for (Iterator<String> it = values.keys(); it.hasNext(); ) {
            String obj = it.next();
            JSONObject changed = values.getJSONObject(obj);
            for (Iterator<String> names = changed.keys(); names.hasNext(); ) {
                String name = names.next();
                objects.get(obj).put(name, changed.getString(name));
            }
        }
        return new JSONObject();
    }

    /** The instances right under obj ("obj.1", "obj.2" ...), and under each of its named children. */
    private JSONArray listInst(String obj) {
        String prefix = obj.endsWith(".") ? obj : obj + ".";
        JSONArray list = new JSONArray();
        for (String name : objects.keySet()) {
            if (name.startsWith(prefix) && name.substring(prefix.length()).matches("([^.]+\\.)?\\d+")) {
                list.put(name);
            }
        }
        return list;
    }

    private JSONObject addInst(String obj, JSONObject params) throws JSONException {
        String prefix = obj.endsWith(".") ? obj : obj + ".";
        int next = 1;
        for (String name : objects.keySet()) {
            String rest = name.startsWith(prefix) ? name.substring(prefix.length()) : "";
            if (rest.matches("\\d+")) {
                next = Math.max(next, Integer.parseInt(rest) + 1);
            }
        }
        String inst = prefix + next;
        objects.put(inst, params == null ? new JSONObject() : new JSONObject(params.toString()));
        return new JSONObject().put("obj", inst);
    }
}
