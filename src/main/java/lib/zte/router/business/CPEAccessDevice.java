/*
 * Holds, for one router, the lists that the device screens show, and refreshes them by asking the
 * router through cpeDevice. Each public call first stores its listener, then sends a ListInst,
 * GetParm, SetParm, AddInst or DelInst request whose answer reaches one of the ZCallback fields.
 * That callback checks the answer with isOk or parms, rebuilds its list only on success, and then
 * tells the stored listener. A failed answer therefore leaves the previous list in place, while a
 * good but empty instance list clears it. The access listing also records the per-MAC device types
 * that every logo comes from, so black-list and family rows get a logo only for MACs that an
 * access listing has already seen. A second access listing that starts before the first one's
 * pages have all come back resets the shared paging state.
 */
package lib.zte.router.business;

import static lib.zte.router.business.BusinessSupport.handler;
import static lib.zte.router.business.BusinessSupport.isOk;
import static lib.zte.router.business.BusinessSupport.parms;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import lib.zte.base.utils.LogUtils;
import lib.zte.router.ZTERouterSDK;
import lib.zte.router.util.RouterToolStatus;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;

/**
 * The devices that use the router: the access list (instances of Device.Hosts, or of
 * Device.FilterHosts when the router filters it), the black list, the family-concern list and its
 * setting, the LAN ports. A listing asks the router for the instance names (ListInst), then for
 * their parameters (GetParm) a page at a time; the rows are maps with the keys that the screens
 * read. As in RouterManage, each operation keeps its last listener, which hears the answer.
 */
public class CPEAccessDevice {
    /**
     * Tag of the log line written when a router value is not a number.
     */
    private static final String TAG = "CPEAccessDevice";
    public static final String HOSTS = "Device.Hosts";
    public static final String FILTER_HOSTS = "Device.FilterHosts";
    public static final String BLACK_LIST = "Device.BlackList";
    public static final String FAMILY_CONCERN = "Device.FamilyConcern";
    public static final String FAMILY_CONCERN_CFG = "Device.FamilyConcernCfg";
    public static final String LAN_PORTS = "Device.EthDev";
    public static final String USB_DEVICES = "Device.USBDevices";
    /**
     * Host instances asked for in one GetParm request; with 12 instances a listing sends three
     * requests, for indexes 0-4, 5-9 and 10-11.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Seconds between listings: the divisor that turns a byte-counter difference into a rate, and
     * the value that listTimeInterval reports.
     */
    private static final int LIST_INTERVAL = 5;
    /**
     * Parameters read for every host instance; parseHost builds its row from these names.
     */
    private static final String[] HOST_PARAMS = {"HostName", "Alias", "MacAddr", "IpAddr", "IPv6Addr", "Active",
            "AssocTime", "AccessType", "Band", "Rssi", "TxRateMbps", "RxRateMbps", "BytesSend", "BytesRecv", "DevType"};

    /**
     * Hears that a listing has ended, whether it succeeded or failed; the rows are then read
     * through the getters.
     */
    public interface GetAccessDeviceListener {
        void onGetAccessDevice();
    }

    /**
     * Hears the host instance names, or null when the answer failed.
     */
    public interface GetAccessDeviceSizeListener {
        void onGetAccessDeviceSize(JSONArray jsonArray);
    }

    public interface GetBlackListener {
        void onGetBlack();
    }

    /**
     * onAddBlack gets the same success value for both arguments; refreshBlackNum follows only a
     * success.
     */
    public interface AddBlackListener {
        void onAddBlack(boolean success, boolean refresh);

        /** The black list has one more device: its count has changed. */
        void refreshBlackNum();
    }

    public interface DelBlackListener {
        void onDelBlack(boolean success);
    }

    public interface AddFamilyConcernListener {
        void onAddFamilyConcern(boolean success, String instName);
    }

    public interface DelFamilyConcernListener {
        void onDelFamilyConcern(boolean success);
    }

    /**
     * status is SUPPORT after a good answer, even an empty one, and ERROR after a failed one.
     */
    public interface ListFamilyConcernGeListener {
        void onFamilyConcernList(CPEAccessDevice device, @RouterToolStatus int status);
    }

    /**
     * status is ERROR on a failed answer, NOSUPPORT when a good answer has no
     * Device.FamilyConcernCfg entry, and SUPPORT when its values were taken.
     */
    public interface GetFamilyConcernSettingListener {
        void onGetFamilyConcernSetting(CPEAccessDevice device, @RouterToolStatus int status);
    }

