package com.talletia.linkpro.devicemanager;

import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.devicemanager.deviceinfo.ApnConfigExtraParameterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ApnConfigItemInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ApnProfileInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.AutoUpdateParams;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.CableParameters;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceConnectionInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanSettings;
import com.talletia.linkpro.devicemanager.deviceinfo.FirmwareUpdateChoice;
import com.talletia.linkpro.devicemanager.deviceinfo.GuestApLimitationInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.IndicateLightInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.IndicateLightInfoCustom;
import com.talletia.linkpro.devicemanager.deviceinfo.LedInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.MobileNetworkData;
import com.talletia.linkpro.devicemanager.deviceinfo.RDInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RestartAndRestartTimeInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfoWithDataInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.SignalRecord;
import com.talletia.linkpro.devicemanager.deviceinfo.SimStatus;
import com.talletia.linkpro.devicemanager.deviceinfo.UpdatePackageInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WakeupAndSleepTimeInfo;
import com.talletia.linkpro.remotetransferlib.WifiCoverageMode;
import com.talletia.linkpro.devicemanager.deviceinfo.WifiExtendInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WifiSpeedInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WpsParams;
import com.talletia.linkpro.ui.detail.ChildGroupListInfo;
import com.talletia.linkpro.ui.detail.LimitNetworkInfo;
import com.talletia.linkpro.ui.tool.wifi.GuestWiFiLeftTimeInfo;
import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.device.DeviceOnLineState;
import com.talletia.ztelink.bean.device.InitialSetupWifiAndWebPasswordBean;
import com.talletia.ztelink.bean.device.LoginStatusInfo;
import com.talletia.ztelink.bean.device.PPPoEMoveData;
import com.talletia.ztelink.bean.device.PPPoEMoveStatusBean;
import com.talletia.ztelink.bean.device.WanLinkStatusBean;
import com.talletia.ztelink.bean.device.WanModeBean;
import com.talletia.ztelink.bean.device.WifiMoveData;
import com.talletia.ztelink.bean.device.WifiMoveStatusBean;
import com.talletia.ztelink.bean.hotspot.ApChannelInfo;
import com.talletia.ztelink.bean.mesh.MeshDevice;
import com.talletia.ztelink.bean.mesh.MeshDeviceUpdateParam;
import com.talletia.ztelink.bean.mesh.MeshReIndicateLightData;
import com.talletia.ztelink.bean.mesh.OnlineDevice;
import com.talletia.ztelink.bean.mesh.RemoveMeshDeviceParam;
import com.talletia.ztelink.bean.mesh.SearchMeshDeviceParam;
import com.talletia.ztelink.bean.mesh.TopoDevice;
import com.talletia.ztelink.bean.network.MultiWanSetingBean;
import com.talletia.ztelink.bean.ppp.CableDualWlanParamters;
import com.talletia.ztelink.bean.ppp.data.ApnModeType;
import com.talletia.ztelink.bean.ppp.data.PdpType;
import com.talletia.ztelink.devicemanager.deviceinfo.BlackUrlBean;
import com.talletia.ztelink.devicemanager.deviceinfo.DeviceDataConnection;
import com.talletia.ztelink.devicemanager.deviceinfo.InitialSetupFlagInfo;
import com.talletia.ztelink.devicemanager.deviceinfo.ReadWifiListBean;
import com.talletia.ztelink.devicemanager.deviceinfo.RouterInfo;
import com.talletia.ztelink.devicemanager.deviceinfo.ScanWifiStateBean;
import com.talletia.ztelink.devicemanager.deviceinfo.WifiProfileBean;
import com.talletia.ztelink.reserved.ahal.bean.MeshDeployedBean;
import com.talletia.ztelink.reserved.ahal.bean.WpsStatus;

import java.util.List;

/**
 *设备管理接口，提供获取设备信息，操作设备状态等功能
 */

interface BaseDeviceManager {

    /**
     * 用户进入界面之后，设置一些需要初始化的数据
     */
    void refreshData();

    /**
     * 获取所有客户端设备列表
     *
     * @param callback 回调返回客户端设备信息列表
     */
    void getClientDeviceList(DeviceManagerEntry.Callback<List<ClientDeviceInfo>> callback);

    /**
     * 获取无线客户端设备列表
     *
     * @param callback 回调返回无线客户端设备信息列表
     */
    void getClientDeviceListWirelessDevice(DeviceManagerEntry.Callback<List<ClientDeviceInfo>> callback);

