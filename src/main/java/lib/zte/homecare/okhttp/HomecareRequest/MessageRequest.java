/*
 * Builds and sends message-center HTTP requests. Each public method turns its arguments into a
 * string parameter map, and for POST calls also a JSON body. It then picks a base host and an api
 * path, and hands the full URL and a ResponseHandler wrapping the caller's ZResponse to the
 * inherited sendGetRequest or sendPostRequest. The host is chosen by isSHCP, either inline or
 * through getMessageUrl: true selects getMessageCenterUrl or ServerAPI.getOldHostname with the v3
 * paths, false selects getMessageCenterUrlSCP2 with the scpv2 paths. A static id set, filled by
 * setScpMsgId, lets getMessageUrl send an SHCP-flagged request to the SCP2 host when its emid is
 * listed there. Results reach callers only through the ZResponse callback.
 */
package lib.zte.homecare.okhttp.HomecareRequest;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.DevData.Camera.CameraCloudCalender;
import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.homecare.entity.emc.EventListMessages;
import lib.zte.homecare.okhttp.ResponseHandler;
import lib.zte.homecare.okhttp.ServerAPI;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.znative.ZTELib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a single shared instance, created lazily the first time getInstence is called; the request
 * methods keep no per-call state in fields, so one instance serves every caller.
 */
public class MessageRequest extends BaseRequest {
    protected static MessageRequest messageRequest;
    /**
     * Static and shared by every instance. It is replaced as a whole by setScpMsgId and read only
     * through isScpDeviceMsgId, which getMessageUrl uses to route single message ids.
     */
    protected static HashSet<String> scpDeviceMsgIdSet = new HashSet<String>();
    /**
     * Each path here is appended to a base host by getServerURL. The GET and POST methods also
     * pass the same path to the query builder as the api name, so host, path and query must be
     * chosen together.
     */
    public static final String ListLatestMsg = "/api/v3/emc/list_emc_latest";//获取每个设备的最新一条消息
    public static final String ListDeviceMsg = "/api/v3/emc/list_emc_detail";//获取特定设备下的所有消息
    public static final String ListLatestMsgScp2 = "/api/scpv2/device_mgt/emc/list_emc_latest";//获取每个设备的最新一条消息
    public static final String ListDeviceMsgScp2 = "/api/scpv2/device_mgt/emc/list_emc_detail";//获取特定设备下的所有消息
    public static final String DeviceAllEmcDelete = "/api/v3/emc/device_all_emc_delete";
    public static final String DeviceAllEmcDeleteSCP = "/api/scpv2/device_mgt/emc/device_all_emc_delete";
    public static final String DeviceAllEmcRead = "/api/v3/emc/device_all_emc_read";
    public static final String DeviceAllEmcReadSCP = "/api/scpv2/device_mgt/emc/device_all_emc_read";

    /**
     * The hyphenated v3 paths are used by the GET-style calls; most of them go to whichever host
     * getMessageUrl or the method itself picks, not to a host fixed by the path.
     */
    public static final String ListEMCDetail = "/api/v3/emc/list-emc-detail";//获取特定设备的消息详情
    public static final String ListEMCSummary = "/api/v3/emc/list-emc-summary";//获取每个设备的最新一条消息 SHCP
    public static final String ListEMCSummarySCP2 = "/api/v3/emc/list-emc-summary-scp2";//获取每个设备的最新一条消息 SCP
    public static final String GetPageMessage = "/api/v3/emc/list-emc-page";//MESSAGECENTER请求[获取消息分页数据]
    public static final String GetAlarmCalendar = "/api/v3/emc/alarm-calendar";//MESSAGECENTER请求[获取消息日历 - 告警消息，按设备]
    public static final String GetMessageCalendar = "/api/v3/emc/message-calendar";//MESSAGECENTER请求[获取消息日历 - 全部消息，按用户]
    public static final String GetRemoveAlarmCalendar = "/api/v3/emc/remove-alarm-calendar";//MESSAGECENTER请求[清理全部消息，按设备]
    public static final String RemoveMessageCalendar = "/api/v3/emc/remove-message-calendar";//MESSAGECENTER请求[清理全部消息，按设备]
    public static final String RemoveEmc = "/api/v3/emc/remove-emc";//MESSAGECENTER请求[删除消息，按用户]
    /**
     * Unlike the other scpv2 paths, this one starts with /api/appnorth/v1; removeSelectEmcListNew
     * pairs it with the SCP2 host.
     */
    public static final String RemoveEmcScp = "/api/appnorth/v1/api/scpv2/device_mgt/emc/remove_emc";//MESSAGECENTER请求[删除消息，按用户] SCP
    public static final String SetSystemMessageRead = "/api/v3/emc/set-system-message-read";//MESSAGECENTER请求[设置系统消息已读]
    public static final String SetEmcRead = "/api/v3/emc/set-emc-read";//MESSAGECENTER请求[标记消息，按用户]
    public static final String SetEmcReadSCP = "/api/scpv2/device_mgt/emc/set_emc_read";//MESSAGECENTER请求[标记消息，按用户] SCP

