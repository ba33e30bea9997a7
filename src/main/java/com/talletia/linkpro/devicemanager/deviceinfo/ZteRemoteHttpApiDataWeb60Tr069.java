/*
 * Builds HTTP requests that read from and write to a router reached through a remote URL. Each
 * method packs form parameters into a new RequestParams and hands them, with the caller's key
 * string and a goform path, to the inherited sendRequest, returning its RequestHandle so the
 * caller can track or cancel the call. Most methods send cmd=tr069Node with a single node
 * parameter listing TR-069 data-model paths separated by commas, and the caller's handler decodes
 * the reply, usually into Tr069info. The methods read no fields and can be called in any order;
 * only wifiManualOptimize writes, and it uses the set endpoint instead of the get endpoint.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.talletia.linkpro.remotetransferlib.RemoteRespHandler;
import com.talletia.ztelink.bean.tr069.Tr069info;
import com.talletia.ztelink.reserved.ahal.bean.CommonResult;
import com.talletia.ztelink.reserved.ahal.bean.DeviceConnectedDurationRemote;
import com.talletia.ztelink.reserved.httptransfer.RespHandler;

/**
 * Every method here only builds parameters. Transport, response decoding and any use of the rsaPri
 * argument happen in the inherited sendRequest, which accepts each of the four handler types
 * passed to it below.
 */
public class ZteRemoteHttpApiDataWeb60Tr069 extends AbstractZteRemoteHttpApiBaseTr069 {
    /**
     * Public int constants. Five of them (1, 2, 4, 8, 16) are distinct powers of two, so any mix
     * of those can be ORed into one int and tested bit by bit without overlap; 31 equals those
     * five ORed together and 32 is the next power of two. No method in this class reads them.
     */
    public static final int DATA_CLEAR_CHANGED = 8;
    public static final int DATA_CLEAR_ENABLE_CHANGED = 4;
    public static final int DATA_PERCENT_CHANGED = 1;
    public static final int DATA_PLAN_SETTING_DISABLE = 32;
    public static final int DATA_PLAN_SETTING_ENALBE = 31;
    public static final int DATA_TOTAL_LIMIT_CHANGED = 2;
    public static final int DATA_TOTAL_LIMIT_STYLE = 16;

    public ZteRemoteHttpApiDataWeb60Tr069() {
    }

    /**
     * Reads the account's bound units with the named command get_bind_unit instead of a node
     * query. It passes null in the slot where every other method passes the caller's rsaPri, so it
     * is the only request here sent without that key. The RemoteRespHandler is typed for
     * RemoteBondDeviceList, not Tr069info.
     */
    public RequestHandle getBondDevicesFromZTEAccount(String remoteURL, RemoteRespHandler<RemoteBondDeviceList> handler) {
        RequestParams rp = new RequestParams();
        rp.add("cmd", "get_bind_unit");
        return this.sendRequest(remoteURL, null, "/goform/goform_get_cmd_process", rp, handler);
    }

