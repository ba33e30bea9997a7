/*
 * Queries capability sets for cameras and routers with GET requests and gives the ResponseHandler
 * a Gson type to parse into. Callers reach it through the lazily created shared instance from
 * getInstence. The camera query goes to the hcm base URL, and the router query goes to the global
 * hostname with the locale and client id in its query.
 */
package lib.zte.homecare.okhttp.HomecareRequest;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.DevData.Camera.CameraModel;
import lib.zte.homecare.entity.DevData.Router.RouterCapAbility;
import lib.zte.homecare.okhttp.ResponseHandler;
import lib.zte.homecare.okhttp.ServerAPI;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.znative.ZTELib;

import okhttp3.Request;

/**
 * 能力集获取
 */
public class CapabilityRequest extends BaseRequest {

    public  static final String GetDevCapability		= "/api/ability";
    /**
     * Created on the first getInstence call and reused afterwards.
     */
    protected static CapabilityRequest capabilityRequest;

    public static CapabilityRequest getInstence()
    {
        if (capabilityRequest == null)
        {
            capabilityRequest = new CapabilityRequest();
        }
        return capabilityRequest;
    }

    /**
     * 查询能力集
     * @param ak
     * @param responsehandle
     */
    public Request getDevCapability(String ak, String oid, @NonNull ZResponse responsehandle){
        ResponseHandler handler = new ResponseHandler(responsehandle);
        // Only flavour 0 gets the CameraModel type on the handler; any other flavour, or a null
        // ZResponse, leaves it without a type.
        if((responsehandle != null)&&(responsehandle.getFlavour() == 0)){
            Type type = new TypeToken<CameraModel>(){}.getType();
            handler.setListType(type);
        }
        // The path is base + "/api/ability/" + ak + "/" + oid, with no query string.
        return sendGetRequest(ZTEHomecareSDK.getServerInfo().getHcmurl() + GetDevCapability + "/" + ak + "/" + oid, handler);
    }

    /**
     * 查询能力集
     * @param ak
     * @param responsehandle
     */
    public Request getRouterCapability(String ak,String modelName, String oid,@NonNull ZResponse responsehandle){
        Type type = new TypeToken<RouterCapAbility>(){}.getType();
        ResponseHandler handler = new ResponseHandler(responsehandle);
        // As with the camera query, the RouterCapAbility type is set only for flavour 0.
        if((responsehandle != null)&&(responsehandle.getFlavour() == 0)){
            handler.setListType(type);
        }
        // 拼接成类似 "zh_CN" 或 "en_US" 的格式
        String countryCode = ZTEHomecareSDK.getContext().getResources().getConfiguration().locale.getCountry();
        // An empty country adds no underscore, so a locale with language "en" and no country sends
        // just "en".
        if (!TextUtils.isEmpty(countryCode)) {
            countryCode = "_" + countryCode;
        }
        String mobileLanguage = ZTEHomecareSDK.getContext().getResources().getConfiguration().locale.getLanguage() + countryCode;
        // The client id is sent in the query, the token in the headers only. Values are
        // concatenated without URL encoding.
        return sendGetRequest(ServerAPI.getHOSTNAME()+ GetDevCapability+"/"+ ak +"/"+modelName+"/5?oid=" + oid + "&locale=" + mobileLanguage+
                "&clientid=" + ZTELib.getInstence().getClientID(), handler);
    }

}
