/*
 * Copies the seven WeChat Pay request fields out of a JSON object into a new WechatOrderInfo,
 * logging each value as it is read. Every field is read with optString and an empty default, so a
 * missing key leaves that field as "" instead of failing the parse. WechatPayResponseListener then
 * copies these fields one for one into a PayReq.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.payment.helper;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.payment.entity.WechatOrderInfo;

import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc : Help to set the value of WechatOrderInfo
 */
public class WechatOrderInfoHelper
{
    private static final String TAG = "WechatOrderInfoHelper";

    //to set the value of wechatOrderInfo by obj
    public static WechatOrderInfo getWechatOrderInfo(JSONObject obj) throws JSONException {

        WechatOrderInfo wechatOrderInfo = new WechatOrderInfo();
        Log.d(TAG, "============================== getWechatOrderInfo start ==============================");

        // The key "package" is stored through setPkg; every key here must match the server's
        // spelling exactly, such as the lower-case "appid" and "partnerid".
        String key = "package";
        wechatOrderInfo.setPkg(obj.optString(key, ""));
        Log.d(TAG, "getWechatOrderInfo: " + key + " = " + wechatOrderInfo.getPkg());

        key = "appid";
        wechatOrderInfo.setAppId(obj.optString(key, ""));
        Log.d(TAG, "getWechatOrderInfo: " + key + " = " + wechatOrderInfo.getAppId());

        key = "sign";
        wechatOrderInfo.setSign(obj.optString(key, ""));
        Log.d(TAG, "getWechatOrderInfo: " + key + " = " + wechatOrderInfo.getSign());

        key = "partnerid";
        wechatOrderInfo.setPartnerId(obj.optString(key, ""));
        Log.d(TAG, "getWechatOrderInfo: " + key + " = " + wechatOrderInfo.getPartnerId());

        key = "prepayid";
        wechatOrderInfo.setPrepayId(obj.optString(key, ""));
        Log.d(TAG, "getWechatOrderInfo: " + key + " = " + wechatOrderInfo.getPrepayId());

        key = "noncestr";
        wechatOrderInfo.setNonceStr(obj.optString(key, ""));
        Log.d(TAG, "getWechatOrderInfo: " + key + " = " + wechatOrderInfo.getNonceStr());

        key = "timestamp";
        // optString turns a numeric value into its text, so a timestamp sent as the number
        // 1500000000 is stored as "1500000000".
        wechatOrderInfo.setTimestamp(obj.optString(key, ""));
        Log.d(TAG, "getWechatOrderInfo: " + key + " = " + wechatOrderInfo.getTimestamp());

        Log.d(TAG, "=============================== getWechatOrderInfo end ===============================");
        return wechatOrderInfo;
    }
}
