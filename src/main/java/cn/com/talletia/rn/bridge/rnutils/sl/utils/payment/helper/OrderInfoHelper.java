/*
 * Builds an OrderInfo from a server JSON object by copying its order number, logging the value
 * between start and end markers.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.payment.helper;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.payment.entity.OrderInfo;

import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc : Help to set the value of OrderInfo
 */
public class OrderInfoHelper
{
    private static final String TAG = "OrderInfoHelper";

    //to set the value of orderInfo by obj
    public static OrderInfo getOrderInfo(JSONObject obj) throws JSONException {
        OrderInfo orderInfo = new OrderInfo();
        Log.d(TAG, "============================== getOrderInfo start ==============================");

        String key = "orderNo";
        // optString falls back to the empty string, so a missing orderNo key yields "" rather than
        // null.
        orderInfo.setOrderNo(obj.optString(key, ""));
        Log.d(TAG, "getOrderInfo: " + key + " = " + orderInfo.getOrderNo());

        Log.d(TAG, "=============================== getOrderInfo end ===============================");
        return orderInfo;
    }
}
