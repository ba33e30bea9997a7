/*
 * Reports an ad view or open to the ad statistics service. sendAdvState turns its arguments into a
 * JSON body and posts it through the inherited sendPostRequest to the ad-stat base URL plus the
 * report path. The result reaches the caller asynchronously through the ZResponse wrapped in a
 * ResponseHandler.
 */
package lib.zte.homecare.okhttp.HomecareRequest;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.okhttp.ResponseHandler;
import lib.zte.homecare.okhttp.ZResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告统计
 */
public class AdvRequest extends BaseRequest{

    public  static final String SetAdvStat			= "/api/ad-stat/v1/report";

    public final String getAdStatUrl() {
        return  ZTEHomecareSDK.getServerInfo().getAdstaturl();
    }

    /**
     * 广告统计
     * @param title
     * @param url
     * @param opened
     * @param showed
     * @param emid
     * @param responsehandle
     */
    public void sendAdvState(String title,String url,Integer opened,Boolean showed,String emid,@NonNull ZResponse responsehandle){
        JSONObject postJSON = new JSONObject();
        try {
            // title, url and emid are put only when non-empty, so a null or "" argument leaves
            // that key out of the body.
            if(!TextUtils.isEmpty(title))
                postJSON.put("title",title);
            if(!TextUtils.isEmpty(url))
                postJSON.put("url",url);
            if(!TextUtils.isEmpty(emid))
                postJSON.put("emid",emid);
            // With no configured device name, udev falls back to brand and model with spaces
            // removed. For example, brand "Acme" and model "X 10" give "Acme-X10".
            if(ZTEHomecareSDK.getDevName().length() == 0){
                postJSON.put("udev", Build.BRAND.replace(" ","") +"-"+ Build.MODEL.replace(" ","")) ;
            }else{
                postJSON.put("udev", ZTEHomecareSDK.getDevName()) ;
            }
            // opened and showed are always put. With org.json a null value removes the key, so a
            // null argument drops it from the body.
            postJSON.put("opened", opened);
            postJSON.put("showed", showed);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ResponseHandler handler = new ResponseHandler(responsehandle);
        sendPostRequest(getAdStatUrl() + SetAdvStat, postJSON, handler);
    }


 }
