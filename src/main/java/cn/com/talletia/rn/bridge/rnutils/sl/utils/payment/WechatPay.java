/*
 * Holds a lazily created singleton that registers with the WeChat open SDK, asks the cloud for pay
 * info for a storage package, and relays the final payment result to a React Native callback.
 * startPay marks WXPayEntryActivity as serving an RN payment and installs a listener that maps
 * errCode 0 to 1 and anything else to -1; the same callback is also handed to
 * WechatPayResponseListener, which receives the HTTP pay-info response. clear() drops the
 * singleton and resets the entry activity's static state, so the next getInstance builds and
 * registers a fresh instance.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.payment;

import android.content.Context;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.payment.listener.WechatPayResponseListener;

import com.facebook.react.bridge.Callback;
import com.tencent.mars.xlog.Log;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.smarthome.wxapi.WXPayEntryActivity;
import com.welvitor.homecare.SmartHomeCloudRequest;

import java.util.HashMap;
import java.util.Map;

import lib.zte.homecare.okhttp.ResponseHandler;
import lib.zte.homecare.okhttp.ZResponse;

public class WechatPay {

    private static final String TAG = "WeChatPay";
    /**
     * Set by getInstance and reset to null by clear() and getOrderNo().
     */
    private static WechatPay weChatPay;
    private final IWXAPI api;
    private final WechatPayResponseListener listener;


    /**
     * The context is used only when no instance exists; later calls return the existing one
     * whatever context they pass.
     */
    public static WechatPay getInstance(Context context) {
        if (weChatPay == null) {
            weChatPay = new WechatPay(context);
        }
        return weChatPay;
    }

    public void clear(){
        if(weChatPay != null){
            weChatPay = null;
        }
        // Resetting these static fields stops later entry-activity results from being routed to a
        // stale callback.
        WXPayEntryActivity.setIsRnWechatPay(false);
        WXPayEntryActivity.setListener(null);
    }

    public String getOrderNo(){
        // Nulls the singleton, but the order number is still read from this instance's listener.
        if(weChatPay != null){
            weChatPay = null;
        }
        return listener.getOrderInfo().getOrderNo();
    }

    private WechatPay(Context context) {
        String wxAppId = "WECHAT_APP_ID_PLACEHOLDER";
        api = WXAPIFactory.createWXAPI(context, wxAppId);
        api.registerApp(wxAppId);
        listener = new WechatPayResponseListener(context, api);
    }

    public boolean isWechatPaySupport() {
        // True when the installed WeChat reports a supported API level at or above this fixed
        // threshold.
        return api.getWXAppSupportAPI() >= 570425345;
    }

    /**
     * cn: 申请微信支付
     * en: Apply to WeChat Payment
     *
     * @param uid: 用户ID
     * @param oid: 设备ID
     * @param pkgid: 套餐包ID
     * @param payMethodId: 作为 clientid 发送
     * @param callback: JS执行的回调
     */
    public void startPay(String uid, String oid, String pkgid, String payMethodId, Callback callback) {
        Log.d(TAG, "startPay");

        WXPayEntryActivity.setIsRnWechatPay(true);
        WXPayEntryActivity.setListener(errCode -> {
            // On success the entry-activity state is reset but the singleton is kept; any other
            // code resets the state and also drops the singleton through clear().
            if (errCode == 0) {
                Log.d(TAG, "wechatPay success");
                callback.invoke(1);
                WXPayEntryActivity.setIsRnWechatPay(false);
                WXPayEntryActivity.setListener(null);
            } else {
                Log.d(TAG, "wechatPay cancel");
                callback.invoke(-1);
                clear();
            }
        });
        // Lets the HTTP response listener report to the same JS callback during the pay-info
        // stage.
        listener.setStartPayCallback(callback);

        Map<String, Object> param = new HashMap<>();
        param.put("uid", uid);
        param.put("oid", oid);
        param.put("pkgid", pkgid);
        param.put("devtype", "android");
        param.put("paymethod", "wechatpay");
        // The payMethodId argument is sent as "clientid"; devtype and paymethod are fixed values.
        param.put("clientid", payMethodId);

        ResponseHandler handler = new ResponseHandler(
                new ZResponse("/api/v3/cloud/get-storage-payinfo", false, listener));
        String url = AppMainBackend.getInstance().getGuwangServer() + "/api/v3/cloud/get-storage-payinfo";
        SmartHomeCloudRequest.getInstance().sendCloudGetRequest(url, param, handler);
    }
}
