/*
 * Builds read requests for a router's JSON parameter interface. Each request is a JSON object
 * whose InstName names a device node and whose ParamList names the fields to read. Every builder
 * takes a batch array, creates one when given null, appends its request and returns that same
 * array. getWlanPower is the one builder that appends two requests. Because of this, calls can be
 * chained by feeding one result into the next, building one batch of reads; no state is kept
 * between calls, and the caller's array is the only thing shared, mutated in place.
 */
package com.talletia.homerouter.base.business;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder of static builders with no fields, so each result depends only on the arguments passed
 * in.
 */
public class RouterGetJsonApi {

    /**
     * Appends a read of EnableAP on Device.AP. As in every builder here, the array is both input
     * and output: an array already holding two requests comes back as the same object holding
     * three.
     */
    public static JSONArray getUpWlanSwichArray(JSONArray jsonArray) {
        // A null batch starts a new one, so the first call of a chain may pass null and later
        // calls pass the array returned before.
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        // A fresh request and parameter list are built on every call, so calling the same builder
        // twice appends two independent entries rather than one shared object.
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        paramList.put("EnableAP");
        try {
            singleRequest.put("InstName","Device.AP");
            singleRequest.put("ParamList", paramList);
            // The request is appended only after both keys are set, so if either put throws, no
            // half-built entry lands in the batch.
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            // The exception is only printed; the caller still receives the batch, now without this
            // request, and gets no other signal that it is missing.
            e.printStackTrace();
        }
        // Returns the reference it was given, or the new array when null came in, not a copy.
        return jsonArray;
    }