    /**
     * Asks for the MAC address of each associated-device slot on access points 1 to 4. count only
     * decides how many slots are requested and is never sent itself. Any count of 5 or less,
     * including zero or a negative value, takes the smaller list.
     */
    public RequestHandle getClientIndexTr069Info(String remoteurl, String rsaPri, int count, AbstractRemoteRespHandlerTr069<Tr069info> handler) {
        RequestParams rp = new RequestParams();
        rp.add("cmd", "tr069Node");
        String station_nodes;

        // Worked example: count = 6 selects device slots 1 to 9 on each of 4 access points, giving
        // 36 paths. count = 5 selects slots 1 to 5, giving 20 paths. Both lists are ordered by
        // device slot first and cycle through access points 1, 2, 3, 4 within each slot, and the
        // 36-path list begins with the same 20 paths.
        if (count > 5) {
            station_nodes = "Device.WiFi.AccessPoint.1.AssociatedDevice.1.MACAddress,Device.WiFi.AccessPoint.2.AssociatedDevice.1.MACAddress,Device.WiFi.AccessPoint.3.AssociatedDevice.1.MACAddress,Device.WiFi.AccessPoint.4.AssociatedDevice.1.MACAddress,Device.WiFi.AccessPoint.1.AssociatedDevice.2.MACAddress,Device.WiFi.AccessPoint.2.AssociatedDevice.2.MACAddress,Device.WiFi.AccessPoint.3.AssociatedDevice.2.MACAddress,Device.WiFi.AccessPoint.4.AssociatedDevice.2.MACAddress,Device.WiFi.AccessPoint.1.AssociatedDevice.3.MACAddress,Device.WiFi.AccessPoint.2.AssociatedDevice.3.MACAddress,Device.WiFi.AccessPoint.3.AssociatedDevice.3.MACAddress,Device.WiFi.AccessPoint.4.AssociatedDevice.3.MACAddress,Device.WiFi.AccessPoint.1.AssociatedDevice.4.MACAddress,Device.WiFi.AccessPoint.2.AssociatedDevice.4.MACAddress,Device.WiFi.AccessPoint.3.AssociatedDevice.4.MACAddress,Device.WiFi.AccessPoint.4.AssociatedDevice.4.MACAddress,Device.WiFi.AccessPoint.1.AssociatedDevice.5.MACAddress,Device.WiFi.AccessPoint.2.AssociatedDevice.5.MACAddress,Device.WiFi.AccessPoint.3.AssociatedDevice.5.MACAddress,Device.WiFi.AccessPoint.4.AssociatedDevice.5.MACAddress,Device.WiFi.AccessPoint.1.AssociatedDevice.6.MACAddress,Device.WiFi.AccessPoint.2.AssociatedDevice.6.MACAddress,Device.WiFi.AccessPoint.3.AssociatedDevice.6.MACAddress,Device.WiFi.AccessPoint.4.AssociatedDevice.6.MACAddress,Device.WiFi.AccessPoint.1.AssociatedDevice.7.MACAddress,Device.WiFi.AccessPoint.2.AssociatedDevice.7.MACAddress,Device.WiFi.AccessPoint.3.AssociatedDevice.7.MACAddress,Device.WiFi.AccessPoint.4.AssociatedDevice.7.MACAddress,Device.WiFi.AccessPoint.1.AssociatedDevice.8.MACAddress,Device.WiFi.AccessPoint.2.AssociatedDevice.8.MACAddress,Device.WiFi.AccessPoint.3.AssociatedDevice.8.MACAddress,Device.WiFi.AccessPoint.4.AssociatedDevice.8.MACAddress,Device.WiFi.AccessPoint.1.AssociatedDevice.9.MACAddress,Device.WiFi.AccessPoint.2.AssociatedDevice.9.MACAddress,Device.WiFi.AccessPoint.3.AssociatedDevice.9.MACAddress,Device.WiFi.AccessPoint.4.AssociatedDevice.9.MACAddress";
        } else {
            station_nodes = "Device.WiFi.AccessPoint.1.AssociatedDevice.1.MACAddress,Device.WiFi.AccessPoint.2.AssociatedDevice.1.MACAddress,Device.WiFi.AccessPoint.3.AssociatedDevice.1.MACAddress,Device.WiFi.AccessPoint.4.AssociatedDevice.1.MACAddress,Device.WiFi.AccessPoint.1.AssociatedDevice.2.MACAddress,Device.WiFi.AccessPoint.2.AssociatedDevice.2.MACAddress,Device.WiFi.AccessPoint.3.AssociatedDevice.2.MACAddress,Device.WiFi.AccessPoint.4.AssociatedDevice.2.MACAddress,Device.WiFi.AccessPoint.1.AssociatedDevice.3.MACAddress,Device.WiFi.AccessPoint.2.AssociatedDevice.3.MACAddress,Device.WiFi.AccessPoint.3.AssociatedDevice.3.MACAddress,Device.WiFi.AccessPoint.4.AssociatedDevice.3.MACAddress,Device.WiFi.AccessPoint.1.AssociatedDevice.4.MACAddress,Device.WiFi.AccessPoint.2.AssociatedDevice.4.MACAddress,Device.WiFi.AccessPoint.3.AssociatedDevice.4.MACAddress,Device.WiFi.AccessPoint.4.AssociatedDevice.4.MACAddress,Device.WiFi.AccessPoint.1.AssociatedDevice.5.MACAddress,Device.WiFi.AccessPoint.2.AssociatedDevice.5.MACAddress,Device.WiFi.AccessPoint.3.AssociatedDevice.5.MACAddress,Device.WiFi.AccessPoint.4.AssociatedDevice.5.MACAddress";
        }
        // The whole comma-separated list travels as one node value. Adding a path means appending
        // ",<path>" to the string with no trailing comma.
        rp.add("node", station_nodes);
        return sendRequest(remoteurl, rsaPri, "/goform/goform_get_cmd_process", rp, handler);
    }

    /**
     * Uses the named command queryStationAccessedTimeSpan. The handler decodes the reply as
     * DeviceConnectedDurationRemote, so its shape differs from the Tr069info replies of the node
     * queries.
     */
    public RequestHandle getConnectedDeviceDuration(String remoteurl, String rsaPri, AbstractRemoteRespHandlerTr069<DeviceConnectedDurationRemote> handler) {
        RequestParams rp = new RequestParams();
        rp.add("cmd", "queryStationAccessedTimeSpan");
        return sendRequest(remoteurl, rsaPri, "/goform/goform_get_cmd_process", rp, handler);
    }

