/*
 * Builds JSON request bodies for router parameter reads. Each static method appends one object
 * with an InstName and, in every method except getTopArray, a ParamList of parameter names. Every
 * method takes an existing array or null, creates a new array on null, adds its entry in place and
 * returns the same array. Calls can therefore be nested to read several instances in one request,
 * as CPEMeshManger.getMeshData does with getTopArray(null). The methods share no state and differ
 * only in the instance name and the names they list.
 */
package com.talletia.homegatewayrouter.business;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static builders; a single call such as getBridgeArray(null) yields
 * [{"InstName":"Device.Bridge","ParamList":["EnableBr"]}].
 */
public class RouterGetJsonApi {

	/*******************************************************************************************
	 * Device.Bridge.{EnableBr;}
	 * -----------------------------------------------------------------------------------------
	 * [← Params List]
	 * |_EnableBr
	 * ...........Bridge功能使能;
	 *******************************************************************************************/
    public static JSONArray getBridgeArray(JSONArray jsonArray) {
        // Appends the Device.Bridge entry with the single name EnableBr. JSONArray.put of a string
        // declares no exception, so the list is filled outside the try; only the JSONObject puts
        // declare JSONException, and on one the trace is printed and the array is still returned.
        if(jsonArray == null){
            jsonArray = new JSONArray();
        }

        JSONObject inst = new JSONObject();
        JSONArray paramList = new JSONArray();

        paramList.put("EnableBr");

        try {
            // InstName and ParamList are the two keys every builder here writes, so a change to
            // either key must be made in all of them.
            inst.put("InstName", "Device.Bridge");
            inst.put("ParamList", paramList);
            // The entry is added last, so a put that throws leaves the array without a half-built
            // object.
            jsonArray.put(inst);
        } catch (JSONException e) {
        	e.printStackTrace();
        }

        // A non-null argument is returned itself, so the caller's array has already gained the
        // entry.
        return jsonArray;
    }



	/*******************************************************************************************
	 * Device.STAProfile.{ESSID;Bssid;Channel;AuthMode;EncrypType;WPAPSK;WEPAuthMode;WEPKeyIndex;
	 * Key1;Key2;Key3;Key4;ConnectStatus;CurrentSignal;ConnectBssid;}
	 * -----------------------------------------------------------------------------------------
	 * [← Params List]
	 * |_ESSID
	 * ...........连接 STA 的 SSID;
	 * |_Bssid
	 * ...........连接 STA 的 BSSID;
	 * |_Channel
	 * ...........连接 STA 的 Channel;
	 * |_AuthMode
	 * ..........连接 STA 的 安全机制 AuthMode;
	 * |_EncrypType
	 * .........连接 STA 的 加密方式 EncrypType;
	 * |_WPAPSK
	 * ............连接 STA 的 私钥 WPAPSK;
	 * |_WEPAuthMode
	 * .........连接 STA 的 Wep AuthMode;
	 * |_WEPKeyIndex
	 * .........连接 STA 的 Wep KeyIndex;
	 * |_Key(1-4)
	 * ...........连接 STA 的 Wep 密钥;
	 * |_ConnectStatus
	 * ......连接 STA 的 连接状态;
	 * |_CurrentSignal
	 * .......连接 STA 信号大小;
	 * |_ConnectBssid
	 * .......连接BSSID;
	 * 
	 *******************************************************************************************/
	public static JSONArray getWifiConnectConfig(JSONArray jsonArray) {
		// Appends the Device.STAProfile entry with fifteen names, from ESSID to ConnectBssid, in
		// the order written here. Passing the result of another builder places this entry after
		// that builder's entry.
		if (jsonArray == null) {
			jsonArray = new JSONArray();
		}

		JSONObject inst = new JSONObject();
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

			inst.put("InstName", "Device.STAProfile");
			inst.put("ParamList", paramList);
			jsonArray.put(inst);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonArray;
	}

