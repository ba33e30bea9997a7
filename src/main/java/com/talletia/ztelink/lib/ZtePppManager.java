package com.talletia.ztelink.lib;

import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.ppp.APNConfigItem;
import com.talletia.ztelink.bean.ppp.ApnConfigExtraParameter;
import com.talletia.ztelink.bean.ppp.ApnProfile;
import com.talletia.ztelink.bean.ppp.CableParameters;
import com.talletia.ztelink.bean.ppp.ConnectionMode;
import com.talletia.ztelink.bean.ppp.CpeConnectionMode;
import com.talletia.ztelink.bean.ppp.DataTrafficInfo;
import com.talletia.ztelink.bean.ppp.TrafficAlertInformation;
import com.talletia.ztelink.bean.ppp.data.CpeMode;
import com.talletia.ztelink.bean.ppp.data.PdpType;
import com.talletia.ztelink.bean.ppp.data.PppStatus;
import com.talletia.ztelink.bean.ppp.data.TrafficLimitType;
import com.talletia.ztelink.reserved.manager.PppManager;

/**
 * Facade over PppManager, split into four modules: dial, APN, traffic and CPE.
 */
public final class ZtePppManager {
    private static ZtePppManager _instance = null;

    /**
     * Each module is created once per manager. Module constructors are private, so only this class
     * can make them.
     */
    private Dial _dial = new Dial();
    private Apn _apn = new Apn();
    private Traffic _traffic = new Traffic();
    private Cpe _cpe = new Cpe();

    /**
     * Created on first use. synchronized makes concurrent first calls share one manager and one
     * set of modules.
     */
    public static synchronized ZtePppManager getInstance() {
        if (_instance == null) {
            _instance = new ZtePppManager();
        }
        return _instance;
    }

    public Dial getDialModule() {
        // The module fields are set at construction and never reassigned in this class, so callers
        // always get the shared instance.
        if (_dial != null) {
            return _dial;
        }
        return new Dial();
    }

    public Apn getApnModule() {
        if (_apn != null) {
            return _apn;
        }
        return new Apn();
    }

    public Traffic getTrafficModule() {
        if (_traffic != null) {
            return _traffic;
        }
        return new Traffic();
    }

    public Cpe getCpeModule() {
        if (_cpe != null) {
            return _cpe;
        }
        return new Cpe();
    }

    public static class Dial {

        private Dial() {
        }

        /**
         * 断开有线拨号连接
         *
         * @param callback SdkCallback
         */
        public void disconnect(SdkCallback<Result> callback) {
            // Each module method forwards directly to PppManager's shared instance. Outcomes come
            // back only through the callback.
            PppManager.getInstance().disconnect(callback);
        }

        /**
         * 建立拨号连接
         *
         * @param callback 函数的返回通过 SdkCallback 的 data 字段获取。
         */
        public void connect(SdkCallback<Result> callback) {
            PppManager.getInstance().connect(callback);
        }

        /**
         * 设置拨号模式
         *
         * @param mode     ConnectionMode class
         * @param callback 函数的返回通过 SdkCallback 的 data 字段获取。
         */
        public void setDialMode(ConnectionMode mode, SdkCallback<Result> callback) {
            PppManager.getInstance().setDialMode(mode, callback);
        }

        /**
         * 获取设备PPP状态
         *
         * @param callback 函数的返回通过 SdkCallback 的 data 字段获取。
         */
        public void getPppStatus(SdkCallback<PppStatus> callback) {
            PppManager.getInstance().getPppStatus(callback);
        }

        /**
         * 获取有线拨号模式
         *
         * @param callback 函数的返回通过 SdkCallback 的 data 字段获取。
         */
        public void getDialMode(SdkCallback<ConnectionMode> callback) {
            PppManager.getInstance().getDialMode(callback);
        }
    }

    public static class Apn {

        private Apn() {
        }

        /**
         * 获取 APN 配置信息
         *
         * @param callback 函数的返回通过 SdkCallback 的 data 字段获取。
         */
        public void getApnProfileInfo(SdkCallback<ApnProfile> callback) {
            PppManager.getInstance().getApnProfileInfo(callback);
        }

        /**
         * 获取APN额外的配置参数
         *
         * @param callback 函数的返回通过 SdkCallback 的 data 字段获取。
         */
        public void getApnExtraSettings(SdkCallback<ApnConfigExtraParameter> callback) {
            PppManager.getInstance().getApnExtraSettings(callback);
        }

        /**
         * 设置自动接入 APN
         *
         * @param callback 函数的返回通过 SdkCallback 的 data 字段获取。
         */
        public void setAutoDefaultApn(SdkCallback<Result> callback) {
            PppManager.getInstance().setAutoDefaultApn(callback);
        }

        /**
         * 手动模式下设置默认apn,只能是当前已有的
         *
         * @param apnId              需要有效的apnID
         * @param apnIpType          IPv4, IPv6, IPv4&IPv6
         * @param sdkCallbackSDKCall 从SdkCallback返回
         */
        public void setManualDefaultApn(int apnId, PdpType apnIpType, SdkCallback<Result> sdkCallbackSDKCall) {
            // apnId must name an APN that already exists. apnIpType is passed on unchanged.
            PppManager.getInstance().setManualDefaultApn(apnId, apnIpType, sdkCallbackSDKCall);
        }