    public RequestHandle getDelayTargetTime(String remoteurl, String rsaPri, AbstractRemoteRespHandlerTr069<Tr069info> handler) {
        RequestParams rp = new RequestParams();
        rp.add("cmd", "tr069Node");
        // Reads just the two guest-info times on radio 1. The same two paths also appear in
        // getRemoteWifiRelatedInfo, getRouterInfoDetailTr069, both branches of
        // getRouterInfoDetailTr069Basic and getRouterInfoDetailTr069Ext, so this is the smallest
        // query that refreshes them alone.
        String node = "Device.WiFi.Radio.1.GuestInfo.GuestTargetTime,Device.WiFi.Radio.1.GuestInfo.GuestActiveTime";
        rp.add("node", node);
        return sendRequest(remoteurl, rsaPri, "/goform/goform_get_cmd_process", rp, handler);
    }

    public RequestHandle getDeviceExtendInfoRemote(String remoteurl, String rsaPri, AbstractRemoteRespHandlerTr069<Tr069info> handler) {
        RequestParams rp = new RequestParams();
        rp.add("cmd", "tr069Node");
        // Two paths: the enable flag of access point 1 and the auto-channel flag of radio 1.
        String node = "Device.WiFi.AccessPoint.1.Enable,Device.WiFi.Radio.1.AutoChannelEnable";
        rp.add("node", node);
        return sendRequest(remoteurl, rsaPri, "/goform/goform_get_cmd_process", rp, handler);
    }

    public RequestHandle getRealTimeRxTx(String remoteurl, String rsaPri, AbstractRemoteRespHandlerTr069<Tr069info> handler) {
        RequestParams rp = new RequestParams();
        rp.add("cmd", "tr069Node");
        // Five paths: the current uplink and downlink speeds for WAN entries 1 and 2, plus the
        // host count. All five are also part of getRouterInfoDetailTr069, so this method fetches
        // only that subset.
        String node = "Device.X_ZTE-COM_ROUTER.WANInfo.1.UplinkCurrentSpeed,Device.X_ZTE-COM_ROUTER.WANInfo.1.DownlinkCurrentSpeed,Device.X_ZTE-COM_ROUTER.WANInfo.2.DownlinkCurrentSpeed,Device.X_ZTE-COM_ROUTER.WANInfo.2.UplinkCurrentSpeed,Device.Hosts.HostNumberOfEntries";
        rp.add("node", node);
        return sendRequest(remoteurl, rsaPri, "/goform/goform_get_cmd_process", rp, handler);
    }

    /**
     * Reads the per-access-point WiFi settings for access points 1 to 4. isFlightModeOn only
     * controls whether the four access-point enable flags are added at the end. The handler is a
     * plain RespHandler, not one of the Tr069 remote handler types used by the smaller readers.
     */
    public RequestHandle getRemoteWifiRelatedInfo(String remoteurl, String rsaPri, boolean isFlightModeOn, RespHandler<Tr069info> handler) {
        RequestParams rp = new RequestParams();
        rp.add("cmd", "tr069Node");
        StringBuilder nodesBuilder = new StringBuilder();

        // The base list has 29 paths. The fields differ by access point: points 1 and 2 get
        // MaxAssociatedDevices, ModesSupported and ModeEnabled; point 3 gets MaxAssociatedDevices
        // and ModeEnabled; point 4 gets only ModeEnabled. SSID, SSIDAdvertisementEnabled,
        // IsolationEnable and the WiFi key are requested for all four, followed by band-steer
        // support and state and the two guest times.
        nodesBuilder.append("Device.WiFi.SSID.1.SSID,Device.WiFi.AccessPoint.1.MaxAssociatedDevices,Device.WiFi.AccessPoint.1.Security.ModesSupported," +
                "Device.WiFi.AccessPoint.1.Security.ModeEnabled,Device.WiFi.AccessPoint.1.SSIDAdvertisementEnabled," +
                "Device.WiFi.SSID.2.SSID,Device.WiFi.AccessPoint.2.MaxAssociatedDevices,Device.WiFi.AccessPoint.2.Security.ModesSupported," +
                "Device.WiFi.AccessPoint.2.Security.ModeEnabled,Device.WiFi.AccessPoint.2.SSIDAdvertisementEnabled," +
                "Device.WiFi.SSID.3.SSID,Device.WiFi.AccessPoint.3.MaxAssociatedDevices,Device.WiFi.AccessPoint.3.Security.ModeEnabled," +
                "Device.WiFi.AccessPoint.3.SSIDAdvertisementEnabled," +
                "Device.WiFi.SSID.4.SSID,Device.WiFi.AccessPoint.4.Security.ModeEnabled,Device.WiFi.AccessPoint.4.SSIDAdvertisementEnabled," +
                "Device.WiFi.AccessPoint.1.IsolationEnable," +
                "Device.WiFi.AccessPoint.2.IsolationEnable," +
                "Device.WiFi.AccessPoint.3.IsolationEnable," +
                "Device.WiFi.AccessPoint.4.IsolationEnable," +
                "Device.X_ZTE-COM_WLAN.WiFiKey.1.Key,Device.X_ZTE-COM_WLAN.WiFiKey.2.Key," +
                "Device.X_ZTE-COM_WLAN.WiFiKey.3.Key,Device.X_ZTE-COM_WLAN.WiFiKey.4.Key,Device.WiFi.BandSteer.BandSteerSupport,Device.WiFi.BandSteer.Enable," +
                "Device.WiFi.Radio.1.GuestInfo.GuestTargetTime,Device.WiFi.Radio.1.GuestInfo.GuestActiveTime");

        // The appended text starts with a comma because the base list ends without one. Removing
        // that comma would fuse GuestActiveTime and the first Enable path into one unknown path.
        // With flight mode off the request carries 33 paths; with it on, 29.
        if (!isFlightModeOn)
            nodesBuilder.append(",Device.WiFi.AccessPoint.1.Enable,Device.WiFi.AccessPoint.2.Enable,Device.WiFi.AccessPoint.3.Enable,Device.WiFi.AccessPoint.4.Enable");
        // The builder is turned into a String only once, after the optional suffix, so the suffix
        // is always included in what is sent.
        rp.add("node", nodesBuilder.toString());
        return sendRequest(remoteurl, rsaPri, "/goform/goform_get_cmd_process", rp, handler);
    }

