/*
 * Turns each hotspot call into one request to the router through BaseManager's helpers: reads go
 * through query() with a key named after the method, and changes go through command() with a
 * goform id named after the method. Arguments follow as alternating name/value pairs whose names
 * match the Java parameters, and the reply reaches the caller through the callback as the class
 * passed alongside. Before HotSpotManager can hand calls here, register() must run.
 * SdkManager.initSdk does this with version 2, and a router's own version needs another register()
 * call.
 */
package com.talletia.ztelink.reserved.manager.impl;

import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.callback.CallbackInterface;
import com.talletia.ztelink.bean.device.WanLinkStatusBean;
import com.talletia.ztelink.bean.device.WanModeBean;
import com.talletia.ztelink.bean.hotspot.AccessPointInfo;
import com.talletia.ztelink.bean.hotspot.ApChannelInfo;
import com.talletia.ztelink.bean.hotspot.ChipAdvancedInfo;
import com.talletia.ztelink.bean.hotspot.ConnectedDeviceInfo;
import com.talletia.ztelink.bean.hotspot.GuestLimitationInfo;
import com.talletia.ztelink.bean.hotspot.HostItem;
import com.talletia.ztelink.bean.hotspot.HotspotWakeSleepWeekInfo;
import com.talletia.ztelink.bean.hotspot.MacFilterInfo;
import com.talletia.ztelink.bean.hotspot.RetartAndRestartTime;
import com.talletia.ztelink.bean.hotspot.WakeupAndSleepTime;
import com.talletia.ztelink.bean.hotspot.data.ChipGroup;
import com.talletia.ztelink.bean.hotspot.data.HotspotCoverageCode;
import com.talletia.ztelink.bean.hotspot.data.WhiteListoperation;
import com.talletia.ztelink.bean.hotspot.data.WpsModeCode;
import com.talletia.ztelink.reserved.ahal.bean.WpsStatus;
import java.util.List;
import java.util.Map;
import com.talletia.ztelink.reserved.manager.BaseManager;
import com.talletia.ztelink.reserved.manager.HotSpotManager;
import com.talletia.ztelink.reserved.manager.interfaces.HotspotManagerInterface;

/**
 * Carries out HotSpotManager's calls on the router's web API: reads as GET
 * goform_get_cmd_process, commands as POST goform_set_cmd_process. register() makes an instance
 * for the router's Wi-Fi NV API version the one that HotSpotManager hands its calls to.
 */
public class HotSpotManagerImplement extends BaseManager implements HotspotManagerInterface {
    /**
     * Fixed for the life of the instance, so a router with a different version needs a new
     * instance made through register().
     */
    private final int mWifiNvApiVersion;

    /**
     * The constructor only stores the version and sends nothing to the router.
     */
    public HotSpotManagerImplement(int wifiNvApiVersion) {
        mWifiNvApiVersion = wifiNvApiVersion;
    }

    public static void register(int wifiNvApiVersion) {
        // A new instance is created on each call, and it is filed under HotSpotManager.class, the
        // class whose calls it takes over.
        registerImplementation(HotSpotManager.class, new HotSpotManagerImplement(wifiNvApiVersion));
    }

    public int getWifiNvApiVersion() {
        // None of the request methods here read this value, so each request is built the same
        // whatever version was registered.
        return mWifiNvApiVersion;
    }

    @Override
    public void closeHotspotModule() {
        // The callback is null, so the caller gets no notice of success or failure.
        command(goformId("closeHotspotModule"), Result.class, null, null);
    }

    @Override
    public void openHotspotModuleLbd(CallbackInterface callbackInterface, boolean on) {
        // Unlike the other commands, the reply is read as a Boolean rather than a Result. The "on"
        // flag goes to the router as a pair.
        command(goformId("openHotspotModuleLbd"), Boolean.class, null, callbackInterface, "on", on);
    }

    @Override
    public void getZteHotspotModuleCapability(CallbackInterface callbackInterface) {
        // The capability is read back as a raw String and is not turned into a bean.
        query(queryKey("getZteHotspotModuleCapability"), String.class, null, callbackInterface);
    }

    @Override
    public void getHotspotModuleCapability(CallbackInterface callbackInterface) {
        query(queryKey("getHotspotModuleCapability"), String.class, null, callbackInterface);
    }

    @Override
    public void getCurrentlyConnectedWirelessDevicesInfo(CallbackInterface callbackInterface) {
        // Reads that return several items pass the query key a second time as the third argument;
        // single-value reads pass null there.
        query(queryKey("getCurrentlyConnectedWirelessDevicesInfo"), ConnectedDeviceInfo.class, queryKey("getCurrentlyConnectedWirelessDevicesInfo"), callbackInterface);
    }

