/*
 * Reads and deletes a camera's cloud-stored recording groups on the cloud storage server. Each
 * method fills a query map with the device oid and its own parameters and builds the URL from the
 * cloud storage base and an API path. It then appends the query string that getBusinessQuery or
 * getPostBusinessQuery makes from that path, the device ak and the map, and enqueues the call. The
 * boolean result is false only for a null device and true once the request is queued, whatever the
 * server answers later. Results arrive through the ZResponse.
 */
package lib.zte.homecare.okhttp.HomecareRequest;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.homecare.entity.TsListGroups;
import lib.zte.homecare.okhttp.ResponseHandler;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.znative.ZTELib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudRequest extends BaseRequest{
    /**
     * Lazily created by getInstence and shared afterwards.
     */
    protected static CloudRequest cloudRequest;

    public static final String GetTsGroup		 = "/api/v3/cloud/get-camera-tsgroups";
    public static final String GetTsGroupByPage  = "/api/v3/cloud/get-camera-tsgroups-page";
    public static final String SetRemoveTsGroup   = "/api/v3/cloud/remove-camera-tsgroups";

    public static CloudRequest getInstence()
    {
        if (cloudRequest == null)
        {
            cloudRequest = new CloudRequest();
        }
        return cloudRequest;
    }

    public boolean getTsGroups(@NonNull ZDevHost zDevHost, Long onedate,
                               int zone_num,
                               @NonNull ZResponse responsehandle){
        if(zDevHost == null) return false;
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("oid",zDevHost.getOid());

        // date is "0" when onedate is 0 and "1" for any other offset. The actual window is sent as
        // startts and endts.
        String datestr=""+((onedate==0)?0:1);
        queryMap.put("date",datestr );

        // Year, month and day come from the device's default time zone. clear then drops the time
        // of day, so set gives midnight of that date in the chosen zone.
        Calendar calendar = Calendar.getInstance();
        // 取今天的日期，换算为指定时区当天零点
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        calendar.clear();
        // getAvailableIDs(int) takes a raw UTC offset in milliseconds, so zone_num is such an
        // offset; for example, 28800000 is UTC+8. The first matching zone ID is used.
        calendar.setTimeZone(TimeZone.getTimeZone(TimeZone.getAvailableIDs(zone_num)[0]));
        calendar.set(year, month, day);
        // The window, in seconds, covers one whole day onedate days back. For example, onedate 0
        // gives today's midnight to tomorrow's midnight, and onedate 1 gives yesterday's midnight
        // to today's; each window is 86400 seconds long.
        String start = String.valueOf(calendar.getTimeInMillis() / 1000 - onedate * 60 * 60 * 24);
        queryMap.put("startts",start);
        String end = String.valueOf(calendar.getTimeInMillis() / 1000 - (onedate - 1) * 60 * 60 * 24);
        queryMap.put("endts",end);
        ResponseHandler handler = new ResponseHandler(responsehandle);

        // TsListGroups is set as the parse type only for flavour 0.
        if((responsehandle != null)&&(responsehandle.getFlavour() == 0)){
            Type type = new TypeToken<TsListGroups>(){}.getType();
            handler.setListType(type);
        }

        sendGetRequest(getServerURL(getCloudServerUrl(),GetTsGroup) + ZTELib.getInstence().getBusinessQuery(GetTsGroup, zDevHost.getAk(),queryMap), handler);
        return true;
    }

    /**
     * 获取事件分页数据
     * @param zDevHost
     * @param endts
     * @param pagenum
     * @param pagesize
     * @param responsehandle
     * @return
     */
    public boolean getTsGroupsByPage(@NonNull ZDevHost zDevHost,  Long endts,
                                     int pagenum, int pagesize,
                                     @NonNull ZResponse responsehandle)
    {
        if (zDevHost == null) return false;
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("oid", zDevHost.getOid());

        // ts is the current time in milliseconds, while endts, pagenum and pagesize are passed
        // through as decimal strings.
        String ts = "" + System.currentTimeMillis();
        queryMap.put("ts", ts);

        String endtsValue = "" + endts;
        queryMap.put("endts",endtsValue);

        String pagenumValue = "" + pagenum;
        queryMap.put("pagenum", pagenumValue);

        String pagesizeValue = "" + pagesize;
        queryMap.put("pagesize", pagesizeValue);

        ResponseHandler handler = new ResponseHandler(responsehandle);

        if((responsehandle != null)&&(responsehandle.getFlavour() == 0)){
            Type type = new TypeToken<TsListGroups>(){}.getType();
            handler.setListType(type);
        }

        sendGetRequest(getServerURL(getCloudServerUrl(),GetTsGroupByPage) + ZTELib.getInstence().getBusinessQuery(GetTsGroupByPage, zDevHost.getAk(),queryMap), handler);
        return true;
    }

    /**
     * 删除选中的流
     * @param zDevHost
     * @param stream
     * @param responsehandle
     * @return
     */
    public boolean setDelSelTsgroups(@NonNull ZDevHost zDevHost, String stream, @NonNull ZResponse responsehandle) {

        if(zDevHost == null) return false;
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("oid", zDevHost.getOid());
        // Scope "sel" with a single stream value selects which streams to delete. The request is a
        // GET with everything in the query.
        queryMap.put("scope", "sel");

        queryMap.put("stream", stream);
        ResponseHandler handler = new ResponseHandler(responsehandle);
        sendGetRequest(getServerURL(getCloudServerUrl(),SetRemoveTsGroup) + ZTELib.getInstence().getBusinessQuery(SetRemoveTsGroup, zDevHost.getAk(),queryMap), handler);
        return true;
    }

    /**
     * 根据时间删除流
     * @param zDevHost
     * @param startts
     * @param endts
     * @param responsehandle
     * @return
     */
    public boolean setDelTsgroups(@NonNull ZDevHost zDevHost, long startts, long endts, @NonNull ZResponse responsehandle) {
        if(zDevHost == null) return false;
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("oid", zDevHost.getOid());
        // Scope "day" deletes by the startts to endts range, sent as decimal strings in whatever
        // unit the caller used.
        queryMap.put("scope", "day");
        queryMap.put("startts", "" + startts);
        queryMap.put("endts", "" + endts);
        ResponseHandler handler = new ResponseHandler(responsehandle);
        sendGetRequest(getServerURL(getCloudServerUrl(),SetRemoveTsGroup) + ZTELib.getInstence().getBusinessQuery(SetRemoveTsGroup, zDevHost.getAk(),queryMap), handler);
        return true;
    }


    public boolean setDelTsgroups(@NonNull ZDevHost zDevHost, JSONArray streams, @NonNull ZResponse responsehandle) {

        if(zDevHost == null) return false;
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("oid", zDevHost.getOid());
        queryMap.put("scope", "sel");

        // Here the stream list goes in a POST body {"stream": [...]}. The same body text is also
        // passed to getPostBusinessQuery together with the query map.
        JSONObject postJSON = new JSONObject();
        try {
            // add the parameter
            postJSON.put("stream",streams);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ResponseHandler handler = new ResponseHandler(responsehandle);
        sendPostRequest(getServerURL(getCloudServerUrl(), SetRemoveTsGroup) + ZTELib.getInstence().getPostBusinessQuery(SetRemoveTsGroup,zDevHost.getAk(),postJSON.toString(),queryMap), postJSON, handler);

        return true;
    }

    /**
     * Sends the same POST as the overload above, but no ZResponse is given. The handler wraps
     * null, so the caller has only the boolean.
     */
    public boolean setDelTsgroups(@NonNull ZDevHost zDevHost, JSONArray streams){
        if(zDevHost == null) return false;
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("oid", zDevHost.getOid());
        queryMap.put("scope", "sel");

        JSONObject postJSON = new JSONObject();
        try {
            // add the parameter
            postJSON.put("stream",streams);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ResponseHandler handler = new ResponseHandler(null);
        sendPostRequest(getServerURL(getCloudServerUrl(), SetRemoveTsGroup) + ZTELib.getInstence().getPostBusinessQuery(SetRemoveTsGroup,zDevHost.getAk(),postJSON.toString(),queryMap), postJSON, handler);
        return true;
    }



}
