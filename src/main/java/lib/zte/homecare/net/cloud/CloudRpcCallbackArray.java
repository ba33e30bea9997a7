/*
 * Retrofit callback base for JSON array endpoints that hands a CloudAnswerArrayAsync to onSucc or
 * a CloudError to onFail. Error bodies are parsed as JSON or replaced by the HTTP code. Each
 * non-2xx response is reported to the SDK error listener when one is set, with no account-code
 * filtering or toasts.
 */
package lib.zte.homecare.net.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.common.base.BaseCallback;
import lib.zte.homecare.entity.cloud.CloudAnswerArrayAsync;
import lib.zte.homecare.entity.cloud.CloudError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 类描述：上层业务包需要实现该回调
 */
public abstract class CloudRpcCallbackArray implements BaseCallback<CloudAnswerArrayAsync, CloudError>, Callback<JsonArray> {

    public static final String TAG = "CloudRpcCallbackArray";

    @Override
    public void onFailure(Call<JsonArray> call, Throwable t) {
        t.printStackTrace();
        CloudError error = new CloudError();
        error.setMsg(t.getMessage());
        onFail(error);
    }


    @Override
    public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
        CloudError error = new CloudError();
        boolean delivered = false;
        try {
            if (response.isSuccessful()) {
                CloudAnswerArrayAsync answer = new CloudAnswerArrayAsync(response.body());
                delivered = true;
                onSucc(answer);
            } else {
                String errorContent = null;
                if (response.errorBody() != null) {
                    errorContent = response.errorBody().string();
                }
                if (response.errorBody() != null && errorContent != null && errorContent.length() != 0) {
                    Gson gson = new Gson();
                    // Invalid JSON throws into the catch block, where the still-fresh error gains
                    // the parser message but no HTTP code.
                    error = gson.fromJson(errorContent, CloudError.class);
                } else {
                    error.setCode(response.code());
                }
                // Example: an empty 404 body gives both onFail and the listener the code 404.
                onFail(error);
                if (ZTEHomecareSDK.getErrorListener() != null) {
                    // 当且仅当SDK设置了错误监听器再提交调用错误信息
                    ZTEHomecareSDK.getErrorListener().onError(call.request().url().toString(), error.getCode(), "");
                }
            }
        } catch (Exception e) {
            // Exceptions thrown by onSucc or onFail also land here. One from onSucc is only
            // logged; one from onFail can make onFail run twice for one response.
            e.printStackTrace();
            if (delivered) {
                return;
            }
            error.setMsg(e.getMessage());
            onFail(error);
            if (ZTEHomecareSDK.getErrorListener() != null) {
                // 当且仅当SDK设置了错误监听器再提交调用错误信息
                ZTEHomecareSDK.getErrorListener().onError(call.request().url().toString(), error.getCode(), "");
            }
        }
    }

}