    @Override
    public void getCurrentlyConnectedWiredDevicesInfo(CallbackInterface callbackInterface) {
        // Same form as the wireless read, with its own key, so the two lists come from separate
        // queries.
        query(queryKey("getCurrentlyConnectedWiredDevicesInfo"), ConnectedDeviceInfo.class, queryKey("getCurrentlyConnectedWiredDevicesInfo"), callbackInterface);
    }

    @Override
    public void getConnectedDeviceDuration(CallbackInterface callbackInterface) {
        // The reply is read as a Map with no type arguments, so callers must cast its keys and
        // values themselves.
        query(queryKey("getConnectedDeviceDuration"), Map.class, queryKey("getConnectedDeviceDuration"), callbackInterface);
    }

    @Override
    public void setCurrentlyConnectedDeviceAlias(String mac, String name, CallbackInterface callbackInterface) {
        // Two pairs are sent, "mac" then "name", so the router can tell which device gets the
        // alias.
        command(goformId("setCurrentlyConnectedDeviceAlias"), Result.class, null, callbackInterface, "mac", mac, "name", name);
    }

    @Override
    public void setGuestAccessTime(int accessTime, CallbackInterface callbackInterface) {
        command(goformId("setGuestAccessTime"), Result.class, null, callbackInterface, "accessTime", accessTime);
    }

    @Override
    public void removeMacFromGuestBlockList(List<HostItem> macList, CallbackInterface callbackInterface) {
        // The list goes as one value under "macList", and nothing checks here whether it is empty.
        command(goformId("removeMacFromGuestBlockList"), Result.class, null, callbackInterface, "macList", macList);
    }

    @Override
    public void getAccessPointList(CallbackInterface callbackInterface) {
        // Repeats the key as the third argument, like the other multi-item reads.
        query(queryKey("getAccessPointList"), AccessPointInfo.class, queryKey("getAccessPointList"), callbackInterface);
    }

    @Override
    public void setAccessPointInfo(AccessPointInfo info, CallbackInterface callbackInterface) {
        // One AccessPointInfo goes under "info"; setAccessPointInfo5GAnd24G below sends two in a
        // single request.
        command(goformId("setAccessPointInfo"), Result.class, null, callbackInterface, "info", info);
    }

    @Override
    public void setAccessPointInfo5GAnd24G(AccessPointInfo accessPointInfo5G, AccessPointInfo accessPointInfo2_4G, CallbackInterface callbackInterface) {
        // The 5G entry is paired first and the 2.4G entry second, each under its own name.
        command(goformId("setAccessPointInfo5GAnd24G"), Result.class, null, callbackInterface, "accessPointInfo5G", accessPointInfo5G, "accessPointInfo2_4G", accessPointInfo2_4G);
    }

    @Override
    public void switchAccessPoint(AccessPointInfo info, CallbackInterface callbackInterface) {
        command(goformId("switchAccessPoint"), Result.class, null, callbackInterface, "info", info);
    }

    @Override
    public void getSleepTime(CallbackInterface callbackInterface) {
        // The sleep time comes back as an Integer, while setSleepTime sends an int named
        // "operator".
        query(queryKey("getSleepTime"), Integer.class, null, callbackInterface);
    }

    @Override
    public void setSleepTime(int operator, CallbackInterface callbackInterface) {
        command(goformId("setSleepTime"), Result.class, null, callbackInterface, "operator", operator);
    }

    @Override
    public void getHotspotCoverage(CallbackInterface callbackInterface) {
        // The coverage is read into the same HotspotCoverageCode type that setHotspotCoverage
        // sends.
        query(queryKey("getHotspotCoverage"), HotspotCoverageCode.class, null, callbackInterface);
    }

    @Override
    public void setHotspotCoverage(HotspotCoverageCode coverage, CallbackInterface callbackInterface) {
        command(goformId("setHotspotCoverage"), Result.class, null, callbackInterface, "coverage", coverage);
    }

    @Override
    public void getGuestHotspotAccessLimitation(CallbackInterface callbackInterface) {
        // The limitation comes back as a raw String, not as the GuestLimitationInfo bean that
        // getGuestLimitationInfo uses.
        query(queryKey("getGuestHotspotAccessLimitation"), String.class, null, callbackInterface);
    }

