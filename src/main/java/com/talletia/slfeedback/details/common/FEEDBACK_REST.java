/*
 * Runs each feedback request synchronously and packs the outcome into an ApiResult. Every method
 * follows the same order. It gets a fresh FEEDBACK_API proxy from the shared Feedback_REST
 * instance, builds the Call from the model, and then calls execute() on the current thread. Any
 * HTTP reply, including 4xx and 5xx, comes back as a Response and is wrapped with the call. Only
 * an IOException is caught and wrapped as the error. Other exceptions are not caught and reach the
 * caller.
 */
package com.talletia.slfeedback.details.common;

import com.talletia.slfeedback.Feedback_REST;
import com.talletia.slfeedback.model.BaseResponse;
import com.talletia.slfeedback.model.CommentAdd_Struct;
import com.talletia.slfeedback.model.FeedBackDelete_Struct;
import com.talletia.slfeedback.model.FeedBackDetailResponse;
import com.talletia.slfeedback.model.FeedBackModel_Struct;
import com.talletia.slfeedback.model.FeedBackQuery_Struct;
import com.talletia.slfeedback.model.FeedBackResponse;
import com.talletia.slfeedback.model.FeedBackUpdateModel_Struct;
import com.talletia.slfeedback.model.OssCredentialResponse;

import java.io.IOException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 提供给App层，访问Feedback REST服务的接口。
 * 同步执行Retrofit请求，并将结果或异常封装为ApiResult。
 */
public class FEEDBACK_REST {
    /**
     * Asks the shared Feedback_REST instance for the proxy on every call, so each request uses
     * whatever client that instance holds at that moment.
     */
    public static FEEDBACK_API getApi2() {
        return Feedback_REST.self().getApi(FEEDBACK_API.class);
    }

    public static ApiResult<OssCredentialResponse> getAliOssCredential2(HashMap<String, String> params) {
        Call<OssCredentialResponse> call = getApi2().getAliOssCredential(params);

        try {
            // execute() blocks, and it can run only once per Call object. A second request needs a
            // new Call from getApi2().
            Response<OssCredentialResponse> res = call.execute();
            return new ApiResult<OssCredentialResponse>(call, res);
        } catch (IOException e) {
            // Covers connection, timeout and read failures. The ApiResult then has no response or
            // headers.
            return new ApiResult<>(call, e);
        }
    }

    public static ApiResult<FeedBackDetailResponse> queryFeedbacks2(FeedBackQuery_Struct queryModel) {
        Call<FeedBackDetailResponse> call = getApi2().queryFeedbacks(queryModel);
        try {
            // A non-2xx status does not throw. It returns a Response whose body is null and whose
            // errorBody holds the server text.
            Response<FeedBackDetailResponse> res = call.execute();
            return new ApiResult<FeedBackDetailResponse>(call, res);
        } catch (IOException e) {
            return new ApiResult<FeedBackDetailResponse>(call, e);
        }
    }

    public static ApiResult<FeedBackResponse> addOneFeedback2(FeedBackModel_Struct addFeedbackModel) {
        Call<FeedBackResponse> call = getApi2().addOneFeedback(addFeedbackModel);
        try {
            Response<FeedBackResponse> res = call.execute();
            return new ApiResult<FeedBackResponse>(call, res);
        } catch (IOException e) {
            return new ApiResult<FeedBackResponse>(call, e);
        }
    }

    public static ApiResult<BaseResponse> updateFeedback2(FeedBackUpdateModel_Struct updateModel) {
        Call<BaseResponse> call = getApi2().updateFeedback(updateModel);
        try {
            Response<BaseResponse> res = call.execute();
            return new ApiResult<BaseResponse>(call, res);
        } catch (IOException e) {
            return new ApiResult<BaseResponse>(call, e);
        }
    }

    public static ApiResult<BaseResponse> deleteFeedback2(FeedBackDelete_Struct deleteModel) {
        Call<BaseResponse> call = getApi2().deleteFeedback(deleteModel);
        try {
            Response<BaseResponse> res = call.execute();
            return new ApiResult<BaseResponse>(call, res);
        } catch (IOException e) {
            return new ApiResult<BaseResponse>(call, e);
        }
    }

    public static ApiResult<BaseResponse> addComment2(CommentAdd_Struct addCommentModel) {
        Call<BaseResponse> call = getApi2().addComment(addCommentModel);
        try {
            Response<BaseResponse> res = call.execute();
            return new ApiResult<BaseResponse>(call, res);
        } catch (IOException e) {
            return new ApiResult<BaseResponse>(call, e);
        }
    }
}
