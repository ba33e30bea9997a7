/*
 * Stores app and device settings in SharedPreferences and hands them out through one lazily
 * created instance. The constructor opens three files into static fields: a user file whose name
 * ends in the Blowfish-encrypted username, a common file, and a server-info file holding
 * serialized objects. A few lock and setting flags instead use a file named after the current
 * username, looked up on each call. The user file is opened only if sign-in info was present when
 * the instance was built, so the instance must be created after login for user-scoped calls to
 * work.
 */
package com.talletia.slcamerabase.utils.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.camera.Utils;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import lib.zte.homecare.entity.BlowfishECB;
import com.welvitor.homecare.entity.DevHost.DevHost;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import lib.zte.base.utils.Base64;
import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.znative.ZTELib;

import org.json.JSONArray;

@SuppressWarnings("WeakerAccess")
public class MyPreferenceManager {
    /**
     * Created on the first getInstance call; later calls reuse it, so the constructor runs once
     * per process unless the field is reset.
     */
    public static MyPreferenceManager instance = null;
    public static final String USER_PREF_PREFIX = "homecare_preference_";
    public static final String PREF_NAME = "homecare_preference";
    public static final String SERVER_INFO_PREF_NAME = "homecare_serverinfo";
    /**
     * Stays null when no sign-in info existed at construction. hasFingerPrint, the two G-sensor
     * getters and getWifienhancedNewState then fall back to defaults, while the other user-file
     * methods dereference it directly.
     */
    public static SharedPreferences userPrefs;
    public static SharedPreferences commonPrefs;
    public static SharedPreferences serverInfoPrefs;

    public static MyPreferenceManager getInstance() {
        if (instance == null) {
            instance = new MyPreferenceManager();
        }
        return instance;
    }

