package com.talletia.linkpro.backend;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import com.talletia.linkpro.LinkProApplication;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.ZLog;
import com.talletia.linkpro.backend.account.AccountInfo;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceConnectionInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.utils.ConfigUtil;
import com.talletia.linkpro.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class AppBackend {

	//for remote device
	public MutableLiveData<Boolean> mRemoteFunctionUIShowing = new MutableLiveData<>();
	private MutableLiveData<Boolean> mRemoteWifiUIshowing = new MutableLiveData<>();

	public MutableLiveData<Boolean> mRemoteSpeedRefreshDelay = new MutableLiveData<>();
	public MutableLiveData<Boolean> mNfcWifiAndScanWifiConflict = new MutableLiveData<>();
	//是否已经检查定位权限
	public MutableLiveData<Boolean> mAppLocationCheckDone = new MutableLiveData<>();

	public MutableLiveData<AccountInfo> mAccountInfo = new MutableLiveData<>();

	public MutableLiveData<ManagedDevicesInfo> mManagedDevicesInfo = new MutableLiveData<>();

	private Context mAppContext;

	public MutableLiveData<List<BackendAccessPointInfo>> mAPList = new MutableLiveData<>();

	public MutableLiveData<List<ClientDeviceInfo>> mClientOnlineDeviceList = new MutableLiveData<>();

	public MutableLiveData<RouterRunningStateInfo> mRouterRunningStateInfo = new MutableLiveData<>();
	public MutableLiveData<RouterRunningStateInfo.UpdateStatusCode> mUpdateStatusCode = new MutableLiveData<>();

	public MutableLiveData<List<ClientDeviceInfo>> mClientOfflineDeviceList = new MutableLiveData<>();

	public MutableLiveData<List<ClientDeviceInfo>> mGuestClientOnlineDeviceList = new MutableLiveData<>();
	public MutableLiveData<List<ClientDeviceInfo>> mHost24gClientOnlineDeviceList = new MutableLiveData<>();
	public MutableLiveData<List<ClientDeviceInfo>> mHost5gClientOnlineDeviceList = new MutableLiveData<>();
	public MutableLiveData<List<ClientDeviceInfo>> mGuest24gClientOnlineDeviceList = new MutableLiveData<>();
	public MutableLiveData<List<ClientDeviceInfo>> mGuest5gClientOnlineDeviceList = new MutableLiveData<>();

	public MutableLiveData<Integer> mRemoteBackendDataLoadingStatus = new MutableLiveData<>();
	public MutableLiveData<Integer> mHttpTypeSettingStatus = new MutableLiveData<>();

	public MutableLiveData<List<ClientDeviceConnectionInfo>> mClientDeviceConnectionInfoList = new MutableLiveData<>();
	public MutableLiveData<Boolean> mDeviceStaStateOn = new MutableLiveData<>();
	private MutableLiveData<Integer> mDataRefreshTick = new MutableLiveData<>();

	public MutableLiveData<String> mRemoteDeviceStatus = new MutableLiveData<>();
	public MutableLiveData<Boolean> mWifiSetDoing;
	public MutableLiveData<Boolean> mRenameSetDoing;
	public MutableLiveData<Boolean> mAutoLoginDone;

	private boolean mIsIduTime = true;
	private long mPreFreshCpeTime = 0;
	private long mPreFreshOduTime = 0;
	private long mPreFreshIduTime = 0;

	private Handler mHandler;

	//remote loading status
	private boolean mRemoteLoading;
	private boolean mQueryAccessDone;

	private boolean isBindDevice;

	public AppLocalStorage mAppLocalStorage;

	/**
	 * Runs setValue on many LiveData fields, so it must be called on the main thread;
	 * mWifiSetDoing, mRenameSetDoing and mAutoLoginDone start null and must be assigned before
	 * this runs.
	 */
	public void resetStatusWhenSwitchDevice() {
		mRemoteLoading = false;
		mDeviceStaStateOn.setValue(false);
		mHttpTypeSettingStatus.setValue(0);
		mClientOnlineDeviceList.setValue(new ArrayList<>());
		mWifiSetDoing.setValue(false);
		mRenameSetDoing.setValue(false);
		setMacFilterInfo(new ClientMACFilterInfo());
		mAPList.setValue(new ArrayList<>());
		mClientOfflineDeviceList.setValue(new ArrayList<>());
		mRouterRunningStateInfo.setValue(new RouterRunningStateInfo());
		// Must follow the line above, because it reads the status code from the freshly reset
		// RouterRunningStateInfo.
		mUpdateStatusCode.setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
		mClientDeviceConnectionInfoList.setValue(new ArrayList<>());
		mRemoteDeviceStatus.setValue("");
		mQueryAccessDone = false;
		mAccountInfo.setValue(new AccountInfo());
		mAutoLoginDone.setValue(false);
		mAppLocationCheckDone.setValue(false);
		ConfigUtil.setCurrentDeviceName("");
		SPUtils.put(mAppContext, "restore_data", 0f);
		SPUtils.put(mAppContext, "restore_time", 0f);
		mAppLocalStorage.putBoolean("key_firmware_tip_dialog_shown", false);
		// Changes the AccountInfo set a few lines above in place, so observers of mAccountInfo get
		// no new notification for this flag.
		mAccountInfo.getValue().mLocalAccountInfo.mLocalLogined = false;
	}

	public void scanWifiChannel() {
		ZLog.d("AppBackend", "scanWifiChannel");
		if (mNfcWifiAndScanWifiConflict.getValue()) {
		}
	}


	public void checkDeviceConnectType() {
	}


	public void setGuestClientOnlineDeviceCount() {
		List<ClientDeviceInfo> guestClientOnlineDeviceList = new ArrayList<>();
		List<ClientDeviceInfo> host24gClientOnlineDeviceList = new ArrayList<>();
		List<ClientDeviceInfo> host5gClientOnlineDeviceList = new ArrayList<>();
		List<ClientDeviceInfo> guest24gClientOnlineDeviceList = new ArrayList<>();
		List<ClientDeviceInfo> guest5gClientOnlineDeviceList = new ArrayList<>();

		// With no online clients the per-band lists are not republished and keep their previous
		// contents.
		if(mClientOnlineDeviceList.getValue().size() == 0) {
			return;
		}

		// Each per-band LiveData is set after every client, so one call can notify observers
		// several times, always with the same list instance.
		for (ClientDeviceInfo clientDeviceInfo : mClientOnlineDeviceList.getValue()) {
			if (isGuestDevice(clientDeviceInfo.mMAC, mClientDeviceConnectionInfoList.getValue())) {

				guestClientOnlineDeviceList.add(clientDeviceInfo);
			}
			mGuestClientOnlineDeviceList.setValue(guestClientOnlineDeviceList);

			if (isHost24gDevice(clientDeviceInfo.mMAC, mClientDeviceConnectionInfoList.getValue())) {

				host24gClientOnlineDeviceList.add(clientDeviceInfo);
			}
			mHost24gClientOnlineDeviceList.setValue(host24gClientOnlineDeviceList);

			if (isHost5gDevice(clientDeviceInfo.mMAC, mClientDeviceConnectionInfoList.getValue())) {
				host5gClientOnlineDeviceList.add(clientDeviceInfo);
			}
			mHost5gClientOnlineDeviceList.setValue(host5gClientOnlineDeviceList);

			if (isGuest24gDevice(clientDeviceInfo.mMAC, mClientDeviceConnectionInfoList.getValue())) {
				guest24gClientOnlineDeviceList.add(clientDeviceInfo);
			}
			mGuest24gClientOnlineDeviceList.setValue(guest24gClientOnlineDeviceList);

			if (isGuest5gDevice(clientDeviceInfo.mMAC, mClientDeviceConnectionInfoList.getValue())) {
				guest5gClientOnlineDeviceList.add(clientDeviceInfo);
			}
			mGuest5gClientOnlineDeviceList.setValue(guest5gClientOnlineDeviceList);
		}
	}

	public void triggerDataRefreshTick() {
		// Flips the tick between 0 and 1 (0 becomes 1, 1 becomes 0) so every call yields a new
		// value; mDataRefreshTick must hold a value first, since unboxing null throws.
		int tick = (mDataRefreshTick.getValue() + 1) % 2;
		mDataRefreshTick.setValue(tick);
	}

	public void setRemoteFunctionUIShowing(boolean showing) {
		ZLog.d("AppBackend", "setRemoteFunctionUIShowing showing = " + showing);
		mRemoteFunctionUIShowing.setValue(showing);
	}

	public void setRemoteSpeedRefresh(boolean refresh) {
		ZLog.d("AppBackend", "setRemoteSpeedRefresh refresh = " + refresh);
		mRemoteSpeedRefreshDelay.setValue(refresh);
	}

	public void setRemoteWifiUIShowing(boolean showing) {
		ZLog.d("AppBackend", "setRemoteWifiUIShowing showing = " + showing);
		mRemoteWifiUIshowing.setValue(showing);
	}


	public void switchCurrentManagedDevice(ManagedDevice managedDevice) {
		ZLog.d("AppBackend", "switchCurrentManagedDevice:");
		// The switch is queued on the handler, so it runs on the handler's looper after any
		// messages already pending.
		Message msg = mHandler.obtainMessage(EventHandler.MSG_SWITCH_CURRENT_MANAGED_DEVICE);
		msg.obj = managedDevice;
		mHandler.sendMessage(msg);
	}

	public void setBindDevice(boolean bindDevice) {
		isBindDevice = bindDevice;
	}

	/**
	 * Inner class, so it reaches the AppBackend fields directly; every case runs on the looper
	 * passed to the constructor, and unknown message codes are ignored.
	 */
	public class EventHandler extends Handler {

		private static final int MSG_REFRESH_DATA = 1;
		private static final int MSG_WIFI_CONNECTED_STATE_CHANGE = 2;
		private static final int MSG_SWITCH_CURRENT_MANAGED_DEVICE = 3;
		private static final int MSG_REFRESH_ODU_DATA = 4;
		private static final int MSG_REFRESH_IDU_ODU_DATA = 5;
		private static final int MSG_REFRESH_ONLINE_STATE = 6;
		private static final int MSG_GET_REMOTE_INFO_EXCLUDE_ROUTER_AND_DATA = 7;
		private static final int MSG_REMORE_RX_TX_AND_LOCAL_ROUTER_INFO = 8;
		private static final int MSG_CHECK_DEVICE_CONNECT_TYPE = 9;
		private static final int MSG_REFRESH_WIFI_SIGNAL = 10;
		private static final int MSG_REFRESH_REMOTE_LIST = 11;
		private static final int MSG_REFRESH_AFTER_USER_ACTION = 12;
		private static final int MSG_REFRESH_INTERNET_WIFI_STATE = 15;
		private static final int MSG_REFRESH_IDU_ODU_ONLY = 16;
		private static final int MSG_REFRESH_ODU_ONLY = 17;
		private static final int MSG_UPDATE_REMORE_INFO = 18;

		public EventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(@NonNull Message msg) {
			ZLog.d("AppBackend", "LinkProApplication.isExit = " + LinkProApplication.isExit);
			// Once the app is exiting, every queued message is dropped without action.
			if (LinkProApplication.isExit) {
				return;
			}
			switch (msg.what) {
				case MSG_REFRESH_REMOTE_LIST:
					pollRemoteManagedDevices();
					break;
				case MSG_REFRESH_DATA:
					// A remote device loads remote data only when the loading status is not 127
					// and no remote load is in progress.
					if (Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)
							&& mRemoteBackendDataLoadingStatus.getValue() != 127 && !mRemoteLoading) {
						loadRemoteDeviceData();
					} else {
						// A remote device that is already loading skips this tick instead of
						// falling back to a local refresh.
						if (mRemoteLoading && Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
							break;
						}
						//refresh at most once every 3 seconds
						if (mPreFreshCpeTime != 0) {
							if (System.currentTimeMillis() - mPreFreshCpeTime <= 3000) {
								break;
							}
						}
						handleRefreshData();
						// Stamped after handleRefreshData returns, so the 3 second window counts
						// from the end of the refresh.
						mPreFreshCpeTime = System.currentTimeMillis();
					}
					break;
				case MSG_WIFI_CONNECTED_STATE_CHANGE:
					handleWifiConnectedStateChange((Boolean) msg.obj);
					break;
				case MSG_SWITCH_CURRENT_MANAGED_DEVICE:
					handleSwitchCurrentManagedDevice((ManagedDevice) msg.obj);
					break;
				case MSG_REFRESH_ODU_DATA:
					if (mPreFreshOduTime != 0) {
						if (System.currentTimeMillis() - mPreFreshOduTime <= 1000) {
							break;
						}
					}
					getOduDeviceInfo();
					break;
				case MSG_REFRESH_ODU_ONLY:
					// Removes queued duplicates so a burst of these messages collapses into one
					// run.
					mHandler.removeMessages(MSG_REFRESH_ODU_ONLY);
					// Gated on mPreFreshIduTime; while it is 0 the ODU fetch always runs.
					if ((System.currentTimeMillis() - mPreFreshIduTime) > 1000) {
						getOduDeviceInfo();
					}
					break;
				case MSG_REFRESH_IDU_ODU_DATA: {
					// mManagedDevicesInfo must already hold a value, or this dereference throws.
					ManagedDevice managedDevice = mManagedDevicesInfo.getValue().mCurrentManagedDevice;
					// Alternates between IDU and ODU on each message, so refreshing both takes two
					// messages; mIsIduTime starts true, so the first message fetches IDU.
					if (mIsIduTime) {
						getIduDeviceInfo();
						if (managedDevice != null
								&& managedDevice instanceof  ManagedLocalDevice
								&& ((ManagedLocalDevice) managedDevice).mIsIdu) {
							handlRefreshIduOduInfo();
						}
						mIsIduTime = false;
					} else {
						mIsIduTime = true;
						getOduDeviceInfo();
						if (managedDevice != null
								&& managedDevice instanceof  ManagedLocalDevice
								&& ((ManagedLocalDevice) managedDevice).mIsOdu) {
							handlRefreshIduOduInfo();
						}
					}
					break;
				}
				case MSG_REFRESH_IDU_ODU_ONLY:
					// Fetches IDU info only when the current managed device is remote.
					if (Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
						getIduDeviceInfo();
					}
					break;
				case MSG_REFRESH_ONLINE_STATE:
					getOnlineStatus();
					break;
				case MSG_GET_REMOTE_INFO_EXCLUDE_ROUTER_AND_DATA:
					getRemoteDeviceInfoExculdeRouterAndData();
					break;
				case MSG_REMORE_RX_TX_AND_LOCAL_ROUTER_INFO:
					getRmoteRxTxAndLocalRouterInfo();
					break;
				case MSG_CHECK_DEVICE_CONNECT_TYPE:
					checkDeviceConnectType();
					break;
				case MSG_REFRESH_AFTER_USER_ACTION:
					refreshDataAfterUserAction();
					break;
				case MSG_REFRESH_WIFI_SIGNAL:
					scanWifiChannel();
					break;
				case MSG_REFRESH_INTERNET_WIFI_STATE:
					refreshInternetWifiState();
					break;
				case MSG_UPDATE_REMORE_INFO:
					updateRemoteDeviceData();
					break;
			}
		}
	}

}
