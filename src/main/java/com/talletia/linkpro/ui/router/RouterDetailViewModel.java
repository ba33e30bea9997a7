/*
 * Builds the router detail record that the router detail screen reads from mRouterInfo, with
 * mRouterInfoQuerying marking when a query is running. The constructor picks the source. For a
 * remotely managed device it reuses the cached TR-069 data from AppBackend, or fetches it with
 * getRouterInfoDetailTr069 when that cache is missing or has no CR version. For a local device it
 * calls getWanMode, which then always calls getRouterInfo. getRouterInfo fills in the addresses
 * from the shared running-state data. Every path replaces mRouterInfo with a new object instead of
 * changing the old one. LiveData.setValue must run on the main thread, so the DeviceManagerEntry
 * callbacks are expected to arrive there.
 */
package com.talletia.linkpro.ui.router;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.AppLocalStorage;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.ztelink.bean.device.WanModeBean;
import com.talletia.ztelink.devicemanager.deviceinfo.RouterInfo;
import com.talletia.ztelink.reserved.utils.StringUtils;
import com.talletia.ztelink.reserved.utils.WifiManagerUtil;

public class RouterDetailViewModel extends BaseViewModel {

	/**
	 * Set only when getWanMode succeeds, and read by getRouterInfo to choose between the multi-WAN
	 * and single-WAN address fields. If the WAN-mode query fails it keeps its earlier value, which
	 * is null at first, and the single-WAN branch is used.
	 */
	public WanModeBean mWanModeBean;
	/**
	 * Starts as an empty RouterInfo so that observers see a non-null value before any query
	 * finishes.
	 */
	MutableLiveData<RouterInfo> mRouterInfo = new MutableLiveData<>();
	/**
	 * True while a query started by getWanMode or getRouterInfoDetailTr069 is running. Every
	 * success and failure callback sets it back to false.
	 */
	public MutableLiveData<Boolean> mRouterInfoQuerying = new MutableLiveData<>();

	private LiveData<RemoteRouterInfo> mRemoteRouterInfo;
	private LiveData<RouterRunningStateInfo> mRouterRunningStateInfo;

	public RouterDetailViewModel(@NonNull Application application) {
		super(application);
		mRouterInfo.setValue(new RouterInfo());
		mRouterInfoQuerying.setValue(false);

		// Both LiveData objects belong to AppBackend and are shared. This class reads them, and
		// the TR-069 callbacks write mRemoteRouterInfo through AppBackend.
		mRemoteRouterInfo = AppBackend.getInstance(application).mRemoteRouterInfo;
		mRouterRunningStateInfo = AppBackend.getInstance(application).mRouterRunningStateInfo;

		if (Utils.isTypeOfCurrentManagedDeviceRemote(application)) {
			// A cached value with an empty CR version counts as incomplete, so it is fetched again
			// instead of shown.
			if (mRemoteRouterInfo.getValue() == null
					|| TextUtils.isEmpty(mRemoteRouterInfo.getValue().getCrVersion())) {
				getRouterInfoDetailTr069();
			} else {
				mRouterInfoQuerying.setValue(false);

				RouterInfo routerInfo = new RouterInfo();
				routerInfo.setPhoneNumber(mRemoteRouterInfo.getValue().getPhoneNumber());
				// A non-empty stored "key_moid_restore" value takes the place of the cached IMEI.
				// The same choice is repeated below for the serial number.
				routerInfo.setImeiId(TextUtils.isEmpty(AppLocalStorage.getInstance(getApplication())
						.getString("key_moid_restore", ""))
						? mRemoteRouterInfo.getValue().getImeiId()
						: AppLocalStorage.getInstance(getApplication())
						.getString("key_moid_restore", ""));
				routerInfo.setImsiId(mRemoteRouterInfo.getValue().getImsiId());
				routerInfo.setFirmwareVersion(mRemoteRouterInfo.getValue().getFirmwareVersion());
				routerInfo.setSerialNumber(TextUtils.isEmpty(AppLocalStorage.getInstance(getApplication())
						.getString("key_moid_restore", ""))
						? mRemoteRouterInfo.getValue().getImeiId()
						: AppLocalStorage.getInstance(getApplication())
						.getString("key_moid_restore", ""));
				routerInfo.setHardwareVersion(mRemoteRouterInfo.getValue().getHardwareVersion());
				routerInfo.setCrVersion(mRemoteRouterInfo.getValue().getCrVersion());
				routerInfo.setIpAddr(mRemoteRouterInfo.getValue().getIpAddr());
				routerInfo.setWanIpAddr(mRemoteRouterInfo.getValue().getWanIpAddr());
				// Only the WAN IPv6 address is passed through the "--" substitution here. The
				// other addresses are copied exactly as cached.
				routerInfo.setWanIpV6Addr(getWanIpV6Adress(mRemoteRouterInfo.getValue().getWanIpV6Addr()));
				routerInfo.setWan2IpAddr(mRemoteRouterInfo.getValue().getmWan2IpAddr());
				routerInfo.setWan2IpV6Addr(mRemoteRouterInfo.getValue().getmWan2IpV6Addr());
				mRouterInfo.setValue(routerInfo);
			}
		} else {
			getWanMode();
		}
	}

