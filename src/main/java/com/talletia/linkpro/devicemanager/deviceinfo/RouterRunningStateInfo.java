/*
 * Gathers a router's live status into one mutable object of public fields: carrier and network
 * type, battery, signal level, traffic counters and rates, WAN mode and addresses, modem and
 * update state, mesh and firmware text, and many settings flags. It has no methods, so callers
 * read and write the fields directly, and nothing checks their values or keeps them consistent
 * with one another. The nested enums give the fixed sets for WAN mode, traffic limit kind, modem
 * status and update status.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

import com.talletia.ztelink.bean.extra.data.WifiStartMode;
import com.talletia.ztelink.reserved.ahal.base.HttpApiData;

@SuppressWarnings("WeakerAccess")
public class RouterRunningStateInfo {
    /**
     * Signal levels count up by one, from SIGNAL_NONE at 0 to SIGNAL_FULL at 5.
     */
    public static final int SIGNAL_FULL = 5;
    public static final int SIGNAL_FOUR = 4;
    public static final int SIGNAL_THREE = 3;
    public static final int SIGNAL_TWO = 2;
    public static final int SIGNAL_ONE = 1;
    public static final int SIGNAL_NONE = 0;

    public String mNetworkProvider = "";
    public String mNetworkType = "";
    public int mBatteryPercent = 0;
    public boolean mBatteryCharging = false;
    public boolean mBatteryExist = false;
    public int mSignal = 0;

    /**
     * Counters and rates are longs starting at 0 and carry no unit in this class, so a reader has
     * to use the same unit as whoever wrote them.
     */
    public long mMonthlyUsedData = 0;
    public long mMonthlyUsedTime = 0;

    public long mUploadRate = 0;
    public long mDownloadRate = 0;
    public long mWlan1UploadRate = 0;
    public long mmWlan1DownloadRate = 0;
    public long mWlan2UploadRate = 0;
    public long mmWlan2DownloadRate = 0;
    public boolean mTrafficLimitSwitch = false;
    public long mTrafficLimitSize = 0;
    /**
     * Defaults to DATA, alongside mTrafficLimitSwitch off and mTrafficLimitSize 0, until a status
     * is filled in.
     */
    public TrafficLimitType mDataVolumeLimitUnit = TrafficLimitType.DATA;

    public boolean mPPPConnected = false;

    public boolean mSupportHybrid = false;
    /**
     * A fresh object already reports AUTOWIRELESS and MODEM_READY rather than an unknown value, so
     * a default cannot be told apart from a reported state.
     */
    public WanMode mWanMode = WanMode.AUTOWIRELESS;
    public ModemStatus mModemStatus = ModemStatus.MODEM_READY;

    /**
     * Unlike most String fields, these address fields have no initializer, so they are null until
     * set and need a null check before use.
     */
    public String mWanIpAddr;
    public String mIpv6WanIpAddr;
    public String mWlan1WanIpAddr;
    public String mWlan1WanIpv6Addr;
    public String mWlan2WanIpAddr;
    public String mWlan2WanIpv6Addr;

    public UpdateStatusCode mUpdateStatusCode = UpdateStatusCode.UPDATE_IDLE;

    public String mFotaInfoOfMeshMaster  = "";
    public String mFotaInfoOfMeshSlaver1 = "";
    public String mFotaInfoOfMeshSlaver2 = "";
    public String mFotaInfoOfMeshSlaver3 = "";

    public String mFotaInfoMasterDescription  = "";
    public String mFotaInfoSlaver1Description = "";
    public String mFotaInfoSlaver2Description = "";
    public String mFotaInfoSlaver3Description = "";

    public String mSpnB1Flag = "";
    public String mSpnB2Flag = "";
    public String mSpnNameData = "";

    public boolean mSimcardRoam = false;
    public String mMeshRole = "";

    public boolean isWanNetworkingConnect = false;

    public WifiStartMode mWifiStartMode = WifiStartMode.NOT_SUPPORT;
    public HttpApiData.AUTO_MODE mOpmsWanAutoMode =  HttpApiData.AUTO_MODE.AUTO_PPPOE;
    public String mDhcpWanStatus = "";
    public String mStaticWanStatus = "";
    public String mPppoeStatus = "";
    /**
     * These defaults differ from the rest: "-1" for this flag and "0" for the notify flag and for
     * mDmUpdateSuccessfulTime, so an unset value here is not the empty string.
     */
    public String mTr069UserImprovFlag = "-1";
    public String mTr069UserImprovNotifyFlag = "0";
    public String mTr069ZteLinkFlag ="-1";

    public String mDmUpdateSuccessfulTime ="0";

    public String mChip2SupporGuestSsidNum = "";
    public String mSupporSpeedControl = "";
    public String wifi_lbd_enable = "";
    public String wifi_syncparas_flag = "";
    public String wifi_syncparas_guest_flag = "";
    public String wifi_beamform_enable = "";
    public String mWanlan1LinkState = "";
    public String mWanlan2LinkState = "";
    public String mWanlan1LinkMode = "";
    public String mWanlan2LinkMode = "";
    public String mAlgSipEnable = "";
    public boolean isLogined = false;
    public String mWifiOptimization = "";
    public String mDDNSfunction = "";
    public String NATsetting = "";
    public String mSelectOp = "";
    public String mIfHasSelect = "";
    public String mWifiNfcFlag = "";
    public String mWifiNfcSwitch = "";
    public String mMeshDeployed = "";
    public String mMeshState = "";
    public String mIpv6Switch = "";
    public String mWifi5Switch = "";
    public String mPortStatus = "";
    public String mSntpHour = "";
    public String mSntpMinute = "";
    public String mWifiAcsTime = "";

    public String mLastSingleWanMode = "";
    public String mZteSalesRegisterEnable = "";
    public String mPrivacyReadFlag = "";
    /**
     * mLedLighton is the only boolean field that starts true; every other boolean defaults to
     * false.
     */
    public boolean mLedLighton = true;
    public String mWanlan1UserMode = "";
    public String mWanlan2UserMode= "";
    public String mWanlan2UserName = "";
    public String mWanlan2UserPassword = "";
    public String mWanlan1UserName = "";
    public String mWanlan1UserPassword = "";

    /**
     * Starts at UNKNOW, so code that switches on this field must handle that constant until a real
     * mode is stored.
     */
    public CableParameters.CableConnectionMode cableConnectionMode = CableParameters.CableConnectionMode.UNKNOW;

    public enum WanMode {
        CABLE,
        WIRELESS,
        BRIDGE,
        AUTO,
        AUTOWIRELESS,
        MULTICABLE
    }

    public enum TrafficLimitType {
        DATA,
        TIME
    }

    public enum ModemStatus {
        /**
         * The trailing numbers equal each constant's ordinal(), so reordering or inserting
         * constants breaks that match for any code that relies on ordinal().
         */
        MODEM_SIM_UNDETECTED,       //0
        MODEM_INIT_COMPLETE,        //1
        MODEM_WAITPIN,              //2
        MODEM_WAITPUK,              //3
        MODEM_IMSI_WAITNCK,         //4
        MODEM_SIM_DESTROY,          //5
        MODEM_UNDETECTED,           //6
        MODEM_DETECTED,             //7
        MODEM_HANDOVER,             //8
        MODEM_IMSI_LOCK,            //9
        MODEM_ONLINE,               //10
        MODEM_OFFLINE,              //11
        MODEM_READY,                //12
    }

    /**
     * Status of checking for, downloading and installing an update.
     */
    public enum UpdateStatusCode {
        UPDATE_IDLE,                        // 0, Default value for initialization
        UPDATE_CHECK_CHECKING,              // 1, Check is in progress
        UPDATE_CHECK_NO_NEW_PACKAGE,        // 2, Check done already, yet no upgrade packages found.
        UPDATE_CHECK_FAILED,                // 3, Check failed
        UPDATE_CHECK_OPTIONAL_PACKAGE,      // 4, Check done already, one or more optional upgrade packages found.
        UPDATE_CHECK_CRITICAL_PACKAGE,      // 5, Check done already, one or more critical upgrade packages found.
        UPDATE_DOWNLOAD_DOWNLOADING,        // 6, Downloading packages yet to install.
        UPDATE_DOWNLOAD_FAILED,             // 7, Fail to download any package.
        UPDATE_DOWNLOAD_VERIFY_FAILED,      // 8, Verification of the downloaded package failed.
        UPDATE_LOW_BATTERY,                 // 9, No sufficient battery to install packages.
        UPDATE_PACKAGE_DOWNLOADED,          // 10, Downloaded the upgrade packages already, ready to install
        UPDATE_INSTALLING,                  // 11, Installing the upgrade packages.
        UPDATE_RESULT_SUCCESS,              // 12, Update done successfully.
        UPDATE_RESULT_FAIL,                 // 13, Update failed.
        /**
         * Ordinal 14; adding new constants at the end keeps the numbers in the comments above
         * equal to the ordinals.
         */
        UPDATE_NETWORK_UNAVAILABLE,
    }

}