    /**
     * 获取有线客户端设备列表
     *
     * @param callback 回调返回有线客户端设备信息列表
     */
    void getClientDeviceListWiredDevice(DeviceManagerEntry.Callback<List<ClientDeviceInfo>> callback);

    /**
     * 获取离线客户端设备列表
     *
     * @param callback 回调离线设备列表
     */
    void getOfflineDeviceList(DeviceManagerEntry.Callback<List<ClientDeviceInfo>> callback);

    /**
     * 获取MAC过滤设置信息
     * @param callback
     */
    void getClientMACFilterInfo(DeviceManagerEntry.Callback<ClientMACFilterInfo> callback);

    /**
     * 设置MAC过滤信息
     * @param info
     * @param callback
     */
    void setClientMACFilterInfo(ClientMACFilterInfo info, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 开启wps
     * @param oddWpsParams
     * @param callback
     */
    void openWps(WpsParams oddWpsParams, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取ODU设备的指示灯状态；
     * @param callback
     */
    void getIndicateLightInfoOdu(DeviceManagerEntry.Callback<String> callback);

    /**
     * 获取普通设备的指示灯状态；
     * @param callback
     */
    void getIndicateLightInfo(DeviceManagerEntry.Callback<IndicateLightInfo> callback);

    /**
     * 设置普通设备的指示灯状态；
     * @param indicateLightInfo
     * @param callback
     */
    void setIndicateLightInfo(IndicateLightInfo indicateLightInfo, DeviceManagerEntry.Callback<Boolean> callback, boolean parameter );

    /**
     * 设置ODU设备的指示灯状态；
     * @param indicateLightInfoCustom
     * @param callback
     */
    void setIndicateLightInfoOdu(String indicateLightInfoCustom, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 设置自定义指示灯状态；
     * @param indicateLightInfoCustom
     * @param callback
     */
    void setIndicateLightInfoCustom(IndicateLightInfoCustom indicateLightInfoCustom, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取自动更新的设置
     * @param callback
     */
    void getAutoUpdateSetting(DeviceManagerEntry.Callback<AutoUpdateParams> callback);

    /**
     * 设置自动更新的设置
     * @param autoUpdateParams
     * @param callback
     */
    void setAutoUpdate(AutoUpdateParams autoUpdateParams, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取重启及重启时间信息
     * @param callback
     */
    void getRestartAndRestartTimeInfo(DeviceManagerEntry.Callback<RestartAndRestartTimeInfo> callback);

    /**
     * 设置重启及重启时间信息
     * @param callback
     */
    void setRestartAndRestartTimeInfo(RestartAndRestartTimeInfo restartAndRestartTimeInfo, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 断开网络连接
     * @param callback
     */
    void disConnectNetwork(DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取指定客户端设备的数据使用信息
     * @param macAddress
     * @param callback
     */
    void getConnectionData(String macAddress, DeviceManagerEntry.Callback<DeviceDataConnection> callback);

    /**
     * 设置指定客户端设备的数据使用信息
     * @param macAddress
     * @param connectionData
     * @param callback
     */
    void setConnectionData(String macAddress,
                           String connectionData,
                           DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 剩余时间查询接口
     *
     * @param callback 回调剩余时间信息
     */
    void getGuestWiFiLeftTime(DeviceManagerEntry.Callback<GuestWiFiLeftTimeInfo> callback);

    /**
     * 延长访客wifi的时间
     * @param callback
     */
    void setWifiGuestTimeDelay(DeviceManagerEntry.Callback<Boolean> callback);


    /**
     * 设置接入点信息
     * @param infoObject
     * @param callback
     */
    void setAccessPointInfo(BackendAccessPointInfo infoObject, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取指示灯自定义信息
     *
     * @param callback 回调指示灯信息
     */
    void getIndicateLightInfoCustom(DeviceManagerEntry.Callback<IndicateLightInfoCustom> callback);
    /**
     * 重启设备
     */
    void rebootDevice();

    /**
     * 设备关机
     */
    void shutDown(DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 恢复出厂设置
     */
    void restoreFactorySettings();

    /**
     * 获取SIM卡状态
     *
     * @param callback 回调SIM卡状态信息
     */
    void getSimStatus(DeviceManagerEntry.Callback<SimStatus> callback);

    /**
     * 获取流量套餐设置，流量统计配置
     * @param callback
     */
    void getDataPlanInfo(DeviceManagerEntry.Callback<DataPlanInfo> callback);

    /**
     * 流量套餐设置，流量统计配置
     * @param dataPlanSettings
     * @param callback
     */
    void setDataPlanInfo(DataPlanSettings dataPlanSettings, DeviceManagerEntry.Callback<Boolean> callback);


    /**
     * 获取RD信息
     * @param callback
     */
    void getRDInfo(DeviceManagerEntry.Callback<RDInfo> callback);
    /**
     * 设置是否开启IPV6功能
     * @param isEnable
     * @param callback
     */
    void setIpv6(String isEnable, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 接受用户体验改进
     * @param callback
     */
    void setUserImprovement(boolean isEable, boolean isSync, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取Wifi速度设置信息
     * @param callback
     */
    void getWifiSpeed(DeviceManagerEntry.Callback<WifiSpeedInfo> callback);

    /**
     * 设置WIFI网速限速
     * @param lbdEnable
     * @param upLink
     * @param downLink
     * @param callback
     */
    void setWifiSpeed(boolean lbdEnable, String upLink, String downLink, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 设置Hotspot & wifi模块高级设置
     * @param extendInfo
     * @param callback
     */
    void setChipAdvancedInfo(WifiExtendInfo extendInfo,DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * Writes the guest Wi-Fi limitation settings. It takes the same GuestApLimitationInfo type
     * that getGuestApLimitationInfo delivers, so a value read there can be edited and passed back
     * here. The method returns nothing; the outcome arrives only through the Boolean callback.
     */
    void setGuestApLimitationInfo(GuestApLimitationInfo guestApLimitationInfo, DeviceManagerEntry.Callback<Boolean> callback);

        /**
     * 获取访客WiFi限制信息
     * @param callback
     */
    void getGuestApLimitationInfo(DeviceManagerEntry.Callback<GuestApLimitationInfo> callback);

    /**
     * 修改PIN码
     * @param operateSIMPinNumber
     * @param usedPinNumber
     * @param callback
     */
    void modifyPin(String operateSIMPinNumber, String usedPinNumber, DeviceManagerEntry.Callback<SimStatus> callback);

    /**
     * 设置PIN码
     * @param operateSIMPinNumber
     * @param enable
     * @param callback
     */
    void setSimPinEnable(String operateSIMPinNumber, boolean enable, DeviceManagerEntry.Callback<SimStatus> callback);

    /**
     * 解锁Puk码
     * @param operateSIMPukNumber
     * @param usedPinNumber
     * @param callback
     */
    void unlockPuk(String operateSIMPukNumber, String usedPinNumber, DeviceManagerEntry.Callback<SimStatus> callback);

    /**
     * 解锁Pin码
     * @param operateSIMPukNumber
     * @param callback
     */
    void unlockPin(String operateSIMPukNumber, DeviceManagerEntry.Callback<SimStatus> callback);

    /**
     * 恢复初始引导设置
     */
    void networkTransferReset();

    /**
     * 获取指定的接入点信息列表
     *
     * @param callback 回调接入点信息列表
     */
    void getAccessPointInfoList(DeviceManagerEntry.Callback<List<BackendAccessPointInfo>> callback);

    /**
     * 设置2.4G和5G的SSID等接入点信息
     *
     * @param accessPointInfo5G
     * @param accessPointInfo2G
     * @param callback
     */
    void setAccessPointInfo5GAnd24G(BackendAccessPointInfo accessPointInfo5G,
                                    BackendAccessPointInfo accessPointInfo2G,
                                    DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取运行状态信息
     *
     * @param callback 回调运行状态信息
     */
    void getRouterRunningStateInfo(DeviceManagerEntry.Callback<RouterRunningStateInfo> callback);

    /**
     * 获取运行状态信息和套餐信息
     *
     * @param callback 回调运行状态信息和套餐信息
     */
    void getRouterRunningStateInfoAndData(DeviceManagerEntry.Callback<RouterRunningStateInfoWithDataInfo> callback);

    /**
     * 获取路由器信息
     *
     * @param callback 回调路由器信息
     */
    void getRouterInfo(DeviceManagerEntry.Callback<RouterInfo> callback);

    /**
     * 获取客户端设备连接信息
     *
     * @param callback 回调客户端设备连接信息列表
     */
    void getClientDeviceConnectionInfo(DeviceManagerEntry.Callback<List<ClientDeviceConnectionInfo>> callback);

    /**
     * 修改登录密码
     *
     * @param currentPassword 当前密码
     * @param newPassword     新密码
     * @param resetEncrypt    是否需要重新加密
     * @param callback        回调修改密码结果
     */
    void modifyLoginPassword(String currentPassword, String newPassword, boolean resetEncrypt, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 登录
     *
     * @param loginCallback 登录回调
     * @param password      密码
     */
    void login(DeviceManagerEntry.Callback loginCallback, String password);

    /**
     * 获取设备信息
     *
     * @param callback 回调设备信息
     */
    void getDeviceInfo(DeviceManagerEntry.Callback<ManagedLocalDevice> callback);

    /**
     * 获取设备在线状态
     *
     * @param callback 回调设备在线状态
     */
    void getOnLineDeviceStatus(DeviceManagerEntry.Callback<DeviceOnLineState> callback);

    /**
     * 设置APN配置信息
     *
     * @param callback 回调设置结果
     */
    void setApnProfileInfo(int profileId, ApnModeType apnModeType, PdpType pdpType, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取APN配置信息
     *
     * @param callback 回调APN配置信息
     */
    void getApnProfileInfo(DeviceManagerEntry.Callback<ApnProfileInfo> callback);

    /**
     * 获取APN额外的参数
     * @param callback callback
     */
    void getApnExtraSettings(DeviceManagerEntry.Callback<ApnConfigExtraParameterInfo> callback);

    /**
     * 创建apn
     */
    void createApn(ApnConfigItemInfo apnConfigItemInfo, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 删除apn
     */
    void deleteApn(int id, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 流量统计配置设置
     *
     * @param type                流量限制类型
     * @param dataUsageLimitValue 流量限制值
     * @param dataUsageAlertValue 流量提醒值
     * @param callback            回调修改结果
     */
    void setDataUsageInfo(RouterRunningStateInfo.TrafficLimitType type, float dataUsageLimitValue, float dataUsageAlertValue, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 清除流量统计信息
     *
     * @param callback 回调重置结果
     */
    void clearDataUsageInfo(DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 设置指定索引的2.4G和5G接入点信息
     *
     * @param index
     * @param accessPointInfo5G
     * @param accessPointInfo2G
     * @param callback
     */
    void setAccessPointInfo5GAnd24GFixed(int index, BackendAccessPointInfo accessPointInfo5G,
                                         BackendAccessPointInfo accessPointInfo2G,
                                         DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 设置流量套餐设置，流量统计配置
     *
     * @param profileId        apn profileId
     * @param dataPlanSettings 流量套餐设置，流量统计配置实体类
     * @param callback         回调设置结果
     */
    void setDataPlanInfoFixed(int profileId, DataPlanSettings dataPlanSettings,
                              DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * Hotspot模块保存LBD使能，开启或者关闭WIFI功能
     *
     * @param lbd       lbd
     * @param callback  callback
     */
    void openHotspotModuleLbd(DeviceManagerEntry.Callback<Boolean> callback, boolean lbd);

    /**
     * 切换Hotspot芯片开关
     *
     * @param index    芯片索引
     * @param enable   是否开启
     * @param callback 回调设置结果
     */
    void switchHotspotChip(int index, boolean enable, DeviceManagerEntry.Callback<Boolean> callback);


    /**
     * 获取管控列表
     *  @param name alias
     *  @param callback callback
     */
    void getLimitNetworkInfo(String name, DeviceManagerEntry.Callback<LimitNetworkInfo> callback);

    /**
     * 删除管控
     *
     * @param deviceName name
     * @param callback callback
     */
    void deleteLimitNetworkInfo(String deviceName, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 添加管控
     *
     * @param deviceName  name
     * @param limitNetworkInfo limitNetworkInfo
     * @param callback callback
     */
    void addLimitNetworkInfo(String deviceName, LimitNetworkInfo limitNetworkInfo , DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 设置管控
     *  @param deviceName name
     * @param limitNetworkInfo limitNetworkInfo
     * @param callback callback
     */
    void updateLimitNetworkInfo(String deviceName, LimitNetworkInfo limitNetworkInfo , DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * wifi指定设备名称
     *
     * @param displayName 设置名称
     * @param deviceAliasString 得到名称
     * @param callback 回调是否设置成功
     */
    void setDeviceAlias(String displayName, String deviceAliasString, DeviceManagerEntry.Callback<Boolean> callback);


    /**
     * 设置WiFi信道自动优化开关
     *  @param enable
     * @param callback
     */
    void setAutoOptimizeWifiChannelStatus(boolean enable, DeviceManagerEntry.Callback<Result> callback);



    /**
     * 获取WiFi信道自动优化开关状态
     * @param callback
     */
    void getAutoOptimizeWifiChannelStatus(DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 自动优化WiFi信道
     *
     * @param wifiSwitchState 2.4G/5G Wi-Fi
     * @param callback        回调优化结果
     */
    void optimizeWifiChannelAutomatically(int wifiSwitchState, DeviceManagerEntry.Callback<Result> callback);

    /**
     * LED 灯
     *
     * @param callback
     */
    void getLedState(DeviceManagerEntry.Callback<LedInfo> callback);

    /**
     * 获取移动网络的数据开关状态
     *
     * @param callback callback
     */
    void getMobileDataSwitch(DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 设置移动网络的数据开关状态
     *
     * @param enable   enable
     * @param callback callback
     */
    void setMobileDataSwitch(boolean enable, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取WAN模式
     */
    void getWanMode(DeviceManagerEntry.Callback<WanModeBean> callback);

    /**
     * 设置WAN模式
     *
     * @param jsonObject jsonObject
     */
    void setWanMode(String jsonObject, String vlanObject, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取连接状态(wan、lan、wifi、USB)
     */

    void getWanLinkStatus(DeviceManagerEntry.Callback<WanLinkStatusBean> callback);

    /**
     * 获取扫描Wifi列表状态
     * @param callback
     */

    void getScanWifiListState(DeviceManagerEntry.Callback<ScanWifiStateBean> callback);

    /**
     * 开始扫描wifi列表
     * @param callback
     */

    void startScanWifiList(DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取扫描Wifi列表结果
     * @param callback
     */

    void readScanWifiListResult(DeviceManagerEntry.Callback<ReadWifiListBean> callback);

    /**
     * 开始连接指定的Wifi
     * @param wifiInfo
     */

    void connectWifi(WifiProfileBean wifiInfo, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 读取Wifi配置
     * @param callback
     */

    void readWifiProfile(DeviceManagerEntry.Callback<WifiProfileBean> callback);

    /**
     * 获取连接指定的Wifi的结果
     * @param callback
     */
    void readConnectWifiState(DeviceManagerEntry.Callback<ScanWifiStateBean> callback);

    /**
     * 获取当前WiFi的WPS状态
     * @param callback
     */
    void getWpsStatus(DeviceManagerEntry.Callback<WpsStatus> callback);

    /**
     * 删除离线设备
     * @param macAddress
     * @param callback
     */
    void deleteOfflineDevice(String macAddress, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 设置WiFi和WEB登录密码
     * @param initialSetupWifiAndWebPasswordBean
     * @param callback
     */
    void setWifiAndWebPassword(InitialSetupWifiAndWebPasswordBean initialSetupWifiAndWebPasswordBean, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 保存访客WiFi的配置
     * @param accessPointInfo
     * @param index
     * @param callback
     */
    void setGuestAccessPointInfo(BackendAccessPointInfo accessPointInfo, int index, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取设备国家码
     *
     * @param callback 回调国家码
     */
    void getDeviceCountryCode(DeviceManagerEntry.Callback<String> callback);

    /**
     * 设置设备国家码
     *
     * @param countryCode 国家码
     * @param callback    回调设置结果
     */
    void setDeviceCountryCode(String countryCode, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取wifi模块是否关闭
     *
     * @param callback 回调wifi开关状态
     */
    void getWiFiModuleSwitch(DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 开启或关闭wifi模块
     *
     * @param enable     是否开启wifi模块
     * @param isSoftware 软关机和硬关机
     * @param callback   回调设置结果
     */
    void openWifiSetting(DeviceManagerEntry.Callback<Boolean> callback, boolean enable, boolean isSoftware);

    /**
     * 获取Internet-Wifi开关状态
     *
     * @param callback 回调Wifi开关状态
     */
    void getInternetWifiSwitchState(DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 设置Wifi2.4G 和 5G时，是否普通设置
     *
     * @param open24G  第一个需要打开的
     * @param open5G   第二个需要打开的
     * @param callback 设置普通Wifi的结果
     */
    void openCommonWifiSetting(boolean open24G, boolean open5G, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 设置5G WiFi
     *
     * @param value    设置值
     * @param callback 回调设置结果
     */
    void setWifi5(String value, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 设置当前最大连接用户数
     *
     * @param isGuestWifi 是否访客Wifi网络
     * @param callback    回调设置结果
     */
    void setMaxConnectionNum(int connectionNum, int wifiSwitchStateInt, boolean isGuestWifi, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取modemTR069路径
     * @param callback 回调modemTR069路径
     */
    void getDeviceTR069URL(DeviceManagerEntry.Callback<String> callback);

    /**
     * 设置modemTR069路径
     * @param url modemTR069路径
     */
    void setDeviceTR069URL(String url, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取设备信号质量检测结果信息
     * @param callback 回调设备信号质量检测结果信息
     */
    void getCurrentSignalQualityDetectResultInfo(DeviceManagerEntry.Callback<Integer> callback);

    /**
     * 删除信号质量检测结果信息
     * @param type 删除信号质量结果信息类型
     */
    void deleteSignalQualityRecord(int type, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 增加信号质量检测结果信息
     * @param type      类型
     * @param timestamp 时间戳
     * @param location  位置
     * @param quality   信号质量
     */
    void addSignalQualityRecord(int type, long timestamp, String location, int quality, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 开始信号质量检测
     */
    void startSignalQualityDetect(DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 取消信号质量检测
     */
    void cancelSignalQualityDetect(DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 设置数据漫游开关
     *
     * @param lbd 设置数据漫游开关：true：开启，false：关闭
     * @param callback  回调设置结果
     */
    void setDataRoamSwitch(boolean lbd, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取数据漫游开关状态
     *
     * @param callback  回调数据漫游开关状态
     */
    void getDataRoamSwitch(DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取信号质量的处理状态
     *
     * @param callback  回调处理状态
     */
    void getSignalQualityProcessInfo(DeviceManagerEntry.Callback<Integer> callback);

    /**
     * 获取信号质量检测记录
     *
     * @param callback  回调信号质量检测记录
     */
    void getSignalQualityRecordInfo(DeviceManagerEntry.Callback<SignalRecord> callback);

    /**
     * 获取modem是否默认拨号
     *
     * @param callback  回调Modem是否默认拨号
     */
    void getDialMode(DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 设置modem是否默认拨号
     *
     * @param enable   设置是否默认拨号
     * @param callback  回调设置结果
     */
    void setDialMode(boolean enable, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 初始化桥接模式
     * @param callback 回调设置结果
     */
    void setInitBridgeMode(DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取MCC国家码
     * @param callback 回调MCC国家码
     */
    void getDeviceMCC(DeviceManagerEntry.Callback<String> callback);

    /**
     * 注册网络
     * @param plmn 网络代码
     * @param mobileNetworkDataType 网络态类型
     * @param callback 回调注册网络结果
     */
    void registerNetwork(String plmn, MobileNetworkData.MobileNetworkDataType mobileNetworkDataType, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取可用的网络列表
     * @param callback 回调网络列表
     */
    void scanNetwork(DeviceManagerEntry.Callback<List<MobileNetworkData>> callback);

    /**
     * 获取移动网络首选模式
     * @param callback 移动网络首选模式
     */
    void getMobileNetworkPreferredMode(DeviceManagerEntry.Callback<String> callback);

    /**
     * 设置移动网络首选模式
     * @param mode 移动网络首选模式
     * @param callback 回调设置结果
     */
    void setMobileNetworkPreferredMode(String mode, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取设备序列号
     */
    void getDeviceSerialNumber(DeviceManagerEntry.Callback<String> callback);


    /**
     * 设置隐私SSID设置
     *
     * @param index      index
     * @param isGuestAP  isGuestAP
     * @param callback   回调设置结果
     */
    void setPrivacy(String index, String isGuestAP, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * cpe wan 连接类型设置
     *
     * @param wanMode wanMode
     * @param callback  回调设置结果
     */
    void setCpeConnectionMode(RouterRunningStateInfo.WanMode wanMode, DeviceManagerEntry.Callback<Boolean> callback) ;

    /**
     * 保存PMF设置
     * @param Pmfindex PMF模式
     * @param callback
     */
    void savePmfSettings(int Pmfindex, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * Fota start to searchNewVer
     * @param callback
     */
    void getUpdatePackageInfo(DeviceManagerEntry.Callback<UpdatePackageInfo> callback);

    /**
     * fota set operation
     * @param choice choice
     * @param callback callback
     */
    void setUpdateOperation(FirmwareUpdateChoice choice, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * Start wifi move.
     */
    void startWifiMove(DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * Obtain move Wifi data
     * @param callback The callback.
     */
    void getWifiMoveData(DeviceManagerEntry.Callback<WifiMoveData> callback);

    /**
     * Obtain Wifi moving state
     * @param callback The callback.
     */
    void getWifiMoveStatus(DeviceManagerEntry.Callback<WifiMoveStatusBean> callback);

    /**
     * Start PPPoE moving
     * @param callback The callback.
     */
    void startPPPoEMove(DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * Obtain move pppoe data
     * @param callback The callback.
     */
    void getPPPoEMoveData(DeviceManagerEntry.Callback<PPPoEMoveData> callback);

    /**
     * Obtain pppoe moving status
     * @param callback The callback.
     */
    void getPPPoEMoveStatus(DeviceManagerEntry.Callback<PPPoEMoveStatusBean> callback);

    /**
     * Obtain login status
     * @param callback The callback.
     */
    void getLoginInfo(DeviceManagerEntry.Callback<LoginStatusInfo> callback);

    /**
     * 获取对应macAddress的URL黑名单
     * @param macAddress
     * @param callback
     */
    void getBlackUrlByMac(String macAddress, DeviceManagerEntry.Callback<BlackUrlBean> callback);

    /**
     * 设置对应macAddress的URL黑名单
     * @param macAddress
     * @param blackUrl
     * @param callback
     */
    void setBlackUrlByMac(String macAddress, String blackUrl, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取TR069授权标志
     * @param callback
     */
    void getDeviceTR069Flag(DeviceManagerEntry.Callback<String> callback);

    /**
     * 设置TR069授权标志
     * @param deviceTR069Flag
     * @param callback
     */
    void setDeviceTR069Flag(String deviceTR069Flag, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 设置Bridge拨号设置
     * @param cableParameters
     * @param callback
     */
    void setCablePppoeModeAndParameter(CableParameters.CablePppoeParam cableParameters, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 设置Bridge DHCP模式
     * @param callback
     */
    void setCableDHCPMode(DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 设置Bridge 静态IP设置
     * @param cableParameters
     * @param callback
     */
    void setCableStaticModeAndParameter(CableParameters.CableStaticParam cableParameters, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取Bridge模式配置
     * @param callback
     */
    void getCableParameters(DeviceManagerEntry.Callback<CableParameters> callback);

    /**
     * 从Bridge拨号模式切换到双频模式
     *
     * @param BackendAccessPointInfoInfo
     * @param callback
     */
    void setCableDualWlanPppoe(CableParameters.CpePppoeParamDualWlanSetting BackendAccessPointInfoInfo, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取当前工作模式以及配置信息（Bridge模式）
     * @param callback
     */
    void getCableDualWlanParamters(DeviceManagerEntry.Callback<CableDualWlanParamters> callback);

    /**
     * 获取Sleep Time
     * @param callback callback
     */
    void getSleepTime(DeviceManagerEntry.Callback<Integer> callback);

    /**
     * 设置Sleep Time
     * @param callback callback
     */
    void setSleepTime(int sleepTime, DeviceManagerEntry.Callback<Result> callback);

    /**
     * 设置多WAN模式
     * @param callback callback
     */
    void setMultiWanMode(MultiWanSetingBean bean, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 解绑设备
     * @param macAddress mac
     * @param bIsForceEnable 是否强制
     */
    void unbindDevice (String macAddress, boolean bIsForceEnable, DeviceManagerEntry.Callback<Boolean>callback);

    /**
     * 绑定设备到ZTE账号
     *
     * @param callback 回调绑定结果及错误码
     */
    void bindDeviceToZTEAccount(String account, String token, String deviceName, String macAddress,
                                boolean isForce, boolean isSync, String extra,
                                DeviceManagerEntry.ErrorCodeCallback<Boolean> callback);

    /**
     * 获取多个Mesh设备的拓扑结构
     * @param callback
     */
    void getTopoDataOfMeshedDevices(DeviceManagerEntry.Callback<List<TopoDevice>> callback);

    /**
     * 获取首次用户设置标志位
     * @param callback
     */
    void getInitialSetupFlag(DeviceManagerEntry.Callback<InitialSetupFlagInfo> callback);
    /**
     * 设置SIP ALG开关
     * @param callback
     */
    void setSipAlg(boolean enable, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取Mesh设备列表
     *
     * @param callback callback
     */
    void getOnlineMeshDevice(DeviceManagerEntry.Callback<List<OnlineDevice>> callback);

    /**
     * 获取MESH fota的信息
     * @param callback
     */
    void getMeshFotaInfoBegin(DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 设置NFC开启模式
     * @param callback callback
     */
    void setNfcOpenMode(boolean enable,int mode, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取历史mesh设备列表
     * @param callback 回调mesh设备列表
     */
    void getHistoryMeshDevice(DeviceManagerEntry.Callback<List<MeshDevice>> callback);

    /**
     * 更新mesh fota选择操作
     * @param operation
     * @param callback
     */
    void selectMeshedUpdateOperation(FirmwareUpdateChoice operation,DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * Mesh子设备指示灯信息设置
     *
     * @param meshReIndicateLightDataList
     * @param callback
     */
    void setMeshReIndicateLightInfo(MeshReIndicateLightData meshReIndicateLightDataList, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * Reads the device's wake-up and sleep schedule. The method returns nothing; the
     * WakeupAndSleepTimeInfo arrives through the callback. Its type matches what
     * setWakeupAndSleepTime accepts, so a value read here can be changed and written back.
     */
    void getWakeupAndSleepTime(DeviceManagerEntry.Callback<WakeupAndSleepTimeInfo> callback);

    /**
     * Writes the wake-up and sleep schedule using the same WakeupAndSleepTimeInfo type that
     * getWakeupAndSleepTime delivers. The outcome is reported only as a Boolean through the
     * callback. To confirm what the device now holds, call getWakeupAndSleepTime again.
     */
    void setWakeupAndSleepTime(WakeupAndSleepTimeInfo wakeupAndSleepTimeInfo, DeviceManagerEntry.Callback<Boolean> callback);
    /**
     * Scan WiFi Channels
     *
     * @param wifiSwitchState  2.4G/5G Wi-Fi
     * @param callback  2.4G/5G
     */
    void scanWifiChannel(int wifiSwitchState, DeviceManagerEntry.Callback<List<ApChannelInfo>> callback);

    /**
     * 获取TR069用户体验改进标志
     * @param callback
     */
    void getTR069UserImproveFlag(DeviceManagerEntry.Callback<String> callback);

    /**
     * 获取Wifi漫游切换状态
     * @param callback
     */
    void getWifiCoverageMode(DeviceManagerEntry.Callback<WifiCoverageMode > callback);

    /**
     * 设置Wifi漫游开关
     * @param wifiCoverageMode
     */
    void setWifiCoverageMode(WifiCoverageMode wifiCoverageMode, String index, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 一键优化WiFi信道
     * @param callback
     */
    void wifiManualOptimize(DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 新增子设备
     */
    void addToChildren(String mac, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 删除子设备
     */
    void removeChildren(String mac,DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取全部设备与分组设备
     */
    void getChildGroupList(DeviceManagerEntry.Callback<ChildGroupListInfo> callback);

    /**
     * 按MAC升级Mesh设备固件
     *
     * @param paramString
     * @param callback
     */
    void meshFotaUpdateByMac(MeshDeviceUpdateParam paramString, FirmwareUpdateChoice fotaParam, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取Mesh子设备指示灯列表
     */
    void getMeshReIndicateLightList(DeviceManagerEntry.Callback<List<MeshReIndicateLightData>> callback);

    /**
     * Get Web API version
     *
     * @return The version.
     */
    String getWebApiVersion();

    /**
     * Get web config value
     * @param key key
     * @return config value
     */
    String getWebConfigValue(String key);

    /**
     * SearchMeshDevice
     *
     * @param searchMeshDeviceParam
     * @param callback
     */
    void searchMeshDevice(SearchMeshDeviceParam searchMeshDeviceParam, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 获取是否支持MESH配置
     *
     * @param callback callback
     */
    void getMeshDeployed(DeviceManagerEntry.Callback<MeshDeployedBean> callback);

    /**
     * 删除mesh设备
     *
     * @param removeMeshDeviceParam removeMeshDeviceParam
     * @param callback
     */
    void removeMeshDevice(RemoveMeshDeviceParam removeMeshDeviceParam, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 设置设备别名
     *
     * @param mac mac
     * @param aliasName   aliasName
     * @param isUnbindRule isUnbindRule true:未绑定管控设备的重命名 false:已绑定管控设备的重命名
     * @param callback    回调设置结果
     */
    void renameDevice(String mac, String aliasName, boolean isUnbindRule, DeviceManagerEntry.Callback<Boolean> callback);

    /**
     * 连接互联网
     *
     * @param callback
     */
    void connectNetwork(DeviceManagerEntry.Callback<Boolean> callback);
}