    public interface SetFamilyConcernSettingListener {
        void onSetFamilyConcernSetting(boolean success);
    }

    /**
     * Called only after the router accepted the rename; a failure just shows the business error.
     */
    public interface SetInstRenameListener {
        void onSetInstRename();
    }

    public interface GetNetworkPortUsageListener {
        void onGetNetworkPortUsage();
    }

    /**
     * ERROR on a failed answer, SUPPORT with at least one USB instance, NOSUPPORT with none.
     */
    public interface ListUsbDevicesListener {
        void onGetUsbDevice(@RouterToolStatus int state);
    }

    /**
     * The router that requests go to; when it is null, the calls here send nothing and the lists
     * stay as they are.
     */
    protected CPEDevice cpeDevice;

    /** The access list as last read: online and offline rows. */
    protected final List<Map<String, Object>> accessDeviceDataList = new ArrayList<>();
    /**
     * Black-list rows built by blackRow: either read from the router, or added here by
     * addBlackData with no instance name.
     */
    protected final List<Map<String, Object>> blackDataList = new ArrayList<>();
    /**
     * LAN port rows with the keys Name, Status, Speed and Attribute, where Attribute is an int and
     * 0 when not a number.
     */
    protected final List<Map<String, Object>> lanDataList = new ArrayList<>();
    /**
     * Family concern rows with the keys instName, alias, MACAddress and DeviceLogo.
     */
    public List<Map<String, Object>> m_FamilyConcernDataList = new ArrayList<>();
    /**
     * Set by holdFamilySetting after a read or an accepted set: true for "true" in any case or for
     * "1".
     */
    public boolean enableAccessFamilyNotify = false;
    /**
     * Set together with the switch; an interval that is not a number leaves the previous value.
     */
    public int notifyInterval = 0;
    /** MACs put on the black list here and not listed again by the router yet: left out of the access list. */
    private final Set<String> newBlackMacs = new HashSet<>();
    /** The device type (its logo's number) that the router gave for each MAC. */
    private final Map<String, String> devTypes = new HashMap<>();
    /**
     * Last BytesSend reading for each MAC, keyed as the router wrote the MAC (not upper-cased),
     * from which the upload rate is derived.
     */
    protected final Map<String, Long> oldUpMap = new HashMap<>();
    /**
     * Last BytesRecv reading for each MAC, from which the download rate is derived.
     */
    protected final Map<String, Long> oldDownMap = new HashMap<>();

    /**
     * Each operation keeps only its latest listener, and a callback reads it when the answer
     * arrives: after two calls before an answer, both answers reach the newer listener.
     */
    private GetAccessDeviceListener accessDeviceListener;
    private GetAccessDeviceSizeListener accessDeviceSizeListener;
    private GetBlackListener blackListener;
    private AddBlackListener addBlackListener;
    private DelBlackListener delBlackListener;
    private AddFamilyConcernListener addFamilyConcernListener;
    private DelFamilyConcernListener delFamilyConcernListener;
    private ListFamilyConcernGeListener familyConcernListListener;
    private GetFamilyConcernSettingListener familyConcernSettingListener;
    private SetFamilyConcernSettingListener setFamilyConcernSettingListener;
    private SetInstRenameListener instRenameListener;
    private GetNetworkPortUsageListener networkPortListener;
    private ListUsbDevicesListener usbDevicesListener;

    /**
     * Host instance names of the listing in progress; the page request and its callback both index
     * into this array.
     */
    private JSONArray hostInsts = new JSONArray();
    /**
     * Index of the first instance of the page awaiting its answer. hostPageCallback recomputes
     * that page's end from it, so it must not change between a page request and its answer.
     */
    private int requestedCount = 0;
    /**
     * Rows gathered over all pages; they replace the access list only when every page has come
     * back.
     */
    private final List<Map<String, Object>> pageRows = new ArrayList<>();

    public CPEAccessDevice(CPEDevice dev) {
        cpeDevice = dev;
    }

    /**
     * Instance names of a ListInst answer: null when the answer failed (isOk has then shown the
     * business error), and an empty array when the answer has no "result" array.
     */
    private static JSONArray instList(ZNetResult result) {
        if (!isOk(result)) {
            return null;
        }
        JSONArray insts = result.response.optJSONArray("result");
        return insts == null ? new JSONArray() : insts;
    }