        /**
         * 创建新的APN
         *
         * @param apnConfigItem APNConfigItem class
         * @param callback      函数的返回通过 SdkCallback 的 data 字段获取。
         */
        public void createApn(APNConfigItem apnConfigItem, SdkCallback<Result> callback) {
            PppManager.getInstance().createApn(apnConfigItem, callback);
        }

        /**
         * 更新APN，apn id 和apn name必须填写
         *
         * @param apnConfigItem APNConfigItem class
         * @param callback      函数的返回通过 SdkCallback 的 data 字段获取。
         */
        public void updateApn(APNConfigItem apnConfigItem, SdkCallback<Result> callback) {
            PppManager.getInstance().createApn(apnConfigItem, callback);
        }

        /**
         * 删除APN
         *
         * @param apnId    要删除的apn记录ID
         * @param callback 函数的返回通过 SdkCallback 的 data 字段获取。
         */
        public void deleteApn(int apnId, SdkCallback<Result> callback) {
            PppManager.getInstance().deleteApn(apnId, callback);
        }
    }

    public static class Traffic {

        private Traffic() {
        }

        /**
         * 获取设备通信统计数据
         *
         * @param callback 函数的返回通过 SdkCallback 的 data 字段获取。
         */
        public void getDataTrafficInfo(SdkCallback<DataTrafficInfo> callback) {
            PppManager.getInstance().getDataTrafficInfo(callback);
        }

        /**
         * 设置流量使用信息
         *
         * @param callback 函数的返回通过 SdkCallback 的 data 字段获取。
         */
        public void setDataUsageInfo(TrafficLimitType limitType, int apnId, long limitValue, SdkCallback<Result> callback) {
            // limitType, apnId and limitValue are not range-checked here and go to PppManager as
            // given.
            PppManager.getInstance().setDataUsageInfo(limitType, apnId, limitValue, callback);
        }

        /**
         * 设置通信预警信息
         *
         * @param trafficInfo 流量预警信息
         * @param callback    函数的返回通过 SdkCallback 的 data 字段获取。
         */
        public void setTrafficAlertInfo(TrafficAlertInformation trafficInfo, SdkCallback<Result> callback) {
            PppManager.getInstance().setTrafficAlertInfo(trafficInfo, callback);
        }

        /**
         * 清除统计的通信流量数据
         *
         * @param callback 函数的返回通过 SdkCallback 的 data 字段获取。
         */
        public void clearTrafficStatisticInfo(SdkCallback<Result> callback) {
            PppManager.getInstance().clearTrafficStatisticInfo(callback);
        }
    }

    public static class Cpe {

        private Cpe() {
        }

        /**
         * 获取 Cable 连接模式参数
         *
         * @param callback 函数的返回通过 SdkCallback 的 data 字段获取。
         */
        public void getCpeCableParameter(SdkCallback<CableParameters> callback) {
            PppManager.getInstance().getCpeCableParameter(callback);
        }

        /**
         * 获取 CPE 连接模式
         *
         * @param callback 函数的返回通过 SdkCallback 的 data 字段获取。
         */
        public void getCpeConnectionMode(SdkCallback<CpeConnectionMode> callback) {
            PppManager.getInstance().getCpeConnectionMode(callback);
        }

        /**
         * 设置 CPE 连接模式
         *
         * @param cpeMode  CpeMode class
         * @param callback 函数的返回通过 SdkCallback 的 data 字段获取。
         */
        public void setCpeConnectionMode(CpeMode cpeMode, SdkCallback<Result> callback) {
            PppManager.getInstance().setCpeConnectionMode(cpeMode, callback);
        }

        /**
         * 设置 CPE DHCP 模式
         *
         * @param callback 函数的返回通过 SdkCallback 的 data 字段获取。
         */
        public void setCpeDhcpMode(SdkCallback<Result> callback) {
            // DHCP mode takes no parameters, unlike the static and PPPoE modes below.
            PppManager.getInstance().setCpeDhcpMode(callback);
        }

        /**
         * 设置 CPE 指定IP 模式
         *
         * @param cpeStatic param different network
         * @param callback  函数的返回通过 SdkCallback 的 data 字段获取。
         */
        public void setCpeStaticModeAndParameter(CableParameters.CpeStaticParam cpeStatic, SdkCallback<Result> callback) {
            // Switching to static mode and setting its parameters happen in one call.
            PppManager.getInstance().setCpeStaticModeAndParameter(cpeStatic, callback);
        }

        /**
         * 设置 CPE PPPoE模式
         *
         * @param cpePppoeParam param different network
         * @param callback      函数的返回通过 SdkCallback 的 data 字段获取。
         */
        public void setCpePppoeModeAndParameter(CableParameters.CpePppoeParam cpePppoeParam, SdkCallback<Result> callback) {
            // Switching to PPPoE mode and setting its parameters happen in one call.
            PppManager.getInstance().setCpePppoeModeAndParameter(cpePppoeParam, callback);
        }
    }
}
