/*
 * Lists the hotspot operations that HotSpotManager forwards and HotSpotManagerImplement carries
 * out, one router request per method. Results come back through an untyped CallbackInterface, so
 * the compiler does not check the reply type and the implementing class decides what each callback
 * receives. Methods named get* read state, and set*, switch*, open* and the like change it.
 * Parameters are passed through as named values, so their meaning is set by the router.
 */
package com.talletia.ztelink.reserved.manager.interfaces;

import com.talletia.ztelink.bean.callback.CallbackInterface;
import com.talletia.ztelink.bean.hotspot.AccessPointInfo;
import com.talletia.ztelink.bean.hotspot.ChipAdvancedInfo;
import com.talletia.ztelink.bean.hotspot.HostItem;
import com.talletia.ztelink.bean.hotspot.HotspotWakeSleepWeekInfo;
import com.talletia.ztelink.bean.hotspot.MacFilterInfo;
import com.talletia.ztelink.bean.hotspot.RetartAndRestartTime;
import com.talletia.ztelink.bean.hotspot.WakeupAndSleepTime;
import com.talletia.ztelink.bean.hotspot.data.ChipGroup;
import com.talletia.ztelink.bean.hotspot.data.HotspotCoverageCode;
import com.talletia.ztelink.bean.hotspot.data.WhiteListoperation;
import com.talletia.ztelink.bean.hotspot.data.WpsModeCode;
import java.util.List;

/**
 * The hotspot (Wi-Fi access point) functions of the router, as HotSpotManager offers them and
 * HotSpotManagerImplement carries them out.
 */
public interface HotspotManagerInterface {
    /**
     * Takes no callback, so callers learn nothing about whether the module closed.
     */
    void closeHotspotModule();

    /**
     * The callback comes before the flag here, while in the other methods it comes last.
     */
    void openHotspotModuleLbd(CallbackInterface callbackInterface, boolean on);

    void getZteHotspotModuleCapability(CallbackInterface callbackInterface);

    void getHotspotModuleCapability(CallbackInterface callbackInterface);

    /**
     * Wireless and wired devices are read by two separate calls, not as one combined list.
     */
    void getCurrentlyConnectedWirelessDevicesInfo(CallbackInterface callbackInterface);

    void getCurrentlyConnectedWiredDevicesInfo(CallbackInterface callbackInterface);

    /**
     * The implementation hands back an untyped Map, so the caller casts its entries.
     */
    void getConnectedDeviceDuration(CallbackInterface callbackInterface);

    void setCurrentlyConnectedDeviceAlias(String mac, String name, CallbackInterface callbackInterface);

    void setGuestAccessTime(int accessTime, CallbackInterface callbackInterface);

    /**
     * Takes a list of HostItem entries, not bare MAC strings.
     */
    void removeMacFromGuestBlockList(List<HostItem> macList, CallbackInterface callbackInterface);

    void getAccessPointList(CallbackInterface callbackInterface);

    void setAccessPointInfo(AccessPointInfo info, CallbackInterface callbackInterface);

    /**
     * Sets both bands in one call, the 5G info first and the 2.4G info second.
     */
    void setAccessPointInfo5GAnd24G(AccessPointInfo accessPointInfo5G, AccessPointInfo accessPointInfo2_4G, CallbackInterface callbackInterface);

    void switchAccessPoint(AccessPointInfo info, CallbackInterface callbackInterface);

    void getSleepTime(CallbackInterface callbackInterface);

    /**
     * The int named operator is passed through unchanged.
     */
    void setSleepTime(int operator, CallbackInterface callbackInterface);

    void getHotspotCoverage(CallbackInterface callbackInterface);

    void setHotspotCoverage(HotspotCoverageCode coverage, CallbackInterface callbackInterface);

    void getGuestHotspotAccessLimitation(CallbackInterface callbackInterface);

    /**
     * The expiry span is given in minutes, with a separate flag for whether any limit applies.
     */
    void setGuestHotspotAccessExpireSpan(boolean withLimitation, int expireAfterMinutes, CallbackInterface callbackInterface);

    /**
     * filterFlag is a plain int passed through as given.
     */
    void setGuestAccessPointInfo(AccessPointInfo info, int filterFlag, CallbackInterface callbackInterface);

    void getChipCapabilityList(CallbackInterface callbackInterface);

    void switchHotspotChip(ChipGroup chooseOptions, boolean on, CallbackInterface callbackInterface);

    void getWakeupAndSleepTime(CallbackInterface callbackInterface);

    void setWakeupAndSleepTime(WakeupAndSleepTime wakeupAndSleepTime, CallbackInterface callbackInterface);

    void getWpsStatus(CallbackInterface callbackInterface);

    /**
     * WPS mode and PIN travel together with the access point info in one request.
     */
    void openWps(AccessPointInfo info, WpsModeCode wpsModeCode, String pinCode, CallbackInterface callbackInterface);

    void getWanMode(CallbackInterface callbackInterface);

    void getWanLinkStatus(CallbackInterface callbackInterface);

    void getQrcImage(String imageFileName, CallbackInterface callbackInterface);

    void savePmfSettings(int wpaMode, CallbackInterface callbackInterface);

    void getChipAdvancedInfoList(CallbackInterface callbackInterface);

    void setChipAdvancedInfo(ChipAdvancedInfo info, CallbackInterface callbackInterface);

    void getGuestLimitationInfo(CallbackInterface callbackInterface);

    /**
     * Band and channel bandwidth are plain ints, with a flag for the default setting.
     */
    void setMaxConnectionNum(int band, int channelBandwidth, boolean isDefault, CallbackInterface callbackInterface);

    void setMacFilterInfo(MacFilterInfo macFilterInfo, WhiteListoperation whiteListoperation, CallbackInterface callbackInterface);

    void getMacFilterInfo(CallbackInterface callbackInterface);

    void getDfsStatus(CallbackInterface callbackInterface);

    void setNfcOpenMode(boolean isWpa, int wpamode, CallbackInterface callbackInterface);

    void getAutoOptimizeWifiChannelStatus(CallbackInterface callbackInterface);

    void setAutoOptimizeWifiChannelStatus(boolean enable, CallbackInterface callbackInterface);

    /**
     * Returns channel information through the callback, though its name only speaks of a scan.
     */
    void scanWifiChannel(int band, CallbackInterface callbackInterface);

    void selectWifiChannelManually(int channel, int band, CallbackInterface callbackInterface);

    /**
     * Names only the band, leaving the choice of channel to the router.
     */
    void optimizeWifiChannelAutomatically(int band, CallbackInterface callbackInterface);

    /**
     * Takes no band, unlike the two channel methods above it.
     */
    void wifiManualOptimize(CallbackInterface callbackInterface);

    void getHotspotWakeSleepWeekInfo(CallbackInterface callbackInterface);

    void setHotspotWakeSleepWeekInfo(HotspotWakeSleepWeekInfo wakeSleepWeekInfo, CallbackInterface callbackInterface);

    /**
     * Takes the RetartAndRestartTime bean, and getRestartAndRestartTimeInfo reads the same type
     * back.
     */
    void setRestartAndRestartTimeInfo(RetartAndRestartTime retartAndRestartTime, CallbackInterface callbackInterface);

    void getRestartAndRestartTimeInfo(CallbackInterface callbackInterface);

    void getWifiDfsSwitch(CallbackInterface callbackInterface);

    void switchWifiDfs(boolean isDfsOpen, CallbackInterface callbackInterface);
}