    /**
     * Returns true only for ids present in the last set given to setScpMsgId; before any call the
     * set is empty, so every id returns false.
     */
    public static boolean isScpDeviceMsgId(String msgId) {
        return scpDeviceMsgIdSet.contains(msgId);
    }

    public static MessageRequest getInstence() {
        if (messageRequest == null) {
            messageRequest = new MessageRequest();
        }
        return messageRequest;
    }

    /**
     * Clears first and then copies, so ids from earlier calls never survive. A null argument makes
     * addAll throw NullPointerException after the clear, leaving the set empty.
     */
    public static void setScpMsgId(HashSet<String> strings) {
        scpDeviceMsgIdSet.clear();
        scpDeviceMsgIdSet.addAll(strings);
    }

    /**
     * Same as listEmDetailExt with action null, so no action parameter is sent.
     */
    public boolean listEmDetail(Integer odm, String oid, Integer cate, String emid, boolean show, Long ets, Long ctime_start, Integer pagesize, boolean isSHCP, @NonNull ZResponse response) {
        return listEmDetailExt(odm, oid, cate, null, emid, show, ets, ctime_start, pagesize, isSHCP, response);
    }

    /**
     * Only non-null numbers and non-empty strings become parameters; numbers are turned into text
     * by string concatenation. Note the key mapping: the ets argument is sent as "ts" and
     * ctime_start as "ets". For example, ets=1700 and ctime_start=1600 yield ts=1700 and ets=1600.
     */
    public boolean listEmDetailExt(Integer odm, String oid, Integer cate, Integer action, String emid, boolean show, Long ets, Long ctime_start, Integer pagesize, boolean isSHCP, @NonNull ZResponse response) {
        Map map = new HashMap<>();
        if (odm != null) {
            map.put("odm", odm + "");
        }
        if (!TextUtils.isEmpty(oid)) {
            map.put("oid", oid);
        }
        if (cate != null) {
            map.put("cate", cate + "");
        }
        if (action != null) {
            map.put("action", action + "");
        }
        if (!TextUtils.isEmpty(emid)) {
            map.put("emid", emid);
        }
        // Always present: true sends "list" and false sends "signle", exactly as written.
        map.put("show", show ? "list" : "signle");
        if (ets != null) {
            map.put("ts", ets + "");
        }
        if (ctime_start != null) {
            map.put("ets", ctime_start + "");
        }
        if (pagesize != null) {
            map.put("pagesize", pagesize + "");
        }
        ResponseHandler handler = new ResponseHandler(response);
        // Flavour 0 makes the handler parse the reply into EventListMessages; other flavours keep
        // whatever default ResponseHandler uses.
        if (response != null && response.getFlavour() == 0) {
            handler.setListType(new TypeToken<EventListMessages>() {
            }.getType());
        }

        // The host follows getMessageUrl, so an SHCP request whose emid is in the SCP id set still
        // goes to the SCP2 host. The path is ListEMCDetail either way.
        String url = getMessageUrl(isSHCP, emid);
        // Any exception from building the query or sending is printed and logged, then swallowed;
        // the method still returns true.
        try {
            sendGetRequest(getServerURL(url, ListEMCDetail) + ZTELib.getInstence().getBusinessQuery(ListEMCDetail, ZTEHomecareSDK.getSigninfo().getServerkeys().getMessagecenter(), map), handler);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("listEmDetailExt", "Exception: " + e.getMessage());
        }

        return true;
    }

