package lib.zte.router.business;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A router for the tests, on 127.0.0.1: it keeps instances and their parameters and answers the
 * router client's GetParm, SetParm, ListInst, AddInst and DelInst requests about them.
 */
public class RouterStandIn {
    final Map<String, Map<String, String>> insts = new TreeMap<>();
    final List<JSONObject> requests = new ArrayList<>();
    private final HttpServer server;

    public RouterStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] reply;
            try {
                reply = answer(new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8))).toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                reply = "{}".getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply);
            }
        });
        server.start();
    }

    /** A device of the router client that reaches this router in the LAN. */
    public CPEDevice device() {
        CPEDevice.setPort(server.getAddress().getPort());
        CPEDevice device = new CPEDevice("oid1", "home", "R1", "127.0.0.1", "cookie1", "1.0", "", "1");
        device.setInLAN(true);
        return device;
    }

    public void put(String inst, String... nameValues) {
        Map<String, String> values = insts.computeIfAbsent(inst, k -> new TreeMap<>());
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            values.put(nameValues[i], nameValues[i + 1]);
        }
    }

    synchronized JSONObject last(String method) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (method.equals(requests.get(i).optString("method"))) {
                return requests.get(i);
            }
        }
        return null;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized JSONObject answer(JSONObject request) throws JSONException {
        requests.add(request);
        JSONObject reply = new JSONObject().put("id", request.opt("id"));
        Object params = request.opt("params");
        switch (request.getString("method")) {
            case "GetParm": {
                JSONArray result = new JSONArray();
                for (String inst : names(params)) {
                    Map<String, String> values = insts.get(inst);
                    if (values != null) {
                        JSONArray list = new JSONArray();
                        for (Map.Entry<String, String> e : values.entrySet()) {
                            list.put(new JSONObject().put("Name", e.getKey()).put("Value", e.getValue()));
                        }
                        result.put(new JSONObject().put("InstName", inst).put("ParamList", list));
                    }
                }
                return reply.put("result", result);
            }
            case "SetParm": {
                JSONObject values = (JSONObject) params;
                for (Iterator<String> it = values.keys(); it.hasNext(); ) {
                    String inst = it.next();
                    JSONObject one = values.getJSONObject(inst);
                    for (Iterator<String> names = one.keys(); names.hasNext(); ) {
                        String name = names.next();
                        put(inst, name, one.getString(name));
                    }
                }
                return reply.put("result", "OK");
            }
            case "ListInst": {
                String obj = ((JSONObject) params).getString("obj") + ".";
                JSONArray result = new JSONArray();
                for (String inst : insts.keySet()) {
                    if (inst.startsWith(obj) && inst.indexOf('.', obj.length()) < 0) {
                        result.put(inst);
                    }
                }
                return reply.put("result", result);
            }
            case "AddInst": {
                String inst = ((JSONObject) params).getString("obj") + "." + (insts.size() + 1);
                JSONObject values = ((JSONObject) params).getJSONObject("params");
                put(inst);
                for (Iterator<String> names = values.keys(); names.hasNext(); ) {
                    String name = names.next();
                    put(inst, name, values.getString(name));
                }
                return reply.put("result", inst);
            }
            case "DelInst":
                if (insts.remove(((JSONObject) params).getString("obj")) == null) {
                    return reply.put("error", new JSONObject().put("code", "-32602").put("message", "no such instance"));
                }
                return reply.put("result", "OK");
            default:
                return reply.put("error", new JSONObject().put("code", "-32601").put("message", "no such method"));
        }
    }

    /** The instance names of a GetParm request: {"inst": [names]} or [{"InstName": inst, ...}]. */
    private static List<String> names(Object params) throws JSONException {
        List<String> names = new ArrayList<>();
        if (params instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) params).length(); i++) {
                names.add(((JSONArray) params).getJSONObject(i).getString("InstName"));
            }
        } else {
            for (Iterator<String> it = ((JSONObject) params).keys(); it.hasNext(); ) {
                names.add(it.next());
            }
        }
        return names;
    }
}
