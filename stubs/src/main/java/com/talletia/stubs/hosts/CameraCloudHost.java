package com.talletia.stubs.hosts;

import static com.talletia.stubs.hosts.CloudHost.error;
import static com.talletia.stubs.hosts.CloudHost.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in support (not the app's code): the camera's own requests of the cloud service stand-in
 * (CloudHost hands on those it doesn't answer itself), answered from what it keeps.
 * Sharing: /api/share-device/share shares a camera of the signed-in account with another account
 * (by its user name; an unknown account, the owner or a device the account doesn't hold is
 * refused), /api/get-shared-info-new lists the camera's shares, /api/share-device/unshare cancels
 * the share of a user name (the owner) or, without one, the caller's own share of the camera.
 * Cloud storage: /api/v3/cloud/get-storage-pkgs answers the packages on offer,
 * get-storage-payinfo makes an unpaid order of one (the payment service, not rebuilt, never pays
 * it), get-storage-validity answers the months that an order paid (0 while unpaid), and
 * get-cloud-storage-curpkgs the paid packages of a camera.
 */
final class CameraCloudHost {
    static final int NO_DEVICE = CloudHost.NO_DEVICE;
    static final int NO_ACCOUNT = 2003;
    static final int NO_SHARE = 2004;
    static final int NO_ORDER = 2005;

    /** The packages on offer: id, months, current and original price. */
    private static final Object[][] PACKAGES = {{"month", 1, 15.0, 20.0}, {"year", 12, 150.0, 240.0}};

    /** oid -> user name shared with -> the share */
    private final Map<String, Map<String, JSONObject>> shares = new LinkedHashMap<>();
    /** order number -> {oid, pkgid, months, paid} */
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();

    /**
     * Answers a request of the account (uid, username, the devices it holds); uidOf finds the uid
     * of a user name (null: no such account).
     */
    JSONObject answer(String path, Map<String, String> query, JSONObject body, String uid, String username,
                      Map<String, JSONObject> devices, Function<String, String> uidOf) throws JSONException {
        String oid = body.has("oid") ? body.getString("oid") : query.get("oid");
        switch (path) {
            case "/api/share-device/share": {
                String slave = body.optString("username");
                String slaveUid = uidOf.apply(slave);
                if (!devices.containsKey(oid)) {
                    return error(NO_DEVICE, "no such device");
                }
                if (slaveUid == null || slaveUid.equals(uid)) {
                    return error(NO_ACCOUNT, "no such account to share with");
                }
                shares.computeIfAbsent(oid, k -> new LinkedHashMap<>()).put(slave, new JSONObject()
                        .put("oid", oid).put("primaryuid", uid).put("slaveuid", slaveUid).put("slavename", slave)
                        .put("slaveUsername", slave).put("sharetype", body.optString("type")).put("status", 1)
                        .put("ts", System.currentTimeMillis()));
                return ok(new JSONObject());
            }
            case "/api/get-shared-info-new":
                if (!devices.containsKey(oid)) {
                    return error(NO_DEVICE, "no such device");
                }
                return ok(new JSONObject().put("cameras",
                        new JSONArray(shares.getOrDefault(oid, Map.of()).values())));
            case "/api/share-device/unshare": {
                Map<String, JSONObject> ofCamera = shares.getOrDefault(oid, new LinkedHashMap<>());
                String slave = body.has("username") && devices.containsKey(oid) ? body.getString("username") : username;
                return ofCamera.remove(slave) == null ? error(NO_SHARE, "no such share") : ok(new JSONObject());
            }
            case "/api/v3/cloud/get-storage-pkgs": {
                JSONArray pkgs = new JSONArray();
                for (Object[] pkg : PACKAGES) {
                    pkgs.put(new JSONObject().put("pkgid", pkg[0]).put("label", pkg[0]).put("months", String.valueOf(pkg[1]))
                            .put("curamount", pkg[2]).put("oriamount", pkg[3]).put("reservedays", "7"));
                }
                return ok(new JSONObject().put("pkgs", pkgs).put("ts", System.currentTimeMillis()));
            }
            case "/api/v3/cloud/get-storage-payinfo": {
                for (Object[] pkg : PACKAGES) {
                    if (devices.containsKey(oid) && pkg[0].equals(body.optString("pkgid"))) {
                        String orderNo = UUID.randomUUID().toString();
                        orders.put(orderNo, new JSONObject().put("oid", oid).put("pkgid", pkg[0]).put("months", pkg[1])
                                .put("paid", false));
                        String method = body.optString("paymethod", "alipay");
                        return ok(new JSONObject().put("orderNo", orderNo).put("paymethod", method)
                                .put("order", "out_trade_no=" + orderNo + "&total_fee=" + pkg[2]));
                    }
                }
                return error(NO_DEVICE, "no such device or package");
            }
            case "/api/v3/cloud/get-storage-validity": {
                JSONObject order = orders.get(body.optString("pkgid"));
                if (order == null || !order.getString("oid").equals(oid)) {
                    return error(NO_ORDER, "no such order");
                }
                return ok(new JSONObject().put("pkgmonths", order.getBoolean("paid") ? order.getInt("months") : 0));
            }
            case "/api/v3/cloud/get-cloud-storage-curpkgs": {
                List<JSONObject> paid = new ArrayList<>();
                for (JSONObject order : orders.values()) {
                    if (order.getString("oid").equals(oid) && order.getBoolean("paid")) {
                        paid.add(new JSONObject().put("pkgid", order.get("pkgid")).put("months", order.get("months")));
                    }
                }
                return ok(new JSONObject().put("curCloudStorageValiditys", new JSONArray(paid)));
            }
            default:
                return error(404, "no api " + path);
        }
    }
}