    /**
     * isChina is only written to the log. The route is taken from the api stored on the response.
     * If it equals ListLatestMsg, the request goes to the old hostname with the v3 path; any other
     * value selects the SCP2 host and ListLatestMsgScp2. The body holds only clientid.
     */
    public boolean listEmcLatest(boolean isChina, @NonNull ZResponse response) {
        Map map = new HashMap<>();
        JSONObject jo = null;
        String sBodyJson = "";
        try {
            jo = new JSONObject();
            jo.put("clientid", ZTELib.getInstence().getClientID());
            sBodyJson = jo.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("TAG", "listEmcLatest:" + sBodyJson);
        ResponseHandler handler = new ResponseHandler(response);
        String url = null;
        // getApi is called without a null check, so a null response throws NullPointerException
        // here.
        String api = response.getApi();
        boolean SHCP = ListLatestMsg.equals(api);
        Log.d("MessageRequest","isSHCP:"+SHCP);
        Log.d("MessageRequest","isChina:"+isChina);
        if (SHCP) {
            url = ServerAPI.getOldHostname();
            api = ListLatestMsg;
        } else {
            url = getMessageCenterUrlSCP2();
            Log.d("MessageRequest","url:"+url);
            api = ListLatestMsgScp2;
        }

        // The same JSON text goes to getPostBusinessQuery while the JSONObject itself is posted.
        // If building the body failed, sBodyJson is still the empty string.
        sendPostRequest(getServerURL(url, api) + ZTELib.getInstence().getPostBusinessQuery(api, ZTEHomecareSDK.getSigninfo().getServerkeys().getMessagecenter(), sBodyJson, map), jo, handler);
        return true;
    }

    /**
     * Every paging field travels in the POST body (clientid, pagesize, pagenum, oid, odm), while
     * the query map stays empty. isSHCP true selects the old hostname with ListDeviceMsg; false
     * selects the SCP2 host with ListDeviceMsgScp2.
     */
    public boolean listEmcMsgByDevice(int odm, String oid, int pagenum, int pagesize, boolean isSHCP, @NonNull ZResponse response) {
        Map map = new HashMap<>();
        JSONObject jo = null;
        String sBodyJson = "";
        try {
            jo = new JSONObject();
            jo.put("clientid", ZTELib.getInstence().getClientID());
            jo.put("pagesize", pagesize);
            jo.put("pagenum", pagenum);
            jo.put("oid", oid);
            jo.put("odm", odm);
            sBodyJson = jo.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String api;
        String url;
        if (isSHCP) {
            api = ListDeviceMsg;
            url = ServerAPI.getOldHostname();
        } else {
            api = ListDeviceMsgScp2;
            url = getMessageCenterUrlSCP2();
        }
        Log.d("TAG", "listEmcMsgByDevice:" + sBodyJson);
        ResponseHandler handler = new ResponseHandler(response);
        // Send failures are printed and logged, and the method still returns true.
        try {
            sendPostRequest(getServerURL(url, api) + ZTELib.getInstence().getPostBusinessQuery(api, ZTEHomecareSDK.getSigninfo().getServerkeys().getMessagecenter(), sBodyJson, map), jo, handler);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("listEmcMsgByDevice", "listEmcMsgByDevice: " + e.getMessage());
        }

        return true;
    }

    /**
     * Deletes by time range, with settype "date" and both ctime bounds always sent. emid is put
     * even when null, which HashMap accepts. The host comes from getMessageUrl(isSHCP, emid), but
     * the path is RemoveEmc on either host.
     */
    public boolean removeEmc(String oid, String odm, String emid, Integer action, int cate, long ctime_start, long ctime_end, boolean isSHCP, @NonNull ZResponse response) {
        Map map = new HashMap<>();
        if (!TextUtils.isEmpty(oid)) {
            map.put("oid", oid);
        }
        map.put("emid", emid);

        // odm is sent only when non-empty, unlike cate and the time bounds, which are always
        // present.
        if (!TextUtils.isEmpty(odm)) {
            map.put("odm", odm);
        }
        if (action != null) {
            map.put("action", action + "");
        }
        map.put("cate", cate + "");
        map.put("ctime_start", ctime_start + "");
        map.put("ctime_end", ctime_end + "");
        map.put("settype", "date");
        ResponseHandler handler = new ResponseHandler(response);
        String url = getMessageUrl(isSHCP, emid);
        sendGetRequest(getServerURL(url, RemoveEmc) + ZTELib.getInstence().getBusinessQuery(RemoveEmc, ZTEHomecareSDK.getSigninfo().getServerkeys().getMessagecenter(), map), handler);
        return true;
    }

    /**
     * Sends the selected ids as one emids string in the GET query, with settype "multisel". The
     * host is always getMessageCenterUrl, and concatenation turns a null odm into the text "null".
     */
    public boolean removeSelectEmcList(String oid, String odm, String emid, String emids, Integer action, int cate, @NonNull ZResponse response) {
        Map map = new HashMap<>();
        map.put("oid", oid);
        map.put("emid", emid);
        map.put("emids", emids);
        map.put("odm", odm + "");
        if (action != null) {
            map.put("action", action + "");
        }
        map.put("cate", cate + "");
        map.put("settype", "multisel");
        ResponseHandler handler = new ResponseHandler(response);
        sendGetRequest(getServerURL(getMessageCenterUrl(), RemoveEmc) + ZTELib.getInstence().getBusinessQuery(RemoveEmc, ZTEHomecareSDK.getSigninfo().getServerkeys().getMessagecenter(), map), handler);
        return true;
    }

    /**
     * The ids travel in a POST body as a JSON array together with odm. isSHCP picks host and path
     * directly (RemoveEmc or RemoveEmcScp), so the SCP id set is not consulted here.
     */
    public boolean removeSelectEmcListNew(String oid, String odm, String emid, JSONArray emids, boolean isSHCP, @NonNull ZResponse response) {
        Map map = new HashMap<>();

        map.put("oid", oid);
        map.put("odm", odm + "");
        map.put("emid", emid);
        String url = "";
        String api = "";
        if (isSHCP) {
            url = getMessageCenterUrl();
            api = RemoveEmc;
        } else {
            url = getMessageCenterUrlSCP2();
            api = RemoveEmcScp;
        }

        map.put("settype", "multisel");

        // The body is completed before jo.toString() is taken below, so the text given to
        // getPostBusinessQuery matches the object that is posted.
        JSONObject jo = new JSONObject();
        try {
            jo.put("emids", emids);
            jo.put("odm", odm + "");
            Log.d("MessageRequest", "removeSelectEmcListNew body:" + jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ResponseHandler handler = new ResponseHandler(response);
        sendPostRequest(getServerURL(url, api) + ZTELib.getInstence().getPostBusinessQuery(api, ZTEHomecareSDK.getSigninfo().getServerkeys().getMessagecenter(), jo.toString(), map), jo, handler);
        return true;
    }

    /**
     * Like removeSelectEmcListNew, but it also sends action and cate in the query, only emids in
     * the body, and routes through getMessageUrl with emid. The path stays RemoveEmc.
     */
    public boolean removeSelEmcList(String oid, String odm, String emid, JSONArray emids, Integer action, int cate, boolean isSHCP, @NonNull ZResponse response) {
        Map map = new HashMap<>();
        map.put("oid", oid);
        map.put("emid", emid);
        map.put("odm", odm + "");
        if (action != null) {
            map.put("action", action + "");
        }
        map.put("cate", cate + "");
        map.put("settype", "multisel");
        JSONObject jo = new JSONObject();
        try {
            jo.put("emids", emids);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ResponseHandler handler = new ResponseHandler(response);
        String url = getMessageUrl(isSHCP, emid);
        sendPostRequest(getServerURL(url, RemoveEmc) + ZTELib.getInstence().getPostBusinessQuery(RemoveEmc, ZTEHomecareSDK.getSigninfo().getServerkeys().getMessagecenter(), jo.toString(), map), jo, handler);
        return true;
    }

    /**
     * The oid argument is sent under the "emid" key, and cate is fixed at "0". The request always
     * goes to the SCP2 host with the RemoveEmc path.
     */
    public boolean removeSelSystemMessage(String oid, JSONArray emids, @NonNull ZResponse response) {
        Map map = new HashMap<>();
        map.put("emid", oid);
        map.put("cate", "0");
        map.put("settype", "multisel");
        JSONObject jo = new JSONObject();
        try {
            jo.put("emids", emids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ResponseHandler handler = new ResponseHandler(response);
        sendPostRequest(getServerURL(getMessageCenterUrlSCP2(), RemoveEmc) + ZTELib.getInstence().getPostBusinessQuery(RemoveEmc, ZTEHomecareSDK.getSigninfo().getServerkeys().getMessagecenter(), jo.toString(), map), jo, handler);
        return true;
    }

    /**
     * An empty or null oid is left out, so only odm is sent. The host is always
     * getMessageCenterUrl and the path ListEMCSummary.
     */
    public boolean listEmcSummary(int odm, String oid, @NonNull ZResponse response) {
        Map map = new HashMap<>();
        map.put("odm", odm + "");
        if (!TextUtils.isEmpty(oid)) {
            map.put("oid", oid);
        }
        ResponseHandler handler = new ResponseHandler(response);
        if (response != null && response.getFlavour() == 0) {
            handler.setListType(new TypeToken<EventListMessages>() {
            }.getType());
        }

        sendGetRequest(getServerURL(getMessageCenterUrl(), ListEMCSummary) + ZTELib.getInstence().getBusinessQuery(ListEMCSummary, ZTEHomecareSDK.getSigninfo().getServerkeys().getMessagecenter(), map), handler);
        return true;
    }

    /**
     * Here oid is skipped only when null, so an empty string is still sent. The ListEMCSummary
     * path is sent to the SCP2 host.
     */
    public boolean listEmcSummarySCP2(int odm, String oid, @NonNull ZResponse response) {
        Map map = new HashMap<>();
        map.put("odm", odm + "");
        if (oid != null) {
            map.put("oid", oid);
        }
        ResponseHandler handler = new ResponseHandler(response);
        if (response != null && response.getFlavour() == 0) {
            handler.setListType(new TypeToken<EventListMessages>() {
            }.getType());
        }
        sendGetRequest(getServerURL(getMessageCenterUrlSCP2(), ListEMCSummary) + ZTELib.getInstence().getBusinessQuery(ListEMCSummary, ZTEHomecareSDK.getSigninfo().getServerkeys().getMessagecenter(), map), handler);

        return true;
    }

    /**
     * Returns false and sends nothing when oid is empty. Otherwise ts is the current time taken at
     * call time, and endts, pagenum and pagesize are passed through for paging.
     */
    public boolean getPageMessage(String oid, int odm, int cate, Integer action, long endts, int pagenum, int pagesize, boolean isSHCP, ZResponse response) {
        if (TextUtils.isEmpty(oid)) return false;
        HashMap map = new HashMap();
        map.put("oid", oid);
        map.put("odm", odm + "");
        map.put("cate", cate + "");
        if (action != null) {
            map.put("action", action + "");
        }
        map.put("ts", System.currentTimeMillis() + "");
        map.put("endts", endts + "");
        map.put("pagenum", pagenum + "");
        map.put("pagesize", pagesize + "");

        ResponseHandler handler = new ResponseHandler(response);
        // With a null emid, getMessageUrl chooses by isSHCP alone: SCP2 when false and
        // getMessageCenterUrl when true.
        String url = getMessageUrl(isSHCP, null);
        try {
            sendGetRequest(getServerURL(url, GetPageMessage) + ZTELib.getInstence().getBusinessQuery(GetPageMessage, ZTEHomecareSDK.getSigninfo().getServerkeys().getMessagecenter(), map), handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * System messages are requested with fixed values (empty oid and odm, cate "0", action "0",
     * msgtype "1") on the SCP2 host, using the same GetPageMessage path as getPageMessage.
     */
    public boolean getPageSystemMessage(long endts, int pagenum, int pagesize, ZResponse response) {
        HashMap map = new HashMap();
        map.put("oid", "");
        map.put("odm", "");
        map.put("cate", "0");
        map.put("action", "0");
        map.put("ts", System.currentTimeMillis() + "");
        map.put("endts", endts + "");
        map.put("pagenum", pagenum + "");
        map.put("pagesize", pagesize + "");
        map.put("msgtype", "1");

        String url = getMessageCenterUrlSCP2();

        ResponseHandler handler = new ResponseHandler(response);
        try {
            sendGetRequest(getServerURL(url, GetPageMessage) + ZTELib.getInstence().getBusinessQuery(GetPageMessage, ZTEHomecareSDK.getSigninfo().getServerkeys().getMessagecenter(), map), handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * odm is fixed at "0". The host is always getMessageCenterUrl.
     */
    public boolean SetSystemMessageRead(int action, int cate, @NonNull ZResponse response) {
        Map map = new HashMap<>();
        map.put("odm", "0");
        map.put("action", action + "");
        map.put("cate", cate + "");
        ResponseHandler handler = new ResponseHandler(response);
        sendGetRequest(getServerURL(getMessageCenterUrl(), SetSystemMessageRead) + ZTELib.getInstence().getBusinessQuery(SetSystemMessageRead, ZTEHomecareSDK.getSigninfo().getServerkeys().getMessagecenter(), map), handler);
        return true;
    }

    /**
     * Same request as the overload above, but ResponseHandler is built with null instead of a
     * caller's ZResponse, so nothing is handed back to the caller.
     */
    public boolean SetSystemMessageRead(int action, int cate) {
        Map map = new HashMap<>();
        map.put("odm", "0");
        map.put("action", action + "");
        map.put("cate", cate + "");
        ResponseHandler handler = new ResponseHandler(null);
        sendGetRequest(getServerURL(getMessageCenterUrl(), SetSystemMessageRead) + ZTELib.getInstence().getBusinessQuery(SetSystemMessageRead, ZTEHomecareSDK.getSigninfo().getServerkeys().getMessagecenter(), map), handler);
        return true;
    }

    /**
     * Besides marking messages read, a non-empty oid may also clear a camera notify status through
     * CameraRequest, using its own ZResponse rather than the caller's. action null clears 5010,
     * and action 5010 or 6010 clears that action; both need a non-null device. For example,
     * action=6010 clears 6010, while action=7000 clears nothing but still sends action "7000".
     */
    public boolean setEmcRead(@NonNull ZDevHost device, String oid, String odm, String emid, Integer action, int cate, Long ctime_start, Long ctime_end, boolean isSHCP, @NonNull ZResponse response) {
        Map map = new HashMap<>();
        if (!TextUtils.isEmpty(oid)) {
            map.put("oid", oid);
            if (action == null) {
                if (device != null) {
                    new CameraRequest().ClearNotifyStaus(device, 5010, new ZResponse("/api/v3/clear-notify-status", null));
                }
            } else if ((action == 5010 || action == 6010) && device != null) {
                new CameraRequest().ClearNotifyStaus(device, action, new ZResponse("/api/v3/clear-notify-status", null));
            }
        }
        map.put("emid", emid);

        if (!TextUtils.isEmpty(odm)) {
            map.put("odm", odm);
        }
        if (action != null) {
            map.put("action", action + "");
        }
        map.put("cate", cate + "");
        // Each time bound is optional and is sent only when given.
        if (ctime_start != null)
            map.put("ctime_start", ctime_start + "");
        if (ctime_end != null)
            map.put("ctime_end", ctime_end + "");
        // settype is always "date" here; the multi-select form is in setEmcReadNew.
        map.put("settype", "date");
        ResponseHandler handler = new ResponseHandler(response);
        // getMessageUrl with emid may redirect an SHCP request to the SCP2 host when emid is in
        // the SCP id set.
        String url = getMessageUrl(isSHCP, emid);
        sendGetRequest(getServerURL(url, SetEmcRead) + ZTELib.getInstence().getBusinessQuery(SetEmcRead, ZTEHomecareSDK.getSigninfo().getServerkeys().getMessagecenter(), map), handler);
        return true;
    }

    /**
     * Runs the same notify-status clearing as setEmcRead, then builds the read request. isSingle
     * true sends settype "multisel", so the emids list is used; false sends "date" with the
     * optional ctime bounds. emids is put even when null.
     */
    public boolean setEmcReadNew(@NonNull ZDevHost device, String oid, String odm, String emid, String emids, boolean isSingle, Integer action, int cate, Long ctime_start, Long ctime_end, boolean isSHCP, @NonNull ZResponse response) {
        Map map = new HashMap<>();

        if (!TextUtils.isEmpty(oid)) {
            map.put("oid", oid);

            if (action == null) {
                if (device != null) {
                    new CameraRequest().ClearNotifyStaus(device, 5010, new ZResponse("/api/v3/clear-notify-status", null));
                }
            } else if ((action == 5010 || action == 6010) && device != null) {
                new CameraRequest().ClearNotifyStaus(device, action, new ZResponse("/api/v3/clear-notify-status", null));
            }
        }

        String api = "";
        String url = "";
        // Host and path follow isSHCP directly, without the SCP id set. Only the SHCP branch sends
        // emid; the SCP branch identifies messages through emids alone.
        if (isSHCP) {
            url = getMessageCenterUrl();
            api = SetEmcRead;
            map.put("emid", emid);
        } else {
            url = getMessageCenterUrlSCP2();
            api = SetEmcReadSCP;
        }
        map.put("emids", emids);

        if (!TextUtils.isEmpty(odm)) {
            map.put("odm", odm);
        }
        if (action != null) {
            map.put("action", action + "");
        }
        map.put("cate", cate + "");
        if (ctime_start != null)
            map.put("ctime_start", ctime_start + "");
        if (ctime_end != null)
            map.put("ctime_end", ctime_end + "");

        if (isSingle) {
            map.put("settype", "multisel");
        } else {
            map.put("settype", "date");
        }

        ResponseHandler handler = new ResponseHandler(response);

        sendGetRequest(getServerURL(url, api) + ZTELib.getInstence().getBusinessQuery(api, ZTEHomecareSDK.getSigninfo().getServerkeys().getMessagecenter(), map), handler);
        return true;
    }

    /**
     * Returns false and sends nothing when oid is empty. Flavour 0 makes the reply parse as
     * CameraCloudCalender. The host is always getMessageCenterUrl.
     */
    public boolean getAlarmCalendar(String oid, int odm, @NonNull ZResponse response) {
        if (TextUtils.isEmpty(oid)) return false;
        Map map = new HashMap<>();
        map.put("odm", "" + odm);
        map.put("oid", oid);
        ResponseHandler handler = new ResponseHandler(response);
        if (response != null && response.getFlavour() == 0) {
            handler.setListType(new TypeToken<CameraCloudCalender>() {
            }.getType());
        }

        sendGetRequest(getServerURL(getMessageCenterUrl(), GetAlarmCalendar) + ZTELib.getInstence().getBusinessQuery(GetAlarmCalendar, ZTEHomecareSDK.getSigninfo().getServerkeys().getMessagecenter(), map), handler);
        return true;
    }

    /**
     * Returns false when oid is empty. cate and action are optional and sent only when non-null;
     * the host comes from isSHCP alone, since emid is null.
     */
    public boolean getMessageCalendar(String oid, int odm, Integer action, Integer cate, boolean isSHCP, @NonNull ZResponse response) {
        if (TextUtils.isEmpty(oid)) return false;
        String url = null;
        Map map = new HashMap<>();
        map.put("odm", odm + "");
        map.put("oid", oid);
        if (cate != null) {
            map.put("cate", cate + "");
        }
        if (action != null) {
            map.put("action", action + "");
        }
        ResponseHandler handler = new ResponseHandler(response);
        if (response != null && response.getFlavour() == 0) {
            handler.setListType(new TypeToken<CameraCloudCalender>() {
            }.getType());
        }

        url = getMessageUrl(isSHCP, null);
        // Without sign-in info, getServerkeys below would throw, so the method returns true
        // without sending anything; the handler built above is then never used.
        if (ZTEHomecareSDK.getSigninfo() == null) return true;
        sendGetRequest(getServerURL(url, GetMessageCalendar) + ZTELib.getInstence().getBusinessQuery(GetMessageCalendar, ZTEHomecareSDK.getSigninfo().getServerkeys().getMessagecenter(), map), handler);
        return true;
    }

    /**
     * Routing rule: isSHCP false always gives the SCP2 host. isSHCP true gives the SCP2 host only
     * when emid is non-empty and listed by isScpDeviceMsgId; otherwise it gives
     * getMessageCenterUrl. For example, after setScpMsgId({"m1"}), (true, "m1") gives SCP2, while
     * (true, "m2") and (true, null) give getMessageCenterUrl.
     */
    public final String getMessageUrl(boolean isSHCP, String emid) {
        String url;
        Log.d("getMsgUrl","getMsgUrl: isSHCP = " + isSHCP +"; emid = "+emid);
        if (!isSHCP) {
            url = getMessageCenterUrlSCP2();
        } else if (!TextUtils.isEmpty(emid)) {
            if (isScpDeviceMsgId(emid)) {
                url = getMessageCenterUrlSCP2();
            } else {
                url = getMessageCenterUrl();
            }
        } else {
            if (isSHCP) {
                url = getMessageCenterUrl();
            } else {
                url = getMessageCenterUrlSCP2();
            }
        }
        return url;
    }

    /**
     * Returns false when oid or day is empty. day is sent as the given text, and the host is
     * always getMessageCenterUrl.
     */
    public boolean removeAlarmCalendar(String oid, String day, int odm, @NonNull ZResponse response) {
        if (TextUtils.isEmpty(oid) || TextUtils.isEmpty(day)) return false;
        Map map = new HashMap<>();
        map.put("odm", odm + "");
        map.put("oid", oid);
        map.put("day", day);
        ResponseHandler handler = new ResponseHandler(response);
        sendGetRequest(getServerURL(getMessageCenterUrl(), GetRemoveAlarmCalendar) + ZTELib.getInstence().getBusinessQuery(GetRemoveAlarmCalendar, ZTEHomecareSDK.getSigninfo().getServerkeys().getMessagecenter(), map), handler);
        return true;
    }

    /**
     * Returns false when oid or day is empty. cate and action are added by concatenation without
     * null checks, so a null is sent as the text "null" rather than left out.
     */
    public boolean removeMessageCalendar(String oid, String day, int odm, Integer action, Integer cate, boolean isSHCP, @NonNull ZResponse response) {
        if (TextUtils.isEmpty(oid) || TextUtils.isEmpty(day)) return false;
        Map map = new HashMap<>();
        map.put("odm", odm + "");
        map.put("oid", oid);
        map.put("cate", cate + "");
        map.put("day", day);
        map.put("action", action + "");
        ResponseHandler handler = new ResponseHandler(response);
        String url = getMessageUrl(isSHCP, null);
        sendGetRequest(getServerURL(url, RemoveMessageCalendar) + ZTELib.getInstence().getBusinessQuery(RemoveMessageCalendar, ZTEHomecareSDK.getSigninfo().getServerkeys().getMessagecenter(), map), handler);
        return true;
    }

    //删除设备的所有消息
    public void deviceAllEmcDelete(String oid, String odm, boolean isSCHP, @NonNull ZResponse response) {
        // isSCHP true selects the old hostname with the v3 path; false selects the SCP2 host with
        // the scpv2 path. The body uses the key client_id, not the clientid used by the other POST
        // calls.
        String url = "";
        String api = "";

        if(isSCHP){
            url = ServerAPI.getOldHostname();
            api = DeviceAllEmcDelete;
        } else {
            url = getMessageCenterUrlSCP2();
            api = DeviceAllEmcDeleteSCP;
        }

        Map<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("client_id", ZTELib.getInstence().getClientID());
            jsonObject.put("oid", oid);
            jsonObject.put("odm", odm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The query comes from getLandingQuery with an empty map, so, unlike the other calls,
        // neither the api path nor the messagecenter key goes into the query. The method returns
        // nothing; results arrive only through response.
        ResponseHandler handler = new ResponseHandler(response);
        sendPostRequest(getServerURL(url, api) + ZTELib.getInstence().getLandingQuery(map), jsonObject, handler);
    }

    //设备所有消息已读
    public void deviceAllEmcRead(String oid, String odm, boolean isSCHP, @NonNull ZResponse response) {
        // Mirrors deviceAllEmcDelete, with the same body and query handling; only the two paths
        // differ.
        String url = "";
        String api = "";

        if(isSCHP){
            url = ServerAPI.getOldHostname();
            api = DeviceAllEmcRead;
        } else {
            url = getMessageCenterUrlSCP2();
            api = DeviceAllEmcReadSCP;
        }

        Map<String, String> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("client_id", ZTELib.getInstence().getClientID());
            jsonObject.put("oid", oid);
            jsonObject.put("odm", odm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ResponseHandler handler = new ResponseHandler(response);
        // As in deviceAllEmcDelete, the map stays empty, so getLandingQuery receives no request
        // parameters.
        sendPostRequest(getServerURL(url, api) + ZTELib.getInstence().getLandingQuery(map), jsonObject, handler);
    }
}