    @Override
    public void setGuestHotspotAccessExpireSpan(boolean withLimitation, int expireAfterMinutes, CallbackInterface callbackInterface) {
        // Sends the flag and the minute count as separate pairs, so a span can go out even when
        // withLimitation is false.
        command(goformId("setGuestHotspotAccessExpireSpan"), Result.class, null, callbackInterface, "withLimitation", withLimitation, "expireAfterMinutes", expireAfterMinutes);
    }

    @Override
    public void setGuestAccessPointInfo(AccessPointInfo info, int filterFlag, CallbackInterface callbackInterface) {
        // The int filterFlag goes through beside the access point info without any check here.
        command(goformId("setGuestAccessPointInfo"), Result.class, null, callbackInterface, "info", info, "filterFlag", filterFlag);
    }

    @Override
    public void getChipCapabilityList(CallbackInterface callbackInterface) {
        query(queryKey("getChipCapabilityList"), String.class, null, callbackInterface);
    }

    @Override
    public void switchHotspotChip(ChipGroup chooseOptions, boolean on, CallbackInterface callbackInterface) {
        // The chip group and the on/off flag go as two pairs in one command.
        command(goformId("switchHotspotChip"), Result.class, null, callbackInterface, "chooseOptions", chooseOptions, "on", on);
    }

    @Override
    public void getWakeupAndSleepTime(CallbackInterface callbackInterface) {
        query(queryKey("getWakeupAndSleepTime"), WakeupAndSleepTime.class, null, callbackInterface);
    }

    @Override
    public void setWakeupAndSleepTime(WakeupAndSleepTime wakeupAndSleepTime, CallbackInterface callbackInterface) {
        command(goformId("setWakeupAndSleepTime"), Result.class, null, callbackInterface, "wakeupAndSleepTime", wakeupAndSleepTime);
    }

    @Override
    public void getWpsStatus(CallbackInterface callbackInterface) {
        // The WPS state is read into WpsStatus, a bean from a different package than the other
        // hotspot beans.
        query(queryKey("getWpsStatus"), WpsStatus.class, null, callbackInterface);
    }

    @Override
    public void openWps(AccessPointInfo info, WpsModeCode wpsModeCode, String pinCode, CallbackInterface callbackInterface) {
        // Three pairs are sent: the access point, the WPS mode and the PIN, even when the PIN is
        // null.
        command(goformId("openWps"), Result.class, null, callbackInterface, "info", info, "wpsModeCode", wpsModeCode, "pinCode", pinCode);
    }

    @Override
    public void getWanMode(CallbackInterface callbackInterface) {
        query(queryKey("getWanMode"), WanModeBean.class, null, callbackInterface);
    }

    @Override
    public void getWanLinkStatus(CallbackInterface callbackInterface) {
        query(queryKey("getWanLinkStatus"), WanLinkStatusBean.class, null, callbackInterface);
    }

    @Override
    public void getQrcImage(String imageFileName, CallbackInterface callbackInterface) {
        // A read that also carries a parameter: the file name is added as a pair after the
        // callback.
        query(queryKey("getQrcImage"), String.class, null, callbackInterface, "imageFileName", imageFileName);
    }

    @Override
    public void savePmfSettings(int wpaMode, CallbackInterface callbackInterface) {
        command(goformId("savePmfSettings"), Result.class, null, callbackInterface, "wpaMode", wpaMode);
    }

    @Override
    public void getChipAdvancedInfoList(CallbackInterface callbackInterface) {
        // A multi-item read, so the key is repeated as the third argument.
        query(queryKey("getChipAdvancedInfoList"), ChipAdvancedInfo.class, queryKey("getChipAdvancedInfoList"), callbackInterface);
    }

    @Override
    public void setChipAdvancedInfo(ChipAdvancedInfo info, CallbackInterface callbackInterface) {
        command(goformId("setChipAdvancedInfo"), Result.class, null, callbackInterface, "info", info);
    }

    @Override
    public void getGuestLimitationInfo(CallbackInterface callbackInterface) {
        query(queryKey("getGuestLimitationInfo"), GuestLimitationInfo.class, null, callbackInterface);
    }

    @Override
    public void setMaxConnectionNum(int band, int channelBandwidth, boolean isDefault, CallbackInterface callbackInterface) {
        // Three pairs are sent, "band", "channelBandwidth" and "isDefault", as given.
        command(goformId("setMaxConnectionNum"), Result.class, null, callbackInterface, "band", band, "channelBandwidth", channelBandwidth, "isDefault", isDefault);
    }

