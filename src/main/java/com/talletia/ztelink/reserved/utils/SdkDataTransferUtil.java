/*
 * Each typed getter hands parseList a Gson TypeToken for its bean list. parseList falls back to a
 * new ArrayList for null or empty text, for a null parse result, or for a JsonParseException, and
 * logs the rejected text in that last case. getOnlineMeshDeviceList works on lists that are
 * already parsed, such as the outputs of getOnlineMeshDevices and getEditedHostNameList, and
 * writes each matching host name into the device objects themselves.
 */
package com.talletia.ztelink.reserved.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.talletia.ztelink.bean.mesh.EditedDeviceHostName;
import com.talletia.ztelink.bean.mesh.MeshDevice;
import com.talletia.ztelink.bean.mesh.MeshReIndicateLightData;
import com.talletia.ztelink.bean.mesh.OnlineDevice;
import com.talletia.ztelink.bean.mesh.TopoDevice;
import com.talletia.ztelink.bean.mesh.TopoDeviceTransferData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the JSON arrays that the router sends inside its mesh answers into lists of beans.
 * Empty or malformed JSON gives an empty list.
 */
public class SdkDataTransferUtil {
    /**
     * Gson is thread-safe, so this one instance serves every parser.
     */
    private static final Gson GSON = new Gson();

    /**
     * The type must describe a List, because the assignment of the parse result to List<T> is
     * unchecked.
     */
    private static <T> List<T> parseList(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<T> list = GSON.fromJson(json, type);
            // Gson gives null for JSON text such as null, so a list returned from here is never
            // null.
            return list == null ? new ArrayList<>() : list;
        } catch (JsonParseException e) {
            SDKLog.e("SdkDataTransferUtil", "bad list: " + json);
            return new ArrayList<>();
        }
    }

    public static List<MeshDevice> getMeshDeviceList(String json) {
        // The anonymous TypeToken subclass keeps the element type that erasure would drop, so Gson
        // builds MeshDevice objects rather than maps.
        return parseList(json, new TypeToken<List<MeshDevice>>() { }.getType());
    }

    public static List<MeshReIndicateLightData> getMeshIndicateLightInfo(String json) {
        return parseList(json, new TypeToken<List<MeshReIndicateLightData>>() { }.getType());
    }

    public static List<OnlineDevice> getOnlineMeshDevices(String json) {
        return parseList(json, new TypeToken<List<OnlineDevice>>() { }.getType());
    }

    public static List<EditedDeviceHostName> getEditedHostNameList(String json) {
        return parseList(json, new TypeToken<List<EditedDeviceHostName>>() { }.getType());
    }

    /** The online devices, each with the host name the user gave its MAC address, if any. */
    public static List<OnlineDevice> getOnlineMeshDeviceList(List<OnlineDevice> devices, List<EditedDeviceHostName> hostNames) {
        List<OnlineDevice> result = new ArrayList<>();
        if (devices == null) {
            return result;
        }
        for (OnlineDevice device : devices) {
            if (hostNames != null) {
                for (EditedDeviceHostName hostName : hostNames) {
                    // MACs match regardless of case, so aa:bb:cc matches AA:BB:CC. When several
                    // entries match, the last one's name is the one that stays. Entries without a
                    // MAC are skipped.
                    if (hostName.getMac() != null && hostName.getMac().equalsIgnoreCase(device.getMac_addr())) {
                        device.setHostName(hostName.getHostName());
                    }
                }
            }
            // Devices without a matching entry are kept with the name they had. The result is a
            // new list, but it holds the same device objects.
            result.add(device);
        }
        return result;
    }

    public static List<TopoDeviceTransferData> getTopoDeviceTransferData(String json) {
        return parseList(json, new TypeToken<List<TopoDeviceTransferData>>() { }.getType());
    }

    public static List<TopoDevice> getTopoDeviceList(String json) {
        return parseList(json, new TypeToken<List<TopoDevice>>() { }.getType());
    }
}
