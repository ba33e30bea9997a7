/*
 * Base for callers of JSON object endpoints. Retrofit invokes onResponse or onFailure, and this
 * class turns the outcome into a CloudAnswerAsync for onSucc or a CloudError for onFail, both of
 * which subclasses implement. Non-2xx responses have their error body parsed into CloudError, or
 * fall back to the HTTP code. After onFail, if the SDK has an error listener, codes 9100, 9101 and
 * 9102 pass through ZTEHomecareSDK.setAccountError, and a false result stops the listener call.
 */
package lib.zte.homecare.net.cloud;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talletia.homecare.obfuscated.ToastUtil;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.common.base.BaseCallback;
import lib.zte.homecare.entity.cloud.CloudAnswerAsync;
import lib.zte.homecare.entity.cloud.CloudError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 类描述：上层业务包需要实现该回调
 */
public abstract class CloudRpcCallback implements BaseCallback<CloudAnswerAsync, CloudError>, Callback<JsonObject> {

    public static final String TAG = "CloudRpcCallback";

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        t.printStackTrace();
        CloudError error = new CloudError();
        error.setMsg(t.getMessage());
        onFail(error);
    }


    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        CloudError error = new CloudError();
        // Set just before onSucc so that an exception thrown there is not turned into a failure
        // callback.
        boolean delivered = false;
        try {
            if (response.isSuccessful()) {
                CloudAnswerAsync answer = new CloudAnswerAsync(response.body());
                delivered = true;
                onSucc(answer);
            } else {
                String errorContent = null;
                if (response.errorBody() != null) {
                    errorContent = response.errorBody().string();
                }
                if (response.errorBody() != null && errorContent != null && errorContent.length() != 0) {
                    Gson gson = new Gson();
                    // There is no parse catch here: invalid JSON jumps to the catch block with
                    // error still the fresh CloudError, so onFail gets the parser message and no
                    // HTTP code.
                    error = gson.fromJson(errorContent, CloudError.class);
                } else {
                    error.setCode(response.code());
                }
                // onFail runs before the account checks, so the subclass hears of the error even
                // when the listener is skipped.
                onFail(error);

                if (ZTEHomecareSDK.getErrorListener() != null) {
                    switch (error.getCode()) {
                        case 9101:
                        case 9100:
                            if (!ZTEHomecareSDK.setAccountError(true)) {
                                return;// 确保账号频繁错误只发射一次
                            }
                            // For 9100 and 9101 only, a non-empty server message is also shown as
                            // a short toast.
                            if (!TextUtils.isEmpty(error.getMsg())) {
                                ToastUtil.show(error.getMsg(), Toast.LENGTH_SHORT);
                            }
                            break;
                        case 9102:
                            if (!ZTEHomecareSDK.setAccountError(true)) {
                                return;// 确保账号频繁错误只发射一次
                            }
                            break;
                    }
                    // 当且仅当SDK设置了错误监听器再提交调用错误信息
                    ZTEHomecareSDK.getErrorListener().onError(call.request().url().toString(), error.getCode(), "");
                }
            }
        } catch (Exception e) {
            // This also catches malformed JSON in the error body, and exceptions thrown by onSucc
            // or onFail. An exception from onSucc is only logged; one from onFail can make onFail
            // run twice for one response.
            e.printStackTrace();
            if (delivered) {
                return;
            }
            // When this block is reached by a parse failure, the switch below sees the default
            // code of a new CloudError.
            error.setMsg(e.getMessage());
            onFail(error);

            if (ZTEHomecareSDK.getErrorListener() != null) {
                switch (error.getCode()) {
                    case 9101:
                    case 9100:
                        if (!ZTEHomecareSDK.setAccountError(true)) {
                            return;// 确保账号频繁错误只发射一次
                        }
                        if (!TextUtils.isEmpty(error.getMsg())) {
                            ToastUtil.show(error.getMsg(), Toast.LENGTH_SHORT);
                        }
                        break;
                    case 9102:
                        if (!ZTEHomecareSDK.setAccountError(true)) {
                            return;// 确保账号频繁错误只发射一次
                        }
                        break;
                }
                // 当且仅当SDK设置了错误监听器再提交调用错误信息
                ZTEHomecareSDK.getErrorListener().onError(call.request().url().toString(), error.getCode(), "");
            }
        }
    }

}