    /**
     * Full status query: WAN IPv4 and IPv6 addresses, device identity and firmware versions, LAN
     * and DHCP router addresses, reboot schedule, sleep schedule, LED night mode, transmit power,
     * per-access-point WiFi settings, guest times, mesh node MACs, WAN mode, speeds and connect
     * status, the channel-scan timestamp, host count, ACL state and mesh history. It takes no
     * flight-mode flag, unlike getRouterInfoDetailTr069Basic.
     */
    public RequestHandle getRouterInfoDetailTr069(String remoteurl, String rsaPri, RespHandler<Tr069info> handler) {
        RequestParams rp = new RequestParams();
        rp.add("cmd", "tr069Node");
        // Several string pieces break a path partway through, for example "Device.LEDS." followed
        // by "NightMode.Enable". Java joins these constant pieces into one string, so the break is
        // invisible to the router. Only the commas separate paths, so when editing these pieces
        // keep each comma at a piece boundary or inside a piece, and never drop one.
        String node = "Device.X_ZTE-COM_ROUTER.WANInfo.1.IPv6_Address,Device.X_ZTE-COM_ROUTER.WANInfo.2.IPv6_Address,Device.DeviceInfo.X_ZTE_IMSI,Device.DeviceInfo.ModelName,Device.DeviceInfo.ModemFirmwareVersion," +
                "Device.DeviceInfo.HardwareVersion,Device.DeviceInfo.SoftwareVersion,Device.DeviceInfo.X_ZTE_IMEI,Device.X_ZTE-COM_ROUTER.WANInfo.1.IPv4_Address,Device.X_ZTE-COM_ROUTER.WANInfo.2.IPv4_Address,Device.DHCPv4.Server.Pool.1.IPRouters," +
                "Device.IP.Interface.1.IPv4Address.1.IPAddress,Device.REBOOTSCHEDULE.enable,Device.REBOOTSCHEDULE.restart_rule,Device.REBOOTSCHEDULE.weeks,Device.REBOOTSCHEDULE.days,Device.REBOOTSCHEDULE.reboot_hour,Device.REBOOTSCHEDULE.reboot_min," +
                "Device.SLEEP.web_sleep_switch,Device.SLEEP.web_sleep_time,Device.SLEEP.web_wake_time,Device.LEDS." +
                "NightMode.Enable,Device.LEDS.NightMode.StartTime,Device.LEDS.NightMode.EndTime,Device.LEDS.NightMode.IsNightMode," +
                "Device.WiFi.Radio.1.TransmitPowerSupported,Device.WiFi.Radio.1.TransmitPower," +
                "Device.WiFi.SSID.1.SSID,Device.WiFi.AccessPoint.1.MaxAssociatedDevices,Device.WiFi.AccessPoint.1.Security.ModesSupported," +
                "Device.WiFi.AccessPoint.1.Security.ModeEnabled,Device.WiFi.AccessPoint.1.SSIDAdvertisementEnabled," +
                "Device.WiFi.AccessPoint.1.IsolationEnable,Device.X_ZTE-COM_WLAN.WiFiKey.1.Key," +
                "Device.WiFi.SSID.2.SSID,Device.WiFi.AccessPoint.2.Security.ModesSupported,Device.WiFi.AccessPoint.2.Security.ModeEnabled," +
                "Device.WiFi.AccessPoint.2.IsolationEnable,Device.WiFi.AccessPoint.2.SSIDAdvertisementEnabled," +
                "Device.X_ZTE-COM_WLAN.WiFiKey.2.Key,Device.WiFi.SSID.3.SSID," +
                "Device.WiFi.AccessPoint.3.Security.ModesSupported,Device.WiFi.AccessPoint.3.Security.ModeEnabled," +
                "Device.WiFi.AccessPoint.3.IsolationEnable,Device.WiFi.AccessPoint.3.SSIDAdvertisementEnabled," +
                "Device.X_ZTE-COM_WLAN.WiFiKey.3.Key,Device.WiFi.SSID.4.SSID,Device.WiFi.AccessPoint.4.Security.ModesSupported," +
                "Device.WiFi.AccessPoint.4.Security.ModeEnabled,Device.WiFi.AccessPoint.4.IsolationEnable,Device.WiFi.AccessPoint.4.SSIDAdvertisementEnabled," +
                "Device.X_ZTE-COM_WLAN.WiFiKey.4.Key,Device.WiFi.AccessPoint.1.Enable,Device.WiFi.AccessPoint.2.Enable,Device.WiFi.AccessPoint.3.Enable,Device.WiFi.AccessPoint.4.Enable," +
                "Device.WiFi.Radio.1.GuestInfo.GuestTargetTime,Device.WiFi.Radio.1.GuestInfo.GuestActiveTime,Device.WiFi.BandSteer.Enable," +
                "Device.X_ZTE-COM_WLAN.MESHLIST.MESHNODE.1.macaddr,Device.X_ZTE-COM_WLAN.MESHLIST.MESHNODE.2.macaddr,Device.X_ZTE-COM_ROUTER.WanMode," +
                "Device.X_ZTE-COM_ROUTER.WANInfo.WanMode,Device.X_ZTE-COM_ROUTER.WANInfo.1.DownlinkCurrentSpeed,Device.X_ZTE-COM_ROUTER.WANInfo.1.UplinkCurrentSpeed," +
                "Device.X_ZTE-COM_ROUTER.WANInfo.2.DownlinkCurrentSpeed,Device.X_ZTE-COM_ROUTER.WANInfo.2.UplinkCurrentSpeed,Device.X_ZTE-COM_ROUTER.WANInfo.1.ConnectStatus,Device.X_ZTE-COM_ROUTER.WANInfo.2.ConnectStatus," +
                "Device.X_ZTE-COM_WLAN.WiFiChannelAcs.timestamp,Device.Hosts.HostNumberOfEntries,Device.X_ZTE-COM_WLAN.WiFiACL.ACLEnabled,Device.X_ZTE-COM_WLAN.RELATIVENV.meshHistoryList";
        // However long the list grows, it still goes as one node parameter to the get endpoint.
        rp.add("node", node);
        return sendRequest(remoteurl, rsaPri, "/goform/goform_get_cmd_process", rp, handler);
    }

