/*
 * Sends router management requests over the CPEDevice it is given and hands each reply to a
 * listener supplied by the caller. The requests cover reboot, factory reset, firmware version
 * lookup and upgrade, device info, the admin password, scheduled reboot, game-acceleration support
 * and LED state. A request method records its listener in a field, builds a parameter map or
 * JSONObject, and passes it to cpeDevice with a Handler that is created once from RouterWorkThread
 * around a ZCallback and then cached. That callback forwards the ZNetResult to a handle method,
 * which parses it, updates shared fields such as currentVersion, serverVersion, upgradeResult or
 * pd, and then calls the stored listener. Router-side errors become a notice through
 * notifyBusinessError. The two postOneKeyUpgrade methods instead return the reply text of an MQTT
 * command directly.
 */
package lib.zte.router.business;

import android.os.Handler;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.zte.base.utils.LogUtils;
import lib.zte.router.ZTERouterSDK;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.RouterToolStatus;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZError;
import lib.zte.router.util.ZException;
import lib.zte.router.util.ZGetParmResponse;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouterManage {
    /**
     * Named values for two of the lamp-state status codes; handleGetLampState also uses
     * LAMP_CONNECT_ERROR as its starting status, so a reply that never arrives reports a
     * connection error.
     */
    public static final int LAMP_CONNECT_ERROR = 2;
    public static final int LAMP_CONNECT_TIMEOUT = 3;

    /**
     * Called only when the router accepts the reboot request; a refusal reaches the user as a
     * notice instead, and a missing reply calls nothing.
     */
    public static interface SetRebootListener {
        public void onSetReboot();
    }

    public static interface SetResetListener {
        public void onSetReset();
    }

    /**
     * bIsNew mirrors isNewVersion; ver is the server version after a good reply and null when the
     * reply is missing or the router reports an error.
     */
    public static interface GetLatestVersionListener {
        public void onGetLatestVersion(boolean bIsNew, String ver);
    }
    
    /**
     * version carries the reply's result array as JSON text, or an empty string when the reply is
     * missing or the router reports an error.
     */
    public static interface GetAllVersionsListener {
        public void onGetAllVersions(String version);
    }
    
    /**
     * errorCode follows upgradeResult: 0 only when the router's OpResult is "0", otherwise 1.
     */
    public static interface UpgradeVersionListener {
        public void onUpgradeVersion(int errorCode);
    }

    public static interface UpgradeSpecifyVersionListener {
        public void onUpgradeSpecifyVersion(int errorCode);
    }

    /**
     * status is RouterToolStatus.ERROR when no reply arrives and SUPPORT or NOSUPPORT otherwise;
     * the password itself is left in mgr.pd.
     */
    public static interface GetAdministratorListener {
    	public void onGetAdministrator(RouterManage mgr, @RouterToolStatus int status);
    }
    
    public static interface SetAdministratorListener {
    	public void onSetAdministrator(boolean isSuccess);
    }
    
    /**
     * Called with this manager after every device-info reply, good or not, so the listener reads
     * currentVersion, MAC, ModelName and RouterID from mgr.
     */
    public static interface GetDevInfoListener {
        public void onGetDevInfo(RouterManage mgr);
    }

    /**
     * Last scheduled-reboot setting built by parseTimeRebootCfg; stays null until one reply parses
     * fully and keeps its previous value when a later reply does not.
     */
    public T_TimeRebootCfg m_timeRebootCfg;
    public static interface GetTimeRebootListener {
    	public void onGetTimeReboot(RouterManage mgr, @RouterToolStatus int status);
    }
    
    public static interface SetTimeRebootListener {
    	public void onSetTimeReboot(boolean isSuccess);
    }

    /**
     * Day and RealTime1 hold integers parsed from the router's string parameters of the same
     * names.
     */
    public static class T_TimeRebootCfg {
    	public int Day;
    	public int RealTime1;
    }

    public static class T_TimeResetCfg {
    	public int Day;
    	public int RealTime1;
    }

    public static interface GetTimeResetListener {
    	public void onGetTimeReset(RouterManage mgr, @RouterToolStatus int status);
    }

    public static interface SetTimeResetListener {
    	public void onSetTimeReset(boolean isSuccess);
    }

    //获取游戏加速是否能使用
    public static interface GetNetGameAcceleListener {
    	public void onGetNetGameAccele(RouterManage mgr, @RouterToolStatus int status);
    }

	/**
	 * Set by the constructor; IsInLAN answers false while it is null, and the request methods that
	 * test it send nothing in that case.
	 */
	public CPEDevice cpeDevice = null;
	public boolean IsInLAN() {
		if(cpeDevice != null)
			return cpeDevice.IsInLAN();
		else
			return false;
	}

    /**
     * Each Handler field is built on first use by its matching on...Handler method from
     * RouterWorkThread around that operation's callback, then reused for every later request of
     * the same kind.
     */
    public Handler rebootCbHandler = null;
    public Handler resetCbHandler = null;
    public Handler latestVersionCbHandler = null;
    public Handler allVersionsCbHandler = null;
    public Handler upgradeVersionCbHandler = null;
    public Handler upgradeSpecifyVersionCbHandler = null;
    public Handler deviceInfoCbHandler = null;
    public String MAC;
    public String ModelName;
    public String RouterID;
    public Handler administratorCbHandler = null;
    public Handler setAdministratorCbHandler = null;
    public Handler netGameAcceleCbHandler = null;

    public Handler timeRebootCbHandler = null;
    public Handler setTimeRebootCbHandler = null;

    /**
     * Each listener field holds the listener from the latest call to its operation, and the reply
     * handler reads it only when the answer arrives, so a second call made before the first reply
     * replaces the listener that reply will reach.
     */
    public SetRebootListener rebootListener = null;
    public SetResetListener resetListener = null;
    public GetLatestVersionListener latestVersionListener = null;
    public GetAllVersionsListener allVersionsListener = null;
    public UpgradeVersionListener upgradeVersionListener = null;
    public UpgradeSpecifyVersionListener upgradeSpecifyVersionListener = null;
    public GetAdministratorListener administratorListener = null;
    public SetAdministratorListener setAdministratorListener = null;
    public GetTimeRebootListener timeRebootListener = null;
    public SetTimeRebootListener setTimeRebootListener = null;
    public GetDevInfoListener devInfoListener = null;

    public GetNetGameAcceleListener netGameAcceleListener = null;

    /**
     * isNewVersion, serverVersion, description and verSearchState are filled from the latest
     * GetLatestVersion reply; getLatestVersion clears only the first two before each request.
     */
    public boolean isNewVersion = false;
    public String serverVersion = "";
    /**
     * Handed to GetAllVersionsListener when the router reports an error; getAllVersions sets it to
     * an empty string before each request.
     */
    public String allVersionsCache = "";
    /**
     * Firmware version read by handleGetDeviceInfo; reboot, reset and both upgrade calls clear it,
     * so isUpgradeSuccess and getCurrentVersion see an empty value until device info is read
     * again.
     */
    public String currentVersion = "";
    public String description = "";
    public String verSearchState = "";
    /**
     * Number of retries already sent in the current run of GetLatestVersion requests.
     */
    public int retryCount = 0;
    public int upgradeResult = 1;//0成功，1失败
    public String serverTimeoutMsg = ZTERouterSDK.getString("zsdk_router_server_timeout");
    /**
     * Localized prefix of every notice built by notifyBusinessError, read from ZTERouterSDK when
     * the manager is constructed.
     */
    public String businessErrorMsg = ZTERouterSDK.getString("zsdk_router_business_error");
    /**
     * Password value copied from the Device.Auth.1 reply by handleGetAdministrator; it changes
     * only after a successful reply.
     */
    public String pd = "";
    /**
     * Set by getDeviceInfoForReboot and cleared again after every device-info reply, whether or
     * not that reply succeeded.
     */
    public boolean rebooting = false;//控制重启后版本号显示
    public boolean pending = false;


    /**
     * Like getDescription and getServerVersion, this returns the field when it has characters and
     * an empty string otherwise.
     */
    public String getCurrentVersion() {
        if(currentVersion.length() > 0)
            return currentVersion;
        else
            return "";
    }

    public String getDescription() {
        if(description.length() > 0)
            return description;
        else
            return "";
    }

    public String getServerVersion() {
        if(serverVersion.length() > 0)
            return serverVersion;
        else
            return "";
    }

    public void setServerVersion(String version) {
        serverVersion = version;
    }
    
    //升级版本是否成功，根据当前版本是否与服务最新版本一致
    public boolean isUpgradeSuccess() {
        // Both versions must be known for a match. For example, serverVersion "V2" and
        // currentVersion "V2" give true, while an empty currentVersion, which upgradeVersion
        // leaves until device info is read again, gives false.
        if(serverVersion.length() > 0 && currentVersion.length() > 0) {
            if(currentVersion.equals(serverVersion))
                return true;
            else
                return false;
        } else
            return false;
    }

    /**
     * Builds the notice from businessErrorMsg and appends the error id stored under "Business"
     * when one is present; a response without any error shows nothing.
     */
    public final void notifyBusinessError(ZResponse response) {
        ZError error = response.getError();
        if(error != null) {
            String msg = businessErrorMsg;
            if(!TextUtils.isEmpty(error.getErrorId("Business")))
                msg += error.getErrorId("Business");
            ZNotify.Notify(msg);
        }
    }

    /**
     * Field initializers run before this body, so cpeDevice is still null here and dev is always
     * stored.
     */
    public RouterManage(CPEDevice dev) {
        if (cpeDevice == null) {
            cpeDevice = dev;
        }
    }

    //-------------------------------------------------------------------------
    public boolean reboot(SetRebootListener listener) {
        rebootListener = listener;

        // Clearing currentVersion marks the running version as unknown until device info is read
        // again after the reboot.
        currentVersion = "";
        // Set requests take a map from object path to parameter names and values; here
        // Device.Management gets Reboot = "1".
        Map<String, Map<String, String>> param = new HashMap<String, Map<String, String>>();
        Map<String, String> parmList = new HashMap<String, String>();
        parmList.put("Reboot", "1");
        param.put("Device.Management", parmList);

        if(cpeDevice != null)
        	cpeDevice.callSetParmMethod(param, onSetRebootCbHandler());
        // Returns true whether or not a request was sent; the outcome is known only through the
        // listener.
        return true;
    }

    /**
     * Creates the handler from RouterWorkThread around rebootCallback on the first call and
     * returns the cached one afterward.
     */
    public Handler onSetRebootCbHandler() {
        if (rebootCbHandler == null)
        rebootCbHandler = RouterWorkThread.getInstance().getMyHandler(rebootCallback);
        return rebootCbHandler;
    }
    
    /**
     * Instance initializers create these callback objects before the constructor body runs, so
     * each on...Handler method can wrap them at any time.
     */
    public ZCallback rebootCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            handleSetReboot(result);
        }
    };

    /**
     * A missing reply is only logged and no listener is called; on success onSetReboot fires,
     * otherwise the router's error is shown through notifyBusinessError.
     */
    public final void handleSetReboot(ZNetResult result) {
        if (result == null || result.response == null) {
            LogUtils.logd("RouterManage", "response null!");
            return;
        }

        LogUtils.logd("SetReboot", result.response.toString());
        ZResponse response = ZResponse.parseResponse(result.response);
        if (response.getResult()) {
            LogUtils.logd("SetReboot", "success");
            if(rebootListener != null)
                rebootListener.onSetReboot();
        } else {
            LogUtils.logd("SetReboot", "fail");
            notifyBusinessError(response);
        }
    }

    //-------------------------------------------------------------------------
    public boolean reset(SetResetListener listener) {
        resetListener = listener;

        currentVersion = "";
        Map<String, Map<String, String>> param = new HashMap<String, Map<String, String>>();
        Map<String, String> parmList = new HashMap<String, String>();
        // Same flow as reboot, with Reset = "1" under Device.Management.
        parmList.put("Reset", "1");
        param.put("Device.Management", parmList);

        if(cpeDevice != null)
        	cpeDevice.callSetParmMethod(param, onSetResetCbHandler());
        return true;
    }

    public Handler onSetResetCbHandler() {
        if (resetCbHandler == null)
        resetCbHandler = RouterWorkThread.getInstance().getMyHandler(resetCallback);
        return resetCbHandler;
    }

    public ZCallback resetCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            handleSetReset(result);
        }
    };

    /**
     * Same outcome rules as handleSetReboot: the listener is called only on success, and a missing
     * reply calls nothing.
     */
    public final void handleSetReset(ZNetResult result) {
        if (result == null || result.response == null) {
            LogUtils.logd("RouterManage", "response null!");
            return;
        }

        LogUtils.logd("SetReset", result.response.toString());
        ZResponse response = ZResponse.parseResponse(result.response);
        if (response.getResult()) {
            LogUtils.logd("SetReset", "success");
            if(resetListener != null)
                resetListener.onSetReset();
        } else {
            LogUtils.logd("SetReset", "fail");
            notifyBusinessError(response);
        }
    }

    //-------------------------------------------------------------------------
    public void getLatestVersion(GetLatestVersionListener listener) {
        latestVersionListener = listener;
        // Clearing these values keeps a failed or missing reply from reporting the results of an
        // earlier check.
        serverVersion = "";
        isNewVersion = false;

        JSONObject param = new JSONObject();
        if(cpeDevice != null)
        	cpeDevice.callMethod("GetLatestVersion", param, onGetLatestVersionCbHandler());
    }
    
    //-------------------------------------------------------------------------
    public void getAllVersions(GetAllVersionsListener listener) {
        allVersionsListener = listener;
        allVersionsCache = "";

        JSONObject param = new JSONObject();
        if(cpeDevice != null)
        	cpeDevice.callMethod("GetAllVersions", param, onGetAllVersionsCbHandler(), 20, true);
    }

    public Handler onGetLatestVersionCbHandler() {
        if (latestVersionCbHandler == null)
            latestVersionCbHandler = RouterWorkThread.getInstance().getMyHandler(latestVersionCallback);
        return latestVersionCbHandler;
    }

    public Handler onGetAllVersionsCbHandler() {
        if (allVersionsCbHandler == null)
            allVersionsCbHandler = RouterWorkThread.getInstance().getMyHandler(allVersionsCallback);
        return allVersionsCbHandler;
    }

    public ZCallback latestVersionCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            handleGetLatestVersion(result);
        }
    };

    public ZCallback allVersionsCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            handleGetAllVersions(result);
        }
    };

    /**
     * Reports (isNewVersion, null) when no reply arrives or the router reports an error, and
     * (isNewVersion, serverVersion) after a good reply unless a retry was just sent.
     */
    public final void handleGetLatestVersion(ZNetResult result) {
        if (result == null || result.response == null) {
            LogUtils.logd("RouterManage", "response null!");
            if (latestVersionListener != null)
                latestVersionListener.onGetLatestVersion(isNewVersion, null);
            return;
        }
        LogUtils.logd("GetLatestVersion", result.response.toString());
        ZResponse response = ZResponse.parseResponse(result.response);
        if (response.getResult()) {
            LogUtils.logd("GetLatestVersion", "success");
            // If the result object or one of its four keys is absent, the JSONException stops
            // reading at that key, so the fields after it keep their earlier values;
            // verSearchState in particular is never cleared by getLatestVersion.
            String isNewStr = "0";
            try {
                JSONObject info = result.response.getJSONObject("result");
                isNewStr = info.getString("IsNewVersion");
                // Accepts "1" or "true" in any casing as a new version; for example "TRUE" gives
                // true and "0" gives false.
                isNewVersion = isNewStr.equals("1") ? true : isNewStr.equalsIgnoreCase("true");
                serverVersion = info.getString("Version");
                description = info.getString("Description");
                verSearchState = info.getString("VerSearchState");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            boolean retried = false;
            // Worked case: three replies in a row carrying VerSearchState "-2" send retries while
            // retryCount is 0 and then 1. The third reply finds retryCount at 2, so no retry is
            // sent, the listener gets serverVersion and retryCount returns to 0.
            if (verSearchState != null && verSearchState.equals("-2")) {
                // A VerSearchState of "-2" triggers at most two re-requests. retryCount carries
                // over between calls because getLatestVersion never resets it; only the branches
                // below that call the listener set it back to 0.
                if (retryCount < 2) {
                    try {
                        // Blocks the current thread for two seconds before the next request is
                        // sent. If the sleep is interrupted, no retry is made, retried stays
                        // false, and the listener is called with the values just read.
                        Thread.sleep(2000);
                        ++retryCount;
                        // The retry reuses the stored listener, so the caller gets one answer,
                        // taken from the last reply of the run.
                        getLatestVersion(latestVersionListener);
                        retried = true;
                        Log.e("\"id onGetLatestVersion", "retry to get latest version!");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (latestVersionListener != null) {
                // The listener fires only when no retry was sent for this response, so it stays
                // silent while a retry is outstanding.
                if (!retried) {// 表示请求最新版本只请求一次，或者重复请求两次都没有返回值
                    retryCount = 0;
                    latestVersionListener.onGetLatestVersion(isNewVersion, serverVersion);
                }
            }
        } else {
            LogUtils.logd("GetLatestVersion", "fail");
            notifyBusinessError(response);
            // A router error ends any retry run, so the next check starts again from zero retries.
            retryCount = 0;
            if (latestVersionListener != null)
                latestVersionListener.onGetLatestVersion(isNewVersion, null);
        }
    }

    /**
     * Passes the reply's result array to the listener as JSON text; a missing reply gives "", and
     * a result that is not an array ends in the caught JSONException without calling the listener.
     */
    public final void handleGetAllVersions(ZNetResult result) {
        if (result == null || result.response == null) {
            Log.e("\"id RouterManage", "onGetAllVersions response null!");
            if (allVersionsListener != null)
                allVersionsListener.onGetAllVersions("");
            return;
        }
        Log.e("\"id onGetAllVersions", result.response.toString());
        ZResponse response = ZResponse.parseResponse(result.response);
        if (response.getResult()) {
            Log.e("\"id onGetAllVersions", "success");
            JSONArray ret;
            try {
                ret = result.response.getJSONArray("result");
                if(allVersionsListener != null) {
                    if(ret ==  null)
                        allVersionsListener.onGetAllVersions("");
                    else
                        allVersionsListener.onGetAllVersions(ret.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("\"id onGetAllVersions", "fail");
            notifyBusinessError(response);
            if(allVersionsListener != null)
                allVersionsListener.onGetAllVersions(allVersionsCache);
        }
    }
    //-------------------------------------------------------------------------
    public void upgradeVersion(UpgradeVersionListener listener) {
        upgradeVersionListener = listener;
        currentVersion = "";
        // upgradeResult starts at 1, so a missing reply, an unreadable result or a router error
        // all report failure.
        upgradeResult = 1;

        JSONObject param = new JSONObject();
        if(cpeDevice != null)
        	cpeDevice.callMethod("UpgradeVersion", param, onUpgradeVersionCbHandler());
    }

    public Handler onUpgradeVersionCbHandler() {
        if (upgradeVersionCbHandler == null)
        upgradeVersionCbHandler = RouterWorkThread.getInstance().getMyHandler(upgradeVersionCallback);
        return upgradeVersionCbHandler;
    }

    public ZCallback upgradeVersionCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            handleUpgradeVersion(result);
        }
    };

    public final void handleUpgradeVersion(ZNetResult result) {
        if (result == null || result.response == null) {
            LogUtils.logd("RouterManage", "response null!");
            if(upgradeVersionListener != null)
                upgradeVersionListener.onUpgradeVersion(upgradeResult);
            return;
        }

        LogUtils.logd("UpgradeVersion", result.response.toString());
        ZResponse response = ZResponse.parseResponse(result.response);
        if (response.getResult()) {
            LogUtils.logd("UpgradeVersion", "success");
            try {
                // OpResult "0" alone means success; any other value, for example "1", sets
                // upgradeResult to 1, and a missing key leaves it at 1 through the caught
                // exception.
                JSONObject info = result.response.getJSONObject("result");
                String ret = info.getString("OpResult");
                if (ret.equals("0"))
                    upgradeResult = 0;
                else
                    upgradeResult = 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if(upgradeVersionListener != null)
                upgradeVersionListener.onUpgradeVersion(upgradeResult);
        } else {
            // On a business error the notice is raised and upgradeVersionListener gets the
            // failure result.
            LogUtils.logd("UpgradeVersion", "fail");
            notifyBusinessError(response);
            if(upgradeVersionListener != null)
                upgradeVersionListener.onUpgradeVersion(upgradeResult);
        }
    }

    //-------------------------------------------------------------------------
    public void upgradeSpecifyVersion(String filePath, String bIsPackage, String isCheckRepetition, UpgradeSpecifyVersionListener listener) throws JSONException {
        upgradeSpecifyVersionListener = listener;
        upgradeResult = 1;
        currentVersion = "";

        // The router receives Version, ReVersion and NeedResetCfg, taken in order from filePath,
        // bIsPackage and isCheckRepetition; a JSONException from put goes to the caller before
        // anything is sent.
        JSONObject param = new JSONObject();
        param.put("Version", filePath);
        param.put("ReVersion", bIsPackage);
        param.put("NeedResetCfg",isCheckRepetition);
        if(cpeDevice != null)
        	cpeDevice.callMethod("UpgradeSpecifyVersion", param, onUpgradeSpecifyVersionCbHandler());
    }

    public Handler onUpgradeSpecifyVersionCbHandler() {
        if (upgradeSpecifyVersionCbHandler == null)
        upgradeSpecifyVersionCbHandler = RouterWorkThread.getInstance().getMyHandler(upgradeSpecifyVersionCallback);
        return upgradeSpecifyVersionCbHandler;
    }

    public ZCallback upgradeSpecifyVersionCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            handleUpgradeSpecifyVersion(result);
        }
    };

    /**
     * Same result rules as handleUpgradeVersion, applied to the UpgradeSpecifyVersion reply and
     * its own listener.
     */
    public final void handleUpgradeSpecifyVersion(ZNetResult result) {
        if (result == null || result.response == null) {
            LogUtils.logd("\"id RouterManage", "onUpgradeSpecifyVersion response null!");
            if (upgradeSpecifyVersionListener != null)
                upgradeSpecifyVersionListener.onUpgradeSpecifyVersion(upgradeResult);
            return;
        }

        LogUtils.logd("\"id  UpgradeVersion", "onUpgradeSpecifyVersion:" + result.response.toString());
        ZResponse response = ZResponse.parseResponse(result.response);
        if (response.getResult()) {
            LogUtils.logd("\"id UpgradeVersion", "onUpgradeSpecifyVersion success");
            try {
                JSONObject info = result.response.getJSONObject("result");
                String ret = info.getString("OpResult");
                if (ret.equals("0"))
                    upgradeResult = 0;
                else
                    upgradeResult = 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if(upgradeSpecifyVersionListener != null)
                upgradeSpecifyVersionListener.onUpgradeSpecifyVersion(upgradeResult);
        } else {
            LogUtils.logd("\"id UpgradeVersion", "fail");
            notifyBusinessError(response);
            if (upgradeSpecifyVersionListener != null)
                upgradeSpecifyVersionListener.onUpgradeSpecifyVersion(upgradeResult);
        }
    }

    //-------------------------------------------------------------------------
    public void getDeviceInfo(GetDevInfoListener listener) {
        devInfoListener = listener;

        // Asks Device.DeviceInfo for four values in one get request; the extra arguments 10, true
        // and true are passed through to callGetParmMethod unchanged.
        Map<String,List<String>> attrList = new HashMap<String,List<String>>();
        List<String> paramList = new ArrayList<String>();
        paramList.add("SoftwareVersion");
        paramList.add("MAC");
        paramList.add("ModelName");
        paramList.add("RouterID");

        attrList.put("Device.DeviceInfo", paramList);

        if(cpeDevice != null)
        	cpeDevice.callGetParmMethod(attrList, onGetDeviceInfoCbHandler(), 10, true, true);
    }

    /**
     * Refreshes only SoftwareVersion and keeps whatever listener an earlier call stored, which
     * handleGetDeviceInfo still notifies.
     */
    public void getDeviceInfo() {
        Map<String,List<String>> attrList = new HashMap<String,List<String>>();
        List<String> paramList = new ArrayList<String>();
        paramList.add("SoftwareVersion");

        attrList.put("Device.DeviceInfo", paramList);

        cpeDevice.callGetParmMethod(attrList, onGetDeviceInfoCbHandler(), 10, true, true);
    }

    /**
     * Like getDeviceInfo() but sets rebooting first, so a reply failing with code -32009 is
     * counted by handleGetDeviceInfo as the router having rebooted.
     */
    public void getDeviceInfoForReboot() {
        Map<String,List<String>> attrList = new HashMap<String,List<String>>();
        List<String> paramList = new ArrayList<String>();
        rebooting = true;
        paramList.add("SoftwareVersion");

        attrList.put("Device.DeviceInfo", paramList);

        if(cpeDevice != null)
        	cpeDevice.callGetParmMethod(attrList, onGetDeviceInfoCbHandler(), 10, true, true);
    }

    public Handler onGetDeviceInfoCbHandler() {
        if (deviceInfoCbHandler == null)
        deviceInfoCbHandler = RouterWorkThread.getInstance().getMyHandler(deviceInfoCallback);
        return deviceInfoCbHandler;
    }

    public ZCallback deviceInfoCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) throws ZException {
            handleGetDeviceInfo(result);
        }
    };

    /**
     * A missing reply still calls the listener with the fields unchanged and clears rebooting. A
     * good reply copies all four values from the map, so any name the router left out becomes
     * null, as MAC, ModelName and RouterID do after a request for SoftwareVersion only.
     */
    public final void handleGetDeviceInfo(ZNetResult result) {
        if (result == null || result.response == null) {
            LogUtils.logd("RouterManage", "response null!");
            if(devInfoListener != null)
            	devInfoListener.onGetDevInfo(this);
            rebooting = false;
            return;
        }

        LogUtils.logd("GetDeviceInfo", result.response.toString());
        ZGetParmResponse response = ZGetParmResponse.parseResponse(result.response);
        if (response != null && response.getResult()) {
            Map<String,String> deviceInfo = response.getInstParmList().get("Device.DeviceInfo");

            currentVersion = deviceInfo.get("SoftwareVersion");
            MAC = deviceInfo.get("MAC");
            ModelName = deviceInfo.get("ModelName");
            RouterID = deviceInfo.get("RouterID");

        } else {
            //重启过程中返回-32009时视为重启成功
            if(result.getCode() != null && result.getCode().equals("-32009") && rebooting) {
                currentVersion = "reboot success";
            }
        }
        // The rebooting flag applies to a single reply and is cleared before the listener runs.
        rebooting = false;
        if(devInfoListener != null)
            devInfoListener.onGetDevInfo(this);
    }

    //-------------------------------------------------------------------------
    public void getAdministrator(GetAdministratorListener listener) {
    	administratorListener = listener;

        Map<String,List<String>> attrList = new HashMap<String,List<String>>();
        List<String> paramList = new ArrayList<String>();
        // Password is read together with EnableGetPassword; the reply handler only checks whether
        // the second one is present.
        paramList.add("Password");
        paramList.add("EnableGetPassword");

        attrList.put("Device.Auth.1", paramList);

        if(cpeDevice != null)
        	cpeDevice.callGetParmMethod(attrList, onGetDeviceAdministratorHandler());
    }

    public Handler onGetDeviceAdministratorHandler() {
        if(administratorCbHandler == null)
            administratorCbHandler = RouterWorkThread.getInstance().getMyHandler(administratorCallback);
        return administratorCbHandler;
    }

    public ZCallback administratorCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) throws ZException {
            handleGetAdministrator(result);
        }
    };

    /**
     * Reports ERROR only when no reply arrives. After a good reply, SUPPORT means
     * EnableGetPassword appeared in it and NOSUPPORT means it did not; pd is updated only on that
     * path.
     */
    public final void handleGetAdministrator(ZNetResult result) {
        if (result == null || result.response == null) {
            LogUtils.logd("RouterManage", "response null!");
            if(administratorListener != null)
            	administratorListener.onGetAdministrator(this, RouterToolStatus.ERROR);
            return;
        }
        ZGetParmResponse response = ZGetParmResponse.parseResponse(result.response);
        boolean ret = true;
        if (response != null && response.getResult()) {
            Map<String,String> administrator = response.getInstParmList().get("Device.Auth.1");
            pd = administrator.get("Password");
            ret = (administrator.get("EnableGetPassword") != null) ? true : false;
        } else
        	ret = true;

        if(administratorListener != null)
        	administratorListener.onGetAdministrator(this, ret ? RouterToolStatus.SUPPORT : RouterToolStatus.NOSUPPORT);
    }

    /**
     * The password goes to Device.Auth.1 as given, and the outcome comes back through
     * SetAdministratorListener.
     */
    public void setAdministrator(String password, SetAdministratorListener listener) {
    	setAdministratorListener = listener;

    	Map<String, Map<String, String>> param = new HashMap<String, Map<String, String>>();
        Map<String, String> parmList = new HashMap<String, String>();
        parmList.put("Password", password);
        param.put("Device.Auth.1", parmList);

        if(cpeDevice != null)
        	cpeDevice.callSetParmMethod(param, onSetDeviceAdministratorHandler());
    }

    public Handler onSetDeviceAdministratorHandler() {
        if(setAdministratorCbHandler == null)
            setAdministratorCbHandler = RouterWorkThread.getInstance().getMyHandler(setAdministratorCallback);
        return setAdministratorCbHandler;
    }

    public ZCallback setAdministratorCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) throws ZException {
            handleSetAdministrator(result);
        }
    };

    /**
     * Reports false on a missing reply or a router error, which is also shown as a notice, and
     * true when the router accepts the change.
     */
    public final void handleSetAdministrator(ZNetResult result) {
        boolean ret;
        if (result == null || result.response == null) {
            LogUtils.logd("RouterManger", "response null!");
            ret = false;
            if(setAdministratorListener != null)
            	setAdministratorListener.onSetAdministrator(ret);
            return;
        } else {
            ZResponse response = ZResponse.parseResponse(result.response);
            if (response.getResult()) {
                ret = true;
            } else {
                ret = false;
                LogUtils.logd("SetInstRename", "fail");
                notifyBusinessError(response);
            }
            if(setAdministratorListener != null)
            	setAdministratorListener.onSetAdministrator(ret);
        }
    }

  //-------------------------------------------------------------------------
    public void getTimeReboot(GetTimeRebootListener listener) {
    	timeRebootListener = listener;

        // Reads Day and RealTime1 of Device.Management.SmartReboot; handleGetTimeReboot stores
        // them through parseTimeRebootCfg.
        Map<String,List<String>> attrList = new HashMap<String,List<String>>();
        List<String> paramList = new ArrayList<String>();
        paramList.add("Day");
        paramList.add("RealTime1");

        attrList.put("Device.Management.SmartReboot", paramList);

        if(cpeDevice != null)
        	cpeDevice.callGetParmMethod(attrList, onGetTimeRebootHandler());
    }

    public Handler onGetTimeRebootHandler() {
        if(timeRebootCbHandler == null)
            timeRebootCbHandler = RouterWorkThread.getInstance().getMyHandler(timeRebootCallback);
        return timeRebootCbHandler;
    }

    public ZCallback timeRebootCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) throws ZException {
            handleGetTimeReboot(result);
        }
    };

    /**
     * ERROR for a missing reply; otherwise SUPPORT when parseTimeRebootCfg returns true and
     * NOSUPPORT when it returns false.
     */
    public final void handleGetTimeReboot(ZNetResult result) {
        if (result == null || result.response == null) {
            LogUtils.logd("RouterManage", "response null!");
            if(timeRebootListener != null)
            	timeRebootListener.onGetTimeReboot(this, RouterToolStatus.ERROR);
            return;
        }
        boolean ret;
        ret = parseTimeRebootCfg(result);
        if(timeRebootListener != null)
        	timeRebootListener.onGetTimeReboot(this, ret ? RouterToolStatus.SUPPORT : RouterToolStatus.NOSUPPORT);
    }

    /**
     * ret starts as true and becomes false only when a successful reply lacks the
     * Device.Management.SmartReboot object. The config is replaced only after both values parse;
     * for example Day "3" and RealTime1 "120" give 3 and 120, while a non-numeric value is caught
     * and leaves m_timeRebootCfg as before.
     */
    public final boolean parseTimeRebootCfg(ZNetResult result) {
        boolean ret = true;
        if (result.resultTpe == ZNetResult.RESULT_TYPE.RESULT_OK) {
            ZGetParmResponse response = ZGetParmResponse.parseResponse(result.response);
            if(response != null && response.getResult()) {
	            Map<String,Map<String,String>> instParm = response.getInstParmList();
	            try {
		            if (instParm != null) {
		            	Map<String,String> tparamList =  instParm.get("Device.Management.SmartReboot");
						if (tparamList != null) {
							ret = true;
							T_TimeRebootCfg timeRebootCfg = new T_TimeRebootCfg();
							timeRebootCfg.Day = Integer.parseInt((String)tparamList.get("Day"));
							timeRebootCfg.RealTime1 = Integer.parseInt((String)tparamList.get("RealTime1"));
							m_timeRebootCfg = timeRebootCfg;
						} else{
							ret = false;
						}
		            }
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
            }
        } else {
            // Result types other than RESULT_OK are only logged by their enum name.
            Log.w("onGetWLANScheduleResult","Result "+result.resultTpe.name());
        }
        return ret;
    }

    /**
     * date and time are sent unchanged as the string values of Day and RealTime1.
     */
    public void setTimeReboot(String date, String time, SetTimeRebootListener listener) {
    	setTimeRebootListener = listener;

    	Map<String, Map<String, String>> param = new HashMap<String, Map<String, String>>();
        Map<String, String> parmList = new HashMap<String, String>();
        parmList.put("Day", date);
        parmList.put("RealTime1", time);
        param.put("Device.Management.SmartReboot", parmList);

        if(cpeDevice != null)
        	cpeDevice.callSetParmMethod(param, onSetTimeRebootHandler());
    }

    public Handler onSetTimeRebootHandler() {
        if(setTimeRebootCbHandler == null)
            setTimeRebootCbHandler = RouterWorkThread.getInstance().getMyHandler(setTimeRebootCallback);
        return setTimeRebootCbHandler;
    }

    public ZCallback setTimeRebootCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) throws ZException {
            handleSetTimeReboot(result);
        }
    };

    /**
     * Same outcome rules as handleSetAdministrator, reported to SetTimeRebootListener instead.
     */
    public final void handleSetTimeReboot(ZNetResult result) {
        boolean ret;
        if (result == null || result.response == null) {
            LogUtils.logd("RouterManger", "response null!");
            ret = false;
            if(setTimeRebootListener != null)
            	setTimeRebootListener.onSetTimeReboot(ret);
            return;
        } else {
            ZResponse response = ZResponse.parseResponse(result.response);
            if (response.getResult()) {
                ret = true;
            } else {
                ret = false;
                LogUtils.logd("SetInstRename", "fail");
                notifyBusinessError(response);
            }
            if(setTimeRebootListener != null)
            	setTimeRebootListener.onSetTimeReboot(ret);
        }
    }

    //-------------------------------------------------------------------------
    public void getNetGameAccele(GetNetGameAcceleListener listener) {
        netGameAcceleListener = listener;

        Map<String,List<String>> attrList = new HashMap<String,List<String>>();
        List<String> paramList = new ArrayList<String>();
        // Asks the router for EnableUUPlugin under Device.UUPluginStatus.
        paramList.add("EnableUUPlugin");

        attrList.put("Device.UUPluginStatus", paramList);

        if(cpeDevice != null)
        	cpeDevice.callGetParmMethod(attrList, onGetNetGameAcceleHandler());
    }

    public Handler onGetNetGameAcceleHandler() {
        if(netGameAcceleCbHandler == null)
            netGameAcceleCbHandler = RouterWorkThread.getInstance().getMyHandler(netGameAcceleCallback);
        return netGameAcceleCbHandler;
    }

    public ZCallback netGameAcceleCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) throws ZException {
            handleGetNetGameAccele(result);
        }
    };

    public final void handleGetNetGameAccele(ZNetResult result) {
        if (result == null || result.response == null) {
            LogUtils.logd("RouterManage", "GetNetGameAccele response null!");
            if(netGameAcceleListener != null)
            	netGameAcceleListener.onGetNetGameAccele(this, RouterToolStatus.ERROR);
            return;
        }
        // A missing Device.UUPluginStatus object, a missing value or a failed reply all become an
        // empty string, which the branch below maps to SUPPORT. A returned value of "1" also gives
        // SUPPORT, and "0" gives NOSUPPORT.
        ZGetParmResponse response = ZGetParmResponse.parseResponse(result.response);
        String bSupportByDevice;
        if (response != null && response.getResult()) {
            Map<String,String> uuPlugin = response.getInstParmList().get("Device.UUPluginStatus");
            bSupportByDevice = (uuPlugin != null && uuPlugin.get("EnableUUPlugin") != null) ? uuPlugin.get("EnableUUPlugin") : "";
        } else
            bSupportByDevice = "";

        if(netGameAcceleListener != null) {
            int status;
            //设备未返回该参数时视为支持
            if (bSupportByDevice.length() == 0)
                status = RouterToolStatus.SUPPORT;
            else if (bSupportByDevice.compareToIgnoreCase("1") == 0)
                status = RouterToolStatus.SUPPORT;
            else
                status = RouterToolStatus.NOSUPPORT;
            LogUtils.logd("RouterManage", "GetNetGameAccele bSupportByDevice:" + bSupportByDevice + ",status:" + status);
            netGameAcceleListener.onGetNetGameAccele(this, status);
        }
    }

    //----------------------------------------------------------------
    public final int lampOff = 0;
    public final int lampOn = 1;
    /**
     * Sends GetOneKeyUpgradeLatestVer as an MQTT command with the fixed Cookie and UUID strings
     * shown, and returns the reply text from postMQTTCommCMD. Any exception, including one from a
     * null cpeDevice, yields an empty string.
     */
    public String postOneKeyUpgrade_GetVersion(){
    	JSONObject param = new JSONObject();
    	String cmd = "GetOneKeyUpgradeLatestVer";
    	try {
    		param.put("Cookie", "${cookie}");
    		param.put("UUID", "${uuid}");
    		return cpeDevice.postMQTTCommCMD(cmd, param, 10);
    	} catch (Exception e) {
    		e.printStackTrace();
    		return "";
    	}
    }
    /**
     * Sends OneKeyUpgradeVersion with an empty Cookie, the UUID from ZTERouterSDK's mobile device
     * info and dest as TopoDevList, and returns the reply text, or "" when any step throws.
     */
    public String postOneKeyUpgrade_upgradeversion(String dest){
    	JSONObject param = new JSONObject();
    	try {
    		String str = "OneKeyUpgradeVersion";
    		param.put("Cookie", "");
    		param.put("UUID", ZTERouterSDK.getM_MobileDevInfo().getUUID());
    		param.put("TopoDevList", dest);
    		return cpeDevice.postMQTTCommCMD(str, param, 10);
    	} catch (Exception e) {
    		e.printStackTrace();
    		return "";
    	}
    }
    
    public Handler lampStateCbHandler = null;
    public GetLampStateListener lampStateListener = null;
    /**
     * bIsOpen reflects the router's setting only when status is 0; other statuses come with the
     * fixed value that handleGetLampState has set by then.
     */
    public static interface GetLampStateListener {
    	public void onGetLampState(@RouterToolStatus int status, boolean bIsOpen);
    }

    /**
     * Reads EnableLEDCfg under Device.Led; handleGetLampState turns the value into a boolean.
     */
    public void getLampState(GetLampStateListener listener) {
        lampStateListener = listener;
        Map<String,List<String>> attrList = new HashMap<String,List<String>>();
        List<String> paramList = new ArrayList<String>();
        paramList.add("EnableLEDCfg");
        attrList.put("Device.Led", paramList);
        if(cpeDevice != null)
        	cpeDevice.callGetParmMethod(attrList, onGetLampStateCbHandler());
    }

    public Handler onGetLampStateCbHandler() {
        if (lampStateCbHandler == null)
        	lampStateCbHandler = RouterWorkThread.getInstance().getMyHandler(lampStateCallback);
        return lampStateCbHandler;
    }

    public ZCallback lampStateCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) throws ZException {
            handleGetLampState(result);
        }
    };

    //status：0成功，1失败，2连接错误，3超时
    public final void handleGetLampState(ZNetResult result) {
        // status starts as a connection error, so a reply that never arrives reports 2 with isOpen
        // false.
        int status = LAMP_CONNECT_ERROR;
        boolean isOpen = false;
        if (result == null || result.response == null) {
            LogUtils.logd("RouterManage", "response null!");
            if(lampStateListener != null)
            	lampStateListener.onGetLampState(status, isOpen);
            return;
        }
        // From here isOpen is true, so timeouts, connection errors and failed replies report the
        // lamp as on; only a good reply replaces it with the router's value.
        isOpen = true;
        if(result.resultTpe == ZNetResult.RESULT_TYPE.RESULT_TIMEOUT){	//超时提示
        	status = LAMP_CONNECT_TIMEOUT;
        } else if (result.resultTpe == ZNetResult.RESULT_TYPE.RESULT_CONNECT_ERROR){	//链接提示
        	status = LAMP_CONNECT_ERROR;
        } else if (result.getZResponse() != null && result.getZResponse().getResult()) {
            try {
                // The value sits at result[0].ParamList[0].Value. Boolean.valueOf gives true only
                // for "true" in any casing, so "1" would read as false, and any missing level
                // throws and sets status to 1.
                Boolean b = Boolean.valueOf(result.response.getJSONArray("result").getJSONObject(0).getJSONArray("ParamList").
                		getJSONObject(0).getString("Value"));
                status = 0;
                isOpen = b.booleanValue();
            } catch (JSONException e) {
                status = 1;
            }
        } else {
            // Errors here are shown with their own message rather than through
            // notifyBusinessError.
            ZError err = result.getZError();
            if(err != null){
            	ZNotify.Notify(err.getMessage());
            }

        	status = 1;
        }
        if(lampStateListener != null)
        	lampStateListener.onGetLampState(status, isOpen);
    }

    public SetLampStateListener setLampStateListener = null;
    public Handler setLampStateCbHandler = null;
    public static interface SetLampStateListener {
    	public void onSetLampState(boolean isSuccess);
    }

    public void setLampState(boolean isOpen, SetLampStateListener listener) {
    	setLampStateListener = listener;
    	Map<String, Map<String, String>> param = new HashMap<String, Map<String, String>>();
    	Map<String, String> parmList = new HashMap<String, String>();
    	// Boolean.toString sends "true" or "false", the same form that handleGetLampState reads
    	// back.
    	parmList.put("EnableLEDCfg", Boolean.toString(isOpen));
    	param.put("Device.Led", parmList);
    	if(cpeDevice != null)
    		cpeDevice.callSetParmMethod(param, onSetLampStateCbHandler());
    }

    public Handler onSetLampStateCbHandler() {
    	if (setLampStateCbHandler == null)
    		setLampStateCbHandler = RouterWorkThread.getInstance().getMyHandler(setLampStateCallback);
    	return setLampStateCbHandler;
    }

    public ZCallback setLampStateCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) throws ZException {
            handleSetLampState(result);
        }
    };

    /**
     * Reports false for a missing reply or a router error, which is also shown as a notice, and
     * true when the router accepts the change.
     */
    private void handleSetLampState(ZNetResult result){
        boolean status = false;
        if (result == null || result.response == null) {
            LogUtils.logd("RouterManger", "response null!");
            if(setLampStateListener != null)
            	setLampStateListener.onSetLampState(status);
            return;
        }
        if (result != null && result.response != null) {
        	ZResponse response = ZResponse.parseResponse(result.response);
	        if(response.getResult()){
	            status = true;
	        } else {
	        	status = false;
	        	this.notifyBusinessError(response);
	        }
        }
        if(setLampStateListener != null)
        	setLampStateListener.onSetLampState(status);
    }
}