    /**
     * Reads ssid and password of Device.UpWiFi; these two names are lower-case, unlike most names
     * in this class, and are sent exactly as written.
     */
    public static JSONArray getUpWlanConfigArray(JSONArray jsonArray) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        paramList.put("ssid");
        paramList.put("password");
        try {
            singleRequest.put("InstName","Device.UpWiFi");
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Reads Type and Status of Device.Detect. getUpWanArray asks for the same two names on
     * Device.Connect.1, which is a different node and a separate request.
     */
    public static JSONArray getWANType(JSONArray jsonArray) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        try {
            paramList.put("Type");
            paramList.put("Status");
            singleRequest.put("InstName","Device.Detect");
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Reads six fields of the first Connect instance: type, overall and V4 status, the account
     * credentials, and ErrorDesc.
     */
    public static JSONArray getUpWanArray(JSONArray jsonArray) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        paramList.put("Type");
        paramList.put("Status");
        paramList.put("V4Status");
        paramList.put("Username");
        paramList.put("Password");
        paramList.put("ErrorDesc");
        try {
            // The instance index 1 is fixed in the path, so other Connect instances cannot be
            // requested through this method.
            singleRequest.put("InstName","Device.Connect.1");
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Unlike every other builder, this request carries only an InstName and no ParamList key, so
     * the appended entry is just the node name Device.Topology.
     */
    public static JSONArray getTopArray(JSONArray jsonArray) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        try {
            singleRequest.put("InstName","Device.Topology");
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * The start flag only changes the parameter list: true gives ["start","status"], false gives
     * ["status"]; the node is Device.WANStatus either way.
     */
    public static JSONArray getInternetArray(boolean start,JSONArray jsonArray) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        try {
            // When present, start is placed ahead of status, so the list order depends on this
            // check running before the status put.
            if (start){
                paramList.put("start");
            }
            paramList.put("status");
            singleRequest.put("InstName","Device.WANStatus");
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Appends two requests, Device.WiFi.Radio.1 first and then Device.WiFi.Radio.2, each reading
     * PowerUpEnable and TxPower. An array holding one request comes back holding three, with radio
     * 1 at index 1 and radio 2 at index 2.
     */
    public static JSONArray getWlanPower(JSONArray jsonArray) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        try {
            JSONObject singleRequest = new JSONObject();
            JSONArray paramList = new JSONArray();
            paramList.put("PowerUpEnable");
            paramList.put("TxPower");
            singleRequest.put("InstName","Device.WiFi.Radio.1");
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A separate try block means a JSONException while building the radio 1 request does not
        // stop the radio 2 request from being appended.
        try {
            JSONObject singleRequest = new JSONObject();
            JSONArray paramList = new JSONArray();
            paramList.put("PowerUpEnable");
            paramList.put("TxPower");
            singleRequest.put("InstName","Device.WiFi.Radio.2");
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Reads only the SSID and password names of both bands from Device.Wlan; getWlanArray asks the
     * same node for these four plus enable, channel and hide fields.
     */
    public static JSONArray getWlanSSIDPASS(JSONArray jsonArray) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        paramList.put("WiFi2GSSID");
        paramList.put("WiFi2GPassword");
        paramList.put("WiFi5GSSID");
        paramList.put("WiFi5GPassword");
        try {
            singleRequest.put("InstName","Device.Wlan");
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Reads ten names from Device.WifiNetWorkCfg: ESSID, auth and encryption type, the WPA key,
     * and the WEP mode, key index and four keys. getWifiConnectConfig asks Device.STAProfile for
     * the same ten plus BSSID, channel and connection fields.
     */
    public static JSONArray getHideWlanInfo(JSONArray jsonArray) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        try {
            paramList.put("ESSID");
            paramList.put("AuthMode");
            paramList.put("EncrypType");
            paramList.put("WPAPSK");
            paramList.put("WEPAuthMode");
            paramList.put("WEPKeyIndex");
            paramList.put("Key1");
            paramList.put("Key2");
            paramList.put("Key3");
            paramList.put("Key4");
            singleRequest.put("InstName","Device.WifiNetWorkCfg");
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Reads five fields of Device.Led: the enable flag, mode, status and a StartTime/EndTime pair.
     * getTimerUpgrade uses the same two time names on its own node.
     */
    public static JSONArray getLampConfig(JSONArray jsonArray) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        try {
            paramList.put("EnableLEDCfg");
            paramList.put("LEDMode");
            paramList.put("LEDStatus");
            paramList.put("StartTime");
            paramList.put("EndTime");
            singleRequest.put("InstName","Device.Led");
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * The mac value becomes part of the node path, not a parameter: mac "M" gives InstName
     * "Device.TopoAccessDevInstName.M", from which HostInst is read.
     */
    public static JSONArray getRouterDeviceInstName(JSONArray jsonArray, String mac) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        try {
            paramList.put("HostInst");
            // String concatenation turns a null mac into the text "null", so no exception is
            // raised and a request for that path is still appended.
            singleRequest.put("InstName","Device.TopoAccessDevInstName."+mac);
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Same path-building pattern as getRouterDeviceInstName, here with node Device.TopoLight.<mac>
     * and the single Switch field.
     */
    public static JSONArray getSubRouterLight(JSONArray jsonArray, String mac) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        try {
            paramList.put("Switch");
            // A null mac again yields the literal path suffix "null" rather than an error.
            singleRequest.put("InstName","Device.TopoLight."+mac);
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * The caller supplies the whole node name, so one parameter list can be read from any
     * instance. The nineteen names cover naming, vendor and type, online times, addresses, link
     * type, traffic and rates, band, signal and list membership.
     */
    public static JSONArray getDeviceInfo(JSONArray jsonArray, String instName) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        paramList.put("HostName");
        paramList.put("Alias");
        paramList.put("Vendor");
        paramList.put("DevType");
        paramList.put("OnlineDuration");
        paramList.put("LastLoginTime");
        paramList.put("MAC");
        paramList.put("IPAddress");
        paramList.put("IfType");
        paramList.put("Upstream");
        paramList.put("Downstream");
        paramList.put("UpRate");
        paramList.put("DownRate");
        paramList.put("Band");
        paramList.put("Rssi");
        paramList.put("BlackListContains");
        paramList.put("BlackListInstNum");
        paramList.put("YouthModeContains");
        paramList.put("YouthModeListInst");
        try {
            // instName is used verbatim with no prefix added, unlike the mac-based builders, so
            // the caller must pass the full path.
            singleRequest.put("InstName",instName);
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Reads fourteen Device.Wlan fields: per band, the band flag, enable, SSID, password, channel
     * list, current channel and hide flag. Names are sent exactly as spelled, including Chanel.
     */
    public static JSONArray getWlanArray(JSONArray jsonArray) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        paramList.put("WiFi2G");
        paramList.put("WiFi2GEnable");
        paramList.put("WiFi2GSSID");
        paramList.put("WiFi2GPassword");
        paramList.put("WiFi5G");
        paramList.put("WiFi5GEnable");
        paramList.put("WiFi5GSSID");
        paramList.put("WiFi5GPassword");
        paramList.put("Chanel2GList");
        paramList.put("Chanel5GList");
        paramList.put("Chanel2G");
        paramList.put("Chanel5G");
        paramList.put("WiFi2GHide");
        paramList.put("WiFi5GHide");
        try {
            singleRequest.put("InstName","Device.Wlan");
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Reads the single EnableSync field of Device.DualBandSync.
     */
    public static JSONArray getWlanDualBand(JSONArray jsonArray) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        try {
            paramList.put("EnableSync");
            singleRequest.put("InstName","Device.DualBandSync");
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Reads FreqSupport from Device.ScanFrequence; the node name is sent with this exact spelling.
     */
    public static JSONArray getWifiScanFrequence(JSONArray jsonArray) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        try {
            paramList.put("FreqSupport");
            singleRequest.put("InstName","Device.ScanFrequence");
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Reads Enable from Device.Wifi5; getWanDual reads a field with the same name Enable, but from
     * Device.DualWan in its own request.
     */
    public static JSONArray getForceWiFi5Enable(JSONArray jsonArray) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        try {
            paramList.put("Enable");
            singleRequest.put("InstName","Device.Wifi5");
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Reads VlanEnable, VlanID and BindLanName from Device.IptvBind as a single request.
     */
    public static JSONArray getIPTV(JSONArray jsonArray) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        paramList.put("VlanEnable");
        paramList.put("VlanID");
        paramList.put("BindLanName");
        try {
            singleRequest.put("InstName","Device.IptvBind");
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Reads PhyIFNum, DevType and DevName from Device.EthDev; DevType here belongs to this node,
     * not to the device entries read by getDeviceInfo.
     */
    public static JSONArray getIPTVETHDev(JSONArray jsonArray) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        paramList.put("PhyIFNum");
        paramList.put("DevType");
        paramList.put("DevName");
        try {
            singleRequest.put("InstName","Device.EthDev");
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Reads the single IPTVInterface field from Device.IptvScene.
     */
    public static JSONArray getIPTVInterface(JSONArray jsonArray) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        paramList.put("IPTVInterface");
        try {
            singleRequest.put("InstName","Device.IptvScene");
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Reads Enable of Device.DualWan as a one-field request.
     */
    public static JSONArray getWanDual(JSONArray jsonArray) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        try {
            paramList.put("Enable");
            singleRequest.put("InstName","Device.DualWan");
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Reads RemoteDiagSwitch from Device.RemoteDiag4Router.
     */
    public static JSONArray getRemoteDiagStatus(JSONArray jsonArray) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        paramList.put("RemoteDiagSwitch");
        try {
            singleRequest.put("InstName","Device.RemoteDiag4Router");
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Reads fifteen fields of Device.STAProfile: the stored network settings and keys, followed by
     * ConnectStatus, CurrentSignal and ConnectBssid.
     */
    public static JSONArray getWifiConnectConfig(JSONArray jsonArray) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        try {
            paramList.put("ESSID");
            paramList.put("Bssid");
            paramList.put("Channel");
            paramList.put("AuthMode");
            paramList.put("EncrypType");
            paramList.put("WPAPSK");
            paramList.put("WEPAuthMode");
            paramList.put("WEPKeyIndex");
            paramList.put("Key1");
            paramList.put("Key2");
            paramList.put("Key3");
            paramList.put("Key4");
            paramList.put("ConnectStatus");
            paramList.put("CurrentSignal");
            paramList.put("ConnectBssid");
            singleRequest.put("InstName","Device.STAProfile");
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Reads EnableUUPlugin from Device.UUPluginStatus. getPluginEnableStatus reads plugin flags
     * from Device.PluginEnable, which is a separate node with different field names.
     */
    public static JSONArray getUUPluginStatus(JSONArray jsonArray) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        try {
            paramList.put("EnableUUPlugin");
            singleRequest.put("InstName","Device.UUPluginStatus");
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * As in getDeviceInfo, the caller names the node. The argument order puts the node first and
     * the batch second, the same order getInternetArray uses for its flag.
     */
    public static JSONArray getWifiInfo(String wifi,JSONArray jsonArray) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        try {
            paramList.put("ESSID");
            paramList.put("Channel");
            paramList.put("MacAddr");
            paramList.put("AuthMode");
            paramList.put("Signal");
            paramList.put("Standard");
            paramList.put("EncrypType");
            // wifi is used as the full InstName with no prefix; the seven fields requested are the
            // same whatever node is named.
            singleRequest.put("InstName",wifi);
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Reads the single EnableBr field of Device.Bridge.
     */
    public static JSONArray getBridgeArray(JSONArray jsonArray) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        paramList.put("EnableBr");
        try {
            singleRequest.put("InstName","Device.Bridge");
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }
    /**
     * Reads TimerEnable plus a StartTime/EndTime pair from Device.TimerUpgrade.
     */
    public static JSONArray getTimerUpgrade(JSONArray jsonArray) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        paramList.put("TimerEnable");
        paramList.put("StartTime");
        paramList.put("EndTime");
        try {
            singleRequest.put("InstName","Device.TimerUpgrade");
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Requests two plugin fields, UUPlugin and then OwdptsPlugin, from Device.PluginEnable in one
     * entry.
     */
    public static JSONArray getPluginEnableStatus(JSONArray jsonArray) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        try {
            paramList.put("UUPlugin");
            paramList.put("OwdptsPlugin");
            singleRequest.put("InstName","Device.PluginEnable");
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Reads the Mode field of Device.MultiAP; like every builder, it appends to and returns the
     * batch it was handed.
     */
    public static JSONArray getMeshDeviceRole(JSONArray jsonArray) {
        if (jsonArray==null){
            jsonArray = new JSONArray();
        }
        JSONObject singleRequest = new JSONObject();
        JSONArray paramList = new JSONArray();
        try {
            paramList.put("Mode");
            singleRequest.put("InstName","Device.MultiAP");
            singleRequest.put("ParamList", paramList);
            jsonArray.put(singleRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }
}