    /**
     * Chooses between two node lists depending on isFlightModeOn. Neither branch is a subset of
     * the other, so switching the flag changes which fields the handler can expect, not just how
     * many.
     */
    public RequestHandle getRouterInfoDetailTr069Basic(String remoteurl, String rsaPri, boolean isFlightModeOn, RespHandler<Tr069info> handler) {
        RequestParams rp = new RequestParams();
        rp.add("cmd", "tr069Node");
        String node;
        // With flight mode on, only radio 1 and access points or SSIDs 1 and 3 are queried (SSID,
        // enable flag, security mode, key), together with LED night mode, transmit power and its
        // supported values, band steering, mesh history, WAN mode, speeds and connect status for
        // entries 1 and 2, the channel-scan timestamp and the ACL state. Device identity,
        // addresses and schedules are left out.
        if (isFlightModeOn) {
            node = "Device.LEDS.NightMode.Enable,Device.LEDS.NightMode.StartTime," +
                    "Device.LEDS.NightMode.EndTime,Device.LEDS.NightMode.IsNightMode" +
                    ",Device.WiFi.Radio.1.TransmitPower,Device.WiFi.Radio.1.TransmitPowerSupported" +
                    ",Device.WiFi.SSID.1.SSID,Device.WiFi.SSID.3.SSID," +
                    "Device.WiFi.AccessPoint.1.Enable,Device.WiFi.AccessPoint.3.Enable," +
                    "Device.WiFi.AccessPoint.1.Security.ModeEnabled,Device.WiFi.AccessPoint.3.Security.ModeEnabled" +
                    ",Device.X_ZTE-COM_WLAN.WiFiKey.1.Key,Device.X_ZTE-COM_WLAN.WiFiKey.3.Key" +
                    ",Device.WiFi.BandSteer.Enable" +
                    ",Device.X_ZTE-COM_WLAN.RELATIVENV.meshHistoryList" +
                    ",Device.X_ZTE-COM_ROUTER.WanMode,Device.X_ZTE-COM_ROUTER.WANInfo.1.DownlinkCurrentSpeed" +
                    ",Device.X_ZTE-COM_ROUTER.WANInfo.1.UplinkCurrentSpeed" +
                    ",Device.X_ZTE-COM_ROUTER.WANInfo.2.DownlinkCurrentSpeed" +
                    ",Device.X_ZTE-COM_ROUTER.WANInfo.2.UplinkCurrentSpeed,Device.X_ZTE-COM_ROUTER.WANInfo.1.ConnectStatus," +
                    "Device.X_ZTE-COM_ROUTER.WANInfo.2.ConnectStatus," +
                    "Device.X_ZTE-COM_WLAN.WiFiChannelAcs.timestamp,Device.X_ZTE-COM_WLAN.WiFiACL.ACLEnabled" +
                    ",Device.X_ZTE-COM_ROUTER.WANInfo.WanMode,Device.X_ZTE-COM_WLAN.RELATIVENV.meshHistoryList";
        } else {
            // With flight mode off, the list covers device identity, WAN and LAN addresses, LED
            // night mode, reboot and sleep schedules, transmit power and settings for all four
            // access points, the four enable flags, guest times, ACL, band steering and mesh
            // history. It has no WAN speeds, connect status, WAN mode, channel-scan timestamp,
            // host count or TransmitPowerSupported, which the flight-on branch does include.
            // Several pieces split paths mid-name, so the same comma care applies as in
            // getRouterInfoDetailTr069.
            node = "Device.X_ZTE-COM_ROUTER.WANInfo.1.IPv6_Address,Device.X_ZTE-COM_ROUTER.WANInfo.2.IPv6_Address,Device.DeviceInfo.X_ZTE_IMSI," +
                    "Device.DeviceInfo.ModelName,Device.DeviceInfo.ModemFirmwareVersion,Device.DeviceInfo.HardwareVersion," +
                    "Device.DeviceInfo.SoftwareVersion,Device.DeviceInfo.X_ZTE_IMEI,Device.X_ZTE-COM_ROUTER.WANInfo.1.IPv4_Address," +
                    "Device.X_ZTE-COM_ROUTER.WANInfo.2.IPv4_Address,Device.DHCPv4.Server.Pool.1.IPRouters,Device.IP." +
                    "Interface.1.IPv4Address.1.IPAddress,Device.LEDS.NightMode.Enable,Device.LEDS.NightMode.StartTime," +
                    "Device.LEDS.NightMode.EndTime,Device.LEDS.NightMode.IsNightMode,Device.REBOOTSCHEDULE.enable,Device.REBOOTSCHEDULE.restart_rule," +
                    "Device.REBOOTSCHEDULE.weeks,Device.REBOOTSCHEDULE.days,Device.REBOOTSCHEDULE.reboot_hour,Device.REBOOTSCHEDULE.reboot_min," +
                    "Device.SLEEP.web_sleep_switch,Device.SLEEP.web_sleep_time,Device.SLEEP.web_wake_time,Device.WiFi.Radio.1.TransmitPower," +
                    "Device.WiFi.SSID.1.SSID,Device.WiFi.AccessPoint.1.MaxAssociatedDevices,Device.WiFi.AccessPoint.1.Security." +
                    "ModesSupported,Device.WiFi.AccessPoint.1.Security.ModeEnabled,Device.WiFi.AccessPoint.1.SSIDAdvertisementEnabled," +
                    "Device.WiFi.AccessPoint.1.IsolationEnable,Device.X_ZTE-COM_WLAN.WiFiKey.1.Key,Device.WiFi.SSID." +
                    "2.SSID,Device.WiFi.AccessPoint.2.Security.ModesSupported,Device.WiFi.AccessPoint.2.Security.ModeEnabled," +
                    "Device.WiFi.AccessPoint.2.IsolationEnable,Device.WiFi.AccessPoint.2.SSIDAdvertisementEnabled,Device.X_ZTE-COM" +
                    "_WLAN.WiFiKey.2.Key,Device.WiFi.SSID.3.SSID,Device.WiFi.AccessPoint.3." +
                    "Security.ModesSupported,Device.WiFi.AccessPoint.3.Security.ModeEnabled," +
                    "Device.WiFi.AccessPoint.3.IsolationEnable,Device.WiFi.AccessPoint.3." +
                    "SSIDAdvertisementEnabled,Device.X_ZTE-COM_WLAN.WiFiKey.3.Key," +
                    "Device.WiFi.SSID.4.SSID,Device.WiFi.AccessPoint.4.Security.ModesSupported," +
                    "Device.WiFi.AccessPoint.4.Security.ModeEnabled,Device.WiFi.AccessPoint.4." +
                    "IsolationEnable,Device.WiFi.AccessPoint.4.SSIDAdvertisementEnabled,Device." +
                    "X_ZTE-COM_WLAN.WiFiKey.4.Key,Device.WiFi.AccessPoint.1.Enable,Device.WiFi." +
                    "AccessPoint.2.Enable,Device.WiFi.AccessPoint.3.Enable,Device.WiFi.AccessPoint.4." +
                    "Enable,Device.WiFi.Radio.1.GuestInfo.GuestTargetTime,Device.WiFi.Radio." +
                    "1.GuestInfo.GuestActiveTime,Device.X_ZTE-COM_WLAN.WiFiACL.ACLEnabled," +
                    "Device.WiFi.BandSteer.Enable,Device.X_ZTE-COM_WLAN.RELATIVENV.meshHistoryList";
        }
        // Both branches assign node before this line, so exactly one list is sent.
        rp.add("node", node);
        return sendRequest(remoteurl, rsaPri, "/goform/goform_get_cmd_process", rp, handler);
    }

