/*
 * Gathers Wi-Fi and router password state for the WLAN protection screens and answers lookups
 * about access points and connected clients. Its constructor adopts AppBackend's shared LiveData
 * for access points, online clients and connection info, then loads the password summary and the
 * MAC filter mode. getWlanProtectInfo rates Wi-Fi passwords through getWifiPassWord and
 * checkStrength and reads the router password stored under the static oid, so setOid needs to run
 * before it. Device queries go through DeviceManagerEntry callbacks, while remotely managed
 * devices mostly use cached backend values instead of querying.
 */
package com.talletia.linkpro.ui.tool.wlanprotect;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.utils.LocalPasswordManager;
import com.talletia.common.ui.AppApplication;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.AutoRestartDateMode;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceConnectionInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RestartAndRestartTimeInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.linkpro.ui.ExcuteDoneCallBack;
import com.talletia.linkpro.utils.WifiAuthModeUtil;

import java.util.List;

import org.json.JSONObject;

public class WlanProtectViewModel extends BaseViewModel {
    private static final String TAG = "WlanProtectViewModel";
    /**
     * Published by getWlanProtectInfo; the fragment observes it to show password strength.
     */
    MutableLiveData<WifiRouterPsdInfo> mWifiRouterPswInfo = new MutableLiveData<WifiRouterPsdInfo>();
    /**
     * Set true at the start and false at the end of getWlanProtectInfo and setWlanProtectTimeInfo,
     * on both outcomes of the latter.
     */
    MutableLiveData<Boolean> mIsShowLoading = new MutableLiveData<Boolean>();
    /**
     * Prefix of the preference key; getLocalPassword appends the oid to it.
     */
    public static final String KEY_ROUTER_WEB_PASSWORD = "ROUTER_WEB";
    public LiveData<List<BackendAccessPointInfo>> mAPList;
    public LiveData<List<ClientDeviceInfo>> mClientOnlineDeviceList;
    /**
     * The constructor replaces this initial object with AppBackend's instance, so setValue in
     * refreshData updates the data shared with the backend and its other observers.
     */
    public MutableLiveData<List<ClientDeviceConnectionInfo>> mClientDeviceConnectionInfoList = new MutableLiveData<>();
    public MutableLiveData<ManagedLocalDevice> mManagedLocalDevice = new MutableLiveData<>();
    public MutableLiveData<ClientMACFilterInfo> macFilterInfoMutableLiveData = new MutableLiveData<>();
    private ClientMACFilterInfo clientMACFilterInfo;

    /**
     * Static, so one oid is shared by every instance; the constructor's getWlanProtectInfo uses
     * whatever value was set before this view model was created.
     */
    private static String mOid;
    public WlanProtectViewModel(@NonNull Application application) {
        super(application);
        mAPList = AppBackend.getInstance(application).mAPList;
        mClientOnlineDeviceList = AppBackend.getInstance(application).mClientOnlineDeviceList;
        mClientDeviceConnectionInfoList = AppBackend.getInstance(application).mClientDeviceConnectionInfoList;
        // Reads the backend's managed-devices value directly, so that value must already be loaded
        // when this view model is created.
        mManagedLocalDevice.setValue(AppBackend.getInstance(application).mManagedDevicesInfo.getValue().mLocalDevice);
        // Runs synchronously here, so mWifiRouterPswInfo holds a value as soon as the view model
        // exists.
        getWlanProtectInfo();
        getWhiteMode();
    }



    @Override
    public void refreshDataOnTimer() {
        refreshData();
    }

    private void refreshData() {
        // Remotely managed devices skip the client time-span query.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            return;
        }

