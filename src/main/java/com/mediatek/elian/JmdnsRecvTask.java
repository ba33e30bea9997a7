/*
 * Waits in the background for a newly configured camera to show up, succeeding when a multicast
 * packet carries the expected name or when the camera's reported state shows it joined the target
 * network. doInBackground listens on a multicast group with one-second timeouts. Every step
 * iterations it posts a RefreshCameraMessage, which onEvent turns into a data refresh. The refresh
 * result returns as ReflashCameraMessageOK and is judged by isCameraOK. A UPnP scan starts once
 * the phone is on the target SSID, and a matching device triggers the same check. stop() ends the
 * loop, and onPostExecute reports through the content's Handler and undoes the EventBus
 * registration made in the constructor.
 */
package com.mediatek.elian;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.utils.ZLog;
import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.smartcamera.bussiness.CNetConfigManger;
import com.welvitor.homecare.smartcamera.bussiness.ReflashCameraMessageOK;
import com.welvitor.homecare.smartcamera.bussiness.RefreshCameraMessage;
import com.welvitor.homecare.utils.WifiUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;

import lib.zte.base.upnp.UpnpScanner;
import lib.zte.homecare.entity.DevData.Camera.Camera;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.teleal.cling.model.meta.Device;

public class JmdnsRecvTask extends AsyncTask<JmdnsTaskContent, Void, Integer>  implements UpnpScanner.UpnpScanResultListener {
	final String TAG = "JmdnsRecvTask";
	private WifiManager.MulticastLock multicastLock;
	private boolean startWorking;
	private final Context context;
	/**
	 * Loop iterations between refresh posts; onAddDevice lowers it from 10 to 5 and resets count
	 * to 1, so the next post comes on the fifth iteration (count 5 % 5 == 0).
	 */
	private int step = 10;
	private int count = 1;
	private JmdnsTaskContent jmdnsaskContent;
	private MulticastSocket mSocket;


	private UpnpScanner mScanner;
	/**
	 * Camera status from the first isCameraOK call; -1 means no baseline yet, so that first call
	 * only records it and returns false.
	 */
	private int camerStaus = -1;

	public JmdnsRecvTask(Context context) {
		setStartWorking(false);
		mScanner = new UpnpScanner(context, this);
		this.context = context;
		EventBus.getDefault().register(this);
	}

	private void closesocket() {
		if (null != mSocket) {
			mSocket.close();
			mSocket = null;
		}
	}