	/**
	 * Prefers the Wi-Fi gateway address, otherwise the WAN IPv4/IPv6 addresses.
	 */
	private String getIpAddressFromDevice() {
		// Precondition: mRouterRunningStateInfo must hold a value, because both WAN fields are
		// read before the gateway check.
		String wanIpAddr = mRouterRunningStateInfo.getValue().mWanIpAddr;

		String ipv6WanIpAddress = mRouterRunningStateInfo.getValue().mIpv6WanIpAddr;

		String gatewayAddr = WifiManagerUtil.getGatewayAddr(getApplication());
		if (!StringUtils.isIpaddressEmpty(gatewayAddr)) {
			return gatewayAddr;
		}

		if (StringUtils.isIpaddressEmpty(wanIpAddr)
				&& StringUtils.isIpaddressEmpty(ipv6WanIpAddress)) {
			return "";
		} else if (StringUtils.isIpaddressEmpty(wanIpAddr)) {
			return ipv6WanIpAddress;
		} else if (StringUtils.isIpaddressEmpty(ipv6WanIpAddress)) {
			return wanIpAddr;
		} else {
			return wanIpAddr + "\n" + ipv6WanIpAddress;
		}
	}

	private void getRouterInfo() {
		DeviceManagerEntry.getInstance(getApplication()).getRouterInfo(
				new DeviceManagerEntry.Callback<RouterInfo>() {
					@Override
					public void onFailure() {
						// On failure only the flag is cleared, so mRouterInfo keeps whatever it
						// showed before.
						mRouterInfoQuerying.setValue(false);
					}

					@Override
					public void onSuccess(RouterInfo routerInfo) {
						// The device's own IP address is always replaced: by the Wi-Fi gateway
						// address when there is one, otherwise by the WAN addresses.
						routerInfo.setIpAddr(getIpAddressFromDevice());

						// In MULTIWAN mode, the Wlan1 and Wlan2 running-state fields fill WAN and
						// WAN2 in that order, with empty entries shown as "--".
						if (mWanModeBean != null && !TextUtils.isEmpty(mWanModeBean.getOpms_wan_mode())
								&& "MULTIWAN".equals(mWanModeBean.getOpms_wan_mode())) {
							routerInfo.setWanIpAddr(
									getWanIpAdress(mRouterRunningStateInfo.getValue().mWlan1WanIpAddr));
							routerInfo.setWanIpV6Addr(
									getWanIpV6Adress(mRouterRunningStateInfo.getValue().mWlan1WanIpv6Addr));
							routerInfo.setWan2IpAddr(
									getWanIpAdress(mRouterRunningStateInfo.getValue().mWlan2WanIpAddr));
							routerInfo.setWan2IpV6Addr(
									getWanIpV6Adress(mRouterRunningStateInfo.getValue().mWlan2WanIpv6Addr));
						} else {
							// In single-WAN mode the WAN2 fields are left exactly as the device
							// returned them.
							routerInfo.setWanIpAddr(
									getWanIpAdress(mRouterRunningStateInfo.getValue().mWanIpAddr));
							routerInfo.setWanIpV6Addr(
									getWanIpAdress(mRouterRunningStateInfo.getValue().mIpv6WanIpAddr));
						}
						mRouterInfo.setValue(routerInfo);
						mRouterInfoQuerying.setValue(false);
					}
				});
	}

