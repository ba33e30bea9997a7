/*
 * Builds the JSON bodies that set router parameters. Most setters take a JSONArray that collects
 * requests, or create one when it is null. Each turns a small key/value map into an {"InstName",
 * "ParamList":[{"Name","Value"}]} object through conventMapTopJson, appends it and returns the
 * same array, so several changes can be chained into one batch. setConnectScanWifi builds the same
 * shape from a parameter list the caller supplies. The zlink2 methods build a different
 * {"type","serviceName","params"} shape in a new array on every call. No state is kept between
 * calls.
 */
package com.talletia.homegatewayrouter.business;

import android.text.TextUtils;

import com.talletia.homegatewayrouter.entity.WifiDataInfo;

import java.util.HashMap;
import java.util.Map;

import lib.zte.router.business.CPEWLANManage;
import lib.zte.router.util.ZBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouterSetJsonApi {

	/**
	 * Converts each map entry into a {"Name": key, "Value": value} object in a "ParamList" array
	 * and wraps that array with the instance name. For example, ("Device.AP", {EnableAp=1}) gives
	 * {"InstName":"Device.AP","ParamList":[{"Name":"EnableAp","Value":"1"}]}.
	 */
	public static JSONObject conventMapTopJson(String instName, Map<String, String> paramlist) {
		JSONArray paramListJsonArray = new JSONArray();
		// Entries follow the map's iteration order. The callers pass HashMaps, so the order of
		// ParamList items is not the order in which the keys were put.
		for (Map.Entry<String, String> entry : paramlist.entrySet()) {

			String name = entry.getKey();
			String value = entry.getValue();
			// A null key or value is sent as an empty string, so callers may pass nullable fields
			// straight through.
			name = name == null ? "" : name;
			value = value == null ? "" : value;

			JSONObject mapJson = new JSONObject();

			try {
				mapJson.put("Name",name);
				mapJson.put("Value",value);
			} catch (Exception e) {
				// A failure on any entry abandons the whole object and returns null instead of a
				// partial list.
				return null;
			}
			paramListJsonArray.put(mapJson);
				
		}

		JSONObject json = new JSONObject();

		try {
			json.put("InstName",instName);
			json.put("ParamList",paramListJsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}


	/**
	 * Adds a Device.ScanTrigger request that sets ScanStart to the given value as-is. Like every
	 * setter here, pass null to start a new batch and keep the returned array.
	 */
	public static JSONArray enableScanFrequence(JSONArray jsonArray, String enableValue) {
		Map<String, String> map = new HashMap<>();
		if(jsonArray == null) {
			jsonArray = new JSONArray();
		}
		map.put("ScanStart", enableValue);
		JSONObject paramJson = conventMapTopJson("Device.ScanTrigger", map);
		jsonArray.put(paramJson);
		return jsonArray;
	}

	public static JSONArray enableSynchroniz(JSONArray jsonArray, String enableSynchrozValue) {
		Map<String, String> map = new HashMap<>();
		if(jsonArray == null) {
			jsonArray = new JSONArray();
		}
		map.put("EnableSynchroniz", enableSynchrozValue);
		JSONObject paramJson = conventMapTopJson("Device.Synchroniz", map);
		jsonArray.put(paramJson);
		return jsonArray;
	}

	/**
	 * Both Type and Status are sent as "-1" on Device.Detect. No caller input changes this
	 * request.
	 */
	public static JSONArray enableWanAutoDetect(JSONArray jsonArray) {
		Map<String, String> map = new HashMap<>();
		if(jsonArray == null) {
			jsonArray = new JSONArray();
		}
		map.put("Type", "-1");
		map.put("Status", "-1");
		JSONObject paramJson = conventMapTopJson("Device.Detect", map);
		jsonArray.put(paramJson);
		return jsonArray;
	}

	public static JSONArray setAutoShowWizard(JSONArray jsonArray, String autoShowWizard) {
		Map<String, String> map = new HashMap<>();
		if(jsonArray == null) {
			jsonArray = new JSONArray();
		}
		map.put("IsAutoShowWizard", autoShowWizard);
		JSONObject paramJson = conventMapTopJson("Device.Wizard", map);
		jsonArray.put(paramJson);
		return jsonArray;
	}

	/**
	 * bridgeEnable must be non-null, because its toString() supplies the EnableBr value.
	 */
	public static JSONArray setBridgeJson(JSONArray jsonArray, Integer bridgeEnable) {
		if(jsonArray == null) {
			jsonArray = new JSONArray();
		}
		Map<String, String> map = new HashMap<>();
		map.put("EnableBr", bridgeEnable.toString());
		JSONObject paramJson = conventMapTopJson("Device.Bridge", map);
		jsonArray.put(paramJson);
		return jsonArray;
	}

	/**
	 * Sends the caller's list as the ParamList of Device.STAProfile. The first entry named
	 * "MacAddr" is renamed to "Bssid" and moved to the end. For example, [{Ssid,A},{MacAddr,X}]
	 * becomes [{Ssid,A},{Bssid,X}].
	 */
	public static JSONArray setConnectScanWifi(JSONArray jsonArray, JSONArray paramlist) {
		int len;

		if(jsonArray == null) {
			jsonArray = new JSONArray();
		}
		if(null != paramlist) {
			int  bssid_idx = -1;
			JSONObject tmp_paramlist_obj = null;
			String tmp_name = null;
			String Bssid = "";
			len = paramlist.length();
			// The scan stops at the first MacAddr entry. Elements that are not JSON objects are
			// skipped.
			for(int idx = 0; idx < len; idx++) {
				try {
					tmp_paramlist_obj = paramlist.getJSONObject(idx);
				}
				catch (JSONException e) {
					e.printStackTrace();
					continue;
				}
				tmp_name = tmp_paramlist_obj.optString("Name");
				if("MacAddr".equals(tmp_name)) {
					Bssid = tmp_paramlist_obj.optString("Value");
					bssid_idx = idx;
					break;
				}
			}
			if(bssid_idx != -1) {
				try {
					JSONObject tmp_json = new JSONObject();
					tmp_json.put("Name", "Bssid");
					tmp_json.put("Value", Bssid);
					// The Bssid entry is appended before the old entry is removed. Because the
					// append goes to the end, bssid_idx still points at the MacAddr entry when
					// remove runs.
					paramlist.put(tmp_json);
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
				paramlist.remove(bssid_idx);
			}
		}


		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("InstName", "Device.STAProfile");
			// paramlist is the caller's own array, edited in place above, and not a copy. If it is
			// null, the "ParamList" key is left out.
			paramJson.put("ParamList", paramlist);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		jsonArray.put(paramJson);
		return jsonArray;
	}

	/**
	 * Shares the Device.Connect.1 instance with setPPoEJsonArray. Type "2" here selects a
	 * different connection type from that method's "1".
	 */
	public static JSONArray setDhcpJsonArray(JSONArray jsonArray) {
		if(jsonArray == null) {
			jsonArray = new JSONArray();
		}

		Map<String, String> map = new HashMap<>();
		map.put("Type", "2");  //1表示PPPOE
		JSONObject paramJson = conventMapTopJson("Device.Connect.1", map);
		jsonArray.put(paramJson);
		return jsonArray;
	}

	/**
	 * One map serves both SSID.2 instances, so the Radio.2 guest network gets exactly the same
	 * settings as Radio.1. Radio.2 is added only when bTrip5g is true.
	 */
	public static JSONArray setGuestWifi(JSONArray jsonArray, CPEWLANManage.T_SSIDCfg v_ssidCfgInfo, boolean bTrip5g) {
		Map<String, String> map = new HashMap<>();
		if(jsonArray == null) {
			jsonArray = new JSONArray();
		}
		map.put("Enable", String.valueOf(v_ssidCfgInfo.Enable));
		map.put("Name", v_ssidCfgInfo.Name);
		map.put("Password", v_ssidCfgInfo.pd);
		map.put("MaxDownRate", v_ssidCfgInfo.Downstream);
		map.put("MaxUpRate", v_ssidCfgInfo.Upstream);
		// AccessTime is sent only when openTime is non-empty. Otherwise the key is left out rather
		// than sent as an empty value.
		if(!TextUtils.isEmpty(v_ssidCfgInfo.openTime)) {
			map.put("AccessTime", v_ssidCfgInfo.openTime);
		}
		JSONObject paramJson = conventMapTopJson("Device.WiFi.Radio.1.SSID.2", map);
		jsonArray.put(paramJson);
		if(bTrip5g) {
			JSONObject paramJson1 = conventMapTopJson("Device.WiFi.Radio.2.SSID.2", map);
			jsonArray.put(paramJson1);
		}
		return jsonArray;
	}

	/**
	 * Sets Type "1" with the credentials on Device.Connect.1.
	 */
	public static JSONArray setPPoEJsonArray(JSONArray jsonArray, String username, String password) {
		if(jsonArray == null) {
			jsonArray = new JSONArray();
		}

		Map<String, String> map = new HashMap<>();
		map.put("Type", "1");
		map.put("Username", username);
		map.put("Password", password);
		JSONObject paramJson = conventMapTopJson("Device.Connect.1", map);
		jsonArray.put(paramJson);
		return jsonArray;
	}

	public static JSONArray setScanFrequence(JSONArray jsonArray, String freqSupportValue) {
		Map<String, String> map = new HashMap<>();
		if(jsonArray == null) {
			jsonArray = new JSONArray();
		}
		map.put("FreqSupport", freqSupportValue);
		JSONObject paramJson = conventMapTopJson("Device.ScanFrequence", map);
		jsonArray.put(paramJson);
		return jsonArray;
	}

	/**
	 * value must be non-null because it is unboxed. index is appended to the instance name, so "3"
	 * targets Device.TopoLight.3.
	 */
	public static JSONArray setSubRouterLight(JSONArray jsonArray, Boolean value, String index) {
		Map<String, String> map = new HashMap<>();
		if(jsonArray == null) {
			jsonArray = new JSONArray();
		}
		map.put("Switch", ZBoolean.valueOf(value.booleanValue()).toString());
		JSONObject paramJson = conventMapTopJson("Device.TopoLight." + index, map);
		jsonArray.put(paramJson);
		return jsonArray;
	}

	/**
	 * Always sends Reboot "true" to Device.TopoReboot.<index>, with index appended as given.
	 */
	public static JSONArray setSubRouterReboot(JSONArray jsonArray, String index) {
		Map<String, String> map = new HashMap<>();
		if(jsonArray == null) {
			jsonArray = new JSONArray();
		}
		map.put("Reboot", "true");
		JSONObject paramJson = conventMapTopJson("Device.TopoReboot." + index, map);
		jsonArray.put(paramJson);
		return jsonArray;
	}

	/**
	 * Unlike the other setters, this one uses lower-case keys. sync must be non-null because it is
	 * converted with toString().
	 */
	public static JSONArray setUpWlanConfigJson(JSONArray jsonArray, String ssid, String pwd, String authMode, Integer sync) {
		Map<String, String> map = new HashMap<>();
		if(jsonArray == null) {
			jsonArray = new JSONArray();
		}
		map.put("ssid", ssid);
		map.put("password", pwd);
		map.put("authmode", authMode);
		map.put("sync", sync.toString());
		JSONObject paramJson = conventMapTopJson("Device.UpWiFi", map);
		jsonArray.put(paramJson);
		return jsonArray;
	}

	/**
	 * Sends the Integer as EnableAp on Device.AP. It must be non-null.
	 */
	public static JSONArray setUpWlanSwichJson(JSONArray jsonArray, Integer bridgeEnable) {
		Map<String, String> map = new HashMap<>();
		if(jsonArray == null) {
			jsonArray = new JSONArray();
		}
		map.put("EnableAp", bridgeEnable.toString());
		JSONObject paramJson = conventMapTopJson("Device.AP", map);
		jsonArray.put(paramJson);
		return jsonArray;
	}

	/**
	 * Fixed WPS trigger: WpsDevice "1" and WpsOn "true" on Device.Wps.1.
	 */
	public static JSONArray setWPS(JSONArray jsonArray) {
		Map<String, String> map = new HashMap<>();
		if(jsonArray == null) {
			jsonArray = new JSONArray();
		}
		map.put("WpsDevice", "1");
		map.put("WpsOn", "true");
		JSONObject paramJson = conventMapTopJson("Device.Wps.1", map);
		jsonArray.put(paramJson);
		return jsonArray;
	}
	public static JSONArray setWebPassword(JSONArray jsonArray, String password) {
		Map<String, String> map = new HashMap<>();
		if(jsonArray == null) {
			jsonArray = new JSONArray();
		}
		map.put("Password", password);
		JSONObject paramJson = conventMapTopJson("Device.Auth.1", map);
		jsonArray.put(paramJson);
		return jsonArray;
	}

	/**
	 * Sends enableSync unchanged as EnableSync on Device.DualBandSync.
	 */
	public static JSONArray setWlanDualBand(JSONArray jsonArray, String enableSync) {
		Map<String, String> map = new HashMap<>();
		if(jsonArray == null) {
			jsonArray = new JSONArray();
		}
		map.put("EnableSync", enableSync);
		JSONObject paramJson = conventMapTopJson("Device.DualBandSync", map);
		jsonArray.put(paramJson);
		return jsonArray;
	}

	/**
	 * The instance names come from info and are not fixed. The map is cleared and refilled for the
	 * 5 GHz entry, so the second request never carries 2.4 GHz values.
	 */
	public static JSONArray setWlanJson(JSONArray jsonArray, WifiDataInfo info) {
		Map<String, String> map = new HashMap<>();
		if(jsonArray == null) {
			jsonArray = new JSONArray();
		}
		map.put("Name", info.getSs_id_24());
		map.put("Password", info.getPw_24());
		map.put("Enable", "true");
		JSONObject paramJson = conventMapTopJson(info.getInstName2(), map);
		jsonArray.put(paramJson);
		// The 5 GHz request is added only when info has a 5 GHz SSID. A null 5 GHz password is
		// still sent, as an empty string.
		if(null != info.getSs_id_5()) {
			map.clear();
			map.put("Name", info.getSs_id_5());
			map.put("Password", info.getPw_5());
			map.put("Enable", "true");
			JSONObject paramJson1 = conventMapTopJson(info.getInstName5(), map);
			jsonArray.put(paramJson1);
		}
		return jsonArray;
	}

	/**
	 * Same request as setWlanPowerJson but for Device.WiFi.Radio.2. The two differ only in the
	 * instance name.
	 */
	public static JSONArray setWlanPower5GJson(JSONArray jsonArray, boolean on, String txPower) {
		if(jsonArray == null) {
			jsonArray = new JSONArray();
		}

		Map<String, String> map = new HashMap<>();
		map.put("PowerUpEnable", ZBoolean.valueOf(on).toString());


		map.put("TxPower", txPower);
		JSONObject paramjson = conventMapTopJson("Device.WiFi.Radio.2", map);
		jsonArray.put(paramjson);
		return jsonArray;
	}

	/**
	 * Sends the PowerUpEnable flag, as rendered by ZBoolean, together with the TxPower string to
	 * Device.WiFi.Radio.1.
	 */
	public static JSONArray setWlanPowerJson(JSONArray jsonArray, boolean on, String txPower) {
		if(jsonArray == null) {
			jsonArray = new JSONArray();
		}

		Map<String, String> map = new HashMap<>();
		map.put("PowerUpEnable", ZBoolean.valueOf(on).toString());


		map.put("TxPower", txPower);
		JSONObject paramjson = conventMapTopJson("Device.WiFi.Radio.1", map);
		jsonArray.put(paramjson);
		return jsonArray;
	}

	/**
	 * Always returns a new one-element array. Here params is a flat object of properties, not a
	 * Name/Value list.
	 */
	public static JSONArray zlink2SetBridgeJson() {
		JSONArray jsonArray = new JSONArray();
		JSONObject json = new JSONObject();
		JSONObject paramlist = new JSONObject();
		try {
			json.put("type", "propertySet");
			json.put("serviceName", "WANMode");
			paramlist.put("EnableBr","1");
			json.put("params", paramlist);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsonArray.put(json);
		return jsonArray;
	}

	/**
	 * Like setDhcpJsonArray, it sends Type "2", but to the WANConnect service in the propertySet
	 * shape.
	 */
	public static JSONArray zlink2SetDhcpJsonArray() {
		JSONArray jsonArray = new JSONArray();
		JSONObject json = new JSONObject();
		JSONObject paramlist = new JSONObject();
		try {
			json.put("type", "propertySet");
			json.put("serviceName", "WANConnect");
			paramlist.put("Type","2");
			json.put("params", paramlist);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsonArray.put(json);
		return jsonArray;
	}

	/**
	 * Credentials go straight into params next to Type "1" for the WANConnect service.
	 */
	public static JSONArray zlink2SetPPoEJsonArray(String username, String password) {

		JSONArray jsonArray = new JSONArray();
		JSONObject json = new JSONObject();
		JSONObject paramlist = new JSONObject();
		try {
			json.put("type", "propertySet");
			json.put("serviceName", "WANConnect");
			paramlist.put("Type","1");
			paramlist.put("Username", username);
			paramlist.put("Password", password);
			json.put("params", paramlist);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsonArray.put(json);
		return jsonArray;

	}
}
