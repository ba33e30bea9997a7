package com.talletia.linkpro.devicemanager;

import android.content.Context;
import com.talletia.linkpro.NetworkTypeUtils;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.ZLog;
import com.talletia.linkpro.devicemanager.deviceinfo.CableParameters;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.remotetransferlib.RemoteRespHandler;
import com.talletia.linkpro.remotetransferlib.ZteRemoteHttpApiDeviceWeb60;
import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.extra.PollingData;
import com.talletia.ztelink.bean.ppp.data.PppStatus;
import com.talletia.ztelink.bean.ppp.data.TrafficLimitType;
import com.talletia.ztelink.reserved.ahal.bean.RealTimeStatus;
import com.talletia.ztelink.reserved.manager.impl.HotSpotManagerImplement;

class RemoteDeviceManager implements BaseDeviceManager {
	private Context mAppContext;
	private ZteRemoteHttpApiDeviceWeb60 mZteRemoteHttpApiDeviceWeb60;

    @Override
    public void getRouterRunningStateInfo(final DeviceManagerEntry.Callback<RouterRunningStateInfo> callback) {
		ZLog.d("RemoteDeviceManager", "getRouterRunningStateInfo: ");
		// When the managed device is reported as remote, this returns before any request is sent,
		// and the callback is never called in either direction.
		if (Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) return;
		ZLog.d("RemoteDeviceManager", "getRouterRunningStateInfo: ENTER ");
		final RemoteTransferCallback remoteTransferCallback = new RemoteTransferCallback<PollingData>() {
			@Override
			public void onFailure(int errorCode) {
				callback.onFailure();
			}

			@Override
			public void onSuccess(PollingData data) {
				// Any of getPppInfo(), getBatteryInfo(), getDeviceInfo() or getUpdateInfo()
				// returning null throws a NullPointerException here, and then the callback gets
				// neither onSuccess nor onFailure.
				RouterRunningStateInfo runningInfo = new RouterRunningStateInfo();
				runningInfo.mNetworkProvider = data.getPppInfo().getNetworkProvider();
				runningInfo.mNetworkType = NetworkTypeUtils.getNetworkTypeDisplayName(mAppContext, data.getPppInfo().getNetworkType());
				runningInfo.mBatteryPercent = data.getBatteryInfo().getBatteryPercent();
				runningInfo.mDownloadRate = data.getPppInfo().getDownloadRate();
				runningInfo.mUploadRate = data.getPppInfo().getUploadRate();
				runningInfo.mMonthlyUsedData = data.getPppInfo().getMonthlyUsedData();
				runningInfo.mMonthlyUsedTime = data.getPppInfo().getMonthlyUsedTime();
				runningInfo.mTrafficLimitSize = data.getPppInfo().getTrafficLimitSize();
				runningInfo.mTrafficLimitSwitch = data.getPppInfo().getTrafficLimitSwitch();
				// Only TrafficLimitType.DATA maps to DATA; every other value, null included,
				// becomes TIME.
				runningInfo.mDataVolumeLimitUnit = data.getPppInfo().getDataVolumeLimitUnit() == TrafficLimitType.DATA ?
						RouterRunningStateInfo.TrafficLimitType.DATA : RouterRunningStateInfo.TrafficLimitType.TIME;
				// Connected means exactly one of these three PPP states; any other state,
				// including intermediate ones, counts as disconnected.
				runningInfo.mPPPConnected = data.getPppInfo().getConnectionState() == PppStatus.PPP_CONNECTED ||
						data.getPppInfo().getConnectionState() == PppStatus.IPV4_IPV6_CONNECTED|| data.getPppInfo().getConnectionState() == PppStatus.IPV6_CONNECTED;
				runningInfo.mBatteryCharging = data.getBatteryInfo().getBatteryCharging();
				runningInfo.mBatteryExist = data.getBatteryInfo().getBatteryExist();
				runningInfo.mWanIpAddr = data.getPppInfo().getWanIpaddr();
				runningInfo.mIpv6WanIpAddr = data.getPppInfo().getIpv6WanIpaddr();
				runningInfo.mWlan1WanIpAddr = data.getPppInfo().getWlan1WanIpaddr();
				runningInfo.mWlan2WanIpAddr = data.getPppInfo().getWlan2WanIpaddr();
				runningInfo.mWlan1WanIpv6Addr = data.getPppInfo().getWlan1Ipv6WanIpaddr();
				runningInfo.mWlan2WanIpv6Addr = data.getPppInfo().getWlan2Ipv6WanIpaddr();
				runningInfo.mOpmsWanAutoMode = data.getDeviceInfo().getOpmsWanAutoMode();
				runningInfo.mDhcpWanStatus = data.getDeviceInfo().getDhcpWanStatus();
				runningInfo.mStaticWanStatus = data.getDeviceInfo().getStaticWanStatus();
				runningInfo.mPppoeStatus = data.getDeviceInfo().getPppoeStatus();
				runningInfo.mChip2SupporGuestSsidNum = data.getDeviceInfo().getWifi_attr_chip2_support_ssid_num();
				runningInfo.wifi_lbd_enable = data.getDeviceInfo().getWifi_lbd_enable();
				runningInfo.wifi_syncparas_flag = data.getDeviceInfo().getWifi_syncparas_flag();
				runningInfo.wifi_beamform_enable = data.getDeviceInfo().getWifi_beamform_enable();
				runningInfo.mWifiStartMode= data.getDeviceInfo().getWifiStartMode();
				runningInfo.mAlgSipEnable=data.getDeviceInfo().getAlg_sip_enable();
				runningInfo.mPortStatus=data.getDeviceInfo().getPort_status();
				runningInfo.mWanlan1LinkState = data.getPppInfo().getMwan_wanlan1_link_state();
				runningInfo.mWanlan2LinkState = data.getPppInfo().getMwan_wanlan2_link_state();
				runningInfo.mWanlan1UserMode = data.getPppInfo().getMwan_wanlan1_user_mode();
				runningInfo.mWanlan2UserMode = data.getPppInfo().getMwan_wanlan2_user_mode();
				runningInfo.mWifiOptimization = data.getPppInfo().getWifi_attr_support_ap_scan();
				runningInfo.mDDNSfunction =data.getPppInfo().getDDNS_function_enable();
				runningInfo.NATsetting=data.getPppInfo().getNAT_setting_function_enable();
				runningInfo.mWifiNfcFlag = data.getPppInfo().getWeb_wifi_nfc_flag();
				runningInfo.mWifiNfcSwitch =data.getPppInfo().getWeb_wifi_nfc_switch();

				// A switch on an enum throws NullPointerException when the value is null. A
				// constant with no case leaves the field at whatever RouterRunningStateInfo sets
				// by default. The same holds for the two switches below.
				switch (data.getDeviceInfo().getCableMode()) {
					case UNKNOW:
						runningInfo.cableConnectionMode = CableParameters.CableConnectionMode.UNKNOW;
						break;
					case DHCP:
						runningInfo.cableConnectionMode = CableParameters.CableConnectionMode.DHCP;
						break;
					case PPPOE:
						runningInfo.cableConnectionMode = CableParameters.CableConnectionMode.PPPOE;
						break;
					case STATIC:
						runningInfo.cableConnectionMode = CableParameters.CableConnectionMode.STATIC;
						break;
				}

				switch (data.getDeviceInfo().getCpeConnectionMode()) {
					case CABLE:
						runningInfo.mWanMode = RouterRunningStateInfo.WanMode.CABLE;
						break;
					case WIRELESS:
						runningInfo.mWanMode = RouterRunningStateInfo.WanMode.WIRELESS;
						break;
					// The SDK's LTE_BRIDGE maps to the app's BRIDGE, so the names differ on each
					// side.
					case LTE_BRIDGE:
						runningInfo.mWanMode = RouterRunningStateInfo.WanMode.BRIDGE;
						break;
					case AUTO:
						runningInfo.mWanMode = RouterRunningStateInfo.WanMode.AUTO;
						break;
					case AUTOWIRELESS:
						runningInfo.mWanMode = RouterRunningStateInfo.WanMode.AUTOWIRELESS;
						break;
				}

				runningInfo.mModemStatus = convertLocalModemStatusToApp(data.getDeviceInfo().getModemState());

				switch (data.getUpdateInfo().getUpdateStatus()) {
					case UPDATE_IDLE:
						runningInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_IDLE;
						break;
					case UPDATE_CHECK_CHECKING:
						runningInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_CHECKING;
						break;
					case UPDATE_CHECK_NO_NEW_PACKAGE:
						runningInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_NO_NEW_PACKAGE;
						break;
					case UPDATE_CHECK_FAILED:
						runningInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_FAILED;
						break;
					case UPDATE_CHECK_OPTIONAL_PACKAGE:
						runningInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_OPTIONAL_PACKAGE;
						break;
					case UPDATE_CHECK_CRITICAL_PACKAGE:
						runningInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_CRITICAL_PACKAGE;
						break;
					case UPDATE_DOWNLOAD_DOWNLOADING:
						runningInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_DOWNLOAD_DOWNLOADING;
						break;
					case UPDATE_DOWNLOAD_FAILED:
						runningInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_DOWNLOAD_FAILED;
						break;
					case UPDATE_DOWNLOAD_VERIFY_FAILED:
						runningInfo.mUpdateStatusCode =RouterRunningStateInfo.UpdateStatusCode.UPDATE_DOWNLOAD_VERIFY_FAILED;
						break;
					// The SDK constant UPDATE_LOW_BATTARY maps to the app's UPDATE_LOW_BATTERY.
					case UPDATE_LOW_BATTARY:
						runningInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_LOW_BATTERY;
						break;
					case UPDATE_PACKAGE_DOWNLOADED:
						runningInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_PACKAGE_DOWNLOADED;
						break;
					case UPDATE_INSTALLING:
						runningInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_INSTALLING;
						break;
					case UPDATE_RESULT_SUCCESS:
						runningInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_RESULT_SUCCESS;
						break;
					case UPDATE_RESULT_FAIL:
						runningInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_RESULT_FAIL;
						break;
				}

				// This runs only after every field above is filled, so the receiver never sees a
				// partly built object.
				callback.onSuccess(runningInfo);
			}
		};

		// The handler is built around remoteTransferCallback, so success and failure both reach
		// the same callback object that produces the RouterRunningStateInfo.
		RemoteRespHandler<RealTimeStatus> handler = new RemoteRespHandler<RealTimeStatus>(remoteTransferCallback) {
			@Override
			public void onSuccess(RealTimeStatus realTimeStatus) {
				// The version is registered before the polling data is built and before
				// getNativeValue runs. Anything in those steps that reads the registered version
				// therefore sees this response's value.
				HotSpotManagerImplement.register(realTimeStatus.getWifi_nv_api_version());
				PollingData pollingData = createPollingData(realTimeStatus);
				getNativeValue(remoteTransferCallback,pollingData);
			}
		};
		ZLog.d("RemoteDeviceManager", "getRealTimeStatus");
		// The account token and the device unit id are read fresh on each call, not cached in this
		// object.
		mZteRemoteHttpApiDeviceWeb60.getRealTimeStatus(getZTEAccountToken(), getDeviceUnitId(), handler);
    }

	/**
	 * This empty subclass gives the remote calls a single generic callback type to pass around. It
	 * is abstract so that each use supplies its own onSuccess and onFailure.
	 */
	public abstract static class RemoteTransferCallback<T> extends SdkCallback<T> {

	}
}