    /**
     * Builds a SetParm argument from name-value pairs. A final name without a value is dropped, so
     * ("Enable", "1", "NotifyInterval") sets Enable only.
     */
    private static Map<String, Map<String, String>> setParm(String inst, String... nameValues) {
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            values.put(nameValues[i], nameValues[i + 1]);
        }
        return BusinessSupport.setParm(inst, values);
    }

    // ---- access list ----

    public boolean listAccessDevices(GetAccessDeviceListener listener) {
        return listHosts(HOSTS, listener);
    }

    /** The list that the router has filtered itself (RouterAbility.getFilterAccessDev() == 1). */
    public boolean listFiterAccessDevices(GetAccessDeviceListener listener) {
        return listHosts(FILTER_HOSTS, listener);
    }

    /**
     * Stores the listener before sending so the callback finds it, and returns whatever
     * callListInstMethod returns.
     */
    private boolean listHosts(String obj, GetAccessDeviceListener listener) {
        if (cpeDevice == null) {
            return false;
        }
        accessDeviceListener = listener;
        return cpeDevice.callListInstMethod(obj, handler(listHostsCallback), 10, true, false);
    }

    private final ZCallback listHostsCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            JSONArray insts = instList(result);
            // A fresh instance list restarts paging at index 0 with no rows gathered.
            if (insts != null && insts.length() > 0) {
                hostInsts = insts;
                requestedCount = 0;
                pageRows.clear();
                requestHostPage();
                return;
            }
            // On a failed answer (null) the old list is kept; on an empty list there are no
            // devices, so the list is cleared. In both cases the listener hears that the listing
            // ended.
            if (insts != null) {
                accessDeviceDataList.clear();
            }
            if (accessDeviceListener != null) {
                accessDeviceListener.onGetAccessDevice();
            }
        }
    };

    private void requestHostPage() {
        Map<String, List<String>> attrs = new HashMap<>();
        List<String> params = Arrays.asList(HOST_PARAMS);
        // A page covers up to PAGE_SIZE instances from requestedCount, and fewer at the end: with
        // 12 instances and requestedCount 10, it asks only for 10 and 11.
        int end = Math.min(hostInsts.length(), requestedCount + PAGE_SIZE);
        for (int i = requestedCount; i < end; i++) {
            attrs.put(hostInsts.optString(i), params);
        }
        cpeDevice.callGetParmMethod(attrs, handler(hostPageCallback), 10, true, false);
    }

    private final ZCallback hostPageCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            Map<String, Map<String, String>> parms = parms(result);
            // This is the same end that the request used, because requestedCount has not moved
            // since the request was sent.
            int end = Math.min(hostInsts.length(), requestedCount + PAGE_SIZE);
            if (parms != null) {
                for (int i = requestedCount; i < end; i++) {
                    String inst = hostInsts.optString(i);
                    // A row is skipped when the answer lacks the instance or when parseHost drops
                    // it.
                    Map<String, Object> row = parseHost(inst, parms.get(inst));
                    if (row != null) {
                        pageRows.add(row);
                    }
                }
            }
            // The position moves on even after a failed page, but the check below stops paging
            // after a failure.
            requestedCount = end;
            // Only a successful page leads to the next one; after the last page or after a
            // failure, the listing ends.
            if (parms != null && requestedCount < hostInsts.length()) {
                requestHostPage();
                return;
            }
            // If any page fails, the previous list is kept whole rather than being replaced by
            // part of the new one.
            if (parms != null) {
                accessDeviceDataList.clear();
                accessDeviceDataList.addAll(pageRows);
            }
            if (accessDeviceListener != null) {
                accessDeviceListener.onGetAccessDevice();
            }
        }
    };

    /** One row of the access list, or null for a device that left (no address) or was just put on the black list. */
    protected Map<String, Object> parseHost(String inst, Map<String, String> host) {
        // The instance is absent from the answer.
        if (host == null) {
            return null;
        }
        String mac = host.get("MacAddr");
        String ip = host.get("IpAddr");
        // A row is left out when it has no MAC, when its MAC was marked by setBlackList (compared
        // upper-cased), or when its IP is 0.0.0.0.
        if (mac == null || newBlackMacs.contains(mac.toUpperCase(Locale.US)) || "0.0.0.0".equals(ip)) {
            return null;
        }
        // The type is recorded before the row is built, so that convertLogo below finds it for
        // this MAC.
        devTypes.put(mac.toUpperCase(Locale.US), host.get("DevType"));
        // The shown name is the Alias, else the HostName, else the MAC.
        String name = !TextUtils.isEmpty(host.get("Alias")) ? host.get("Alias") : host.get("HostName");
        if (TextUtils.isEmpty(name)) {
            name = mac;
        }
        int onTime = parseInt(host.get("AssocTime"), 0);
        // Band is -1 when absent or not a number, and then the shown access type falls back to
        // AccessType.
        int band = parseInt(host.get("Band"), -1);
        int ifType = parseInt(host.get("AccessType"), 0);
        // Missing or unreadable counters count as 0.
        long sent = parseLong(host.get("BytesSend"));
        long recv = parseLong(host.get("BytesRecv"));
        Map<String, Object> row = new HashMap<>();
        row.put("instName", inst);
        row.put("accessDeviceName", name);
        row.put("alias", host.get("Alias"));
        row.put("accessDeviceIP", ip);
        row.put("accessDeviceIPv6", host.get("IPv6Addr"));
        // Each call stores the new counter, so this listing's reading becomes the earlier reading
        // for the next listing.
        row.put("accessDeviceUpSpeed", speed(oldUpMap, mac, sent, host.get("TxRateMbps")));
        row.put("accessDeviceDownSpeed", speed(oldDownMap, mac, recv, host.get("RxRateMbps")));
        row.put("accessDeviceLogo", convertLogo(mac));
        row.put("accessDeviceType", convertIfType(band >= 0 ? band : ifType));
        row.put("detailOnlineTimeValue", convertWhenOnline(onTime));
        row.put("detailLastLoginTimeValue", host.get("AssocTime"));
        row.put("detailMacAddrValue", mac);
        row.put("detailTotalFlowValue", getStringStream(sent + recv));
        row.put("isMenuShow", false);
        row.put("ifType", ifType);
        row.put("Band", band);
        row.put("Rssi", host.get("Rssi"));
        row.put("onlineDuration", onTime);
        // The device counts as online unless Active is "false" in any case or "0", so an absent
        // Active counts as online.
        row.put("online", !"false".equalsIgnoreCase(host.get("Active")) && !"0".equals(host.get("Active")));
        return row;
    }

    /** The rate the router gives, else bytes per second since the last listing (the counters are kept per MAC). */
    private String speed(Map<String, Long> old, String mac, long bytes, String rate) {
        // The reading is stored even when the router gives a rate, so the counter stays current
        // for later listings.
        Long before = old.put(mac, bytes);
        return !TextUtils.isEmpty(rate) ? rate : getStringSpeed(convertToSpeed(before == null ? -1 : before, bytes));
    }

    /** Bytes per second between two readings of a counter one listing apart; 0 with no earlier reading (-1) or a reset counter. */
    protected long convertToSpeed(long lastBytes, long bytes) {
        // Example: a reading of 10000 bytes followed by 15000 gives (15000 - 10000) / 5 = 1000
        // bytes per second; a counter that went down gives 0.
        return lastBytes < 0 || bytes < lastBytes ? 0 : (bytes - lastBytes) / LIST_INTERVAL;
    }

    protected String getStringSpeed(long bytesPerSecond) {
        // 1000 becomes "1000B/s", and 1536 becomes "1.5KB/s".
        return getStringStream(bytesPerSecond) + "/s";
    }

    /** Forgets the byte counters, so the next listing starts the rates afresh. */
    public void clearUpDownMap() {
        oldUpMap.clear();
        oldDownMap.clear();
    }

    /** The access list as last read (the live list). */
    public List<Map<String, Object>> getAccessDeviceData() {
        // Returns the list itself, which later listings and addBlackData change in place.
        return accessDeviceDataList;
    }

    public List<Map<String, Object>> getOnLineAccessDeviceDataList() {
        return filter(true);
    }

    public List<Map<String, Object>> getOffLineAccessDeviceDataList() {
        return filter(false);
    }

    /**
     * A row is kept only when its online value equals the flag as a Boolean. The rows are the same
     * objects as in the access list, which lets addBlackData(index, offline) find and remove them
     * there.
     */
    private List<Map<String, Object>> filter(boolean online) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : accessDeviceDataList) {
            if (Boolean.valueOf(online).equals(row.get("online"))) {
                list.add(row);
            }
        }
        return list;
    }

    /** The devices on Wi-Fi (any band; a wired device has ifType 1). */
    public List<Map<String, Object>> getWiFiAccessDeviceData() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : accessDeviceDataList) {
            // Rows whose ifType is the Integer 1 are left out; every other row stays.
            if (!Integer.valueOf(1).equals(row.get("ifType"))) {
                list.add(row);
            }
        }
        return list;
    }

    /** Seconds between two listings. */
    public int listTimeInterval() {
        return LIST_INTERVAL;
    }

    /** The instance names only: the listener hears them, or null when the router could not be asked. */
    public void listAccessDevicesSize(GetAccessDeviceSizeListener listener) {
        // The listener is stored even when there is no router; in that case nothing is sent and
        // the listener hears nothing.
        accessDeviceSizeListener = listener;
        if (cpeDevice != null) {
            cpeDevice.callListInstMethod(HOSTS, handler(sizeCallback), 10, true, false);
        }
    }

    private final ZCallback sizeCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            // Only reports the names; the access list is not touched.
            if (accessDeviceSizeListener != null) {
                accessDeviceSizeListener.onGetAccessDeviceSize(instList(result));
            }
        }
    };

    // ---- black list ----

    public void listBlack(GetBlackListener listener) {
        blackListener = listener;
        if (cpeDevice != null) {
            cpeDevice.callListInstMethod(BLACK_LIST, handler(listBlackCallback), 10, true, false);
        }
    }

    /**
     * Instance names of the last black listing, walked in the router's order by blackParmCallback.
     */
    private JSONArray blackInsts = new JSONArray();

    private final ZCallback listBlackCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            JSONArray insts = instList(result);
            // Asks for HostName and MacAddr of every black instance in one GetParm request,
            // without paging.
            if (insts != null && insts.length() > 0) {
                blackInsts = insts;
                Map<String, List<String>> attrs = new HashMap<>();
                for (int i = 0; i < insts.length(); i++) {
                    attrs.put(insts.optString(i), Arrays.asList("HostName", "MacAddr"));
                }
                cpeDevice.callGetParmMethod(attrs, handler(blackParmCallback), 10, true, false);
                return;
            }
            // An empty black list clears the rows, but newBlackMacs keeps its marks.
            if (insts != null) {
                blackDataList.clear();
            }
            if (blackListener != null) {
                blackListener.onGetBlack();
            }
        }
    };

    private final ZCallback blackParmCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            Map<String, Map<String, String>> parms = parms(result);
            if (parms != null) {
                blackDataList.clear();
                // The router's list now includes the devices just blocked, so their marks are no
                // longer needed.
                newBlackMacs.clear();
                for (int i = 0; i < blackInsts.length(); i++) {
                    Map<String, String> black = parms.get(blackInsts.optString(i));
                    if (black != null) {
                        blackDataList.add(blackRow(blackInsts.optString(i), black.get("HostName"), black.get("MacAddr")));
                    }
                }
            }
            if (blackListener != null) {
                blackListener.onGetBlack();
            }
        }
    };

    /**
     * The name falls back to the MAC, and the logo depends on a type seen in an earlier access
     * listing.
     */
    private Map<String, Object> blackRow(String inst, String name, String mac) {
        Map<String, Object> row = new HashMap<>();
        row.put("instName", inst);
        row.put("blackDeviceName", TextUtils.isEmpty(name) ? mac : name);
        row.put("blackDeviceMac", mac);
        row.put("blackDeviceLogo", convertLogo(mac));
        return row;
    }

    public List<Map<String, Object>> getBlackData() {
        return blackDataList;
    }

    public int getBlackCount() {
        return blackDataList.size();
    }

    /** Adds a device to the router's black list (a new Device.BlackList instance). */
    public void addBlack(String name, String mac, AddBlackListener listener) {
        addBlackListener = listener;
        if (cpeDevice == null) {
            return;
        }
        Map<String, String> values = new HashMap<>();
        values.put("HostName", name == null ? "" : name);
        values.put("MacAddr", mac);
        // Sent as an AddInst of Device.BlackList with HostName ("" for null) and MacAddr; the rows
        // here change only on a later listing or through addBlackData.
        cpeDevice.callAddInstMethod(BLACK_LIST, values, handler(addBlackCallback));
    }

    private final ZCallback addBlackCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            boolean ok = isOk(result);
            if (addBlackListener != null) {
                // The success value also serves as the refresh flag.
                addBlackListener.onAddBlack(ok, ok);
                if (ok) {
                    addBlackListener.refreshBlackNum();
                }
            }
        }
    };

    /** Takes a device off the black list: its instance is deleted. */
    public void delBlack(String instName, DelBlackListener listener) {
        delBlackListener = listener;
        if (cpeDevice == null) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("obj", instName);
        } catch (JSONException e) {
            // A JSON failure returns without sending, so the listener is not called.
            return;
        }
        cpeDevice.callMethod("DelInst", params, handler(delBlackCallback));
    }

    private final ZCallback delBlackCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            if (delBlackListener != null) {
                delBlackListener.onDelBlack(isOk(result));
            }
        }
    };

    /** Marks a MAC as just put on the black list: listings leave it out until the black list is read again. */
    public void setBlackList(String mac) {
        // Upper-cased to match the check in parseHost; a null MAC is ignored.
        if (mac != null) {
            newBlackMacs.add(mac.toUpperCase(Locale.US));
        }
    }

    /** Moves row index of the access list to the black list here (the router has it already). */
    public void addBlackData(int index) {
        addBlackData(accessDeviceDataList, index);
    }

    /** As addBlackData(index), counting index in the offline list when offline, else in the online list. */
    public void addBlackData(int index, boolean offline) {
        addBlackData(offline ? getOffLineAccessDeviceDataList() : getOnLineAccessDeviceDataList(), index);
    }

    /**
     * Looks the row up in from, then removes it from the access list by equality; an index outside
     * from throws IndexOutOfBoundsException. The new black row has no instance name until the
     * black list is read again.
     */
    private void addBlackData(List<Map<String, Object>> from, int index) {
        Map<String, Object> row = from.get(index);
        accessDeviceDataList.remove(row);
        String mac = (String) row.get("detailMacAddrValue");
        setBlackList(mac);
        blackDataList.add(blackRow(null, (String) row.get("accessDeviceName"), mac));
    }

    public void delBlackData(int index) {
        // Changes only the list here; the router's black list is changed through delBlack.
        blackDataList.remove(index);
    }

    // ---- family concern ----

    public void getFamilyConcernList(ListFamilyConcernGeListener listener) {
        familyConcernListListener = listener;
        if (cpeDevice != null) {
            cpeDevice.callListInstMethod(FAMILY_CONCERN, handler(listFamilyCallback), 10, true, false);
        }
    }

    /**
     * Instance names of the last family listing, walked by familyParmCallback.
     */
    private JSONArray familyInsts = new JSONArray();

    private final ZCallback listFamilyCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            JSONArray insts = instList(result);
            if (insts != null && insts.length() > 0) {
                familyInsts = insts;
                Map<String, List<String>> attrs = new HashMap<>();
                for (int i = 0; i < insts.length(); i++) {
                    attrs.put(insts.optString(i), Arrays.asList("Name", "MACAddress"));
                }
                cpeDevice.callGetParmMethod(attrs, handler(familyParmCallback), 10, true, false);
                return;
            }
            if (insts != null) {
                m_FamilyConcernDataList.clear();
            }
            // A good but empty list reports SUPPORT, and a failed answer reports ERROR.
            if (familyConcernListListener != null) {
                familyConcernListListener.onFamilyConcernList(CPEAccessDevice.this,
                        insts != null ? RouterToolStatus.SUPPORT : RouterToolStatus.ERROR);
            }
        }
    };

    private final ZCallback familyParmCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            Map<String, Map<String, String>> parms = parms(result);
            if (parms != null) {
                m_FamilyConcernDataList.clear();
                for (int i = 0; i < familyInsts.length(); i++) {
                    Map<String, String> one = parms.get(familyInsts.optString(i));
                    if (one != null) {
                        Map<String, Object> row = new HashMap<>();
                        row.put("instName", familyInsts.optString(i));
                        row.put("alias", one.get("Name"));
                        row.put("MACAddress", one.get("MACAddress"));
                        // The logo comes from the MAC and is known only after an access listing
                        // has seen that MAC.
                        row.put("DeviceLogo", convertLogo(one.get("MACAddress")));
                        m_FamilyConcernDataList.add(row);
                    }
                }
            }
            if (familyConcernListListener != null) {
                familyConcernListListener.onFamilyConcernList(CPEAccessDevice.this,
                        parms != null ? RouterToolStatus.SUPPORT : RouterToolStatus.ERROR);
            }
        }
    };

    public void addFamilyConcern(String mac, String name, AddFamilyConcernListener listener) {
        addFamilyConcernListener = listener;
        if (cpeDevice == null) {
            return;
        }
        Map<String, String> values = new HashMap<>();
        values.put("MACAddress", mac);
        values.put("Name", name == null ? "" : name);
        cpeDevice.callAddInstMethod(FAMILY_CONCERN, values, handler(addFamilyCallback));
    }

    private final ZCallback addFamilyCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            boolean ok = isOk(result);
            // The new instance's name is the answer's "result" string; it is null on failure.
            String inst = ok ? result.response.optString("result") : null;
            if (addFamilyConcernListener != null) {
                addFamilyConcernListener.onAddFamilyConcern(ok, inst);
            }
        }
    };

    public void delFamilyConcern(String instName, DelFamilyConcernListener listener) {
        delFamilyConcernListener = listener;
        if (cpeDevice == null) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("obj", instName);
        } catch (JSONException e) {
            return;
        }
        cpeDevice.callMethod("DelInst", params, handler(delFamilyCallback));
    }

    private final ZCallback delFamilyCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            if (delFamilyConcernListener != null) {
                delFamilyConcernListener.onDelFamilyConcern(isOk(result));
            }
        }
    };

    /** Reads whether the router tells of family members coming online, and how often (enableAccessFamilyNotify, notifyInterval). */
    public void getFamilyConcernSetting(GetFamilyConcernSettingListener listener) {
        familyConcernSettingListener = listener;
        if (cpeDevice == null) {
            return;
        }
        // One GetParm of the config object itself, rather than of listed instances.
        Map<String, List<String>> attrs = new HashMap<>();
        attrs.put(FAMILY_CONCERN_CFG, Arrays.asList("Enable", "NotifyInterval"));
        cpeDevice.callGetParmMethod(attrs, handler(familySettingCallback), 10, true, false);
    }

    private final ZCallback familySettingCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            int status = RouterToolStatus.ERROR;
            Map<String, Map<String, String>> parms = parms(result);
            if (parms != null) {
                Map<String, String> cfg = parms.get(FAMILY_CONCERN_CFG);
                // A good answer without the object means the router lacks this setting.
                if (cfg == null) {
                    status = RouterToolStatus.NOSUPPORT;
                } else {
                    status = RouterToolStatus.SUPPORT;
                    holdFamilySetting(cfg.get("Enable"), cfg.get("NotifyInterval"));
                }
            }
            if (familyConcernSettingListener != null) {
                familyConcernSettingListener.onGetFamilyConcernSetting(CPEAccessDevice.this, status);
            }
        }
    };

    /** The family concern switch and interval as the router holds them. */
    private void holdFamilySetting(String enable, String interval) {
        enableAccessFamilyNotify = "true".equalsIgnoreCase(enable) || "1".equals(enable);
        notifyInterval = parseInt(interval, notifyInterval);
    }

    /**
     * Values of the last set request. They go into the public fields only when its answer
     * succeeds, and a second set before that answer replaces them.
     */
    private String familySettingEnable;
    private String familySettingInterval;

    /** Sets the family concern switch and interval; once the router takes them, enableAccessFamilyNotify and notifyInterval hold them. */
    public void setFamilyConcernSetting(String enable, String interval, SetFamilyConcernSettingListener listener) {
        setFamilyConcernSettingListener = listener;
        familySettingEnable = enable;
        familySettingInterval = interval;
        if (cpeDevice != null) {
            // Both values go in one SetParm of Device.FamilyConcernCfg.
            cpeDevice.callSetParmMethod(setParm(FAMILY_CONCERN_CFG, "Enable", enable, "NotifyInterval", interval),
                    handler(setFamilySettingCallback));
        }
    }

    private final ZCallback setFamilySettingCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            boolean ok = isOk(result);
            if (ok) {
                holdFamilySetting(familySettingEnable, familySettingInterval);
            }
            if (setFamilyConcernSettingListener != null) {
                setFamilyConcernSettingListener.onSetFamilyConcernSetting(ok);
            }
        }
    };

    // ---- rename, ports, USB ----

    /** Gives the device its alias (the instance's Alias parameter). */
    public void setInstRename(String name, String mac, String instName, SetInstRenameListener listener) {
        instRenameListener = listener;
        if (cpeDevice != null) {
            // Sends the MacAddr together with the Alias in the same SetParm of the instance.
            cpeDevice.callSetParmMethod(setParm(instName, "Alias", name, "MacAddr", mac), handler(renameCallback));
        }
    }

    private final ZCallback renameCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            // A failed rename shows the business error and tells no listener.
            if (isOk(result) && instRenameListener != null) {
                instRenameListener.onSetInstRename();
            }
        }
    };

    /**
     * Port instance names of the last LAN listing, walked by lanParmCallback.
     */
    private JSONArray lanInsts = new JSONArray();

    /** Reads the router's LAN ports (Name, Status, Speed, Attribute); false when there is no router to ask. */
    public boolean listDeviceLanInfo(GetNetworkPortUsageListener listener) {
        if (cpeDevice == null) {
            return false;
        }
        // The listener is stored only when there is a router, unlike in the black-list and family
        // calls.
        networkPortListener = listener;
        return cpeDevice.callListInstMethod(LAN_PORTS, handler(listLanCallback), 10, true, false);
    }

    private final ZCallback listLanCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            JSONArray insts = instList(result);
            if (insts != null && insts.length() > 0) {
                lanInsts = insts;
                Map<String, List<String>> attrs = new HashMap<>();
                for (int i = 0; i < insts.length(); i++) {
                    attrs.put(insts.optString(i), Arrays.asList("Name", "Status", "Speed", "Attribute"));
                }
                cpeDevice.callGetParmMethod(attrs, handler(lanParmCallback), 10, true, false);
                return;
            }
            if (insts != null) {
                lanDataList.clear();
            }
            if (networkPortListener != null) {
                networkPortListener.onGetNetworkPortUsage();
            }
        }
    };

    private final ZCallback lanParmCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            Map<String, Map<String, String>> parms = parms(result);
            if (parms != null) {
                lanDataList.clear();
                for (int i = 0; i < lanInsts.length(); i++) {
                    Map<String, String> port = parms.get(lanInsts.optString(i));
                    if (port != null) {
                        Map<String, Object> row = new HashMap<>();
                        row.put("Name", port.get("Name"));
                        row.put("Status", port.get("Status"));
                        row.put("Speed", port.get("Speed"));
                        // Attribute is 0 when absent or not a number.
                        row.put("Attribute", parseInt(port.get("Attribute"), 0));
                        lanDataList.add(row);
                    }
                }
            }
            if (networkPortListener != null) {
                networkPortListener.onGetNetworkPortUsage();
            }
        }
    };

    public List<Map<String, Object>> getAccessDeviceLanData() {
        return lanDataList;
    }

    /** Whether the router has USB storage for the phone backup: SUPPORT when it lists USB devices. */
    public void checkRouterSupportPhoneBackup(ListUsbDevicesListener listener) {
        usbDevicesListener = listener;
        if (cpeDevice != null) {
            cpeDevice.callListInstMethod(USB_DEVICES, handler(usbCallback), 10, true, false);
        }
    }

    private final ZCallback usbCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            JSONArray insts = instList(result);
            if (usbDevicesListener != null) {
                usbDevicesListener.onGetUsbDevice(insts == null ? RouterToolStatus.ERROR
                        : insts.length() > 0 ? RouterToolStatus.SUPPORT : RouterToolStatus.NOSUPPORT);
            }
        }
    };

    // ---- conversions ----

    /** The online time as "[d day(s) ]h:mm:ss"; "" for a negative time. */
    public String convertOnlineDuration(int seconds) {
        // Same result as convertWhenOnline, for callers outside the class.
        return convertWhenOnline(seconds);
    }

    /**
     * Example: 90061 seconds is 1 day plus 3661 seconds, which gives "1d 1:01:01"; 59 seconds
     * gives "0:00:59".
     */
    protected String convertWhenOnline(int seconds) {
        if (seconds < 0) {
            return "";
        }
        int days = seconds / 86400;
        String time = String.format(Locale.US, "%d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        return days > 0 ? days + "d " + time : time;
    }

    /** Bytes as B, KB, MB or GB with one decimal. */
    protected static String getStringStream(long bytes) {
        // Below 1024 the bytes are shown whole, so 1023 gives "1023B".
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        // Divides by 1024 for each unit and stops at TB: 1536 gives 1.5KB, and 1048576 gives
        // 1.0MB. Because bytes is at least 1024 here, the loop runs at least once and unit is
        // never -1 afterwards.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    /** The access type shown: 0 wired, 1 2.4 GHz, 2 5 GHz, anything else as given. */
    protected int convertIfType(int ifTypeCode) {
        // Only a negative code is changed, to 0; every other code passes through as given.
        return ifTypeCode < 0 ? 0 : ifTypeCode;
    }

    /** The picture of the device: the SDK's drawable logo_N for the type N that the router gave for this MAC, else 0. */
    protected int convertLogo(String mac) {
        // The MAC is looked up upper-cased, as parseHost stores it; a null MAC, an unseen MAC or
        // an empty type gives 0.
        String type = mac == null ? null : devTypes.get(mac.toUpperCase(Locale.US));
        return TextUtils.isEmpty(type) ? 0 : ZTERouterSDK.getDrawableID("logo_" + type);
    }

    private static int parseInt(String value, int fallback) {
        try {
            // Trims before parsing; null gives the fallback, and so does a non-number, which also
            // writes a log line.
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            LogUtils.logd(TAG, "not a number: " + value);
            return fallback;
        }
    }

    private static long parseLong(String value) {
        // Null or a non-number gives 0, with no log line.
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
