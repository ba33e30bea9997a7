/*
 * Retrofit interface that maps each feedback server endpoint to a call. The credential and
 * server-list requests are GETs whose map entries become URL query parameters. The others POST
 * their model object, serialized as a JSON body. Paths have no leading slash, so Retrofit resolves
 * them against the base URL of the instance that creates the proxy, and that base URL must end in
 * "/".
 */
package com.talletia.slfeedback.details.common;

import com.talletia.slfeedback.model.BaseResponse;
import com.talletia.slfeedback.model.CommentAdd_Struct;
import com.talletia.slfeedback.model.FeedBackDelete_Struct;
import com.talletia.slfeedback.model.FeedBackDetailResponse;
import com.talletia.slfeedback.model.FeedBackModel_Struct;
import com.talletia.slfeedback.model.FeedBackQuery_Struct;
import com.talletia.slfeedback.model.FeedBackResponse;
import com.talletia.slfeedback.model.FeedBackUpdateModel_Struct;
import com.talletia.slfeedback.model.OssCredentialResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 声明feedback相关REST接口列表（Retrofit）
 */
public interface FEEDBACK_API {

    /**
     * The path segment is used as spelled. The result is wrapped by
     * FEEDBACK_REST.getAliOssCredential2.
     */
    @GET("oss/credetial")
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=UTF-8")
    Call<OssCredentialResponse> getAliOssCredential(@QueryMap HashMap<String, String> params);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("query")
    Call<FeedBackDetailResponse>  queryFeedbacks(@Body FeedBackQuery_Struct queryModel);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("add")
    Call<FeedBackResponse>  addOneFeedback(@Body FeedBackModel_Struct addFeedbackModel);

    /**
     * Declared as Object, so the body is whatever generic structure the converter builds.
     * FEEDBACK_REST has no method for it.
     */
    @GET("fetchAllFeedbackServer")
    Call<Object>  fetchAllFeedbackServer(@QueryMap HashMap<String, String> params);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("update")
    Call<BaseResponse> updateFeedback(@Body FeedBackUpdateModel_Struct updateModel);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("del")
    Call<BaseResponse> deleteFeedback(@Body FeedBackDelete_Struct deleteModel);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("reply")
    Call<BaseResponse> addComment(@Body CommentAdd_Struct addCommentModel);
}