    public MyPreferenceManager() {
        if (AppMainBackend.guwangSigninfo!= null){
            // The username is encrypted with the native Blowfish key before being appended to the
            // prefix, so each account gets its own file without its plain name in the file name.
            userPrefs = AppApplication.appContext.getSharedPreferences(USER_PREF_PREFIX + (new BlowfishECB(ZTELib.getInstence().getBlowfishKey())).encrypt(AppMainBackend.guwangSigninfo.getUsername()), Context.MODE_PRIVATE);
        }
        commonPrefs = AppApplication.appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        serverInfoPrefs = AppApplication.appContext.getSharedPreferences(SERVER_INFO_PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setHasFingerPrint(Boolean hasFinger){
        // commit() blocks until the write reaches disk and returns a success flag, which every
        // setter here discards.
        userPrefs.edit().putBoolean("hasFingerPrint",hasFinger).commit();
    }

    public boolean hasFingerPrint(){
        if(userPrefs == null){
            return false;
        }
        return userPrefs.getBoolean("hasFingerPrint",false);
    }

    public void setUseFingerPrint(boolean open){
        userPrefs.edit().putBoolean("use_finger_print",open).commit();
    }

    public boolean getAgreePrivacy() {
        return commonPrefs.getBoolean("agreePrivacy", false);
    }

    public int getAgreePrivacyVersion() {
        return commonPrefs.getInt("agreePrivacyVersion", 0);
    }

    /**
     * Uses the "_mute" key in the user file, a separate entry from the "_Mute" key that getMute
     * and setMute keep in the common file.
     */
    public boolean getCameraMute(String deviceId) {
        return userPrefs.getBoolean(deviceId + "_mute", false);
    }

    /**
     * The key is the guid alone, with no prefix or suffix, in the common file.
     */
    public String getCamraLastPlay(String guid) {
        return commonPrefs.getString(guid, "");
    }

    /**
     * Defaults to 1, so until setFirstOpen runs, isFirstOpen is true for any app version code
     * above 1.
     */
    public int getCurlVersion() {
        return commonPrefs.getInt("version", 1);
    }

    public boolean getDevListExpand() {
        return userPrefs.getBoolean("device_expand", false);
    }

    /**
     * Defaults to enabled both when no value is stored and when no user file is open.
     */
    public boolean getGSensorEnable(String guid) {
        if (null == userPrefs) {
            return true;
        }
        return userPrefs.getBoolean("camera_gsensor_" + guid, true);
    }

    public boolean getGSensorNewState(String guid) {
        if (null == userPrefs) {
            return true;
        }
        return userPrefs.getBoolean("camera_gsensor_new_state_" + guid, true);
    }

    public boolean getMute(String deviceId) {
        return commonPrefs.getBoolean(deviceId + "_Mute", false);
    }

    public boolean getNoWifiNotify() {
        return userPrefs.getBoolean("no_wifi_notify", true);
    }

    public int getRealTimeTalkType(String deviceId) {
        return commonPrefs.getInt(deviceId + "_RealTimeTalkType", 0);
    }

    public String getRouterBackupFolder(String specialId) {
        return commonPrefs.getString(specialId + "_BackupFolder", "");
    }

    public String getRouterBackupLastTime(String specialId) {
        return commonPrefs.getString(specialId + "_BackupLastTime", "");
    }

    public String getRouterBackupUsbPath(String specialId) {
        return commonPrefs.getString(specialId + "_BackupUsbPath", "");
    }

    public String getRouterUUID() {
        return commonPrefs.getString("router_uuid", "");
    }

    public String getRouterVersion(String ssid) {
        return commonPrefs.getString(ssid + "_router_version", "");
    }

    public boolean getScoreState() {
        return commonPrefs.getBoolean("scoreEnable", false);
    }

    public long getScoreTime() {
        return commonPrefs.getLong("scoreTime", 0);
    }

    /**
     * Returns 1 until setSecurityLoginShowType stores 0; also returns 0 if the common file was
     * never opened.
     */
    public int getSecurityLoginShowType() {
        if (null != commonPrefs) {
            return commonPrefs.getInt("mine_security_login_type", 1);
        } else {
            return 0;
        }
    }

    public String getSquareEntry() {
        return commonPrefs.getString("square_entry", "");
    }

    public String getUpdateInfo(String deviceId) {
        return commonPrefs.getString(deviceId + "_UpdateInfo", "");
    }

    /**
     * The key joins name and suffix with no separator, so "bob" reads "bobvideo_quality". An empty
     * or null name always yields 4, and setVideoQuality stores nothing for it.
     */
    public int getVideoQuality(String userName) {
        if (!TextUtils.isEmpty(userName)) {
            return commonPrefs.getInt(userName + "video_quality", 4);
        } else {
            return 4;
        }
    }

    /**
     * True only when the device is known, its capability reports wifi strength feature 1, and the
     * stored flag is unset or true. An unknown device or any other feature value gives false. So
     * does any exception while walking the camera data, such as a non-Camera payload or a null
     * link.
     */
    public boolean getWifienhancedNewState(String guId) {
        try {
            DevHost vDevHost =OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(guId);
            if (vDevHost != null){
                Camera vCamera = (Camera) vDevHost.getResideUserData();
                if (1 == vCamera.getCapAbility().getFeatures().getwifistrength()){
                    if (null == userPrefs) {
                        return true;
                    }
                    return userPrefs.getBoolean("camera_wifienhanced_new_state_" + guId, true);
                }else {
                    return false;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  false;
    }

    /**
     * Read-and-clear: the first call ever returns true and stores false, so every later call
     * returns false, including a second caller in the same session.
     */
    public boolean isFirstLogin() {
        boolean isFirst = commonPrefs.getBoolean("first_login", true);
        if (isFirst) {
            commonPrefs.edit().putBoolean("first_login", false).commit();
        }
        return isFirst;
    }

    /**
     * Compares the saved version with the running version code; saved 5 and current 6 gives true
     * until setFirstOpen writes 6.
     */
    public boolean isFirstOpen() {
        int version = Utils.getVersionCode();
        int curVersion = this.getCurlVersion();
        return curVersion < version;
    }

    public boolean isInterceptPush() {
        return commonPrefs.getBoolean("isInterceptPush", false);
    }

    /**
     * Opens a file named after the current username on each call rather than using userPrefs, and
     * defaults to true until setLockCombineNew writes a value.
     */
    public boolean isLockCombineNew() {
        return AppApplication.appContext.getSharedPreferences(AppMainBackend.getInstance().getUserName(), Context.MODE_PRIVATE).getBoolean("isLockCombineNew", true);
    }

    public boolean isLockSetModify() {
        return AppApplication.appContext.getSharedPreferences(AppMainBackend.getInstance().getUserName(), Context.MODE_PRIVATE).getBoolean("isLockSetModify", true);
    }

    public boolean isModifyMineSetting() {
        return AppApplication.appContext.getSharedPreferences(AppMainBackend.getInstance().getUserName(), Context.MODE_PRIVATE).getBoolean("isModifyMineSetting", true);
    }

    public boolean isShowEditor() {
        return commonPrefs.getBoolean("editorLockNickname", true);
    }

    /**
     * Restores the object that saveClassObject stored under the class's name, by Base64-decoding
     * it and running Java deserialization. Returns null when nothing valid is stored, the data is
     * corrupt or the class cannot be loaded; the caller must cast the result.
     */
    public Object readClassObject(Class<?> classType) {
        String productBase64 = serverInfoPrefs.getString(classType.getName(), "");
        byte[] base64Bytes = Base64.decodeBase64(productBase64);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        ObjectInputStream ois = null;
        Object object = null;
        try {
            ois = new ObjectInputStream(bais);
            try {
                object = ois.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return object;
    }

    public void removeUpdateInfo(String deviceId) {
        commonPrefs.edit().remove(deviceId + "_UpdateInfo").commit();
    }

    /**
     * Replaces any earlier object for the same class, since the class name is the key. obj must be
     * Serializable; otherwise writeObject throws an IOException, which is caught and leaves the
     * stored value unchanged.
     */
    public void saveClassObject(Object obj, Class<?> classType) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo;
        try {
            oo = new ObjectOutputStream(bo);
            oo.writeObject(obj);
            String objectBase64 = new String(Base64.encodeBase64(bo.toByteArray(), true));
            serverInfoPrefs.edit().putString(classType.getName(), objectBase64).commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setAgreePrivacy(boolean agreePrivacy) {
        commonPrefs.edit().putBoolean("agreePrivacy", agreePrivacy).commit();
    }

    public void setAgreePrivacyVersion(int version) {
        commonPrefs.edit().putInt("agreePrivacyVersion", version).commit();
    }

    public void setCameraMute(String deviceId, boolean mute) {
        userPrefs.edit().putBoolean(deviceId + "_mute", mute).commit();
    }

    public void setDevListExpand(boolean isExpand) {
        userPrefs.edit().putBoolean("device_expand", isExpand).commit();
    }

    public void setFirstOpen() {
        int version = Utils.getVersionCode();
        commonPrefs.edit().putInt("version", version).commit();
    }

    public void setGSensorEnable(String guid, boolean isEnable) {
        userPrefs.edit().putBoolean("camera_gsensor_" + guid, isEnable).commit();
    }

    /**
     * Only ever writes false, turning off the per-device new state that the getter reports as true
     * by default; nothing here sets it back to true.
     */
    public void setGSensorNewState(String guid) {
        userPrefs.edit().putBoolean("camera_gsensor_new_state_" + guid, false).commit();
    }

    public void setInterceptPush(boolean isIntercept) {
        commonPrefs.edit().putBoolean("isInterceptPush", isIntercept).commit();
    }

    public void setLockCombineNew(boolean isLock) {
        AppApplication.appContext.getSharedPreferences(AppMainBackend.getInstance().getUserName(), Context.MODE_PRIVATE)
                .edit().putBoolean("isLockCombineNew", isLock).commit();
    }

    public void setLockSetModify(boolean isLock) {
        AppApplication.appContext.getSharedPreferences(AppMainBackend.getInstance().getUserName(), Context.MODE_PRIVATE)
                .edit().putBoolean("isLockSetModify", isLock).commit();
    }

    public void setModifyMineSetting(boolean isModify) {
        AppApplication.appContext.getSharedPreferences(AppMainBackend.getInstance().getUserName(), Context.MODE_PRIVATE)
                .edit().putBoolean("isModifyMineSetting", isModify).commit();
    }

    public void setMute(String deviceId, boolean mute) {
        commonPrefs.edit().putBoolean(deviceId + "_Mute", mute).commit();
    }

    public void setNoWifiNotify(boolean noWifiNotify) {
        userPrefs.edit().putBoolean("no_wifi_notify", noWifiNotify).commit();
    }

    public void setRealTimeTalkType(String deviceId, int type) {
        commonPrefs.edit().putInt(deviceId + "_RealTimeTalkType", type).commit();
    }

    public void setRouterBackupFolder(String specialId, String backupFolder) {
        commonPrefs.edit().putString(specialId + "_BackupFolder", backupFolder).commit();
    }

    public void setRouterBackupLastTime(String specialId, String lastTime) {
        commonPrefs.edit().putString(specialId + "_BackupLastTime", lastTime).commit();
    }

    public void setRouterBackupUsbPath(String specialId, String usbPath) {
        commonPrefs.edit().putString(specialId + "_BackupUsbPath", usbPath).commit();
    }

    public void setRouterUUID(String uuid) {
        commonPrefs.edit().putString("router_uuid", uuid).commit();
    }

    public void setRouterVersion(String ssid, String lastVersion) {
        commonPrefs.edit().putString(ssid + "_router_version", lastVersion).commit();
    }

    public void setScoreState(Boolean nextShow) {
        commonPrefs.edit().putBoolean("scoreEnable", nextShow).commit();
    }

    public void setScoretime(Long scoreTime) {
        commonPrefs.edit().putLong("scoreTime", scoreTime).commit();
    }

    /**
     * Always stores 0, a value that getSecurityLoginShowType otherwise returns only when the
     * common file is missing.
     */
    public void setSecurityLoginShowType() {
        commonPrefs.edit().putInt("mine_security_login_type", 0).commit();
    }

    public void setShowEditor(boolean isShow) {
        commonPrefs.edit().putBoolean("editorLockNickname", isShow).commit();
    }

    public void setSquareEntry(String squareEntry) {
        commonPrefs.edit().putString("square_entry", squareEntry).commit();
    }

    public void setUpdateInfo(String deviceId, String updateInfo) {
        commonPrefs.edit().putString(deviceId + "_UpdateInfo", updateInfo).commit();
    }

    public void setVideoQuality(String userName, int videoQuality) {
        if (!TextUtils.isEmpty(userName)) {
            commonPrefs.edit().putInt(userName + "video_quality", videoQuality).commit();
        }
    }

    /**
     * Only writes false, the stored flag that getWifienhancedNewState reads for devices with the
     * wifi strength feature.
     */
    public void setWifienhancedNewState(String guId) {
        userPrefs.edit().putBoolean("camera_wifienhanced_new_state_" + guId, false).commit();
    }

    // 如6 7 8，返回6 7 8
    // 如 10 11 12 13， 返回11 12 13
    public final JSONArray takeLastThree(JSONArray array) {
        if (array.length() >= 4) {
            JSONArray resultArray = new JSONArray();
            for (int i = array.length() - 3; i < array.length(); i++) {
                try {
                    resultArray.put(array.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return resultArray;
        }
        return array;
    }


    /**
     * Checks only the user file, so keys kept in the common or server-info file report false.
     */
    public boolean contains(String key) {
        return userPrefs.contains(key);
    }

}
