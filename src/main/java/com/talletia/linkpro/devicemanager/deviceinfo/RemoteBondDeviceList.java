package com.talletia.linkpro.devicemanager.deviceinfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The devices bound to the account, as the remote platform lists them (a JSON array of
 * sn, imei, deviceModel, deviceName, macAddress and devicetype).
 */
public class RemoteBondDeviceList {
    String rawJsonArray;
    List<RemoteBondDevice> mRemoteBondDevices = new ArrayList<>();

    public String getRawJsonArray() {
        return rawJsonArray;
    }

    public void setRawJsonArray(String rawJsonArray) {
        this.rawJsonArray = rawJsonArray;
        try {
            mRemoteBondDevices = parseJsonArrayToList(new JSONArray(rawJsonArray));
        } catch (JSONException e) {
            mRemoteBondDevices = new ArrayList<>();
        }
    }

    public List<RemoteBondDevice> getmRemoteBondDevices() {
        return mRemoteBondDevices;
    }

    /** An entry that lacks one of the keys is skipped. */
    private List<RemoteBondDevice> parseJsonArrayToList(JSONArray jsonArray) {
        List<RemoteBondDevice> devices = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                RemoteBondDevice device = new RemoteBondDevice();
                device.setSn(object.getString("sn"));
                device.setImei(object.getString("imei"));
                device.setDevicemodel(object.getString("deviceModel"));
                device.setDevicename(object.getString("deviceName"));
                device.setMacaddress(object.getString("macAddress"));
                device.setDevicetype(object.getString("devicetype"));
                devices.add(device);
            } catch (JSONException e) {
                // skip this entry
            }
        }
        return devices;
    }
}