	/*******************************************************************************************
	 * <instName>.{ESSID;Channel;MacAddr;AuthMode;Signal;Standard;EncrypType;}
	 * -----------------------------------------------------------------------------------------
	 * [← Params List]
	 * |_ESSID
	 * |_Channel
	 * |_MacAddr
	 * |_AuthMode
	 * |_Signal
	 * |_Standard
	 * |_EncrypType
	 *******************************************************************************************/
	public static JSONArray getWifiInfo(String instName, JSONArray jsonArray) {
		// Unlike the fixed-name builders, this one takes the instance name from the caller and
		// writes it unchanged. For example, getWifiInfo(b, getWifiInfo(a, null)) yields two
		// entries, a then b, each with the same seven names.
		if (jsonArray == null) {
			jsonArray = new JSONArray();
		}

		JSONObject inst = new JSONObject();
		JSONArray paramList = new JSONArray();

		try {
			paramList.put("ESSID");
			paramList.put("Channel");
			paramList.put("MacAddr");
			paramList.put("AuthMode");
			paramList.put("Signal");
			paramList.put("Standard");
			paramList.put("EncrypType");

			inst.put("InstName", instName);
			inst.put("ParamList", paramList);
			jsonArray.put(inst);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonArray;
	}

	/*******************************************************************************************
	 * Device.ScanFrequence.{FreqSupport;}
	 * -----------------------------------------------------------------------------------------
	 * [← Params List]
	 * |_FreqSupport
	 *******************************************************************************************/
	public static JSONArray getWifiScanFrequence(JSONArray jsonArray) {
		// Appends Device.ScanFrequence with FreqSupport alone; a null array gives a new one-entry
		// array.
		if (jsonArray == null) {
			jsonArray = new JSONArray();
		}

		JSONObject inst = new JSONObject();
		JSONArray paramList = new JSONArray();

		try {
			paramList.put("FreqSupport");

			inst.put("InstName", "Device.ScanFrequence");
			inst.put("ParamList", paramList);
			jsonArray.put(inst);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/*******************************************************************************************
	 * Device.WANStatus.{start;status;}
	 * -----------------------------------------------------------------------------------------
	 * [← Params List]
	 * |_start
	 * .............only requested when supportCMD is set;
	 * |_status
	 * ...........广域网状态;
	 *******************************************************************************************/
	public static JSONArray getInternetArray(boolean supportCMD, JSONArray jsonArray) {
		// The name list depends on supportCMD under Device.WANStatus: true gives
		// ["start","status"] and false gives ["status"] only.
		if (jsonArray == null) {
			jsonArray = new JSONArray();
		}

		JSONObject inst = new JSONObject();
		JSONArray paramList = new JSONArray();

		try {
			if(supportCMD) {
				// When present, start precedes status in the list.
				paramList.put("start");
			}
			paramList.put("status");

			inst.put("InstName", "Device.WANStatus");
			inst.put("ParamList", paramList);
			jsonArray.put(inst);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/*******************************************************************************************
	 * Device.Wlan.{WiFi2GGuest;WiFi2GGuestEnable;WiFi2GGuestSSID;WiFi2GGuestPassword;WiFi2GGuestAccessTime;WiFi2GGuestDownRate;WiFi2GGuestUpRate;WiFi5GGuest;WiFiGuestLeftTime;}
	 * -----------------------------------------------------------------------------------------
	 * [← Params List]
	 * |_WiFi2GGuest
	 * .................2.4G 访客 Wifi;
	 * |_WiFi2GGuestEnable
	 * .........2.4G 访客 Wifi 开关;
	 * |_WiFi2GGuestSSID
	 * .............2.4G 访客 Wifi SSID;
	 * |_WiFi2GGuestPassword
	 * ......2.4G 访客 Wifi 密码;
	 * |_WiFi2GGuestAccessTime
	 * ...2.4G 访客 Wifi 上网时长;
	 * |_WiFi2GGuestDownRate
	 * .......2.4G 访客 Wifi 下行速率;
	 * |_WiFi2GGuestUpRate
	 * .........2.4G 访客 Wifi 上行速率;
	 * |_WiFi5GGuest
	 * ...................5G 访客 Wifi;
	 * |_WiFiGuestLeftTime
	 * .............访客 Wifi 剩余上网时间;
	 *******************************************************************************************/
	public static JSONArray getGuestWifi(JSONArray jsonArray) {
		// Appends a Device.Wlan entry with nine guest-network names. getWlanArray uses the same
		// instance name, so chaining the two gives two Device.Wlan objects with different lists
		// rather than one merged list.
		if (jsonArray == null) {
			jsonArray = new JSONArray();
		}

		JSONObject inst = new JSONObject();
		JSONArray paramList = new JSONArray();

		try {
			paramList.put("WiFi2GGuest");
			paramList.put("WiFi2GGuestEnable");
			paramList.put("WiFi2GGuestSSID");
			paramList.put("WiFi2GGuestPassword");
			paramList.put("WiFi2GGuestAccessTime");
			paramList.put("WiFi2GGuestDownRate");
			paramList.put("WiFi2GGuestUpRate");
			paramList.put("WiFi5GGuest");
			paramList.put("WiFiGuestLeftTime");
			
			inst.put("InstName", "Device.Wlan");
			inst.put("ParamList", paramList);
			jsonArray.put(inst);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/*******************************************************************************************
	 * Device.Wlan.{WiFi2G;WiFi2GEnable;WiFi2GSSID;WiFi2GPassword;
	 * WiFi2GPowerUpEnable;WiFi5G;WiFi5GEnable;WiFi5GSSID;WiFi5GPassword;}
	 * -----------------------------------------------------------------------------------------
	 * [← Params List]
	 * |_WiFi2G
	 * |_WiFi2GEnable
	 * .......2.4G WiFi功能开关;
	 * |_WiFi2GSSID
	 * ............2.4G WiFi的SSID;
	 * |_WiFi2GPassword
	 * ...2.4G WiFi的密码;
	 * |_WiFi2GPowerUpEnable
	 * ....2.4G WiFi上电启动;
	 * |_WiFi5G
	 * |_WiFi5GEnable
	 * ........5G WiFi功能开关;
	 * |_WiFi5GSSID
	 * .............5G WiFi的SSID;
	 * |_WiFi5GPassword
	 * ....5G WiFi的密码;
	 *******************************************************************************************/
	public static JSONArray getWlanArray(JSONArray jsonArray) {
		// Appends the main Device.Wlan entry with nine names, the 2.4G ones first and then the 5G
		// ones. The list is built before the try because string puts on a JSONArray declare no
		// exception.
		if (jsonArray == null) {
			jsonArray = new JSONArray();
		}

		JSONObject inst = new JSONObject();
		JSONArray paramList = new JSONArray();

		paramList.put("WiFi2G");
		paramList.put("WiFi2GEnable");
		paramList.put("WiFi2GSSID");
		paramList.put("WiFi2GPassword");
		paramList.put("WiFi2GPowerUpEnable");
		paramList.put("WiFi5G");
		paramList.put("WiFi5GEnable");
		paramList.put("WiFi5GSSID");
		paramList.put("WiFi5GPassword");

		try {
			inst.put("InstName", "Device.Wlan");
			inst.put("ParamList", paramList);
			jsonArray.put(inst);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/*******************************************************************************************
	 * Device.WifiNetWorkCfg.{ESSID;AuthMode;EncrypType;WPAPSK;WEPAuthMode;WEPKeyIndex;Key1;Key2;Key3;Key4;}
	 * -----------------------------------------------------------------------------------------
	 * [← Params List]
	 * |_ESSID
	 * ...........连接 STA 的 SSID;
	 * |_AuthMode
	 * ..........本路由为STA模式时，连接AP期望的 安全机制 AuthMode;
	 * |_EncrypType
	 * .........本路由为STA模式时，连接AP期望的 加密方式 EncrypType;
	 * |_WPAPSK
	 * ............本路由为STA模式时，连接AP期望的 私钥 WPAPSK;
	 * |_WEPAuthMode
	 * .........本路由为STA模式时，连接AP期望的 Wep AuthMode;
	 * |_WEPKeyIndex
	 * .........本路由为STA模式时，连接AP期望的 Wep KeyIndex;
	 * |_Key(1-4)
	 * ...........本路由为STA模式时，连接AP期望的 Wep 密钥;
	 *******************************************************************************************/
	public static JSONArray getHideWlanInfo(JSONArray jsonArray) {
		// Appends Device.WifiNetWorkCfg with ten names. These are the names from
		// getWifiConnectConfig without Bssid, Channel, ConnectStatus, CurrentSignal and
		// ConnectBssid, and in the same order.
		if (jsonArray == null) {
			jsonArray = new JSONArray();
		}

		JSONObject inst = new JSONObject();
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

			inst.put("InstName", "Device.WifiNetWorkCfg");
			inst.put("ParamList", paramList);
			jsonArray.put(inst);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonArray;
	}

	/*******************************************************************************************
	 * Device.UpWiFi.{ssid;password;}
	 * -----------------------------------------------------------------------------------------
	 * [← Params List]
	 * |_ssid
	 * ..................需要连接AP的ssid名称;
	 * |_password
	 * ............需要连接AP的密码;
	 *******************************************************************************************/
	public static JSONArray getUpWlanConfigArray(JSONArray jsonArray) {
		// Appends Device.UpWiFi with the lower-case names ssid and password. Names are sent
		// exactly as written, so their case must be kept.
		if (jsonArray == null) {
			jsonArray = new JSONArray();
		}

		JSONObject inst = new JSONObject();
		JSONArray paramList = new JSONArray();

		paramList.put("ssid");
		paramList.put("password");

		try {
			inst.put("InstName", "Device.UpWiFi");
			inst.put("ParamList", paramList);
			jsonArray.put(inst);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonArray;
	}

	/*******************************************************************************************
	 * Device.AP.{EnableAP;}
	 * -----------------------------------------------------------------------------------------
	 * [← Params List]
	 * |_EnableAP
	 *******************************************************************************************/
	public static JSONArray getUpWlanSwichArray(JSONArray jsonArray) {
		// Appends Device.AP with the single name EnableAP, filled outside the try as in
		// getBridgeArray.
		if (jsonArray == null) {
			jsonArray = new JSONArray();
		}

		JSONObject inst = new JSONObject();
		JSONArray paramList = new JSONArray();

		paramList.put("EnableAP");

		try {
			inst.put("InstName", "Device.AP");
			inst.put("ParamList", paramList);
			jsonArray.put(inst);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonArray;
	}

	/*******************************************************************************************
	 * Device.Connect.1.{Type;Status;V4Status;Username;Password;ErrorDesc;}
	 * -----------------------------------------------------------------------------------------
	 * [← Params List]
	 * |_Type
	 * |_Status
	 * |_V4Status
	 * |_Username
	 * |_Password
	 * |_ErrorDesc
	 *******************************************************************************************/
	public static JSONArray getUpWanArray(JSONArray jsonArray) {
		// Appends the fixed instance Device.Connect.1 with six names. The index 1 is part of the
		// literal rather than a parameter, so every call reads that one instance.
		if (jsonArray == null) {
			jsonArray = new JSONArray();
		}

		JSONObject inst = new JSONObject();
		JSONArray paramList = new JSONArray();

		paramList.put("Type");
		paramList.put("Status");
		paramList.put("V4Status");
		paramList.put("Username");
		paramList.put("Password");
		paramList.put("ErrorDesc");

		try {
			inst.put("InstName", "Device.Connect.1");
			inst.put("ParamList", paramList);
			jsonArray.put(inst);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonArray;
	}

	/*******************************************************************************************
	 * Device.Detect.{Type;Status;}
	 * -----------------------------------------------------------------------------------------
	 * [← Params List]
	 * |_Type
	 * ...............本路由已连接的互联网络类型
	 * |_Status
	 * ............本路由网络连接状态
	 *******************************************************************************************/
	public static JSONArray getWANType(JSONArray jsonArray) {
		// Appends Device.Detect with Type and Status. These names match the first two in
		// getUpWanArray but address a different instance.
		if (jsonArray == null) {
			jsonArray = new JSONArray();
		}

		JSONObject inst = new JSONObject();
		JSONArray paramList = new JSONArray();

		try {
			paramList.put("Type");
			paramList.put("Status");

			inst.put("InstName", "Device.Detect");
			inst.put("ParamList", paramList);
			jsonArray.put(inst);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonArray;
	}

	/*******************************************************************************
	 * Device.TopoLight.<meshMac>.{Switch;}
	 * -----------------------------------------------------------------------------
	 * [← Params List]
	 * |_Switch
	 * ..........子路由灯光开关
	 ******************************************************************************/
	public static JSONArray getSubRouterLight(JSONArray jsonArray, String meshMac) {
		// Builds the instance name by appending meshMac to Device.TopoLight.; a meshMac of X gives
		// Device.TopoLight.X, the same suffix pattern that listMeshChild uses for
		// Device.TopoAccessDev.
		if (jsonArray == null) {
			jsonArray = new JSONArray();
		}

		JSONObject inst = new JSONObject();
		JSONArray paramList = new JSONArray();

		try {
			paramList.put("Switch");
			inst.put("InstName", "Device.TopoLight." + meshMac);
			inst.put("ParamList", paramList);
			jsonArray.put(inst);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/*******************************************************************************************
	 * Device.MultiAP.{Mode;}
	 * -----------------------------------------------------------------------------------------
	 * [← Params List]
	 * |_Mode
	 * ..............设备角色;
	 *******************************************************************************************/
	public static JSONArray getMeshDeviceRole(JSONArray jsonArray) {
		// Appends Device.MultiAP with Mode alone; a null array gives
		// [{"InstName":"Device.MultiAP","ParamList":["Mode"]}].
		if (jsonArray == null) {
			jsonArray = new JSONArray();
		}

		JSONObject inst = new JSONObject();
		JSONArray paramList = new JSONArray();

		try {
			paramList.put("Mode");

			inst.put("InstName", "Device.MultiAP");
			inst.put("ParamList", paramList);
			jsonArray.put(inst);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonArray;
	}

	/*******************************************************************************************
	 * Device.Topology.{}
	 * -----------------------------------------------------------------------------------------
	 * [← Params List]
	 *******************************************************************************************/
	public static JSONArray getTopArray(JSONArray jsonArray) {
		// The entry holds only InstName, with no ParamList key, so a null argument gives
		// [{"InstName":"Device.Topology"}]. CPEMeshManger.getMeshData sends this array through
		// callGetMeshParmMethod.
		if(jsonArray == null){
			jsonArray = new JSONArray();
		}

		JSONObject inst = new JSONObject();
		JSONArray paramList = new JSONArray();

		try {
			inst.put("InstName", "Device.Topology");
			jsonArray.put(inst);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonArray;
	}

	/*******************************************************************************************
	 * Device.DualBandSync.{EnableSync;}
	 * -----------------------------------------------------------------------------------------
	 * [← Params List]
	 * |_EnableSync
	 *******************************************************************************************/
	public static JSONArray getWlanDualBand(JSONArray jsonArray) {
		// Appends Device.DualBandSync with EnableSync. As with every builder, reusing one array
		// across calls accumulates entries, so pass null to start a fresh request.
		if(jsonArray == null){
			jsonArray = new JSONArray();
		}

		JSONObject inst = new JSONObject();
		JSONArray paramList = new JSONArray();

		try {
			paramList.put("EnableSync");

			inst.put("InstName", "Device.DualBandSync");
			inst.put("ParamList", paramList);
			// Only the put calls are guarded by the try; the empty-array check before them runs
			// for every call.
			jsonArray.put(inst);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/*******************************************************************************************
	 * Device.UUPluginStatus.{EnableUUPlugin;}
	 * -----------------------------------------------------------------------------------------
	 * [← Params List]
	 * |_EnableUUPlugin
	 * ...UU插件状态;
	 *******************************************************************************************/
	public static JSONArray getUUPluginStatus(JSONArray jsonArray) {
        // Appends Device.UUPluginStatus with the single name EnableUUPlugin, filling the list
        // outside the try as getBridgeArray does.
        if(jsonArray == null){
            jsonArray = new JSONArray();
        }

        JSONObject inst = new JSONObject();
        JSONArray paramList = new JSONArray();

        paramList.put("EnableUUPlugin");

        try {
            inst.put("InstName", "Device.UUPluginStatus");
            inst.put("ParamList", paramList);
            jsonArray.put(inst);
        } catch (JSONException e) {
        	e.printStackTrace();
        }

        return jsonArray;
    }

}