    @Override
    public void setMacFilterInfo(MacFilterInfo macFilterInfo, WhiteListoperation whiteListoperation, CallbackInterface callbackInterface) {
        // The filter info and the list operation travel together, so the router gets both in one
        // request.
        command(goformId("setMacFilterInfo"), Result.class, null, callbackInterface, "macFilterInfo", macFilterInfo, "whiteListoperation", whiteListoperation);
    }

    @Override
    public void getMacFilterInfo(CallbackInterface callbackInterface) {
        query(queryKey("getMacFilterInfo"), MacFilterInfo.class, null, callbackInterface);
    }

    @Override
    public void getDfsStatus(CallbackInterface callbackInterface) {
        query(queryKey("getDfsStatus"), String.class, null, callbackInterface);
    }

    @Override
    public void setNfcOpenMode(boolean isWpa, int wpamode, CallbackInterface callbackInterface) {
        command(goformId("setNfcOpenMode"), Result.class, null, callbackInterface, "isWpa", isWpa, "wpamode", wpamode);
    }

    @Override
    public void getAutoOptimizeWifiChannelStatus(CallbackInterface callbackInterface) {
        // The status is read as a Boolean, and setAutoOptimizeWifiChannelStatus sends it back
        // under "enable".
        query(queryKey("getAutoOptimizeWifiChannelStatus"), Boolean.class, null, callbackInterface);
    }

    @Override
    public void setAutoOptimizeWifiChannelStatus(boolean enable, CallbackInterface callbackInterface) {
        command(goformId("setAutoOptimizeWifiChannelStatus"), Result.class, null, callbackInterface, "enable", enable);
    }

    @Override
    public void scanWifiChannel(int band, CallbackInterface callbackInterface) {
        // Although it starts a scan, this goes through query() and not command(). It repeats the
        // key as the third argument and adds "band" as a pair.
        query(queryKey("scanWifiChannel"), ApChannelInfo.class, queryKey("scanWifiChannel"), callbackInterface, "band", band);
    }

    @Override
    public void selectWifiChannelManually(int channel, int band, CallbackInterface callbackInterface) {
        // Channel and band are paired separately, channel first.
        command(goformId("selectWifiChannelManually"), Result.class, null, callbackInterface, "channel", channel, "band", band);
    }

    @Override
    public void optimizeWifiChannelAutomatically(int band, CallbackInterface callbackInterface) {
        // Only the band is sent, so the router picks the channel itself.
        command(goformId("optimizeWifiChannelAutomatically"), Result.class, null, callbackInterface, "band", band);
    }

    @Override
    public void wifiManualOptimize(CallbackInterface callbackInterface) {
        // No parameters are sent, unlike optimizeWifiChannelAutomatically, which names a band.
        command(goformId("wifiManualOptimize"), Result.class, null, callbackInterface);
    }

    @Override
    public void getHotspotWakeSleepWeekInfo(CallbackInterface callbackInterface) {
        // The week schedule is read as a String, while setHotspotWakeSleepWeekInfo sends a
        // HotspotWakeSleepWeekInfo bean.
        query(queryKey("getHotspotWakeSleepWeekInfo"), String.class, null, callbackInterface);
    }

    @Override
    public void setHotspotWakeSleepWeekInfo(HotspotWakeSleepWeekInfo wakeSleepWeekInfo, CallbackInterface callbackInterface) {
        command(goformId("setHotspotWakeSleepWeekInfo"), Result.class, null, callbackInterface, "wakeSleepWeekInfo", wakeSleepWeekInfo);
    }

    @Override
    public void setRestartAndRestartTimeInfo(RetartAndRestartTime retartAndRestartTime, CallbackInterface callbackInterface) {
        // The bean goes under the name "retartAndRestartTime", spelled as the parameter is.
        command(goformId("setRestartAndRestartTimeInfo"), Result.class, null, callbackInterface, "retartAndRestartTime", retartAndRestartTime);
    }

    @Override
    public void getRestartAndRestartTimeInfo(CallbackInterface callbackInterface) {
        query(queryKey("getRestartAndRestartTimeInfo"), RetartAndRestartTime.class, null, callbackInterface);
    }

    @Override
    public void getWifiDfsSwitch(CallbackInterface callbackInterface) {
        // The switch state is read as a String, but switchWifiDfs sends a boolean.
        query(queryKey("getWifiDfsSwitch"), String.class, null, callbackInterface);
    }

    @Override
    public void switchWifiDfs(boolean isDfsOpen, CallbackInterface callbackInterface) {
        command(goformId("switchWifiDfs"), Result.class, null, callbackInterface, "isDfsOpen", isDfsOpen);
    }
}