        DeviceManagerEntry.getInstance(getApplication()).getClientDeviceAccessedTimeSpan(new DeviceManagerEntry.Callback<List<ClientDeviceConnectionInfo>>() {
            @Override
            public void onSuccess(List<ClientDeviceConnectionInfo> clientDeviceConnectionInfoList) {

                // If either the online client list or the reply is empty, nothing is published and
                // the previous connection list stays.
                List<ClientDeviceInfo> clientDeviceInfoList = mClientOnlineDeviceList.getValue();

                if (clientDeviceInfoList == null || clientDeviceInfoList.isEmpty()) {
                    return;
                }
                if (clientDeviceConnectionInfoList == null || clientDeviceConnectionInfoList.isEmpty()) {
                    return;
                }
                // Fills gaps in the reply: each online client whose MAC matches no entry, ignoring
                // case, is written into the first entry with an empty MAC. Example: online A and B
                // with reply [A, empty] ends as [A, B]; once no empty entry is left, further
                // unmatched clients get none.
                for (ClientDeviceInfo deviceInfo : clientDeviceInfoList) {
                    boolean exist = false;
                    for (ClientDeviceConnectionInfo connectionInfo : clientDeviceConnectionInfoList) {
                        if (deviceInfo.mMAC.equalsIgnoreCase(connectionInfo.mMAC)) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        for (ClientDeviceConnectionInfo connectionInfo : clientDeviceConnectionInfoList) {
                            if (TextUtils.isEmpty(connectionInfo.mMAC)) {
                                connectionInfo.mMAC = deviceInfo.mMAC;
                                break;
                            }
                        }
                    }
                }
                // The reply list itself, with the filled-in MACs, becomes the shared value.
                mClientDeviceConnectionInfoList.setValue(clientDeviceConnectionInfoList);
            }

            // On failure the previous connection list stays unchanged.
            @Override
            public void onFailure() {
            }
        });
    }

    public static void setOid(String oid) {
        mOid = oid;
    }
    /**
     * Both fields start as empty strings, so an unset password reaches checkStrength as NONE
     * rather than as null.
     */
    public static class WifiRouterPsdInfo {
        public String wifiPsw = "";
        public String routerPsw = "";
    }

    public enum PasswordStrength{
        NONE,WEAK,MEDIUM,STRONG
    }

    /**
     * Rates only by how many of four character classes appear: digits, lowercase ASCII, uppercase
     * ASCII, and everything else; length plays no part. Examples: "12345678" has one class and is
     * WEAK, "abc123" has two and is MEDIUM, "Abc123!" has four and is STRONG; null or empty gives
     * NONE.
     */
    public PasswordStrength checkStrength(String pw) {
        if(TextUtils.isEmpty(pw)){
            return PasswordStrength.NONE;
        }
        ZLog.d("TAG","checkStrength: password length = "+pw.length());
        int types = 0, len = pw.length();
        int digitCount = 0, alphaL = 0, alphX = 0, others = 0;
        for (int i = 0; i < len; i++) {
            char c = pw.charAt(i);
            if (c >= '0' && c <= '9') {
                digitCount++;
            } else if (c >= 'a' && c <= 'z') {
                alphaL++;
            } else if (c >= 'A' && c <= 'Z') {
                alphX++;
            } else {
                others++;
            }
        }
        if (digitCount > 0) types++;
        if (alphaL > 0) types++;
        if (alphX > 0) types++;
        if (others > 0) types++;

        Log.d("TAG", "checkStrength: chars = "+types);
        if (types < 2) { //only have one type chars
            return PasswordStrength.WEAK;
        }else if(types >=3){
            return PasswordStrength.STRONG;
        }else{
            return PasswordStrength.MEDIUM;
        }

    }
    /**
     * Maps "0" to Sunday through "6" to Saturday; any other string falls back to Sunday, and a
     * null day throws NullPointerException from the string switch.
     */
    public AutoRestartDateMode convertDowToDateInfo(String day){
        AutoRestartDateMode autoRestartDateMode = AutoRestartDateMode.Sunday;
        switch (day){
            case "0":
                autoRestartDateMode = AutoRestartDateMode.Sunday;
                break;
            case "1":
                autoRestartDateMode = AutoRestartDateMode.Monday;
                break;
            case "2":
                autoRestartDateMode = AutoRestartDateMode.Tuesday;
                break;
            case "3":
                autoRestartDateMode = AutoRestartDateMode.Wednesday;
                break;
            case "4":
                autoRestartDateMode = AutoRestartDateMode.Thursday;
                break;
            case "5":
                autoRestartDateMode = AutoRestartDateMode.Friday;
                break;
            case "6":
                autoRestartDateMode = AutoRestartDateMode.Saturday;
                break;
        }
        return autoRestartDateMode;
    }
    /**
     * Returns the first shared connection entry whose MAC equals mac ignoring case, or null when
     * the connection list is empty or nothing matches. An empty access point list only triggers an
     * earlier run of the same search, so the result does not depend on it.
     */
    public ClientDeviceConnectionInfo getClientDeviceConnectionType(String mac) { // 判断mac2.4 AP还是 mac5g AP

        List<BackendAccessPointInfo> accessPointInfoList = AppBackend.getInstance(getApplication()).mAPList.getValue();
        List<ClientDeviceConnectionInfo> connectionInfoList = mClientDeviceConnectionInfoList.getValue();
        ZLog.d("TAG","getClientDeviceConnectionType");


        if (accessPointInfoList == null || accessPointInfoList.isEmpty()) {
            if (connectionInfoList == null || connectionInfoList.isEmpty()) {
                return null;
            }
            for (ClientDeviceConnectionInfo connectionInfo : connectionInfoList) {
                ZLog.d("TAG","getClientDeviceConnectionType connectionInfo.mMAC: "+connectionInfo.mMAC ) ;
                ZLog.d("TAG","getClientDeviceConnectionType MAC: "+mac ) ;
                if (connectionInfo.mMAC.equalsIgnoreCase(mac)) {
                    return connectionInfo;
                }
            }
        }
        if (connectionInfoList == null || connectionInfoList.isEmpty()) {
            ZLog.d("TAG","getClientDeviceConnectionType:");
            return null;
        }
        for (ClientDeviceConnectionInfo connectionInfo : connectionInfoList) {
            ZLog.d("TAG","getClientDeviceConnectionType: IN"+ connectionInfo.mMAC);
            ZLog.d("TAG","getClientDeviceConnectionType: MAC IN "+ mac);
            if (connectionInfo.mMAC.equalsIgnoreCase(mac)) {
                return connectionInfo;
            }
        }
        ZLog.d("TAG","getClientDeviceConnectionType: END");
        return null;
    }
    public List<BackendAccessPointInfo> getWifiApList() {
        return mAPList.getValue();
    }
    /**
     * Finds the first online client that Utils.isOperatingCurrentDevice accepts by MAC and IP and
     * returns the access point index of its connection entry. It returns 0 when no client matches
     * or the match has no entry, which looks the same as a real index of 0.
     */
    public int getWifiPointIndex() {
        for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
            if (Utils.isOperatingCurrentDevice(mClientOnlineDeviceList.getValue().get(i).mMAC, mClientOnlineDeviceList.getValue().get(i).mIP)) {

                ClientDeviceConnectionInfo clientDeviceConnectionInfo = getClientDeviceConnectionType(mClientOnlineDeviceList.getValue().get(i).mMAC);
                if (clientDeviceConnectionInfo != null) {
                    return clientDeviceConnectionInfo.mAccessPointIndex;
                } else {
                    return 0;
                }
            }
        }

        return 0;
    }
    /**
     * For a remotely managed device, entry 0 is taken when it is a host access point; otherwise
     * the first non-null host access point with chip index 0 is returned, or null if there is
     * none.
     */
    public BackendAccessPointInfo getHostWifi24gAp() {

        List<BackendAccessPointInfo> wifiApList = getWifiApList();

        if (wifiApList == null || wifiApList.isEmpty()) {
            return null;
        }
        ZLog.d(TAG, "getHostWifi24gAp wifiApList size = " + wifiApList.size());
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            if (wifiApList.size() > 0 && wifiApList.get(0) != null && wifiApList.get(0).mIsHost) {
                return wifiApList.get(0);
            }
        }
        for (BackendAccessPointInfo ap : wifiApList) {
            ZLog.d(TAG, "getHostWifi24gAp ap. list = " + ap);
            if (ap == null) {
                continue;
            }

            if (ap.mIsHost && ap.mChipIndex == 0) {
                return ap;
            }
        }
        return null;
    }
    /**
     * Works like getHostWifi24gAp but for chip index 1, with entry 3 as the remote shortcut when
     * the list has more than three entries.
     */
    public BackendAccessPointInfo getHostWifi5gAp() {

        List<BackendAccessPointInfo> wifiApList = getWifiApList();

        if (wifiApList == null || wifiApList.isEmpty()) {
            return null;
        }
        ZLog.d(TAG, "getHostWifi24gAp wifiApList size = " + wifiApList.size());
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            if (wifiApList.size() > 3 && wifiApList.get(3) != null && wifiApList.get(3).mIsHost) {
                return wifiApList.get(3);
            }
        }
        for (BackendAccessPointInfo ap : wifiApList) {
            ZLog.d(TAG, "getHostWifi5gAp ap. list = " + ap);
            if (ap == null) {
                continue;
            }

            if (ap.mIsHost && ap.mChipIndex == 1) {
                return ap;
            }
        }
        return null;
    }

    /**
     * Chooses one Wi-Fi password to rate, reporting the weaker of list entries 0 and 2. If
     * getHostWifi24gAp's result decides alone (remote: its mBandSteerEnable; local:
     * wifi_lbd_enable is "1"), an open auth mode gives "" and otherwise its password is returned.
     * After that an open host access point or an empty password on either entry gives "", WEAK
     * beats MEDIUM, entry 0 wins ties, and two STRONG passwords return entry 0's. Example: entry 0
     * STRONG and entry 2 "abcdefgh" (WEAK) returns "abcdefgh".
     */
    public String getWifiPassWord() { //APList[0] 2.4psd APList[2] wifi psd
        ZLog.d("TAG","getWifiPassWord: " + getWifiApList());
        String wifiPassWord = null;
        if(Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) //if remote
        {
            if (getHostWifi24gAp() != null && getHostWifi24gAp().mBandSteerEnable) {
                if(WifiAuthModeUtil.getSecurityModeIndex(getHostWifi24gAp().mAuthMode) == "OPEN")
                {
                    return "";
                }else {
                    return getHostWifi24gAp().mPassword;
                }
            }
            if(getHostWifi24gAp() != null)
            {
                if(WifiAuthModeUtil.getSecurityModeIndex(getHostWifi24gAp().mAuthMode) == "OPEN") //2.4G
                {
                    return "";
                }
            }
            if(getHostWifi5gAp() != null)
            {
                if(WifiAuthModeUtil.getSecurityModeIndex(getHostWifi5gAp().mAuthMode) == "OPEN") //5G
                {
                    return "";
                }
            }
            // Reached only when neither host access point is open; entries 0 and 2 are read by
            // index, so the list needs at least three entries, and getWlanProtectInfo calls this
            // only with exactly four.
            if(checkStrength(getWifiApList().get(0).mPassword) == PasswordStrength.NONE) //either without password
            {
                return "";
            }
            if(checkStrength(getWifiApList().get(2).mPassword) == PasswordStrength.NONE)
            {
                return "";
            }
            if(checkStrength(getWifiApList().get(0).mPassword) == PasswordStrength.WEAK) //either WEAK
            {
                return getWifiApList().get(0).mPassword;
            }
            if(checkStrength(getWifiApList().get(2).mPassword) == PasswordStrength.WEAK)
            {
                return getWifiApList().get(2).mPassword;
            }
            if(checkStrength(getWifiApList().get(0).mPassword) == PasswordStrength.MEDIUM) //either MEDIUM
            {
                return getWifiApList().get(0).mPassword;
            }
            if(checkStrength(getWifiApList().get(2).mPassword) == PasswordStrength.MEDIUM)
            {
                return getWifiApList().get(2).mPassword;
            }
             wifiPassWord = getWifiApList().get(0).mPassword; //STRONG
        }
        else { //if local
            // Local devices make this choice from the router running state rather than from the
            // access point's own flag.
            if (getHostWifi24gAp() != null && "1".equals(AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.getValue().wifi_lbd_enable)) {
                if(WifiAuthModeUtil.getSecurityModeIndex(getHostWifi24gAp().mAuthMode) == "OPEN")
                {
                    return "";
                }else {
                    return getHostWifi24gAp().mPassword;
                }
            }
            if(getHostWifi24gAp() != null)
            {
                if(WifiAuthModeUtil.getSecurityModeIndex(getHostWifi24gAp().mAuthMode) == "OPEN") //2.4G
                {
                    return "";
                }
            }
            if(getHostWifi5gAp() != null)
            {
                if(WifiAuthModeUtil.getSecurityModeIndex(getHostWifi5gAp().mAuthMode) == "OPEN") //5G
                {
                    return "";
                }
            }
            if(checkStrength(getWifiApList().get(0).mPassword) == PasswordStrength.NONE) //either without password
            {
                return "";
            }
            if(checkStrength(getWifiApList().get(2).mPassword) == PasswordStrength.NONE)
            {
                return "";
            }
            if(checkStrength(getWifiApList().get(0).mPassword) == PasswordStrength.WEAK) //either WEAK
            {
                return getWifiApList().get(0).mPassword;
            }
            if(checkStrength(getWifiApList().get(2).mPassword) == PasswordStrength.WEAK)
            {
                return getWifiApList().get(2).mPassword;
            }
            if(checkStrength(getWifiApList().get(0).mPassword) == PasswordStrength.MEDIUM) //either MEDIUM
            {
                return getWifiApList().get(0).mPassword;
            }
            if(checkStrength(getWifiApList().get(2).mPassword) == PasswordStrength.MEDIUM)
            {
                return getWifiApList().get(2).mPassword;
            }
            wifiPassWord = getWifiApList().get(0).mPassword; // STRONG
        }
        return wifiPassWord;
    }

    /**
     * Reads the JSON stored under KEY_ROUTER_WEB_PASSWORD plus oid and returns null when nothing
     * is stored or the text fails to parse; getWlanProtectInfo reads the password through
     * LocalPasswordManager instead.
     */
    public JSONObject getLocalPassword(String oid) {
        try {
            String localContent = PreferenceUtils.getStringPreference(AppApplication.appContext, KEY_ROUTER_WEB_PASSWORD + oid, null);
            if (!TextUtils.isEmpty(localContent)) {
                return new JSONObject(localContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  null;
    }

    /**
     * On success this only reloads the password info and clears the loading flag; callBack is
     * invoked only on failure.
     */
    public void setWlanProtectTimeInfo(RestartAndRestartTimeInfo restartAndRestartTimeInfo, ExcuteDoneCallBack<Boolean> callBack) {
        mIsShowLoading.setValue(true);
        DeviceManagerEntry.getInstance(getApplication()).setRestartAndRestartTimeInfo(restartAndRestartTimeInfo, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                getWlanProtectInfo();
                mIsShowLoading.setValue(false);
            }

            @Override
            public void onFailure() {
                mIsShowLoading.setValue(false);
                callBack.onFailure();
            }
        });
    }

    /**
     * Does all its work synchronously and publishes with setValue, so it must run on the main
     * thread; the loading flag is set and cleared within the same call.
     */
    public void getWlanProtectInfo() {
        mIsShowLoading.setValue(true);
        WifiRouterPsdInfo wifiRouterPsdInfo = new WifiRouterPsdInfo();
        ZLog.d(TAG,"mAPList.getValue().size() = "+mAPList.getValue().size());

        for (int i = 0; i < mAPList.getValue().size() ; i++){
            ZLog.d(TAG,"mAPList.getValue(). SSID "+ mAPList.getValue().get(i).mSSID);
        }
        // Exactly four access points go through getWifiPassWord's choice of the weaker password,
        // any other non-empty list uses entry 0, and an empty list gives "".
        if(mAPList.getValue().size() == 4){
            wifiRouterPsdInfo.wifiPsw = getWifiPassWord();
        }else if(mAPList.getValue().size() > 0){
            wifiRouterPsdInfo.wifiPsw = mAPList.getValue().get(0).mPassword;
        }else{
            wifiRouterPsdInfo.wifiPsw = "";
        }
        // Looks up the stored password by the static mOid; with no stored entry routerPsw stays
        // "", and optString also yields "" when the JSON has no "password" key.
        JSONObject localPassword = LocalPasswordManager.getInstance().getLocalPassword(mOid);
        if(localPassword != null){
            wifiRouterPsdInfo.routerPsw = localPassword.optString("password");
        }
        ZLog.d(TAG,"info.routerPsw empty = "+TextUtils.isEmpty(wifiRouterPsdInfo.routerPsw)+",info.wifiPsw empty = "+TextUtils.isEmpty(wifiRouterPsdInfo.wifiPsw));
        mWifiRouterPswInfo.setValue(wifiRouterPsdInfo);
        mIsShowLoading.setValue(false);
    }

    /**
     * Returns two fixed records built here rather than data read from the device.
     */
    public WlanProtectRecordInfo getWlanProtectRecordInfos() {
        WlanProtectRecordInfo wlanProtectRecordInfo = new WlanProtectRecordInfo();
        WlanProtectRecordInfo.Record recordinfo1 = new WlanProtectRecordInfo.Record();
        recordinfo1.title = "T3000";
        recordinfo1.summary = "C2:DE:4D:EE:16:D5";
        recordinfo1.time = "10:00";
        wlanProtectRecordInfo.mRecordinfors.add(recordinfo1);

        WlanProtectRecordInfo.Record recordinfo2 = new WlanProtectRecordInfo.Record();
        recordinfo2.title = "T3000";
        recordinfo2.summary = "C2:DE:4D:EE:16:05";
        recordinfo2.time = "12:00";
        wlanProtectRecordInfo.mRecordinfors.add(recordinfo2);

        return wlanProtectRecordInfo;
    }

    /**
     * Remote devices publish the backend's cached filter info, and only when it is non-null; local
     * devices query it, and a failed query publishes null so observers see the value cleared.
     */
    public void getWhiteMode(){
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {

            clientMACFilterInfo = AppBackend.getInstance(getApplication()).mClientMACFilterInfo.getValue();
            if(clientMACFilterInfo != null){
                macFilterInfoMutableLiveData.setValue(clientMACFilterInfo);
            }
            return;
        }
        DeviceManagerEntry.getInstance(getApplication())
                .getClientMACFilterInfo(new DeviceManagerEntry.Callback<ClientMACFilterInfo>() {
                    @Override
                    public void onSuccess(ClientMACFilterInfo info) {
                        macFilterInfoMutableLiveData.setValue(info);
                    }

                    @Override
                    public void onFailure() {
                        macFilterInfoMutableLiveData.setValue(null);
                    }
                });
    }
}