	/**
	 * Returns true when the status is now 1 and the baseline was not 1 (e.g. baseline 0, now 1),
	 * or when the reported SSID equals the target SSID and the status is 1. An empty or different
	 * SSID, a missing host, or any exception gives false.
	 */
	private boolean isCameraOK() {
		try {
			ZLog.i("cameraSetConfigOk", "getDevHost");
			DevHost cameraDevHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(CNetConfigManger.getInstance().getOid());
			if (cameraDevHost != null && cameraDevHost.getResideUserData() != null) {
				Camera camera = (Camera) cameraDevHost.getResideUserData();
				String cameraSsid = camera.getCameraState().getSsid();
				ZLog.i("cameraSetConfigOk", "camerStaus:" + camerStaus + ";getStatus():" + camera.getCameraState().getStatus() + ";ssid=" + cameraSsid);
				if (-1 == camerStaus) {
					camerStaus = camera.getCameraState().getStatus();//第一次获得的状态记录一下
					ZLog.i("cameraSetConfigOk", "false 1");
					return false;
				}
				if (1 == camera.getCameraState().getStatus() && 1 != camerStaus) {
					//不同状态
					ZLog.i("cameraSetConfigOk", "true 2");
					return true;
				}
				if (!TextUtils.isEmpty(cameraSsid) && jmdnsaskContent.getSSID().equals(cameraSsid)) {//修改了wifi.
					if (camera.getCameraState().getStatus() == 1) {//连上了.
						ZLog.i("cameraSetConfigOk", "true 2");
						return true;
					}
				} else {//ssid 没变化.不处理
					ZLog.i("cameraSetConfigOk", "false 2");
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean isStartWorking() {
		return startWorking;
	}

	/**
	 * Compares six bytes at offset 13 with "camera"; failing that, and only with a non-empty
	 * custom name, compares fifteen bytes at offset 13 with it, so only a fifteen-character custom
	 * name can match. Bytes use the platform default charset.
	 */
	private boolean parseMDns(byte[] data) {
		try {
			String name = "camera";
			byte[] sendData = name.getBytes();
			String decode = new String(data, 13, sendData.length);
			if ("camera".equals(decode)) {
				return true;
			} else if ((jmdnsaskContent.getCustomName() == null || jmdnsaskContent.getCustomName().isEmpty()) || data.length < 28) {
				return false;
			} else {
				decode = new String(data, 13, 15);
				if (decode.equals(jmdnsaskContent.getCustomName()))
					return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;

	}

	private void releaseWifiMulticast() {
		try {
			if (null != multicastLock) {
				multicastLock.release();
				multicastLock = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendUIMessage(int status) {
		try {

			if (null != jmdnsaskContent && jmdnsaskContent.getHandler() != null) {
				jmdnsaskContent.getHandler().sendEmptyMessage(status);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setStartWorking(boolean startWorking) {
		this.startWorking = startWorking;
	}

	/**
	 * Android filters multicast packets for apps unless a MulticastLock is held; the lock is
	 * reference counted, so this single acquire is matched by the single release in
	 * releaseWifiMulticast.
	 */
	private void startWifiMulticast() {

		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			multicastLock = wifiManager.createMulticastLock("mydebuginfo");
			multicastLock.setReferenceCounted(true);
			multicastLock.acquire();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onAddDevice(Device device) {
		// A device counts only when its UPnP serial number equals the oid being configured.
		if (device.getDetails().getSerialNumber().equals(CNetConfigManger.getInstance().getOid())) {
			if (isCameraOK()) {
				sendUIMessage(1);
				stop();
			} else {
				step = 5;
				count = 1;
			}
		}
	}

	@Override
	public void onRemoveDevice(Device device) {
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Clearing the handler makes later sendUIMessage calls, including the one in onPostExecute,
	 * send nothing; the receive loop notices the flag within about one timeout.
	 */
	public void stop() {
		try {
			setStartWorking(false);
			jmdnsaskContent.setHandler(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs on the main thread; records the oid for the pending refresh, then refreshes the known
	 * host or asks the backend to fetch data for an unknown one.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(RefreshCameraMessage event) {
		if (!TextUtils.isEmpty(event.getOid())) {
			CNetConfigManger.getInstance().setNeedRefreshCameraOid(event.getOid());
			DevHost host = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(event.getOid());
			if (host != null) {
				ZLog.i("cameraSetConfigOk", "2");
				host.dataReflash();
			} else {
				AppMainBackend.getInstance().getGuWangData(0, event.getOid());
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ReflashCameraMessageOK event) {
		ZLog.i("cameraSetConfigOk", "5");
		if (event.isResult()) {
			ZLog.i("cameraSetConfigOk", "6");
			if (isCameraOK()) {
				ZLog.i("cameraSetConfigOk", "isCameraOK");
				sendUIMessage(1);
				stop();
			}
		}
	}

	/**
	 * Only contents[0] is used, and it must be non-null since it is read throughout.
	 */
	@Override
	public Integer doInBackground(JmdnsTaskContent... contents) {
		jmdnsaskContent = contents[0];
		try {
			// Waits two seconds before isCameraOK records the baseline status.
			Thread.sleep(2000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		isCameraOK();
		// One 16 KB buffer is reused for every packet, and parseMDns reads fixed offsets of the
		// whole buffer, not the received length.
		byte[] data = new byte[1024 * 16];
		setStartWorking(true);
		DatagramPacket packet = new DatagramPacket(data, data.length);
		int nPort = 5353;
		if (jmdnsaskContent.getPort() > 0) {
			nPort = jmdnsaskContent.getPort();
		}
		String groupIp = "";

		try {
			// The group address comes from a raw JSON resource keyed by TAG; a non-empty join
			// group IP in the content overrides it.
			JSONObject jsonObject = new JSONObject(Utils.readRawFile(R.raw.coverity_message));
			groupIp = jsonObject.getString(TAG);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (!jmdnsaskContent.getJoinGropIp().isEmpty()) {
			groupIp = jmdnsaskContent.getJoinGropIp();
		}
		try {
			startWifiMulticast();
			InetSocketAddress socketAddress = new InetSocketAddress(nPort);// 默认端口为5353
			// Created unbound so setReuseAddress takes effect before bind, letting other sockets
			// share the port.
			mSocket = new MulticastSocket(null);
			mSocket.setReuseAddress(true);
			mSocket.bind(socketAddress);
			mSocket.setTimeToLive(255);
			InetAddress groupAddress = InetAddress.getByName(groupIp);
			mSocket.joinGroup(groupAddress);
			mSocket.setBroadcast(true);
			// The one-second timeout lets the loop recheck isStartWorking and advance count even
			// when no packets arrive.
			mSocket.setSoTimeout(1000);
			boolean searchStarted = false;
			while (isStartWorking()) {
				try {
					mSocket.receive(packet);
					byte[] recvData = packet.getData();

					if (parseMDns(recvData)) {
						// A matching packet ends the task with result 1; every other exit returns
						// 0.
						closesocket();
						return 1;
					}
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
				}

				// With step 10 and count starting at 1, a refresh is posted on iterations 10, 20,
				// 30 and so on, about every ten seconds without traffic.
				if (count++ % step == 0) {//每 step 次循环刷新一次
					ZLog.i("cameraSetConfigOk", "1");
					// 通知主线程刷新，保证sdk中的数据为最新
					EventBus.getDefault().post(new RefreshCameraMessage(CNetConfigManger.getInstance().getOid()));
					// The UPnP scan starts at most once, and only after the phone reports being on
					// the target SSID.
					if (!searchStarted){
						String ssid = WifiUtils.getCurrentSSID(context);
						if (!TextUtils.isEmpty(ssid) && ssid.equals(jmdnsaskContent.getSSID())) {
							mScanner.startScan();
							searchStarted = true;
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		closesocket();
		return 0;

	}

	/**
	 * Runs on the main thread; the result (1 or 0) goes out as the message what before the handler
	 * is cleared.
	 */
	@Override
	public void onPostExecute(Integer result) {
		try {
			ZLog.i("cameraSetConfigOk", "onPostExecute result: " + result);
			sendUIMessage(result);
			jmdnsaskContent.setHandler(null);
			if (null != mScanner) {
				mScanner.stopScan();
				mScanner = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		setStartWorking(false);
		releaseWifiMulticast();
		EventBus.getDefault().unregister(this);

	}
}
