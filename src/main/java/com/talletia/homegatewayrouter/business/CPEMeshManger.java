/*
 * Fetches mesh topology and per-device status from a router through CPEDevice requests, with
 * replies delivered on work-thread handlers to listener callbacks. getMeshData sends one topology
 * request, and Gson parses its JSON reply into a Device tree. listMeshChild lists the instance
 * names under one mesh node. getMeshDeviceStatus and meshDeviceCallback then page through those
 * names five at a time, and parseDeviceStatus turns each reply into rows of meshDeviceDataList.
 * The paging counters, the name array and the per-MAC byte maps are shared fields, and a new
 * listMeshChild call resets counters that an unfinished listing is still using.
 */
package com.talletia.homegatewayrouter.business;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.talletia.homegatewayrouter.entity.TopParamsMode;
import com.talletia.netshare.model.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.zte.router.ZTERouterSDK;
import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZError;
import lib.zte.router.util.ZGetParmResponse;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends CPEAccessDevice, which supplies the convertToSpeed, getStringSpeed, convertLogo,
 * convertIfType, convertWhenOnline and getStringStream helpers called in parseDeviceStatus.
 */
public class CPEMeshManger extends CPEAccessDevice {
	protected String logTag = CPEMeshManger.class.getSimpleName();
	/**
	 * Localized notice texts from the SDK; timeoutText is shown whenever a reply or its response
	 * is null.
	 */
	protected String timeoutText = ZTERouterSDK.getString("zsdk_router_server_timeout");
	protected String businessErrorText = ZTERouterSDK.getString("zsdk_router_business_error");

