/*
 * Builds router configuration requests as a JSONArray of objects, each with an "InstName" device
 * path and a "ParamList" array of Name/Value string pairs. Most setters fill a HashMap and pass it
 * with a fixed path to conventMapTopJson, then append the result to the caller's array, or to a
 * new array when given null. Every setter returns that array, so calls can be chained to collect
 * several settings into one batch. Nothing is kept between calls, and because a HashMap is used,
 * the pair order inside a ParamList is not fixed.
 */
package com.talletia.homerouter.base.business;

import com.talletia.homerouter.base.entity.WifiModel;
import com.talletia.homerouter.wifi.WifiDataInfo;

import java.util.HashMap;
import java.util.Map;

import lib.zte.router.util.ZBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and no fields, so calls share no state and need no set-up order.
 */
public class RouterSetJsonApi {
    /**
     * 标准path和json*
     */
    public static JSONObject conventMapTopJson(String path, Map<String, String> map) {
        JSONObject objMap;
        JSONObject objList;
        final JSONArray jsArr = new JSONArray();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // A HashMap may hold one null key and null values, so both are replaced with "" and
            // the pair is still emitted.
            String name = (entry.getKey() == null) ? "" : entry.getKey();
            String value = (entry.getValue() == null) ? "" : entry.getValue();
            objMap = new JSONObject();
            try {
                objMap.put("Name", name);
                objMap.put("Value", value);
                jsArr.put(objMap);
            } catch (Exception e) {
                return null;
            }
        }
        // The wrapper is built only after every pair succeeded, so a non-null result always
        // carries the full ParamList.
        objList = new JSONObject();
        try {
            objList.put("InstName", path);
            objList.put("ParamList", jsArr);
        } catch (JSONException e) {
            // A failure here is only printed; the object is still returned, possibly without one
            // of its two keys.
            e.printStackTrace();
        }
        return objList;
    }

    /**
     * 手工配置宽带*
     */
    public static JSONArray setDhcpJsonArray(JSONArray jsArr) {
        JSONObject objList;

        if (null == jsArr) {
            jsArr = new JSONArray();
        }

        final Map<String, String> map_dhcp = new HashMap<>();
        // Type "2" on Device.Connect.1 selects this mode. setPPoEJsonArray writes Type "1" with
        // credentials to the same path.
        map_dhcp.put("Type", "2");
        objList = conventMapTopJson("Device.Connect.1", map_dhcp);
        jsArr.put(objList);

        return jsArr;
    }

    /**
     * 修改调试信息开关*
     */
    public static JSONArray setRemoteDiagStatus(JSONArray jsArr, String RemoteDiagSwitch) {
        JSONObject objList;
        final Map<String, String> map_connect = new HashMap<>();

        if (null == jsArr) {
            jsArr = new JSONArray();
        }
        // The switch text is passed through unchanged. A null value becomes "" inside
        // conventMapTopJson.
        map_connect.put("RemoteDiagSwitch", RemoteDiagSwitch);
        objList = conventMapTopJson("Device.RemoteDiag4Router", map_connect);

        jsArr.put(objList);
        return jsArr;
    }

    /**
     * AP 开关设置*
     */
    public static JSONArray setUpWlanSwichJson(JSONArray jsArr, Integer enableAp) {
        Map<String, String> map_connect = new HashMap<>();

        if (null == jsArr) {
            jsArr = new JSONArray();
        }

        // enableAp must be non-null, because toString on a null Integer throws before anything is
        // appended.
        map_connect.put("EnableAp", enableAp.toString());
        jsArr.put(conventMapTopJson("Device.AP", map_connect));

        return jsArr;
    }

    /**
     * 上级 WiFi 配置*
     */
    public static JSONArray setUpWlanConfigJson(JSONArray jsArr, String ssid, String password, String type, Integer sync) {
        final Map<String, String> map_connect = new HashMap<>();

        if (null == jsArr) {
            jsArr = new JSONArray();
        }

        map_connect.put("ssid", ssid);
        map_connect.put("password", password);
        map_connect.put("authmode", type);
        // sync must be non-null for the same reason. The string arguments may be null and are sent
        // as "".
        map_connect.put("sync", sync.toString());
        jsArr.put(conventMapTopJson("Device.UpWiFi", map_connect));

        return jsArr;
    }

    /**
     * 深夜关灯配置*
     */
    public static JSONArray setLampConfig(JSONArray jsArr, String enable, String ledMode, String startTime, String endTime) {
        Map<String, String> map_connect = new HashMap<>();

        if (null == jsArr) {
            jsArr = new JSONArray();
        }

        // All four values are copied as given, with no format check on the start and end times.
        map_connect.put("EnableLEDCfg", enable);
        map_connect.put("LEDMode", ledMode);
        map_connect.put("StartTime", startTime);
        map_connect.put("EndTime", endTime);
        jsArr.put(conventMapTopJson("Device.Led", map_connect));
        return jsArr;
    }

    /**
     * 扫描频段设置*
     */
    public static JSONArray setScanFrequence(JSONArray jsArr, String freqSupport) {
        Map<String, String> map_connect = new HashMap<>();

        if (null == jsArr) {
            jsArr = new JSONArray();
        }

        // Sent under Device.ScanFrequence. enableScanFrequence writes to a different path,
        // Device.ScanTrigger.
        map_connect.put("FreqSupport", freqSupport);
        jsArr.put(conventMapTopJson("Device.ScanFrequence", map_connect));

        return jsArr;
    }


    /**
     * 自动升级*
     */
    public static JSONArray setTimerUpgrade(JSONArray jsArr, String StartTime, String EndTime,
                                            boolean TimerEnable) {
        Map<String, String> map_connect = new HashMap<>();

        if (null == jsArr) {
            jsArr = new JSONArray();
        }

        // The flag is sent as the text "true" or "false".
        map_connect.put("TimerEnable", String.valueOf(TimerEnable));

        // An empty time is left out of ParamList entirely, so only non-empty times are sent. Both
        // strings must be non-null, because length() is called on them.
        if (StartTime.length() > 0) {
            map_connect.put("StartTime", StartTime);
        }

        if (EndTime.length() > 0) {
            map_connect.put("EndTime", EndTime);
        }

        jsArr.put(conventMapTopJson("Device.TimerUpgrade", map_connect));

        return jsArr;
    }

    /**
     * 上网方式*
     */
    public static JSONArray setPPoEJsonArray(JSONArray jsArr, String username, String password) {
        if (null == jsArr) {
            jsArr = new JSONArray();
        }

        final Map<String, String> map_pppoe = new HashMap<>();
        // Username and password go in the same ParamList as Type, so one entry carries the whole
        // mode change.
        map_pppoe.put("Type", "1");
        map_pppoe.put("Username", username);
        map_pppoe.put("Password", password);
        jsArr.put(conventMapTopJson("Device.Connect.1", map_pppoe));

        return jsArr;
    }

    /**
     * wifi 功率设置*
     */
    public static JSONArray setWlanPowerJson(JSONArray jsArr, boolean disableWlan, String TxPower) {

        if (null == jsArr) {
            jsArr = new JSONArray();
        }

        final Map<String, String> map_connect = new HashMap<>();
        // The text for PowerUpEnable comes from ZBoolean's toString for the flag, not from
        // String.valueOf, so its form follows that class.
        map_connect.put("PowerUpEnable", ZBoolean.valueOf(disableWlan).toString());
        map_connect.put("TxPower", TxPower);
        jsArr.put(conventMapTopJson("Device.WiFi.Radio.1", map_connect));

        return jsArr;
    }

    /**
     * wifi 功率设置*
     */
    public static JSONArray setWlanPower5GJson(JSONArray jsArr, boolean disableWlan, String TxPower) {

        if (null == jsArr) {
            jsArr = new JSONArray();
        }

        final Map<String, String> map_connect = new HashMap<>();
        // Same as the 2.4 GHz variant, but targets Radio.2.
        map_connect.put("PowerUpEnable", ZBoolean.valueOf(disableWlan).toString());
        map_connect.put("TxPower", TxPower);
        jsArr.put(conventMapTopJson("Device.WiFi.Radio.2", map_connect));

        return jsArr;
    }

    /**
     * Appends one SSID entry for the 2.4 GHz instance path, and a second one for the 5 GHz path
     * only when a 5 GHz SSID is present. Both entries force Enable to "true".
     */
    public static JSONArray setWlanJson(JSONArray jsArr, WifiDataInfo mWifiDataInfo) {
        Map<String, String> map_connect = new HashMap<>();

        if (null == jsArr) {
            jsArr = new JSONArray();
        }

        map_connect.put("Name", mWifiDataInfo.getSs_id_24());
        map_connect.put("Password", mWifiDataInfo.getPw_24());
        map_connect.put("Enable", "true");
        jsArr.put(conventMapTopJson(mWifiDataInfo.getInstName2(), map_connect));

        if (mWifiDataInfo.getSs_id_5() != null) {
            // The map is reused. conventMapTopJson has already copied the first values into JSON,
            // so clearing it does not alter the entry already appended.
            map_connect.clear();
            map_connect.put("Name", mWifiDataInfo.getSs_id_5());
            map_connect.put("Password", mWifiDataInfo.getPw_5());
            map_connect.put("Enable", "true");
            jsArr.put(conventMapTopJson(mWifiDataInfo.getInstName5(), map_connect));
        }
        return jsArr;
    }

    /**
     * 修改IPTV 接口*
     */
    public static JSONArray setEnableIPTV(JSONArray jsArr, String intf, String lightSignal, boolean isApConnect) {
        Map<String, String> map_connect = new HashMap<>();

        if (null == jsArr) {
            jsArr = new JSONArray();
        }

        //Device.IptvBind
        map_connect.put("BindLanName", intf);
        map_connect.put("IPTVEnable", "true");
        // The bind entry is appended before the lighting entry, so within one array they keep that
        // order.
        jsArr.put(conventMapTopJson("Device.IptvBind", map_connect));

        //Device.IptvLighting
        map_connect.clear();
        map_connect.put("Lighting", lightSignal);
        map_connect.put("LanName", intf);
        map_connect.put("IsConnectAP", String.valueOf(isApConnect));
        jsArr.put(conventMapTopJson("Device.IptvLighting", map_connect));

        return jsArr;
    }

    /*关闭IPTV*/
    public static JSONArray setDisableIPTV(JSONArray jsArr, String intf) {
        Map<String, String> map_connect = new HashMap<>();

        if (null == jsArr) {
            jsArr = new JSONArray();
        }

        map_connect.put("BindLanName", intf);
        map_connect.put("IPTVEnable", "false");
        // Only the bind entry is sent with IPTVEnable "false"; no lighting entry is appended here.
        jsArr.put(conventMapTopJson("Device.IptvBind", map_connect));

        return jsArr;
    }

    /**
     * 桥接*
     */
    public static JSONArray setBridgeJson(JSONArray jsArr, Integer enableBr) {
        if (null == jsArr) {
            jsArr = new JSONArray();
        }

        final Map<String, String> map_connect = new HashMap<>();
        // enableBr must be non-null, because toString on a null Integer throws.
        map_connect.put("EnableBr", enableBr.toString());
        jsArr.put(conventMapTopJson("Device.Bridge", map_connect));

        return jsArr;
    }

    /**
     * 双频合一*
     */
    public static JSONArray setWlanDualBand(JSONArray jsArr, String EnableSync) {
        Map<String, String> map_connect = new HashMap<>();

        if (null == jsArr) {
            jsArr = new JSONArray();
        }

        map_connect.put("EnableSync", EnableSync);
        jsArr.put(conventMapTopJson("Device.DualBandSync", map_connect));

        return jsArr;
    }

    /**
     * IPTV 指示灯*
     */
    public static JSONArray setIPTVLight(JSONArray jsArr, String lightSignal, String interfaceName, boolean isApConnect) {
        Map<String, String> map_connect = new HashMap<>();

        if (null == jsArr) {
            jsArr = new JSONArray();
        }

        map_connect.put("Lighting", lightSignal);
        map_connect.put("LanName", interfaceName);
        // The same three keys that setEnableIPTV sends to Device.IptvLighting, so this entry can
        // be sent on its own.
        map_connect.put("IsConnectAP", String.valueOf(isApConnect));
        jsArr.put(conventMapTopJson("Device.IptvLighting", map_connect));

        return jsArr;
    }

    /**
     * setSubRouterReboot restart*
     */
    public static JSONArray setSubRouterReboot(JSONArray jsArr, String mac) {
        Map<String, String> map_connect = new HashMap<>();

        if (null == jsArr) {
            jsArr = new JSONArray();
        }

        map_connect.put("Reboot", "true");
        // The instance path is the prefix followed by the mac text exactly as passed. A null mac
        // yields a path ending in "null".
        jsArr.put(conventMapTopJson("Device.TopoReboot." + mac, map_connect));
        return jsArr;
    }

    /**
     * setSubRouterReName rename*
     */
    public static JSONArray setSubRouterReName(JSONArray jsArr, String mac, String name) {
        Map<String, String> map_connect = new HashMap<>();

        if (null == jsArr) {
            jsArr = new JSONArray();
        }

        map_connect.put("HostName", name);
        // The device is addressed through its mac in the path, the same way the reboot and light
        // setters do it.
        jsArr.put(conventMapTopJson("Device.TopoAccessDev." + mac, map_connect));
        return jsArr;
    }

    /**
     * setSubRouterLight light switch*
     */
    public static JSONArray setSubRouterLight(JSONArray jsArr, Boolean disableLight, String mac) {
        Map<String, String> map_connect = new HashMap<>();

        if (null == jsArr) {
            jsArr = new JSONArray();
        }

        // disableLight is unboxed, so a null Boolean throws before anything is appended.
        map_connect.put("Switch", ZBoolean.valueOf(disableLight.booleanValue()).toString());
        jsArr.put(conventMapTopJson("Device.TopoLight." + mac, map_connect));
        return jsArr;
    }

    /**
     * 设定设备名称*
     */
    public static JSONArray setDeviceName(JSONArray jsArr, String name) {
        if (null == jsArr) {
            jsArr = new JSONArray();
        }

        final Map<String, String> map_name = new HashMap<>();
        map_name.put("HostName", name);
        jsArr.put(conventMapTopJson("Device.DeviceInfo", map_name));

        return jsArr;
    }

    /*设置WAN 口自动侦测*/
    public static JSONArray enableWanAutoDetect(JSONArray jsArr) {
        Map<String, String> map_name = new HashMap<>();
        if (null == jsArr) {
            jsArr = new JSONArray();
        }
        // Both Type and Status are sent as "-1", in contrast to the "1" and "2" that the
        // Device.Connect.1 setters use.
        map_name.put("Type", "-1");
        map_name.put("Status", "-1");
        jsArr.put(conventMapTopJson("Device.Detect", map_name));
        return jsArr;
    }

    /*WiiFi手动扫描触发*/
    public static JSONArray enableScanFrequence(JSONArray jsArr, String ScanStart) {
        Map<String, String> map_connect = new HashMap<>();

        // Filling the map before the null check is harmless, because the array is only touched
        // afterwards.
        map_connect.put("ScanStart", ScanStart);
        if (null == jsArr) {
            jsArr = new JSONArray();
        }

        jsArr.put(conventMapTopJson("Device.ScanTrigger", map_connect));

        return jsArr;
    }

    /**
     * 设置是否自动显示快速设置引导*
     */
    public static JSONArray setAutoShowWizard(JSONArray jsArr, String IsAutoShowWizard) {
        Map<String, String> map_connect = new HashMap<>();

        if (null == jsArr) {
            jsArr = new JSONArray();
        }
        // The value is sent as given; null becomes "".
        map_connect.put("IsAutoShowWizard", IsAutoShowWizard);
        jsArr.put(conventMapTopJson("Device.Wizard", map_connect));

        return jsArr;
    }

    /**
     * 设置同步开关*
     */
    public static JSONArray enableSynchroniz(JSONArray jsArr, String EnableSynchroniz) {
        Map<String, String> map_connect = new HashMap<>();

        if (null == jsArr) {
            jsArr = new JSONArray();
        }

        map_connect.put("EnableSynchroniz", EnableSynchroniz);
        jsArr.put(conventMapTopJson("Device.Synchroniz", map_connect));

        return jsArr;
    }

    // 整个APP WiFi的配置
    public static JSONArray setWifi(JSONArray jsArr, WifiModel wifiModel) {

        if (null == jsArr) {
            jsArr = new JSONArray();
        }

        // Each block gets its own new map, so the entries already appended keep their own
        // parameters.
        Map<String, String> map = null;
        //双频合一配置
        if (wifiModel.isSupportDualBand()) {
            map = new HashMap<>();
            map.put("EnableSync", wifiModel.getEnableSync());
            jsArr.put(conventMapTopJson("Device.DualBandSync", map));
        }

        //2.4GWIFI配置
        map = new HashMap<>();
        map.put("PowerUpEnable", wifiModel.getWifi2GPowerUpEnable());
        map.put("TxPower", wifiModel.getWifi2GTxPower());
        jsArr.put(conventMapTopJson("Device.WiFi.Radio.1", map));
        // The channel goes in a separate entry for the same Radio.1 path, so the array can hold
        // two entries for one instance.
        if (wifiModel.isSupportChannel2()) {
            map = new HashMap<>();
            map.put("Channel", wifiModel.getWifi2GChannel());
            jsArr.put(conventMapTopJson("Device.WiFi.Radio.1", map));
        }

        //5.0GWIFI配置
        map = new HashMap<>();
        map.put("PowerUpEnable", wifiModel.getWifi5GPowerUpEnable());
        map.put("TxPower", wifiModel.getWifi5GTxPower());
        jsArr.put(conventMapTopJson("Device.WiFi.Radio.2", map));
        // This entry is added only when the model's compatibility check passes.
        if (wifiModel.isWifi5Compatible()) {
            map = new HashMap<>();
            map.put("Enable", wifiModel.getWifi5Compatible());
            jsArr.put(conventMapTopJson("Device.Wifi5", map));
        }
        if (wifiModel.isSupportChannel5()) {
            map = new HashMap<>();
            map.put("Channel", wifiModel.getWifi5GChannel());
            jsArr.put(conventMapTopJson("Device.WiFi.Radio.2", map));
        }

        //2.4GSSID配置
        map = new HashMap<>();
        map.put("Enable", wifiModel.getWifi2GEnable());
        map.put("Name", wifiModel.getWifi2GSSid());
        map.put("Password", wifiModel.getWifi2GPwd());
        // getWifi2GHide must be non-null, because length() is called on it. An empty value leaves
        // WiFiHide out of the SSID entry.
        if (wifiModel.getWifi2GHide().length() > 0) {
            map.put("WiFiHide", wifiModel.getWifi2GHide());
        }

        jsArr.put(conventMapTopJson(wifiModel.getWifi2GInstName(), map));

        //5.0GSSID配置
        if (!(wifiModel.isSupportDualBand() && "1".equalsIgnoreCase(wifiModel.getEnableSync()))) {
            map = new HashMap<>();
            map.put("Enable", wifiModel.getWifi5GEnable());
            map.put("Name", wifiModel.getWifi5GSSid());
            map.put("Password", wifiModel.getWifi5GPwd());
            if (wifiModel.getWifi5GHide().length() > 0) {
                map.put("WiFiHide", wifiModel.getWifi5GHide());
            }
            jsArr.put(conventMapTopJson(wifiModel.getWifi5GInstName(), map));
        }

        // The resulting order is: dual band, Radio.1, its channel, Radio.2, Wifi5, the Radio.2
        // channel, the 2.4 GHz SSID, then the 5 GHz SSID, with absent entries left out.
        return jsArr;
    }

    public static JSONArray setIPTVInterface(JSONArray jsArr, boolean iptvInterface) {
        if (null == jsArr) {
            jsArr = new JSONArray();
        }

        final Map<String, String> map = new HashMap<>();
        // The boolean is written as "true" or "false" under Device.IptvScene.
        map.put("IPTVInterface", String.valueOf(iptvInterface));
        jsArr.put(conventMapTopJson("Device.IptvScene", map));

        return jsArr;
    }

    /**
     * Uses paramList as given, already in Name/Value form, instead of going through
     * conventMapTopJson, and edits the caller's array in place.
     */
    public static JSONArray setConnectScanWifi(JSONArray jsArr, JSONArray paramList) {
        if (null == jsArr) {
            jsArr = new JSONArray();
        }

        if (paramList != null) {
            int paramListLen = paramList.length();
            // -1 means no MacAddr entry was found. MacAddress is read only when an index was
            // recorded.
            int macIndex = -1;
            String MacAddress = "";

            // 将 MacAddr 替换为追加在末尾的 Bssid
            for (int index = 0; index < paramListLen; index++) {
                try {
                    JSONObject tmp = paramList.getJSONObject(index);
                    // Only the first entry named MacAddr is used; any later duplicates stay in the
                    // list.
                    if ("MacAddr".equals(tmp.optString("Name"))) {
                        macIndex = index;
                        MacAddress = tmp.optString("Value");
                        break;
                    }
                } catch (JSONException e) {
                    // An element that is not an object throws here, is printed and skipped, and
                    // the scan goes on.
                    e.printStackTrace();
                }
            }

            if (macIndex != -1) {
                try {
                    JSONObject macAddr = new JSONObject();
                    macAddr.put("Name", "Bssid");
                    macAddr.put("Value", MacAddress);
                    // Appending before removing keeps macIndex valid, because adding at the end
                    // does not shift earlier indices. For example, [SSID, MacAddr=X, Pwd] becomes
                    // [SSID, Pwd, Bssid=X].
                    paramList.put(macAddr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                paramList.remove(macIndex);
            }
        }

        JSONObject paramNetWork = new JSONObject();
        try {
            paramNetWork.put("InstName", "Device.STAProfile");
            // If paramList is null, org.json's put removes the mapping, so the object carries only
            // InstName.
            paramNetWork.put("ParamList", paramList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsArr.put(paramNetWork);

        return jsArr;
    }

    public static JSONArray setVlanIDIPTV(JSONArray jsArr, Boolean vlanEnable, int VLAN_ID) {
        if (null == jsArr) {
            jsArr = new JSONArray();
        }

        final Map<String, String> map_connect = new HashMap<>();
        // String.valueOf on a null Boolean gives "null". VLAN_ID is written as decimal text with
        // no range check.
        map_connect.put("VlanEnable", String.valueOf(vlanEnable));
        map_connect.put("VlanID", String.valueOf(VLAN_ID));
        jsArr.put(conventMapTopJson("Device.IptvVlan", map_connect));

        return jsArr;
    }

    public static JSONArray setPluginEnable(JSONArray jsArr, String uuPlugin, String owdptsPlugin) {
        final Map<String, String> map_connect = new HashMap<>();

        if (null == jsArr) {
            jsArr = new JSONArray();
        }
        // Both plugin values are sent as given, in one Device.PluginEnable entry.
        map_connect.put("UUPlugin", uuPlugin);
        map_connect.put("OwdptsPlugin", owdptsPlugin);
        jsArr.put(conventMapTopJson("Device.PluginEnable", map_connect));

        return jsArr;
    }
}