	private void getRouterInfoDetailTr069() {
		// Cleared in both callbacks below.
		mRouterInfoQuerying.setValue(true);
		DeviceManagerEntry.getInstance(getApplication()).getRouterInfoDetailTr069(
				new DeviceManagerEntry.Callback<RemoteRouterInfo>() {
					@Override
					public void onFailure() {
						Utils.showToastShort(getApplication(),
								getApplication().getResources().getString(R.string.loading_fail));
						// Clearing the backend cache means the constructor's null check starts a
						// new fetch the next time.
						AppBackend.getInstance(getApplication()).mRemoteRouterInfo.setValue(null);
						mRouterInfoQuerying.setValue(false);
					}

					@Override
					public void onSuccess(RemoteRouterInfo routerInfo) {
						mRouterInfoQuerying.setValue(false);
						AppBackend.getInstance(getApplication()).mRemoteRouterInfo.setValue(routerInfo);
						RouterInfo routerInfoData = new RouterInfo();
						routerInfoData.setPhoneNumber(routerInfo.getPhoneNumber());
						// Here the IMEI comes straight from the response, without the stored
						// "key_moid_restore" override that the constructor applies.
						routerInfoData.setImeiId(routerInfo.getImeiId());
						// The fallback reads mRemoteRouterInfo, not the routerInfo argument. So it
						// runs after the setValue above has written to the backend's LiveData.
						routerInfoData.setSerialNumber(TextUtils.isEmpty(AppLocalStorage.getInstance(getApplication())
								.getString("key_moid_restore", ""))
								? mRemoteRouterInfo.getValue().getImeiId()
								: AppLocalStorage.getInstance(getApplication())
								.getString("key_moid_restore", ""));
						routerInfoData.setImsiId(routerInfo.getImsiId());
						routerInfoData.setFirmwareVersion(routerInfo.getFirmwareVersion());
						routerInfoData.setHardwareVersion(routerInfo.getHardwareVersion());
						routerInfoData.setCrVersion(routerInfo.getCrVersion());
						routerInfoData.setIpAddr(routerInfo.getIpAddr());
						routerInfoData.setWanIpAddr(routerInfo.getWanIpAddr());
						routerInfoData.setWanIpV6Addr(getWanIpV6Adress(routerInfo.getWanIpV6Addr()));
						routerInfoData.setWan2IpAddr(routerInfo.getmWan2IpAddr());
						routerInfoData.setWan2IpV6Addr(routerInfo.getmWan2IpV6Addr());
						mRouterInfo.setValue(routerInfoData);
					}
				});

	}

	private String getWanIpAdress(String address) {
		if (!StringUtils.isIpaddressEmpty(address)) {
			return address;
		} else {
			return "--";
		}
	}

	private String getWanIpV6Adress(String address) {
		if (!StringUtils.isIpaddressEmpty(address)) {
			return address;
		} else {
			return "--";
		}
	}

	/**
	 * Precondition: the shared running state must hold a value.
	 */
	public RouterRunningStateInfo.ModemStatus getSimStatus() {
		return mRouterRunningStateInfo.getValue().mModemStatus;
	}

	/**
	 * Both outcomes go on to getRouterInfo. The querying flag set here is cleared only by
	 * getRouterInfo's callbacks.
	 */
	public void getWanMode() {
		mRouterInfoQuerying.setValue(true);
		DeviceManagerEntry.getInstance(getApplication())
				.getWanMode(new DeviceManagerEntry.Callback<WanModeBean>() {
					@Override
					public void onFailure() {
						getRouterInfo();
					}

					@Override
					public void onSuccess(WanModeBean wanModeBean) {
						mWanModeBean = wanModeBean;
						getRouterInfo();
					}
				});
	}
}