    /**
     * Reads the settings part of the router state without the device identity, address, WAN speed,
     * mesh-node and host-count paths of getRouterInfoDetailTr069. It adds radio 1's
     * AutoChannelEnable, which neither that method nor getRouterInfoDetailTr069Basic requests.
     */
    public RequestHandle getRouterInfoDetailTr069Ext(String remoteurl, String rsaPri, RespHandler<Tr069info> handler) {
        RequestParams rp = new RequestParams();
        rp.add("cmd", "tr069Node");
        // Order: reboot schedule, sleep schedule, LED night mode, transmit power and supported
        // values, then access points 1 to 4 (SSID, security, isolation, advertisement, key), the
        // four enable flags, guest times, band steering, ACL, mesh history and finally
        // auto-channel. Paths split across pieces rejoin at compile time, so only the commas mark
        // path boundaries.
        String node = "Device.REBOOTSCHEDULE.enable,Device.REBOOTSCHEDULE.restart_rule,Device.REBOOTSCHEDULE.weeks," +
                "Device.REBOOTSCHEDULE.days,Device.REBOOTSCHEDULE.reboot_hour,Device.REBOOTSCHEDULE.reboot_min," +
                "Device.SLEEP.web_sleep_switch,Device.SLEEP.web_sleep_time,Device.SLEEP.web_wake_time,Device.LEDS." +
                "NightMode.Enable,Device.LEDS.NightMode.StartTime,Device.LEDS.NightMode.EndTime,Device.LEDS." +
                "NightMode.IsNightMode,Device.WiFi.Radio.1.TransmitPower,Device.WiFi.Radio.1.TransmitPowerSupported," +
                "Device.WiFi.SSID.1.SSID,Device.WiFi.AccessPoint.1.MaxAssociatedDevices,Device.WiFi.AccessPoint.1.Security." +
                "ModesSupported,Device.WiFi.AccessPoint.1.Security.ModeEnabled,Device.WiFi.AccessPoint.1.SSIDAdvertisementEnabled," +
                "Device.WiFi.AccessPoint.1.IsolationEnable,Device.X_ZTE-COM_WLAN.WiFiKey.1.Key,Device.WiFi.SSID." +
                "2.SSID,Device.WiFi.AccessPoint.2.Security.ModesSupported,Device.WiFi.AccessPoint.2.Security.ModeEnabled," +
                "Device.WiFi.AccessPoint.2.IsolationEnable,Device.WiFi.AccessPoint.2.SSIDAdvertisementEnabled,Device." +
                "X_ZTE-COM_WLAN.WiFiKey.2.Key,Device.WiFi.SSID.3.SSID,Device.WiFi.AccessPoint.3.Security.ModesSupported," +
                "Device.WiFi.AccessPoint.3.Security.ModeEnabled,Device.WiFi.AccessPoint.3.IsolationEnable,Device.WiFi." +
                "AccessPoint.3.SSIDAdvertisementEnabled,Device.X_ZTE-COM_WLAN.WiFiKey.3.Key,Device.WiFi.SSID.4.SSID," +
                "Device.WiFi.AccessPoint.4.Security.ModesSupported,Device.WiFi.AccessPoint.4.Security.ModeEnabled," +
                "Device.WiFi.AccessPoint.4.IsolationEnable,Device.WiFi.AccessPoint.4.SSIDAdvertisementEnabled," +
                "Device.X_ZTE-COM_WLAN.WiFiKey.4.Key,Device.WiFi.AccessPoint.1.Enable,Device.WiFi.AccessPoint.2." +
                "Enable,Device.WiFi.AccessPoint.3.Enable,Device.WiFi.AccessPoint.4.Enable,Device.WiFi.Radio.1." +
                "GuestInfo.GuestTargetTime,Device.WiFi.Radio.1.GuestInfo.GuestActiveTime,Device.WiFi.BandSteer." +
                "Enable,Device.X_ZTE-COM_WLAN.WiFiACL.ACLEnabled,Device.X_ZTE-COM_WLAN.RELATIVENV.meshHistoryList," +
                "Device.WiFi.Radio.1.AutoChannelEnable";
        rp.add("node", node);
        return sendRequest(remoteurl, rsaPri, "/goform/goform_get_cmd_process", rp, handler);
    }

