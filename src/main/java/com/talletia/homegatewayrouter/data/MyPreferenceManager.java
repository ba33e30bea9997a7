/*
 * Reads and writes app settings kept in Android SharedPreferences, using string keys that are
 * often prefixed or suffixed with a device id. Callers get the single instance from getInstance.
 * Its constructor opens the general file and the server-info file into static fields shared by all
 * code. Device-level flags go through the static devicePreferences field, some account flags use a
 * file named after the current user, and saveClassObject/readClassObject store whole objects as
 * Base64 text of Java serialization. Writes use commit(), which saves to disk before returning.
 */
package com.talletia.homegatewayrouter.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.AppApplication;
import com.talletia.homegatewayrouter.utils.Utils;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.welvitor.homecare.entity.DevHost.DevHost;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import lib.zte.base.utils.Base64;
import lib.zte.homecare.entity.DevData.Camera.Camera;

import org.json.JSONArray;

/**
 * Keys for the same idea can differ in case between files. For example, getCameraMute reads
 * devId+"_mute" from devicePreferences, while getMute reads devId+"_Mute" from preferences, so the
 * two are separate values.
 */
public class MyPreferenceManager {

	public static final String PREFERENCE_PREFIX = "homecare_preference_";
	public static final String PREFERENCE_NAME = "homecare_preference";
	public static final String SERVER_INFO_NAME = "homecare_serverinfo";
	/**
	 * The constructor does not set this field. Methods that use it, except hasFingerPrint, need it
	 * to hold a SharedPreferences when they are called.
	 */
	public static SharedPreferences devicePreferences;
	public static SharedPreferences preferences;
	public static SharedPreferences serverInfoPreferences;
	public static MyPreferenceManager instance;

