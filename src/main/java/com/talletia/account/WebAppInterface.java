/*
 * Object exposed to page JavaScript, registered as "Android" by the login activity. Its annotated
 * methods pass results, cancels and notifications to AuthHtmlResultHandler, together with the
 * Handler, Context and request code given at construction. One constructor carries device info
 * with an empty token; the other carries a token and request code with an empty model and imei.
 */
package com.talletia.account;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.tencent.mars.xlog.Log;
import com.talletia.impl.AuthHtmlResultHandler;

/**
 * 从web端发来的通信js到android原生
 */

public class WebAppInterface {

    public Context context;
    public String token;
    public String imei;
    public String model;
    public String appId;
    /**
     * The device-info constructor keeps 1212, which is the code AuthListenerActivity handles.
     */
    public int requestCode=1212;//登录账号 html页面的请求码
    public Handler handler;
    public AuthHtmlResultHandler resultHandler=new AuthHtmlResultHandler();

    public WebAppInterface(Context context, Handler handler, String appId, String model, String imei) {
        this.token="";
        this.context = context;
        this.handler=handler;
        this.imei=imei;
        this.model=model;
        this.appId=appId;
    }

    public WebAppInterface(Context context, Handler handler, int requestCode, String appId, String token) {
        this.model="";
        this.imei="";
        this.context = context;
        this.handler=handler;
        this.token=token;
        this.appId=appId;
        this.requestCode=requestCode;
    }


    @JavascriptInterface
    public void setResult(String accessToken) {
        Log.w("zteauth","setResult present:"+(null!=accessToken));
        // WebView runs JavaScript-interface methods on its own background thread, so results are
        // handed on through the Handler rather than touching the UI here.
        resultHandler.handleResult(accessToken,handler,context,requestCode);
    }

    @JavascriptInterface
    public void getDeviceInfo(String str) {
        str = String.format("{\"appid\": \"%s\", \"model\": \"%s\",\"imei\":\"%s\",\"token\":\"%s\"}",
                appId, model,imei,token);
    }

    @JavascriptInterface
    public void cancel() {
        Log.w("zteauth","cancel:");
        resultHandler.cancel(handler,context);
    }

    @JavascriptInterface
    public void notify(int result) {
        Log.w("zteauth","notify: "+result);
        resultHandler.notify(handler,result);
    }

    /**
     * 从web发回来的用户信息
     * 目前，为了交互的统一性，该方法同 setResult 一样。
     */
    @JavascriptInterface
    public void sendUserInfo(String strUserInfo) {
        Log.w("zteauth","onResult present:"+(null!=strUserInfo));
        // Goes through the same result path and request code as setResult.
        resultHandler.handleResult(strUserInfo,handler,context,requestCode);
    }

}