    /**
     * Reads the mesh node table as 8 fixed slots with 3 fields each (macaddr, ipaddr, hostname),
     * 24 paths in all, ordered by slot. Reading more than 8 nodes means extending this list, since
     * the slot count is not a parameter. The reply goes to an AbstractTypedRemoteRespHandlerTr069,
     * the only method here using that handler type.
     */
    public RequestHandle getWiFiInfoDetailTr069(String remoteURL, String rsaPRI, AbstractTypedRemoteRespHandlerTr069<Tr069info> handler) {
        RequestParams rp = new RequestParams();
        rp.add("cmd", "tr069Node");
        String nodes = "Device.X_ZTE-COM_WLAN.MESHLIST.MESHNODE.1.macaddr," +
                "Device.X_ZTE-COM_WLAN.MESHLIST.MESHNODE.1.ipaddr," +
                "Device.X_ZTE-COM_WLAN.MESHLIST.MESHNODE.1.hostname," +
                "Device.X_ZTE-COM_WLAN.MESHLIST.MESHNODE.2.macaddr," +
                "Device.X_ZTE-COM_WLAN.MESHLIST.MESHNODE.2.ipaddr," +
                "Device.X_ZTE-COM_WLAN.MESHLIST.MESHNODE.2.hostname," +
                "Device.X_ZTE-COM_WLAN.MESHLIST.MESHNODE.3.macaddr," +
                "Device.X_ZTE-COM_WLAN.MESHLIST.MESHNODE.3.ipaddr," +
                "Device.X_ZTE-COM_WLAN.MESHLIST.MESHNODE.3.hostname," +
                "Device.X_ZTE-COM_WLAN.MESHLIST.MESHNODE.4.macaddr," +
                "Device.X_ZTE-COM_WLAN.MESHLIST.MESHNODE.4.ipaddr," +
                "Device.X_ZTE-COM_WLAN.MESHLIST.MESHNODE.4.hostname," +
                "Device.X_ZTE-COM_WLAN.MESHLIST.MESHNODE.5.macaddr," +
                "Device.X_ZTE-COM_WLAN.MESHLIST.MESHNODE.5.ipaddr," +
                "Device.X_ZTE-COM_WLAN.MESHLIST.MESHNODE.5.hostname," +
                "Device.X_ZTE-COM_WLAN.MESHLIST.MESHNODE.6.macaddr," +
                "Device.X_ZTE-COM_WLAN.MESHLIST.MESHNODE.6.ipaddr," +
                "Device.X_ZTE-COM_WLAN.MESHLIST.MESHNODE.6.hostname," +
                "Device.X_ZTE-COM_WLAN.MESHLIST.MESHNODE.7.macaddr," +
                "Device.X_ZTE-COM_WLAN.MESHLIST.MESHNODE.7.ipaddr," +
                "Device.X_ZTE-COM_WLAN.MESHLIST.MESHNODE.7.hostname," +
                "Device.X_ZTE-COM_WLAN.MESHLIST.MESHNODE.8.macaddr," +
                "Device.X_ZTE-COM_WLAN.MESHLIST.MESHNODE.8.ipaddr," +
                "Device.X_ZTE-COM_WLAN.MESHLIST.MESHNODE.8.hostname";
        rp.add("node", nodes);
        return sendRequest(remoteURL, rsaPRI, "/goform/goform_get_cmd_process", rp, handler);
    }

