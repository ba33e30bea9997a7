/*
 * Drives a router's web form interface for WAN mode, APN profiles, data limits, traffic counters
 * and the mobile connection. Setters put a goformId and its fields into RequestParams and post
 * them to the set-command path. Getters either name a comma-separated cmd list for the get-command
 * path or hand only the token, unit id and handler to doHttpQuery. In both cases sendRequest or
 * doHttpQuery from the base class carries the token and unitId, and each reply reaches the
 * caller's RespHandler. The connect and disconnect overloads that take a StatusCheckHandler wrap
 * it in PppHandler. Once the command succeeds, PppHandler starts a one-second poll of the PPP
 * status, and the poll reports exactly once when the link settles or a query fails.
 */
package com.talletia.linkpro.remotetransferlib;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.talletia.ztelink.bean.extra.data.SwitchStatus;
import com.talletia.ztelink.bean.ppp.CableParameters;
import com.talletia.ztelink.bean.ppp.data.DialMode;
import com.talletia.ztelink.bean.ppp.data.LinkAction;
import com.talletia.ztelink.bean.ppp.data.PdpType;
import com.talletia.ztelink.bean.ppp.data.PppStatus;
import com.talletia.ztelink.reserved.ahal.base.HttpApiData;
import com.talletia.ztelink.reserved.ahal.bean.APNVersion;
import com.talletia.ztelink.reserved.ahal.bean.ApnExtraConfig;
import com.talletia.ztelink.reserved.ahal.bean.ApnItem;
import com.talletia.ztelink.reserved.ahal.bean.ApnSetting;
import com.talletia.ztelink.reserved.ahal.bean.CalibrateUnit;
import com.talletia.ztelink.reserved.ahal.bean.CommonResult;
import com.talletia.ztelink.reserved.ahal.bean.ConnectionMode_get;
import com.talletia.ztelink.reserved.ahal.bean.ConnectionMode_set;
import com.talletia.ztelink.reserved.ahal.bean.CpeOpMode;
import com.talletia.ztelink.reserved.ahal.bean.CpePppoeParams;
import com.talletia.ztelink.reserved.ahal.bean.DailyFlowList;
import com.talletia.ztelink.reserved.ahal.bean.DataRoamSwitch;
import com.talletia.ztelink.reserved.ahal.bean.DataSwitchState;
import com.talletia.ztelink.reserved.ahal.bean.MobileDataSwitch;
import com.talletia.ztelink.reserved.ahal.bean.PPPStatus;
import com.talletia.ztelink.reserved.ahal.bean.TrafficAlertInfo;
import com.talletia.ztelink.reserved.ahal.bean.TrafficInfo;
import com.talletia.ztelink.reserved.httptransfer.RespHandler;
import com.talletia.ztelink.reserved.httptransfer.StatusCheckHandler;

