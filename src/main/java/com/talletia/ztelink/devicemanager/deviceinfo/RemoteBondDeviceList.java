/*
 * Turns a JSON array string into ZteLinkDevice objects. setRawJsonArray stores the text and
 * rebuilds the list at once, and getmRemoteBondDevices returns that list.
 */
package com.talletia.ztelink.devicemanager.deviceinfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteBondDeviceList {
    private static final String TAG = "RemoteBondDeviceList";
    String                     rawJsonArray;
    List<ZteLinkDevice>        mRemoteBondDevices;

    public String getRawJsonArray() {
        return rawJsonArray;
    }

    public void setRawJsonArray(String rawJsonArray) {
        this.rawJsonArray = rawJsonArray;
        try {
            // If the text is not a valid JSON array, the error is only printed. rawJsonArray then
            // holds the new text while mRemoteBondDevices keeps its previous list, or null if none
            // was ever set.
            mRemoteBondDevices = parseJsonArrayToList(new JSONArray(this.rawJsonArray));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<ZteLinkDevice> getmRemoteBondDevices() {
        return mRemoteBondDevices;
    }

    /**
     * Does not touch rawJsonArray, so the two fields can disagree.
     */
    public void setmRemoteBondDevices(List<ZteLinkDevice> mRemoteBondDevices) {
        this.mRemoteBondDevices = mRemoteBondDevices;
    }

    private List<ZteLinkDevice> parseJsonArrayToList(JSONArray jsonArray) {
        List<ZteLinkDevice> remoteBondDevices = new ArrayList<>();
        if (jsonArray.length() <= 0) return remoteBondDevices;
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each entry has its own try. An entry that is not an object, or lacks any of the six
            // keys, is skipped and the rest are kept. With three entries where the second lacks
            // "imei", the result holds two devices.
            try {
                JSONObject    jsonObject = jsonArray.getJSONObject(i);
                ZteLinkDevice device     = new ZteLinkDevice();
                device.setSn(jsonObject.getString("sn"));
                device.setImei(jsonObject.getString("imei"));
                device.setDevicemodel(jsonObject.getString("deviceModel"));
                device.setDevicename(jsonObject.getString("deviceName"));
                device.setMacaddress(jsonObject.getString("macAddress"));
                device.setDevicetype(jsonObject.getString("devicetype"));
                remoteBondDevices.add(device);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return remoteBondDevices;
    }
}