    /**
     * Reads the single WiFiChannelAcs timestamp path. It is the same path that
     * getRouterInfoDetailTr069 and the flight-on branch of getRouterInfoDetailTr069Basic also
     * request.
     */
    public RequestHandle getWifiOptimizeTime(String remoteurl, String rsapri, AbstractRemoteRespHandlerTr069<Tr069info> handler) {
        RequestParams rp = new RequestParams();
        rp.add("cmd", "tr069Node");
        rp.add("node", "Device.X_ZTE-COM_WLAN.WiFiChannelAcs.timestamp");
        return sendRequest(remoteurl, rsapri, "/goform/goform_get_cmd_process", rp, handler);
    }

    /**
     * The only write in this class. It posts to goform_set_cmd_process and sets the WiFiChannelAcs
     * scan node to "1", the same WiFiChannelAcs branch whose timestamp getWifiOptimizeTime reads.
     * The reply is decoded as CommonResult, not as a node map.
     */
    public RequestHandle wifiManualOptimize(String remoteurl, String rsapri, RespHandler<CommonResult> handler) {
        RequestParams rp = new RequestParams();
        // Set requests use goformId with capitalised Node and Value keys, not the cmd and
        // lowercase node keys of the read requests, so copying a read method's parameters would
        // not form a valid set request.
        rp.add("goformId", "SET_NODE");
        rp.add("Node", "Device.X_ZTE-COM_WLAN.WiFiChannelAcs.scan");
        rp.add("Value", "1");
        return sendRequest(remoteurl, rsapri, "/goform/goform_set_cmd_process", rp, handler);
    }
}
