/*
 * Runs one Retrofit call whose body is a JSON object. It either hands the call to a
 * CloudRpcCallback or executes it in place and returns a CloudAnswerSync holding the body or a
 * CloudError. Error bodies are parsed as JSON into CloudError, falling back to the HTTP status
 * code when they are empty or unparsable. When the SDK has an error listener, codes 9100, 9101 and
 * 9102 first go through ZTEHomecareSDK.setAccountError, and a false result skips the listener;
 * other codes are reported straight away. A Retrofit Call executes only once, so an instance
 * serves a single request.
 */
package lib.zte.homecare.net.cloud;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.talletia.homecare.obfuscated.ToastUtil;

import java.io.IOException;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.cloud.CloudAnswerSync;
import lib.zte.homecare.entity.cloud.CloudError;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 接口Call的实现
 */
public class CloudCallImpl implements CloudCall {

    public static final String TAG = "CloudCallImpl";
    public Call<JsonObject> call;

    public CloudCallImpl(Call<JsonObject> call) {
        this.call = call;
    }

    /**
     * 异步获取
     */
    @Override
    public void onAsync(CloudRpcCallback cb) {
        call.enqueue(cb);
    }


    /**
     * 同步获取
     */
    @Override
    public CloudAnswerSync onSync() {
        CloudAnswerSync answerSync = new CloudAnswerSync();
        CloudError error = new CloudError();
        try {
            Response<JsonObject> response = call.execute();
            if (response.isSuccessful()) {
                answerSync.setSucc(true);
                answerSync.setContent(response.body());
            } else {
                answerSync.setSucc(false);
                String errorContent = null;
                if (response.errorBody() != null) {
                    errorContent = response.errorBody().string();
                }
                // Example: a body of {} parses into a CloudError with default fields, so the HTTP
                // status is not kept; an empty body gives the status, for example 401.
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
                answerSync.setError(error); // 写入错误信息

                if (ZTEHomecareSDK.getErrorListener() != null) {
                    switch (error.getCode()) {
                        case 9101:
                        case 9100:
                            // The returned answer still carries the error, so the caller sees the
                            // failure even when the listener is skipped.
                            if (!ZTEHomecareSDK.setAccountError(true)) {
                                return answerSync;// 确保账号频繁错误只发射一次
                            }
                            // For 9100 and 9101 the server's message, when present, is also shown
                            // as a short toast; 9102 gets no toast.
                            if (!TextUtils.isEmpty(error.getMsg())) {
                                ToastUtil.show(error.getMsg(), Toast.LENGTH_SHORT);
                            }
                            break;
                        case 9102:
                            if (!ZTEHomecareSDK.setAccountError(true)) {
                                return answerSync;// 确保账号频繁错误只发射一次
                            }
                            break;
                    }
                    // 当且仅当SDK设置了错误监听器再提交调用错误信息
                    ZTEHomecareSDK.getErrorListener().onError(call.request().url().toString(), error.getCode(), "");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            error.setMsg(e.getMessage());
            answerSync.setSucc(false);
            answerSync.setError(error);
            if (ZTEHomecareSDK.getErrorListener() != null) {
                // Nothing in this branch sets a code, so the switch sees the default code of a
                // freshly built CloudError.
                switch (error.getCode()) {
                    case 9101:
                    case 9100:
                        if (!ZTEHomecareSDK.setAccountError(true)) {
                            return answerSync;// 确保账号频繁错误只发射一次
                        }
                        if (!TextUtils.isEmpty(error.getMsg())) {
                            ToastUtil.show(error.getMsg(), Toast.LENGTH_SHORT);
                        }
                        break;
                    case 9102:
                        if (!ZTEHomecareSDK.setAccountError(true)) {
                            return answerSync;// 确保账号频繁错误只发射一次
                        }
                        break;
                }
                // 当且仅当SDK设置了错误监听器再提交调用错误信息
                ZTEHomecareSDK.getErrorListener().onError(call.request().url().toString(), error.getCode(), "");
            }
        }
        // Each early return hands back this same object, with succ and error already set before
        // any listener work.
        return answerSync;
    }

}
