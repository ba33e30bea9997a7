/*
 * Wraps one Retrofit call whose body is a JSON array and runs it in one of two ways. It can run
 * asynchronously, with a CloudRpcCallbackArray handling the response. It can also run
 * synchronously, folding the outcome into a CloudAnswerArraySync that holds the body on success or
 * a CloudError otherwise. A failed sync call is also reported by URL and code to the SDK-wide
 * error listener when one is set. A Retrofit Call executes only once, so each instance serves one
 * of the two paths a single time.
 */
package lib.zte.homecare.net.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParseException;

import java.io.IOException;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.cloud.CloudAnswerArraySync;
import lib.zte.homecare.entity.cloud.CloudError;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 接口Call的实现
 */
public class CloudCallArrayImpl implements CloudCallArray {

    public static final String TAG = "CloudCallArrayImpl";
    public Call<JsonArray> call;

    public CloudCallArrayImpl(Call<JsonArray> call) {
        this.call = call;
    }

    /**
     * 异步获取
     */
    @Override
    public void onAsync(CloudRpcCallbackArray cb) {
        // Returns at once; parsing and error reporting happen in the callback's onResponse or
        // onFailure.
        call.enqueue(cb);
    }


    /**
     * 同步获取
     */
    @Override
    public CloudAnswerArraySync onSync() {
        CloudAnswerArraySync answerSync = new CloudAnswerArraySync();
        CloudError error = new CloudError();
        try {
            // Blocks the calling thread until a response arrives or an IOException is thrown.
            Response<JsonArray> response = call.execute();
            if (response.isSuccessful()) {
                answerSync.setSucc(true);
                answerSync.setContent(response.body());
            } else {
                answerSync.setSucc(false);
                String errorContent = null;
                if (response.errorBody() != null) {
                    // string() reads the whole body and closes it, so the text is kept here for
                    // the checks and parsing below.
                    errorContent = response.errorBody().string();
                }
                // A missing or empty error body falls back to the HTTP status. For example, a bare
                // 404 gives code 404. Otherwise the server's JSON error replaces the default
                // object, and a body that is not JSON also falls back to the HTTP status.
                if (response.errorBody() != null && errorContent != null && errorContent.length() != 0) {
                    Gson gson = new Gson();
                    try {
                        error = gson.fromJson(errorContent, CloudError.class);
                    } catch (JsonParseException e) {
                        error.setCode(response.code());
                    }
                } else {
                    error.setCode(response.code());
                }
                answerSync.setError(error);// 写入错误信息
                if (ZTEHomecareSDK.getErrorListener() != null) {
                    // 当且仅当SDK设置了错误监听器再提交调用错误信息
                    ZTEHomecareSDK.getErrorListener().onError(call.request().url().toString(), error.getCode(), "");
                }
            }
        } catch (IOException e) {
            // A transport failure leaves the code at the CloudError default and records only the
            // exception message.
            e.printStackTrace();
            error.setMsg(e.getMessage());
            answerSync.setSucc(false);
            answerSync.setError(error);
            if (ZTEHomecareSDK.getErrorListener() != null) {
                // 当且仅当SDK设置了错误监听器再提交调用错误信息
                ZTEHomecareSDK.getErrorListener().onError(call.request().url().toString(), error.getCode(), "");
            }
        }
        return answerSync;
    }

}