	public MyPreferenceManager() {
		preferences = AppApplication.appContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		serverInfoPreferences = AppApplication.appContext.getSharedPreferences(SERVER_INFO_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Creates the instance on the first call and returns that same instance afterwards. Creating
	 * it is what opens preferences and serverInfoPreferences.
	 */
	public static MyPreferenceManager getInstance() {
		if (instance == null) {
			instance = new MyPreferenceManager();
		}
		return instance;
	}

	/**
	 * Keeps at most the last three elements. An array with fewer than 4 elements is returned as
	 * the same object. With 5 elements, a new array holds indices 2, 3 and 4.
	 */
	public final JSONArray trimToLastThree(JSONArray jsonArray) {
		if (jsonArray.length() < 4) {
			return jsonArray;
		} else {
			int length = jsonArray.length();
			JSONArray json = new JSONArray();
			for (int i = length - 3; i < length; i++) {
				try {
					Object obj = jsonArray.get(i);
					json.put(obj);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return json;
		}
	}

	public boolean getAgreePrivacy() {
		return preferences.getBoolean("agreePrivacy", false);
	}

	public int getAgreePrivacyVersion() {
		return preferences.getInt("agreePrivacyVersion", 0);
	}

	public boolean getCameraMute(String devId) {
		return devicePreferences.getBoolean(devId + "_mute", false);
	}



	/**
	 * 获取上次观看回放的时间
	 */
	public String getCamraLastPlay(String devId) {
		// The raw devId is the key, with no suffix, in the general file.
		return preferences.getString(devId, "");
	}

	/**
	 * Defaults to 1 when no version has been stored. isFirstOpen compares against this value.
	 */
	public int getCurlVersion() {
		return preferences.getInt("version", 1);
	}

	public boolean getDevListExpand() {
		return devicePreferences.getBoolean("device_expand", false);
	}

	public boolean getGSensorEnable(String devId) {
		return devicePreferences.getBoolean("camera_gsensor_" + devId, true);
	}

	public boolean getGSensorNewState(String devId) {
		return devicePreferences.getBoolean("camera_gsensor_new_state_" + devId, true);
	}

	public boolean getMute(String devId) {
		return preferences.getBoolean(devId + "_Mute", false);
	}

	public boolean getNoWifiNotify() {
		return devicePreferences.getBoolean("no_wifi_notify", true);
	}

	public int getRealTimeTalkType(String devId) {
		return preferences.getInt(devId + "_RealTimeTalkType", 0);
	}

	public String getRouterBackupFolder(String devId) {
		return preferences.getString(devId + "_BackupFolder", "");
	}

	public String getRouterBackupLastTime(String devId) {
		return preferences.getString(devId + "_BackupLastTime", "");
	}

	public String getRouterBackupUsbPath(String devId) {
		return preferences.getString(devId + "_BackupUsbPath", "");
	}

	public String getRouterUUID() {
		return preferences.getString("router_uuid", "");
	}

	public String getRouterVersion(String devId) {
		return preferences.getString(devId + "_router_version", "");
	}

	public boolean getScoreState() {
		return preferences.getBoolean("scoreEnable", false);
	}

	public long getScoreTime() {
		return preferences.getLong("scoreTime", 0);
	}

	/**
	 * Returns 0 if the general file was never opened, otherwise the stored value with a default of
	 * 1. setSecurityLoginShowType can only set it to 0.
	 */
	public int getSecurityLoginShowType() {
		if (preferences != null) {
			return preferences.getInt("mine_security_login_type", 1);
		} else {
			return 0;
		}
	}

	public String getSquareEntry() {
		return preferences.getString("square_entry", "");
	}

	public String getUpdateInfo(String devId) {
		return preferences.getString(devId + "_UpdateInfo", "");
	}

	/**
	 * Returns false unless the device is found, its data is a Camera and its wifistrength feature
	 * equals 1. Only then is the stored flag read, and it defaults to true. A failed cast or any
	 * other exception is caught and also gives false.
	 */
	public boolean getWifienhancedNewState(String devId) {
		boolean bWifienhanced = false;

		try {
			DevHost gwDevhost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(devId);
			if(null != gwDevhost){
				Camera camera = (Camera) gwDevhost.getResideUserData();

				if(1 == camera.getCapAbility().getFeatures().getwifistrength())
				{
					bWifienhanced = devicePreferences.getBoolean("camera_wifienhanced_new_state_" + devId, true);
				}else{
					bWifienhanced = false;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bWifienhanced;
	}

	public boolean hasFingerPrint() {
		return devicePreferences != null && devicePreferences.getBoolean("hasFingerPrint", false);
	}

	/**
	 * Reads and clears the flag in one call, so only the first call after the data is cleared
	 * returns true.
	 */
	public boolean isFirstLogin() {
		boolean isFirstLogin = preferences.getBoolean("first_login", true);
		if (isFirstLogin) {
			preferences.edit().putBoolean("first_login", false).commit();
		}
		return isFirstLogin;
	}

	/**
	 * True while the stored version is below the app's version code. For example, stored 1 and
	 * current 5 gives true, and after setFirstOpen stores 5 it gives false.
	 */
	public boolean isFirstOpen() {

		int versionCode = Utils.getVersionCode();
		return getCurlVersion() < versionCode;
	}

	public boolean isInterceptPush() {
		return preferences.getBoolean("isInterceptPush", false);
	}

	/**
	 * These account flags live in a file named after the current user name, opened with mode 0
	 * (private). Each user keeps separate values, all defaulting to true.
	 */
	public boolean isLockCombineNew() {
		return AppApplication.appContext.getSharedPreferences(AppMainBackend.getInstance().getUserName(), 0)
				.getBoolean("isLockCombineNew", true);
	}

	public boolean isLockSetModify() {
		return AppApplication.appContext.getSharedPreferences(AppMainBackend.getInstance().getUserName(), 0)
				.getBoolean("isLockSetModify", true);
	}

	public boolean isModifyMineSetting() {
		return AppApplication.appContext.getSharedPreferences(AppMainBackend.getInstance().getUserName(), 0)
				.getBoolean("isModifyMineSetting", true);
	}

	public boolean isShowEditor() {
		return preferences.getBoolean("editorLockNickname", true);
	}

	/**
	 * Reads the Base64 text stored under the class's full name, decodes it and deserializes the
	 * object. A corrupt stream, an I/O error or an unknown class is printed and gives null. The
	 * caller must cast the result.
	 */
	public Object readClassObject(Class clazz) {
		String base64k = serverInfoPreferences.getString(clazz.getName(), "");
		byte[] serverInfoBbyte = Base64.decodeBase64(base64k);
		ByteArrayInputStream bis = new ByteArrayInputStream(serverInfoBbyte);
		Object result = null;
		try {
			ObjectInputStream ois = new ObjectInputStream(bis);

			try {
				result = ois.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public void removeUpdateInfo(String devId) {
		preferences.edit().remove(devId + "_UpdateInfo").commit();
	}

	/**
	 * Serializes the object and stores it as Base64 under clazz's name, which readClassObject uses
	 * to find it. If the object cannot be serialized, the resulting IOException is printed and
	 * nothing is stored.
	 */
	public void saveClassObject(Object object, Class clazz) {

		ByteArrayOutputStream bis = new ByteArrayOutputStream();
		try {
			ObjectOutputStream ois = new ObjectOutputStream(bis);
			ois.writeObject(object);

			String base64k = new String(Base64.encodeBase64(bis.toByteArray(), true));
			serverInfoPreferences.edit().putString(clazz.getName(), base64k).commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setAgreePrivacy(boolean isAgreePrivacy) {
		preferences.edit().putBoolean("agreePrivacy", isAgreePrivacy).commit();
	}

	public void setAgreePrivacyVersion(int version) {
		preferences.edit().putInt("agreePrivacyVersion", version).commit();
	}

	public void setCameraMute(String devId, boolean bMute) {
		devicePreferences.edit().putBoolean(devId + "_mute", bMute).commit();
	}

	public void setDevListExpand(boolean expand) {
		devicePreferences.edit().putBoolean("device_expand", expand).commit();

	}

	/**
	 * Stores the current version code so that isFirstOpen returns false until the version code
	 * grows.
	 */
	public void setFirstOpen() {
		int versionCode = Utils.getVersionCode();
		preferences.edit().putInt("version", versionCode).commit();

	}

	public void setGSensorEnable(String devId, boolean bEnable) {
			devicePreferences.edit().putBoolean("camera_gsensor_" + devId, bEnable).commit();
	}

	/**
	 * Only ever writes false. The getter defaults to true, so the state reads as new until this is
	 * called once for that device.
	 */
	public void setGSensorNewState(String devId) {
		devicePreferences.edit().putBoolean("camera_gsensor_new_state_" + devId, false).commit();
	}

	/**
	 * The Boolean is unboxed, so it must be non-null. Boxed parameters in setScoreState and
	 * setScoretime have the same rule.
	 */
	public void setHasFingerPrint(Boolean hasFinger) {
		devicePreferences.edit().putBoolean("hasFingerPrint", hasFinger).commit();
	}

	public void setInterceptPush(boolean isInterceptPush) {
		preferences.edit().putBoolean("isInterceptPush", isInterceptPush).commit();
	}

	public void setLockCombineNew(boolean isLockCombineNew) {
		AppApplication.appContext.getSharedPreferences(AppMainBackend.getInstance().getUserName(), 0).edit()
				.putBoolean("isLockCombineNew", isLockCombineNew).commit();
	}

	public void setLockSetModify(boolean isLockSetModify) {
		AppApplication.appContext.getSharedPreferences(AppMainBackend.getInstance().getUserName(), 0).edit()
				.putBoolean("isLockSetModify", isLockSetModify).commit();
	}

	public void setModifyMineSetting(boolean isModifyMineSetting) {
		AppApplication.appContext.getSharedPreferences(AppMainBackend.getInstance().getUserName(), 0).edit()
				.putBoolean("isModifyMineSetting", isModifyMineSetting).commit();
	}

	public void setMute(String devId, boolean bMute) {
		preferences.edit().putBoolean(devId + "_Mute", bMute).commit();
	}

	/**
	 * Writes the no-WiFi notification flag, whose default is true, despite the parameter's name.
	 */
	public void setNoWifiNotify(boolean hasFinger) {
		devicePreferences.edit().putBoolean("no_wifi_notify", hasFinger).commit();
	}

	public void setRealTimeTalkType(String devId, int talkType) {
		preferences.edit().putInt(devId + "_RealTimeTalkType", talkType).commit();
	}

	public void setRouterBackupFolder(String devId, String folder) {
		preferences.edit().putString(devId + "_BackupFolder", folder).commit();
	}

	public void setRouterBackupLastTime(String devId, String time) {
		preferences.edit().putString(devId + "_BackupLastTime", time).commit();
	}

	public void setRouterBackupUsbPath(String devId, String usbPath) {
		preferences.edit().putString(devId + "_BackupUsbPath", usbPath).commit();
	}

	public void setRouterUUID(String routerUUID) {
		preferences.edit().putString("router_uuid", routerUUID).commit();
	}

	public void setRouterVersion(String devId, String version) {
		preferences.edit().putString(devId + "_router_version", version).commit();
	}

	public void setScoreState(Boolean b) {
		preferences.edit().putBoolean("scoreEnable", b).commit();
	}

	public void setScoretime(Long scoretime) {
		preferences.edit().putLong("scoreTime", scoretime).commit();
	}

	public void setSecurityLoginShowType() {
		preferences.edit().putInt("mine_security_login_type", 0).commit();
	}

	public void setShowEditor(boolean bShow) {
		preferences.edit().putBoolean("editorLockNickname", bShow).commit();
	}

	public void setSquareEntry(String url) {
		preferences.edit().putString("square_entry", url).commit();
	}

	public void setUpdateInfo(String devId, String updateInfo) {
		preferences.edit().putString(devId + "_UpdateInfo", updateInfo).commit();

	}

	/**
	 * Writes "use_finger_print", which is a separate key from the "hasFingerPrint" flag read by
	 * hasFingerPrint.
	 */
	public void setUseFingerPrint(boolean bUse) {
		devicePreferences.edit().putBoolean("use_finger_print", bUse).commit();
	}

	/**
	 * Does nothing for a null or empty devId. The key joins devId and "video_quality" with no
	 * separator.
	 */
	public void setVideoQuality(String devId, int form) {
		if (!TextUtils.isEmpty(devId)) {
			preferences.edit().putInt(devId + "video_quality", form).commit();
		}
	}

	/**
	 * Clears the flag that getWifienhancedNewState reads. It is written without checking the
	 * device's capability.
	 */
	public void setWifienhancedNewState(String devId) {
		devicePreferences.edit().putBoolean("camera_wifienhanced_new_state_" + devId, false).commit();
	}
}
