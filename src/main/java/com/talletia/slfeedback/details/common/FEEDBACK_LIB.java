/*
 * Entry points for the app layer: each static method runs the matching FEEDBACK_REST call and
 * wraps its ApiResult in a FeedbackResponse. The caller then checks httpStatus, successPayload,
 * errorBody or systemException. Each method blocks until the server answers or the I/O fails,
 * because the request underneath is run synchronously. Callers therefore need a background thread.
 * No method here throws for network failures or non-2xx replies; both arrive inside the returned
 * FeedbackResponse.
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

/**
 * FEEDBACK_LIB提供给App层，各类Feedback服务的接口封装
 * 当前直接调用FEEDBACK_REST，不进行网络服务授权
 */
public class FEEDBACK_LIB {
    /**
     * The params map is sent as query parameters. An I/O failure yields httpStatus 0 and a set
     * systemException.
     */
    public static FeedbackResponse<OssCredentialResponse>  getAliOssCredential(HashMap<String, String> params) {
        return new FeedbackResponse<OssCredentialResponse>(FEEDBACK_REST.getAliOssCredential2(params));
    }

    public static FeedbackResponse<FeedBackDetailResponse> queryFeedbacks(FeedBackQuery_Struct queryModel) {
        return new FeedbackResponse<FeedBackDetailResponse>(FEEDBACK_REST.queryFeedbacks2(queryModel));
    }

    public static FeedbackResponse<FeedBackResponse> addOneFeedback(FeedBackModel_Struct addFeedbackModel) {
        return new FeedbackResponse<FeedBackResponse>(FEEDBACK_REST.addOneFeedback2(addFeedbackModel));
    }

    public static FeedbackResponse<BaseResponse> updateFeedback(FeedBackUpdateModel_Struct updateModel) {
        return new FeedbackResponse<BaseResponse>(FEEDBACK_REST.updateFeedback2(updateModel));
    }

    public static FeedbackResponse<BaseResponse> deleteFeedback(FeedBackDelete_Struct deleteModel) {
        return new FeedbackResponse<BaseResponse>(FEEDBACK_REST.deleteFeedback2(deleteModel));
    }

    public static FeedbackResponse<BaseResponse> addComment(CommentAdd_Struct addCommentModel) {
        return new FeedbackResponse<BaseResponse>(FEEDBACK_REST.addComment2(addCommentModel));
    }
}