import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ZteRemoteHttpApiDataWeb60 extends AbstractZteRemoteHttpApiBase implements ZteRemoteHttpApiData {

    /**
     * Bit flags for setTrafficAlertInfoFixed, each a distinct power of two so that they can be
     * OR'ed together: 1, 2, 4, 8, 0x10 and 0x20.
     */
    public static final int DATA_PERCENT_CHANGED = 1;
    public static final int DATA_TOTAL_LIMIT_CHANGED = 2;
    public static final int DATA_CLEAR_ENABLE_CHANGED = 4;
    public static final int DATA_CLEAR_CHANGED = 8;
    public static final int DATA_TOTAL_LIMIT_STYLE = 0x10;
    public static final int DATA_PLAN_SETTING_DISABLE = 0x20;
    /**
     * Equals 1|2|4|8|0x10 = 31, the five lower flags combined. A test of (flag & 0x1f) == 0x1f
     * therefore passes only when all five of those bits are set, for example flag 0x1f or 0x3f,
     * and not for 0x0f.
     */
    public static final int DATA_PLAN_SETTING_ENALBE  = 0x1f;

    @Override
    public RequestHandle getCpePppoeParams(String token, String unitId, RespHandler<CpePppoeParams> respHandler) {
        // No form is built here: doHttpQuery gets only the token, unit id and handler, and the
        // handler's type is all that tells these getter methods apart.
        return doHttpQuery(token, unitId, respHandler);
    }

    @Override
    public RequestHandle setCpePppoeModeParamters(String token, String unitId, CableParameters.CpePppoeParam cpePppoeParam, RespHandler<CommonResult> respHandler) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("goformId", "WAN_GATEWAYMODE_PPPOE");
        // The link action and dial mode go through their enum helpers to get their wire strings,
        // while the credentials are sent exactly as the parameter object holds them.
        requestParams.add("action_link", LinkAction.toStringValue(cpePppoeParam.getAction()));
        requestParams.add("dial_mode", DialMode.toStringValue(cpePppoeParam.getPppoeDialMode()));
        requestParams.add("pppoe_password", cpePppoeParam.getPppoePassword());
        requestParams.add("pppoe_username", cpePppoeParam.getPppoeUsername());

        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", requestParams, respHandler);
    }

    @Override
    public RequestHandle setCpeStaticMode(String token, String unitId, CableParameters.CpeStaticParam cpeStaticParam, RespHandler<CommonResult> respHandler) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("goformId", "WAN_GATEWAYMODE_STATIC");
        // The mode is fixed to STATIC here, and the five address fields below come straight from
        // the parameter object with no checks in this method.
        requestParams.add("WAN_MODE", "STATIC");
        requestParams.add("static_wan_ipaddr", cpeStaticParam.getStaticWanIpaddr());
        requestParams.add("static_wan_gateway", cpeStaticParam.getStaticWanGateway());
        requestParams.add("static_wan_netmask", cpeStaticParam.getStaticWanNetmask());
        requestParams.add("static_wan_primary_dns", cpeStaticParam.getStaticWanPrimaryDns());
        requestParams.add("static_wan_secondary_dns", cpeStaticParam.getStaticWanSecondaryDns());

        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", requestParams, respHandler);
    }

    @Override
    public RequestHandle setCpeDhcpMode(String token, String unitId, RespHandler<CommonResult> respHandler) {
        RequestParams requestParams = new RequestParams();
        // Switching to DHCP needs no fields beyond the goformId.
        requestParams.add("goformId", "WAN_GATEWAYMODE_DHCP");
        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", requestParams, respHandler);
    }

    @Override
    public RequestHandle getCalibrateUnit(String token, String unitId, RespHandler<CalibrateUnit> respHandler) {
        return doHttpQuery(token, unitId, respHandler);
    }

    @Override
    public RequestHandle getCpeOperationMode(String token, String unitId, RespHandler<CpeOpMode> respHandler) {
        return doHttpQuery(token, unitId, respHandler);
    }

    @Override
    public RequestHandle setCpeOperationMode(String token, String unitId, HttpApiData.OPMS_WAN_MODE operationMode, RespHandler<CommonResult> respHandler) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("goformId", "OPERATION_MODE");
        // The enum constant's name() is sent verbatim, so renaming a constant of OPMS_WAN_MODE
        // changes the value the router receives.
        requestParams.add("opMode", operationMode.name());

        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", requestParams, respHandler);
    }

    @Override
    public RequestHandle setTrafficAlertInfo(String token, String unitId, int statsEnable, String monthlyLimit, String dataLimit, long alertPercent, int clearDay, boolean autoRenew, RespHandler<CommonResult> handler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "DATA_LIMIT_SETTING");
        // Every field is sent on every call, unlike the flag-driven variant below. The int and
        // long values become decimal strings, and autoRenew becomes "on" or "off".
        params.add("data_volume_limit_switch", String.valueOf(statsEnable));
        params.add("data_volume_limit_unit", monthlyLimit);
        params.add("data_volume_limit_size", dataLimit);
        params.add("data_volume_alert_percent", String.valueOf(alertPercent));
        params.add("traffic_clear_date", String.valueOf(clearDay));
        params.add("wan_auto_clear_flow_data_switch", autoRenew ? "on" : "off");

        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, handler);
    }

    @Override
    public RequestHandle setTrafficAlertInfoFixed(String token, String unitId, int statsEnable, String monthlyLimit, String dataLimit, long alertPercent, int clearDay, boolean autoRenew, RespHandler<CommonResult> handler, int flag) {
        RequestParams params = new RequestParams();
        // All fields below are optional. With flag 0 only the goformId is posted.
        params.add("goformId", "DATA_LIMIT_SETTING");
        // 只提交 flag 中标记为已改变的参数
        if((flag&ZteRemoteHttpApiDataWeb60.DATA_TOTAL_LIMIT_CHANGED)==ZteRemoteHttpApiDataWeb60.DATA_TOTAL_LIMIT_CHANGED ||
                (flag&ZteRemoteHttpApiDataWeb60.DATA_TOTAL_LIMIT_STYLE)==ZteRemoteHttpApiDataWeb60.DATA_TOTAL_LIMIT_STYLE){
            params.add("data_volume_limit_unit", monthlyLimit);
            params.add("data_volume_limit_size", dataLimit);
        }
        if((flag&ZteRemoteHttpApiDataWeb60.DATA_PERCENT_CHANGED)==ZteRemoteHttpApiDataWeb60.DATA_PERCENT_CHANGED){
            params.add("data_volume_alert_percent", String.valueOf(alertPercent));
        }
        if((flag&ZteRemoteHttpApiDataWeb60.DATA_CLEAR_ENABLE_CHANGED)==ZteRemoteHttpApiDataWeb60.DATA_CLEAR_ENABLE_CHANGED){
            params.add("wan_auto_clear_flow_data_switch", autoRenew ? "on" : "off");
        }
        if((flag&ZteRemoteHttpApiDataWeb60.DATA_CLEAR_CHANGED)==ZteRemoteHttpApiDataWeb60.DATA_CLEAR_CHANGED){
            params.add("traffic_clear_date", String.valueOf(clearDay));
        }
        // The limit switch is sent when bit 0x20 is set or when all five lower bits are set. Flag
        // 0x20 alone sends only the switch, flag 0x1f sends every field, and flag 0x0f omits the
        // switch.
        if((flag&ZteRemoteHttpApiDataWeb60.DATA_PLAN_SETTING_DISABLE)==ZteRemoteHttpApiDataWeb60.DATA_PLAN_SETTING_DISABLE ||
                (flag&ZteRemoteHttpApiDataWeb60.DATA_PLAN_SETTING_ENALBE)==ZteRemoteHttpApiDataWeb60.DATA_PLAN_SETTING_ENALBE){
            params.add("data_volume_limit_switch", String.valueOf(statsEnable));
        }

        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, handler);
    }

    @Override
    public RequestHandle clearTrafficAlertInfo(String token, String unitId, String date, RespHandler<CommonResult> handler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "RESET_DATA_COUNTER");
        // The date string is passed through unchanged as the reset option.
        params.add("option", date);

        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, handler);
    }

    @Override
    public RequestHandle setUsedTrafficInfo(String token, String unitId, String mode, int year, long flow, RespHandler<CommonResult> handler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "FLOW_CALIBRATION_MANUAL");
        // The mode string passes through as calibration_way. Year and flow are sent as decimal
        // strings under the keys time and data.
        params.add("calibration_way", mode);
        params.add("time", String.valueOf(year));
        params.add("data", String.valueOf(flow));

        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, handler);
    }

    @Override
    public RequestHandle setWifiGuestTimeDelay(String token, String unitId, RespHandler<CommonResult> handler) {
        RequestParams params = new RequestParams();
        // Only the goformId is posted; the request carries no duration or other value.
        params.add("goformId", "GuestActiveTimeDelay");

        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, handler);
    }

    @Override
    public RequestHandle getTrafficAlertInfo(String token, String unitId, RespHandler<TrafficAlertInfo> handler) {
        return doHttpQuery(token, unitId, handler);
    }

    @Override
    public RequestHandle getDataRoamSwitch(String token, String unitId, RespHandler<DataRoamSwitch> handler) {
        return doHttpQuery(token, unitId, handler);
    }

    @Override
    public RequestHandle setDataRoamSwitch(String token, String unitId, SwitchStatus switchStatus, RespHandler<CommonResult> handler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "DATA_ROAMING_SWITCH_SET");
        // toStringValue supplies the router's text for the switch state, and the same conversion
        // is used by setDialMode and setMobileDataSwitch.
        params.add("roam_setting_option", switchStatus.toStringValue());

        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, handler);
    }

    @Override
    public RequestHandle getApnSettings(String token, String unitId, int currIndex, RespHandler<ApnSetting> respHandler) {
        RequestParams params = new RequestParams();
        // A single request asks for 40 APN slots, IPv4 and IPv6 configs 0 to 19, along with the
        // current mode, default profile and modem state. With multi_data set to 1, all of them
        // come back in one reply for ApnSetting to hold.
        params.add("cmd", "APN_config0,APN_config1,APN_config2,APN_config3,APN_config4,APN_config5,APN_config6,APN_config7,APN_config8,APN_config9,ipv6_APN_config0,ipv6_APN_config1,ipv6_APN_config2,ipv6_APN_config3,ipv6_APN_config4,ipv6_APN_config5,ipv6_APN_config6,ipv6_APN_config7,ipv6_APN_config8,ipv6_APN_config9,APN_config10,APN_config11,APN_config12,APN_config13,APN_config14,APN_config15,APN_config16,APN_config17,APN_config18,APN_config19,ipv6_APN_config10,ipv6_APN_config11,ipv6_APN_config12,ipv6_APN_config13,ipv6_APN_config14,ipv6_APN_config15,ipv6_APN_config16,ipv6_APN_config17,ipv6_APN_config18,ipv6_APN_config19,apn_mode,m_profile_name,wan_apn,pdp_type,Current_index, ipv6_wan_apn,ipv6_pdp_type,apn_auto_config,ipv6_apn_auto_config,modem_main_state");
        params.add("multi_data", "1");

        return sendRequest(token, unitId, "/goform/goform_get_cmd_process", params, respHandler);
    }

    @Override
    public RequestHandle getApnExtraSettings(String token, String unitId, RespHandler<ApnExtraConfig> respHandler) {
        RequestParams params = new RequestParams();
        // Reads the router's APN limits and capabilities: IPv6 support, default and maximum APN
        // counts, profile-name length and whether auto APN is forbidden.
        params.add("cmd", "pppd_attr_ipv6_support,apn_attr_default_apn_size,apn_attr_max_apn_size,apn_profile_name_max_length,apn_attr_forbidden_auto_apn");
        params.add("multi_data", "1");

        return sendRequest(token, unitId, "/goform/goform_get_cmd_process", params, respHandler);
    }

    @Override
    public RequestHandle setAutoDefaultApnOneShot(String token, String unitId, RespHandler<CommonResult> handler) {
        RequestParams params = new RequestParams();
        // Same fields as setAutoDefaultApn, but sent under the one-shot goformId.
        params.add("goformId", "APN_PROC_EX_ONE_SHOT");
        params.add("apn_mode", "auto");

        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, handler);
    }

    @Override
    public RequestHandle setManualDefaultApnOneShot(String token, String unitId, int index, PdpType pdpType, RespHandler<CommonResult> handler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "APN_PROC_EX_ONE_SHOT");
        params.add("apn_action", "set_default");
        params.add("apn_mode", "manual");
        params.add("index", String.valueOf(index));
        params.add("pdp_type", pdpType.name());
        params.add("set_default_flag", "1");

        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, handler);
    }

    @Override
    public RequestHandle saveAndSetDefaultAPNOneShot(String token, String unitId, ApnItem item, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "APN_PROC_EX_ONE_SHOT");
        params.add("set_default_flag", "0");
        params.add("apn_action", "save");
        params.add("apn_mode", "manual");

        // Dial string, APN selection and PDP selection are fixed values rather than fields of the
        // item.
        params.add("wan_dial", "*99#");
        params.add("apn_select", "manual");
        params.add("pdp_select", "auto");
        // name() and getStringValue() are called on the item's enum fields, so dnsMode,
        // ipv6DNSMode, pdpType and both auth modes must be non-null or this method throws before
        // any request is sent.
        params.add("dns_mode", item.dnsMode.name());
        params.add("ipv6_dns_mode", item.ipv6DNSMode.name());
        params.add("prefer_dns_manual", item.priDNS);
        params.add("ipv6_prefer_dns_manual", item.ipv6PriDNS);
        params.add("standby_dns_manual", item.secDNS);
        params.add("ipv6_standby_dns_manual", item.ipv6SecDNS);
        params.add("pdp_addr", "");
        // item.index picks the profile slot that is written. The strings that follow are copied
        // from the item without checks.
        params.add("index", String.valueOf(item.index));
        params.add("pdp_type", item.pdpType.name());
        params.add("profile_name", item.profileName);//可变参数
        params.add("wan_apn", item.wanApn);
        params.add("ppp_auth_mode", item.pppAuthMode.getStringValue());
        params.add("ppp_username", item.pppUsername);
        params.add("ppp_passwd", item.pppPasswd);
        params.add("ipv6_wan_apn", item.ipv6WanApn);
        params.add("ipv6_ppp_auth_mode", item.ipv6PppAuthMode.getStringValue());
        params.add("ipv6_ppp_username", item.ipv6PppUsername);
        params.add("ipv6_ppp_passwd", item.ipv6PppPasswd);

        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    @Override
    public RequestHandle deleteApn(String token, String unitId, int index, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        // Only the slot index is needed to delete, and it is sent as a decimal string.
        params.add("goformId", "APN_PROC_EX");
        params.add("apn_action", "delete");
        params.add("apn_mode", "manual");
        params.add("index", String.valueOf(index));//可变参数

        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    @Override
    public RequestHandle addOrEditAPN(String token, String unitId, ApnItem item, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        //init 开始
        params.add("goformId", "APN_PROC_EX");
        params.add("apn_action", "save");
        params.add("apn_mode", "manual");

        params.add("wan_dial", "*99#");
        params.add("apn_select", "manual");
        params.add("pdp_select", "auto");
        params.add("dns_mode", item.dnsMode.name());
        params.add("ipv6_dns_mode", item.ipv6DNSMode.name());
        params.add("prefer_dns_manual", item.priDNS);
        params.add("ipv6_prefer_dns_manual", item.ipv6PriDNS);
        params.add("standby_dns_manual", item.secDNS);
        params.add("ipv6_standby_dns_manual", item.ipv6SecDNS);
        params.add("pdp_addr", "");
        params.add("index", String.valueOf(item.index));
        params.add("pdp_type", item.pdpType.name());
        params.add("profile_name", item.profileName);
        params.add("wan_apn", item.wanApn);
        params.add("ppp_auth_mode", item.pppAuthMode.getStringValue());
        params.add("ppp_username", item.pppUsername);
        params.add("ppp_passwd", item.pppPasswd);
        params.add("ipv6_wan_apn", item.ipv6WanApn);
        params.add("ipv6_ppp_auth_mode", item.ipv6PppAuthMode.getStringValue());
        params.add("ipv6_ppp_username", item.ipv6PppUsername);
        params.add("ipv6_ppp_passwd", item.ipv6PppPasswd);
        //init 结束

        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    @Override
    public RequestHandle setAutoDefaultApn(String token, String unitId, RespHandler<CommonResult> handler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "APN_PROC_EX");
        // Switching to automatic APN needs only the mode; no index or PDP type is sent.
        params.add("apn_mode", "auto");

        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, handler);
    }

    @Override
    public RequestHandle setManualDefaultApn(String token, String unitId, int index, PdpType pdpType, RespHandler<CommonResult> handler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "APN_PROC_EX");
        params.add("apn_action", "set_default");
        params.add("apn_mode", "manual");
        params.add("index", String.valueOf(index));
        params.add("pdp_type", pdpType.name());
        // "1" asks the router to make the given slot the default, where the save methods send "0".
        params.add("set_default_flag", "1");

        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, handler);
    }

    @Override
    public RequestHandle getDailyFlowInformation(String token, String unitId, RespHandler<DailyFlowList> handler) {
        RequestParams params = new RequestParams();
        // Requests page 0 with 31 entries, newest first, so one reply covers the whole within-31
        // list.
        params.add("cmd", "daily_flow_information_within31_list_get");
        params.add("page", "0");
        params.add("data_per_page", "31");
        params.add("order_by", "desc");

        return sendRequest(token, unitId, "/goform/goform_get_cmd_process", params, handler);
    }

    @Override
    public RequestHandle getAPNVersion(String token, String unitId, RespHandler<APNVersion> handler) {
        RequestParams params = new RequestParams();
        // Reads a single flag from the router, allow_apn_operation_when_ppp_connected, which
        // APNVersion holds.
        params.add("cmd", "allow_apn_operation_when_ppp_connected");

        return sendRequest(token, unitId, "/goform/goform_get_cmd_process", params, handler);
    }

    @Override
    public RequestHandle getPppConnectionStatus(String token, String unitId, RespHandler<PPPStatus> respHandler) {
        RequestParams params = new RequestParams();
        // Single-field query. checkConnState reuses it on every polling tick.
        params.add("cmd", "ppp_status");

        return sendRequest(token, unitId, "/goform/goform_get_cmd_process", params, respHandler);
    }

    @Override
    public RequestHandle getDialMode(String token, String unitId, RespHandler<ConnectionMode_get> respHandler) {
        return doHttpQuery(token, unitId, respHandler);
    }

    @Override
    public RequestHandle setDialMode(String token, String unitId, ConnectionMode_set mode_set, RespHandler<CommonResult> respHandler) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("goformId", "SET_CONNECTION_MODE");
        // Connection mode and roaming option travel in one request, so getConnectionMode and
        // getRoam_setting_option must both return usable values.
        requestParams.add("ConnectionMode", DialMode.toStringValue(mode_set.getConnectionMode()));
        requestParams.add("roam_setting_option", mode_set.getRoam_setting_option().toStringValue());

        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", requestParams, respHandler);
    }

    @Override
    public RequestHandle getMobileDataSwitch(String token, String unitId, RespHandler<MobileDataSwitch> respHandler) {
        RequestParams params = new RequestParams();
        params.add("cmd", "mobile_data_switch");

        return sendRequest(token, unitId, "/goform/goform_get_cmd_process", params, respHandler);
    }

    @Override
    public RequestHandle setMobileDataSwitch(String token, String unitId, SwitchStatus switchStatus, RespHandler<CommonResult> respHandler) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("goformId", "MOBILE_DATA_SWITCH_SET");
        // The same SwitchStatus conversion as the roaming setter, here under the
        // mobile_data_switch key.
        requestParams.add("mobile_data_switch", switchStatus.toStringValue());

        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", requestParams, respHandler);
    }

    @Override
    public RequestHandle getDataSwitchState(String token, String unitId, RespHandler<DataSwitchState> respHandler) {
        RequestParams params = new RequestParams();
        params.add("cmd", "data_switch_state");

        return sendRequest(token, unitId, "/goform/goform_get_cmd_process", params, respHandler);
    }


    @Override
    public RequestHandle setDataSwitchState(String token, String unitId, Integer state, RespHandler<CommonResult> respHandler) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("goformId", "SET_DATA_SWITCH_STATE");
        // state.toString() throws if state is null, so callers must pass a value.
        requestParams.add("data_switch_state", state.toString());

        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", requestParams, respHandler);
    }

    @Override
    public RequestHandle readTrafficInformation(String token, String unitId, RespHandler<TrafficInfo> handler) {
        RequestParams params = new RequestParams();
        params.add("multi_data", "1");
        // Asks for totals, monthly and realtime byte counters, throughput and the clear settings
        // in one multi_data reply.
        params.add("cmd", "total_tx_bytes,total_rx_bytes,total_time,monthly_tx_bytes,monthly_rx_bytes,monthly_time,realtime_tx_bytes,realtime_rx_bytes,realtime_time,realtime_tx_thrpt,realtime_rx_thrpt,traffic_clear_date,wan_auto_clear_flow_data_switch");

        return sendRequest(token, unitId, "/goform/goform_get_cmd_process", params, handler);
    }

    /**
     * Adapts the CommonResult reply of a connect or disconnect command to a StatusCheckHandler. It
     * is an inner class so that it can call startCheckConnStatus on the enclosing instance, and it
     * keeps the token and unit id for that follow-up polling.
     */
    public class PppHandler extends RespHandler<CommonResult> {
        private StatusCheckHandler<PPPStatus> sourceHandler;
        private String mToken;
        private String mUnitId;

        public PppHandler(StatusCheckHandler<PPPStatus> respHandler, String token, String unitId) {
            this.sourceHandler = respHandler;
            this.mToken = token;
            this.mUnitId = unitId;
        }

        @Override
        public void onFailure(int errorCode) {
            // With a null source handler both callbacks do nothing, and no polling is started.
            if (null != sourceHandler) {
                sourceHandler.onFailure(errorCode);
            }
        }

        @Override
        public void onSuccess(CommonResult result) {
            if (null != sourceHandler) {
                // The caller learns the command's own result first. Only a successful result goes
                // on to start polling, so a rejected command produces exactly one callback.
                sourceHandler.onSendSuccess(result);
                if ((!result.isSuccess())) {
                    return;
                }
                startCheckConnStatus(mToken, mUnitId, sourceHandler);
            }
        }
    }

    @Override
    public RequestHandle connect(String token, String unitId, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "CONNECT_NETWORK");

        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    @Override
    public RequestHandle disconnect(String token, String unitId, RespHandler<CommonResult> respHandler) {
        RequestParams params = new RequestParams();
        params.add("goformId", "DISCONNECT_NETWORK");

        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, respHandler);
    }

    @Override
    public RequestHandle connect(String token, String unitId, StatusCheckHandler<PPPStatus> respHandler) {
        PppHandler pppHandler = new PppHandler(respHandler, token, unitId);

        RequestParams params = new RequestParams();
        params.add("goformId", "CONNECT_NETWORK");

        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, pppHandler);
    }

    @Override
    public RequestHandle disconnect(String token, String unitId, StatusCheckHandler<PPPStatus> respHandler) {
        PppHandler pppHandler = new PppHandler(respHandler, token, unitId);

        RequestParams params = new RequestParams();
        params.add("goformId", "DISCONNECT_NETWORK");

        return sendRequest(token, unitId, "/goform/goform_set_cmd_process", params, pppHandler);
    }

    @Override
    public void startCheckConnStatus(final String token, final String unitId, final StatusCheckHandler<PPPStatus> handler) {
        // Each call creates its own single-thread executor, so two polls never share a schedule,
        // and checkConnState shuts it down from the reply.
        final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        // TimerTask is used only as the Runnable the executor runs; no java.util.Timer is
        // involved.
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                checkConnState(token, unitId, executor, handler);
            }
        };
        // The first query goes out at once, and each later query starts one second after the
        // previous run returns. Replies can therefore overlap, which is why checkConnState guards
        // the shutdown.
        executor.scheduleWithFixedDelay(task, 0, 1, TimeUnit.SECONDS);
    }


    @Override
    public void checkConnState(final String token, final String unitId, final ScheduledExecutorService executor, final StatusCheckHandler<PPPStatus> handler) {
        RespHandler<PPPStatus> resHandler = new RespHandler<PPPStatus>() {
            @Override
            public void onFailure(int statusCode) {
                // A failed query ends the polling as a settled status does, so the caller hears of
                // the failure once.
                synchronized (executor) {
                    // Checking and shutting down under the executor's lock lets only the first
                    // failure or settled status through. Any reply arriving after shutdown returns
                    // here, so the caller is never told twice.
                    if (executor.isShutdown()) {
                        return;
                    }
                    executor.shutdown();
                }
                // The caller is notified outside the lock, after shutdown, so no further ticks
                // start because of this reply.
                handler.onFailure(statusCode);
            }

            @Override
            public void onSuccess(PPPStatus result) {
                // Of the statuses read, only disconnected or connected ends polling. Any other
                // status leaves the executor running for the next tick.
                if ((PppStatus.PPP_DISCONNECTED == result.getPpp_status()) || result.getPpp_status().isConnected()) {
                    // Same check-then-shutdown guard as in onFailure. It covers the case where two
                    // overlapping replies both see a settled status.
                    synchronized (executor) {
                        if (executor.isShutdown()) {
                            return;
                        }
                        executor.shutdown();
                    }
                    // The settled PPPStatus itself is handed on, so the caller can tell connected
                    // from disconnected.
                    handler.onSuccess(result);
                }
            }
        };
        // The reply to this query goes to resHandler, and resHandler alone decides whether polling
        // continues.
        getPppConnectionStatus(token, unitId, resHandler);
    }

}
