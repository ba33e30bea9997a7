/*
 * Receives the server response that carries a prepaid order, turns it into an OrderInfo and a
 * WechatOrderInfo, and passes the latter to the WeChat SDK as a PayReq. The RN callback must be
 * set through setStartPayCallback before the response arrives, since with a null callback a
 * failure is logged and cleared but never reported. A request error, a missing wechatpay object, a
 * JSON error and an exception while sending all lead to onWechatPayFail, which reports 0 and
 * clears the WechatPay singleton. The parsed OrderInfo is kept for getOrderInfo.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.payment.listener;

import android.content.Context;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.payment.WechatPay;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.payment.entity.OrderInfo;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.payment.entity.WechatOrderInfo;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.payment.helper.OrderInfoHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.payment.helper.WechatOrderInfoHelper;

import com.facebook.react.bridge.Callback;
import com.tencent.mars.xlog.Log;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import lib.zte.homecare.okhttp.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc : Used to receive orderInfo from server or start pay if need
 */
public class WechatPayResponseListener implements ResponseListener
{

    private static final String  TAG              = "WechatPayResponseListener";
    private final        Context context;//to pass to WechatPay
    private final        IWXAPI  api;//to send the pay request
    /**
     * Holds the last stored order; stays null until onSuccess gets past both checks, and later
     * failures do not reset it.
     */
    private OrderInfo             orderInfo;//to get current orderInfo
    /**
     * This class invokes it only on failure, then drops it.
     */
    private Callback              startPayCallback;//to send result to RN

    public WechatPayResponseListener(Context context, IWXAPI api)
    {

        this.context = context;
        this.api = api;
    }

    //to notify to pay fail
    private void onWechatPayFail()
    {

        Log.d(TAG, "onWechatPayFail");
        if (startPayCallback != null)
        {

            //invoke is just allowed once
            startPayCallback.invoke(0);
            // Nulling the field makes any later failure skip the report instead of invoking the
            // spent callback.
            startPayCallback = null;
        }

        //clear
        WechatPay.getInstance(context).clear();
    }

    private void setOrderInfo(OrderInfo orderInfo)
    {

        this.orderInfo = orderInfo;
    }

    //到预付单数据成功，开始微信支付
    //the prepaidOrderInfo received from server success, so start pay now
    private void startWechatPay(WechatOrderInfo wechatOrderInfo)
    {

        Log.d(TAG, "startWechatPay");
        try
        {

            // Each PayReq field comes from the matching WechatOrderInfo value; an empty string
            // from a missing JSON key is passed on unchanged.
            PayReq payReq = new PayReq();
            payReq.appId = wechatOrderInfo.getAppId();
            payReq.partnerId = wechatOrderInfo.getPartnerId();
            payReq.prepayId = wechatOrderInfo.getPrepayId();
            payReq.packageValue = wechatOrderInfo.getPkg();
            payReq.nonceStr = wechatOrderInfo.getNonceStr();
            payReq.timeStamp = wechatOrderInfo.getTimestamp();
            payReq.sign = wechatOrderInfo.getSign();
            // sendReq only hands the request to the SDK; this method does not see the outcome, so
            // no callback is invoked on this path.
            api.sendReq(payReq);
        }
        catch (Exception e)
        {

            e.printStackTrace();
            // Any exception while building or sending ends in the same failure report as a bad
            // response.
            onWechatPayFail();
        }
    }

    //get current orderInfo
    public OrderInfo getOrderInfo()
    {

        return orderInfo;
    }

    //the request fail
    @Override
    public void onError(String method, int code, String msg)
    {

        Log.d(TAG, "onError");
        // Errors for any other method string are ignored and report nothing.
        if ("/api/v3/cloud/get-storage-payinfo".equals(method))
        {

            //the request fail，so notify to pay fail
            onWechatPayFail();
        }
    }

    //the request success
    @Override
    public void onSuccess(String method, Object response)
    {

        JSONObject obj = (JSONObject) response;
        Log.d(TAG, "onSuccess: obj = " + obj);

        if ("/api/v3/cloud/get-storage-payinfo".equals(method))
        {

            OrderInfo orderInfo = null;
            WechatOrderInfo wechatOrderInfo = null;

            //to get orderInfo and wechatOrderInfo from server
            try
            {

                //the data may be wrapped in 'result'
                if (obj.has("result"))
                {

                    // Later lookups then happen inside result:
                    // {"result":{"orderNo":"A1","wechatpay":{...}}} reads orderNo "A1".
                    obj = obj.getJSONObject("result");
                }
                // The order is parsed before the wechatpay check, but it is stored only once both
                // parts are present.
                orderInfo = OrderInfoHelper.getOrderInfo(obj);

                //no wechat pay info
                if (!obj.has("wechatpay"))
                {

                    Log.e(TAG, "wechatPayJson is not exist, so return");
                    onWechatPayFail();
                    return;
                }

                // getJSONObject throws if wechatpay is not an object, which lands in the catch
                // with wechatOrderInfo still null.
                wechatOrderInfo = WechatOrderInfoHelper.getWechatOrderInfo(obj.getJSONObject("wechatpay"));
            }
            catch (JSONException e)
            {

                // The exception is only printed; the null checks below turn it into a failure
                // report.
                e.printStackTrace();
            }
            // orderInfo stays null only when reading result threw, since the helper reads its key
            // with optString.
            if (orderInfo == null)
            {

                Log.e(TAG, "orderInfo is null, so return");
                onWechatPayFail();
                return;
            }

            if (wechatOrderInfo == null)
            {

                Log.e(TAG, "wechatOrderInfo is null, so return");
                onWechatPayFail();
                return;
            }

            // The order is stored before sending, so getOrderInfo already returns it while the
            // payment runs.
            setOrderInfo(orderInfo);
            startWechatPay(wechatOrderInfo);
        }
    }

    public void setStartPayCallback(Callback startPayCallback)
    {

        this.startPayCallback = startPayCallback;
    }
}
