/*
 * Drives network diagnostics on the diagnosis server: reading the diagnostic channel status,
 * starting a diagnosis, reading its result and switching diagnostics on or off. Each of the four
 * methods posts a JSON body with accType and params to the diagnosis base URL plus its API path;
 * SetDiagNosis also adds method. The query is appended from getPostBusinessQuery with an empty ak,
 * an empty query map and the body text. Results come back asynchronously through the ZResponse.
 * The boolean return is always true and only means the call was queued.
 */
package lib.zte.homecare.okhttp.HomecareRequest;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import lib.zte.homecare.okhttp.ResponseHandler;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.znative.ZTELib;

import org.json.JSONException;
import org.json.JSONObject;

public class Diagnostics extends BaseRequest{

    /**
     * Holds the single Diagnostics instance, created lazily by getInstance.
     */
    protected static Diagnostics messageRequest;

    public static final String GetDiagChanStatus	 = "/api/v3/get-diag-chan-status";
    public static final String GetDiagNosis         = "/api/v3/get-diag-result";
    public static final String SetDiagNosis         = "/api/v3/set-diagnosis";
    public static final String SetdiagEnable		 = "/api/v3/set-diag-enable";

    public static Diagnostics getInstance(){
        if(messageRequest==null){
            messageRequest=new Diagnostics();
        }
        return messageRequest;
    }

    /**
     * 获取当前诊断通道状态
     * @param accType
     * @param params
     * @param responsehandle
     * @return
     */
    public boolean GetDiagChanStatus(String accType, String params, @NonNull ZResponse responsehandle){
        // The query map stays empty here, so the URL query carries only what getPostBusinessQuery
        // builds from the path and the body.
        Map<String, String> queryMap = new HashMap<String, String>();

        JSONObject postJSON = new JSONObject();
        try{
            // params is put as a string, so it appears in the body as one quoted JSON string, not
            // as a nested object.
            postJSON.put("accType",accType);
            postJSON.put("params",params);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        ResponseHandler handler = new ResponseHandler(responsehandle);
        // The body is serialised once for getPostBusinessQuery and again inside sendPostRequest.
        // Both see the same text because postJSON does not change between the two.
        sendPostRequest(getServerURL(getCloudDisUrl(), GetDiagChanStatus) + ZTELib.getInstence().getPostBusinessQuery(GetDiagChanStatus, "", postJSON.toString(), queryMap), postJSON, handler);
        return true;
    }

    /**
     * 获取诊断结果
     * @param accType
     * @param params
     * @param responsehandle
     * @return
     */
    public boolean GetDiagNosis(String accType, String params, @NonNull ZResponse responsehandle){
        Map<String, String> queryMap = new HashMap<String, String>();
        JSONObject postJSON = new JSONObject();
        try{
            postJSON.put("accType",accType);
            postJSON.put("params",params);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        ResponseHandler handler = new ResponseHandler(responsehandle);
        sendPostRequest(getServerURL(getCloudDisUrl(), GetDiagNosis) + ZTELib.getInstence().getPostBusinessQuery(GetDiagNosis, "", postJSON.toString(), queryMap), postJSON, handler);
        return true;
    }

    /**
     * 设置开始一键诊断
     * @param accType
     * @param params
     * @param responsehandle
     * @return
     */
    public boolean SetDiagNosis(String accType,String method, String params, @NonNull ZResponse responsehandle){
        Map<String, String> queryMap = new HashMap<String, String>();
        JSONObject postJSON = new JSONObject();
        try{
            postJSON.put("accType",accType);
            // method is the only field these requests add beyond accType and params. A null
            // accType, method or params drops that key, because org.json removes keys put with
            // null.
            postJSON.put("method",method);
            postJSON.put("params",params);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        ResponseHandler handler = new ResponseHandler(responsehandle);
        sendPostRequest(getServerURL(getCloudDisUrl(), SetDiagNosis) + ZTELib.getInstence().getPostBusinessQuery(SetDiagNosis, "", postJSON.toString(), queryMap), postJSON, handler);
        return true;
    }

    /**
     * 设置诊断使能
     * @param accType
     * @param params
     * @param responsehandle
     * @return
     */
    public boolean SetdiagEnable(String accType, String params, @NonNull ZResponse responsehandle){
        Map<String, String> queryMap = new HashMap<String, String>();
        JSONObject postJSON = new JSONObject();
        try{
            postJSON.put("accType",accType);
            postJSON.put("params",params);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        ResponseHandler handler = new ResponseHandler(responsehandle);
        sendPostRequest(getServerURL(getCloudDisUrl(), SetdiagEnable) + ZTELib.getInstence().getPostBusinessQuery(SetdiagEnable, "", postJSON.toString(), queryMap), postJSON, handler);
        return true;
    }

}