    private CPEDevice device = null;
	// Mesh
	private Handler getMeshHandler = null;
	private GetMeshDataListener getMeshListener = null;
	/**
	 * Reports success only when the router flags the result as successful and Gson yields a
	 * non-null TopParamsMode; a parse exception is printed and leaves success false. The listener,
	 * if set, is called in every case, including timeout, and gets false with null on failure.
	 */
	private ZCallback getMeshCallback = new ZCallback() {
		@Override
		public void handleMessage(ZNetResult result) {
			boolean success = false;
			Device meshDataDevice = null;
			if (result != null && result.response != null ) {
				String tmpStr = result.response.toString();
				Log.d("ListParent", tmpStr);
				ZResponse zResponse = ZResponse.parseResponse(result.response);
				if(zResponse.getResult()) {
					Log.d("ListAccessDevices", "success");
					Gson gson = new Gson();
					try {
						TopParamsMode topParams = gson.fromJson(tmpStr, TopParamsMode.class);
						if(topParams != null) {
							success = true;
							meshDataDevice = topParams.getDevice();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					Log.d("zResponse.getResult() ", "fail");
					showError(zResponse);
				}
			} else {
				ZNotify.Notify(timeoutText);
			}
			if (getMeshListener != null) {
				getMeshListener.onGetMeshList(success, meshDataDevice);
			}
		}
	};

	// Mesh device list.
	private Handler listMeshHandler = null;
	private ListMeshChildListener listMeshChildListener = null;
	// Paging state of the mesh device status queries.
	private int pageSize = 5;
	/**
	 * maxDevices caps how many names are ever queried. pageOffset counts names already requested,
	 * and pageStart and pageEnd bound the page now in flight.
	 */
	private int maxDevices = 255;
	private int pageOffset = 0;
	private int pageStart = 0;
	private int pageEnd = 0;
	/**
	 * Rows built by parseDeviceStatus, one map per listed device keyed by display field names;
	 * getMeshDeviceData returns this same list object.
	 */
	protected List<Map<String, Object>> meshDeviceDataList = new ArrayList<Map<String, Object>>();
	/**
	 * Instance names returned by the list call; pageStart..pageEnd index positions in this array
	 * for both the request and the parsing of its reply.
	 */
	protected JSONArray m_ListMeshDevs = null;
	private ZCallback listMeshCallback = new ZCallback() {


		@Override
		public void handleMessage(ZNetResult result) {
			// Without a listener the reply is dropped, so no paging starts and no notice is shown.
			if (null == listMeshChildListener) {
				return;
			}
			if (result != null) {
				if (result.response != null) {
					Log.d("ListAccessDevices", result.response.toString());
					ZResponse listResponse = ZResponse.parseResponse(result.response);
					if (listResponse.getResult()) {
						Log.d(logTag, "ListAccessDevices success");
						try {
							m_ListMeshDevs = result.response.getJSONArray("result");
							if (m_ListMeshDevs.length() > 0) {
								// A non-empty list starts paging and returns here;
								// meshDeviceCallback notifies the listener after the last page.
								getMeshDeviceStatus(1);
								return;
							} else {
								// No device.
								meshDeviceDataList.clear();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Log.d(logTag, "ListAccessDevices fail");
						showError(listResponse);
					}
					// An empty list, a JSON failure or a router-reported error each end the
					// listing here with one notification.
					if (listMeshChildListener != null) {
						listMeshChildListener.onGetMeshList();
					}
					return;
				}
			}
			// For a null result or response only the timeout notice is shown, and the listener is
			// not called.
			ZNotify.Notify(timeoutText);
		}
	};

	private Handler meshDeviceHandler = null;
	private Map<String, Object> currentDeviceInfo = null;
	/**
	 * Last BytesSend and BytesRecv seen per MAC, kept across polls and listings so each poll's
	 * counters can be compared with the previous ones.
	 */
	protected Map<String, Long> oldMeshUpMap = new HashMap<String, Long>();
	protected Map<String, Long> oldMeshDownMap = new HashMap<String, Long>();
	private long lastUpBytes = -1;
	private long lastDownBytes = -1;

	private ZCallback meshDeviceCallback = new ZCallback() {


		@Override
		public void handleMessage(ZNetResult result) {
			handleMeshResult(result);
			// Paging continues while names remain and the cap is not reached. With 12 names, pages
			// 0-4, 5-9 and 10-11 raise pageOffset to 5, 10 and 12; after the third reply 12 < 12
			// fails, so the listener is notified once and cleared, and the next listing must
			// supply a new one.
			if (pageOffset < maxDevices && pageOffset < m_ListMeshDevs.length()) {
				getMeshDeviceStatus(1);
			} else {
				if (listMeshChildListener != null) {
					listMeshChildListener.onGetMeshList();
					listMeshChildListener = null;
				} else {
					Log.d(logTag, "m_GetAccessDeviceListener = null");
				}
			}
		}
	};

	public CPEMeshManger(CPEDevice device) {
		super(device);
		// This private field starts null, so the argument is always stored; every request method
		// here sends through it.
		if (this.device == null) {
			this.device = device;
		}
	}

	/**
	 * Depth-first search for a node with getIsDev() equal to 1 whose MAC or 5G SSID MAC equals
	 * mac; returns false for an empty mac or a null device. Non-matching children are still
	 * searched, so a match at any depth returns true.
	 */
	public static boolean isExist(String mac, Device device){
		if (TextUtils.isEmpty(mac) || device == null){
			return false;
		}
		List<Device> devices = device.getChildList();
		Device tempDeviceInfo;
		for(Device tempDevice : devices) {
			tempDeviceInfo = tempDevice;
			if(tempDeviceInfo.getIsDev() == 1
					&& (mac.equals(tempDeviceInfo.getMac())
					 || mac.equals(tempDeviceInfo.getSSIDMac5g()))) {
				return true;
			}
			/* recursively look for Device*/
			boolean isExited = isExist(mac, tempDevice);
			if (isExited){
				return true;
			}
		}
		return  false;
	}

	/**
	 * Reads the same pageStart..pageEnd window that getMeshDeviceStatus requested, so each
	 * instance name finds its own parameter set in the reply. Each device is parsed inside its own
	 * try, so a missing or non-numeric field drops only that device.
	 */
	private void parseDeviceStatus(JSONObject response) {
		ZGetParmResponse getParmResponse = ZGetParmResponse.parseResponse(response);
		if (getParmResponse != null) {
			if (getParmResponse.getResult()) {
				String instName = null;
				Map<String, Map<String, String>> instParamList = getParmResponse.getInstParmList();
				String hostName;
				int onlineDuration;
				String macAddr;
				String ipAddr;
				String upSpeedText;
				String downSpeedText;
				long bytesSend;
				long bytesRecv;
				int accessType;
				int rssi;
				int band;
				for (int id = pageStart; id < pageEnd; id++) {
					try {
						instName = m_ListMeshDevs.getString(id);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						Map<String, String> status = instParamList.get(instName);
						if (status == null) {
							continue;
						}
						hostName = status.get("HostName");
						onlineDuration = Integer.parseInt(status.get("AssocTime"));
						macAddr = status.get("MacAddr");
						if(TextUtils.isEmpty(hostName)){
							hostName = macAddr;
						}
						// Without Band, AccessType gives the interface type and band is -1. With
						// Band, for example a value of 1, both band and accessType become 1.
						if(status.get("Band") == null) {
							accessType = Integer.parseInt(status.get("AccessType"));
							band = -1;
						} else {
							band = Integer.parseInt(status.get("Band"));
							accessType = band;
						}
						ipAddr = status.get("IpAddr");
						bytesSend = Long.parseLong(status.get("BytesSend"));
						bytesRecv = Long.parseLong(status.get("BytesRecv"));
						rssi = Integer.parseInt(status.get("Rssi"));
						// A MAC not seen before gets -1 as its previous count. The maps are
						// updated before the IP filter, so devices that are left out still record
						// their counters.
						if (oldMeshUpMap.containsKey(macAddr)) {
							lastUpBytes = oldMeshUpMap.get(macAddr);
						} else {
							lastUpBytes = -1;
						}
						if (oldMeshDownMap.containsKey(macAddr)) {
							lastDownBytes = oldMeshDownMap.get(macAddr);
						} else {
							lastDownBytes = -1;
						}
						long upSpeed = convertToSpeed(lastUpBytes, bytesSend);
						long downSpeed = convertToSpeed(lastDownBytes, bytesRecv);
						oldMeshUpMap.put(macAddr, bytesSend);
						oldMeshDownMap.put(macAddr, bytesRecv);
						upSpeedText = getStringSpeed(upSpeed);
						downSpeedText = getStringSpeed(downSpeed);

						if (!ipAddr.equals("0.0.0.0")) {
							// Only devices with an assigned IP are listed.
							int deviceLogo = convertLogo(macAddr);
							int nwType = convertIfType(accessType);
							String nwStatus = convertWhenOnline(onlineDuration);
							String lastOnlineTime = status.get("AssocTime");
							// Update online device info to map;
							currentDeviceInfo = new HashMap<String, Object>();
							currentDeviceInfo.put("instName", instName);
							currentDeviceInfo.put("accessDeviceName", hostName);
							currentDeviceInfo.put("accessDeviceIP", ipAddr);
							currentDeviceInfo.put("accessDeviceUpSpeed", upSpeedText);
							currentDeviceInfo.put("accessDeviceDownSpeed", downSpeedText);
							currentDeviceInfo.put("accessDeviceLogo", deviceLogo);
							currentDeviceInfo.put("accessDeviceType", nwType);
							currentDeviceInfo.put("detailOnlineTimeValue", nwStatus);
							currentDeviceInfo.put("detailLastLoginTimeValue", lastOnlineTime);
							currentDeviceInfo.put("detailMacAddrValue", macAddr);
							// Total flow is the sum of the two counters; for example, 1000 sent
							// and 2500 received give 3500 bytes before formatting.
							currentDeviceInfo.put("detailTotalFlowValue", getStringStream(bytesSend + bytesRecv));

							currentDeviceInfo.put("isMenuShow", false);
							currentDeviceInfo.put("ifType", accessType);
							currentDeviceInfo.put("Band", band);
							currentDeviceInfo.put("onlineDuration", onlineDuration);
							currentDeviceInfo.put("Rssi", rssi);
							meshDeviceDataList.add(currentDeviceInfo);
						}
					} catch (Exception e) {
						Log.d(logTag, e.toString());
					}
				}
				Log.d(logTag, "meshDeviceDataList:" + meshDeviceDataList.size());
			} else {
				showError(getParmResponse);
			}
		}
	}

    	private void handleMeshResult(ZNetResult result) {
		// Clears the list only for the first page's reply. After the first request pageOffset is
		// at most pageSize (for example 5 of 12), while later replies see 10 or 12, so pages
		// accumulate.
		if (pageOffset <= pageSize) {
			meshDeviceDataList.clear();
		}
		// In either branch meshDeviceCallback then decides whether to request the next page; a
		// null reply only adds the timeout notice.
		if (result != null && result.response != null) {
			if (result.response != null) {
				Log.d(logTag, result.response.toString());
				parseDeviceStatus(result.response);
			}
			return;
		}
		Log.d(logTag, "CPEAccessDevice response null!");
		ZNotify.Notify(timeoutText);
	}
	/**
     *
     * @method getMeshData
     * @brief description the method to get mesh topology data
     */
    public boolean getMeshData(GetMeshDataListener listener) {
        // Builds a Device.Topology request with RouterGetJsonApi. Returns false and keeps the old
        // listener when no device is set; otherwise it returns true once the request is handed to
        // the device.
        JSONArray jsonPath = RouterGetJsonApi.getTopArray(null);
        if (device != null) {
            getMeshListener = listener;
            device.callGetMeshParmMethod(jsonPath, onGetMeshCbHandler(), 10, true, true);
            return true;
        }
        return false;
    }

    	/**
    	 * Returns the live list, which the next listing clears and refills.
    	 */
    	public List<Map<String, Object>> getMeshDeviceData() {
		return meshDeviceDataList;
	}

    	/**
    	 * Requests the next page of up to pageSize names and advances pageOffset by one for each
    	 * name added. With 12 names and pageOffset 5, 12 > 10 gives pageEnd 10; with pageOffset
    	 * 10, 12 <= 15 gives pageEnd 12. Once pageOffset reaches the capped count, pageEnd equals
    	 * pageOffset and nothing is sent.
    	 */
    	public void getMeshDeviceStatus(int offSet) {
		Map<String, List<String>> multiList = new HashMap<String, List<String>>();
		List<String> list = new ArrayList<String>();

		int deviceNum = m_ListMeshDevs.length();
		if (deviceNum > maxDevices) {
			deviceNum = maxDevices;
		}

		// Every name on the page is asked for the same keys, and parseDeviceStatus reads the reply
		// by these exact names.
		list.add("HostName");
		list.add("MacAddr");
		list.add("IpAddr");
		list.add("AssocTime");
		list.add("TxRateMbps");
		list.add("RxRateMbps");
		list.add("AccessType");
		list.add("Band");
		list.add("Rssi");
		list.add("BytesSend");
		list.add("BytesRecv");

		if (pageOffset < 0) {
			// NO device.
		} else {
			pageStart = pageOffset;
			if (deviceNum > pageOffset && deviceNum <= pageSize + pageOffset) {
				pageEnd = deviceNum;
			} else if (deviceNum > pageSize + pageOffset) {
				pageEnd = pageSize + pageOffset;
			} else {
				pageEnd = pageOffset;
			}
		}
		if (pageOffset >= pageEnd) {
			return;
		}
		for (int index = pageStart; index < pageEnd; index++) {
			try {
				String dev = m_ListMeshDevs.getString(index);
				multiList.put(dev, list);
				pageOffset++;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(logTag, "getAccessDeviceStatus:" + multiList.toString());
		device.callGetParmMethod(multiList, onGetMeshDeviceCbHandler(), 10,
				true, false);
	}

	/**
	 * Shows nothing when the reply carries no error; otherwise it appends the Business error id
	 * when one is present.
	 */
	private void showError(ZResponse getParmResponse) {
		ZError error = getParmResponse.getError();
		if (error != null) {
			String notifyStr = businessErrorText;
			if (!TextUtils.isEmpty(error.getErrorId("Business"))) {
				notifyStr = businessErrorText + error.getErrorId("Business");
			}
			ZNotify.Notify(notifyStr);
		}
	}

	/*
	 * 
	 * @brief listup children of mesh master. @param listener Callback.
	 * 
	 * @param meshMac MAC of mesh master.
	 */
	public boolean listMeshChild(ListMeshChildListener listener, String meshMac) {
		// Resets paging to index 0 and replaces the listener. The byte maps are not reset, so
		// speeds continue from earlier polls. Returns whatever callListInstMethod returns.
		pageOffset = 0;
		pageStart = 0;
		pageEnd = 0;
		listMeshChildListener = listener;
		String deviceInstName = "Device.TopoAccessDev." + meshMac;
		return device.callListInstMethod(deviceInstName,
				onListMeshDevicesCbHandler(), 10, true, false);
	}

	/**
	 * Each handler here is created on first use from RouterWorkThread and then reused, so every
	 * reply of one kind reaches the same callback.
	 */
	protected Handler onGetMeshCbHandler() {
		if (getMeshHandler == null) {
			getMeshHandler = RouterWorkThread.getInstance()
					.getMyHandler(getMeshCallback);
		}
		return getMeshHandler;
	}
	protected Handler onGetMeshDeviceCbHandler() {
		if (meshDeviceHandler == null) {
			meshDeviceHandler = RouterWorkThread.getInstance()
					.getMyHandler(meshDeviceCallback);
		}
		return meshDeviceHandler;
	}
	protected Handler onListMeshDevicesCbHandler() {
		if (listMeshHandler == null) {
			listMeshHandler = RouterWorkThread.getInstance().getMyHandler(
					listMeshCallback);
		}
		return listMeshHandler;
	}

	/**
	 * Receives topology results; meshData is null whenever result is false.
	 */
	public interface GetMeshDataListener {
		void onGetMeshList(boolean result, Device meshData);
	}


	/*
	 * Callback to list up children of mesh master.
	 */
	public interface ListMeshChildListener {
		/**
		 * Called when a listing ends, with no arguments; results are read through
		 * getMeshDeviceData.
		 */
		void onGetMeshList();
	}


}
