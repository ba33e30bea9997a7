/*
 * Runs in the background to fetch two pieces of startup content: the splash animation ad and the
 * system notice. The ad request goes to an asynchronous HTTP adapter, whose listener hands either
 * the parsed result or null to AdvViewUtils.parseNewSplashAdvJson. The notice is fetched
 * synchronously with OkHttp and passed to AdvViewUtils.parseSystemNotice. Each part has its own
 * try block, so a failure in the ad request does not stop the notice request.
 */
package com.talletia.smarthome.adv;

import android.content.Context;
import android.os.AsyncTask;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.adv.AdvViewUtils;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.utils.ZLog;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestAdvInfoTask extends AsyncTask<Void, Void, Integer> {

    // 2: iOS系统
    private static final String BANNER_IOS = "2";

    /**
     * 开机动画
     */
    private static final String WELCOME_ANIMATE = "welcome_animate_ad";

    /**
     * Kept for the life of the task and passed to both AdvViewUtils parsers.
     */
    private Context context;
    private String TAG = RequestAdvInfoTask.class.getSimpleName();

    public RequestAdvInfoTask(Context context) {
        this.context = context;
    }

    @Override
    public Integer doInBackground(Void... params) {
        // ***动画广告***
        try {
            getAnimateAdInfo();
        } catch (Exception e) {
            ZLog.e(TAG, "getAnimateAdInfo error: " + e.getMessage());
        }

        // **系统公告**
        try{
            String url = ZTEHomecareSDK.getServerInfoUac().getNotice_all();
            ZLog.d(TAG,"URL:" + url);
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("appFrom","smartLife")
                    .addHeader("Content_type","application/json;charset=utf-8")
                    .get().build();
            // execute() blocks until the reply arrives, which is allowed here because
            // doInBackground runs off the main thread.
            Response  response = client.newCall(request).execute();
            // A non-2xx reply is not parsed, so parseSystemNotice is not called for it.
            if(response.isSuccessful()){
                String res=response.body().string();
                ZLog.d(TAG,"res==" +res);
                JSONObject jsonObject =new JSONObject(res);
                AdvViewUtils.parseSystemNotice(context,jsonObject);
            }
            response.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        // The Integer result carries no meaning; it is always null.
        return null;
    }

    // 动画广告
    private void getAnimateAdInfo() {
        // Builds the full endpoint from the current server host, while the ZResponse below is
        // given the same path without the host.
        String url = AppMainBackend.getInstance().getNewServerHost()+ "/api/scpv2/appnorth/get-ad-position-info?";
        // 开屏广告
        HttpAdapterManger.getOssxRequest().getAdvByPositionId(
                WELCOME_ANIMATE,
                url,
                new ZResponse("/api/scpv2/appnorth/get-ad-position-info", false,
                        new ResponseListener() {

                            @Override
                            public void onSuccess(String url, Object o) {
                                ZLog.d(TAG,"getAdvByPositionId  onSuccess :"+o.toString());
                                try {
                                    // getJSONObject throws JSONException when "result" is absent
                                    // or is not an object. That lands in the catch below, which
                                    // passes null to the parser.
                                    JSONObject jsonObject = ((JSONObject) o).getJSONObject("result");
                                    // A result with fewer than three keys is treated as no ad. For
                                    // example, a result holding only two fields is passed on as
                                    // null.
                                    if (jsonObject == null || jsonObject.length()<3) {
                                        AdvViewUtils.parseNewSplashAdvJson(context,null);
                                        return;
                                    }
                                    JSONArray ad = jsonObject.getJSONArray("ads");
                                    String adObject = jsonObject.optString("adObject");

                                    boolean isTablet = AppMainBackend.getInstance().isTablet();
                                    // Tablets accept only adObject "3", and other devices accept
                                    // "0" or "1". An absent adObject matches neither case.
                                    boolean isMatchAdObject = isTablet ?
                                            "3".equals(adObject) :
                                            "0".equals(adObject) || "1".equals(adObject);

                                    // The whole result is passed on only when the ads array is
                                    // non-empty and adObject fits the device; otherwise null is
                                    // passed instead.
                                    if (ad != null && ad.length()>0 && isMatchAdObject) {
                                        AdvViewUtils.parseNewSplashAdvJson(context,jsonObject);
                                    }else {
                                        AdvViewUtils.parseNewSplashAdvJson(context,null);
                                    }
                                } catch (JSONException e) {
                                    ZLog.d(TAG,"getAdvByPositionId JSONException : "+e.getMessage().toString());
                                    AdvViewUtils.parseNewSplashAdvJson(context,null);
                                }

                            }

                            // Errors are ignored, so parseNewSplashAdvJson is not called for a
                            // failed request.
                            @Override
                            public void onError(String s, int i, String s1) {

                            }
                        }));
    }


}
