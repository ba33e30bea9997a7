/*
 * Queries feedback entries: doWorks sends the FeedBackQuery_Struct to FEEDBACK_LIB.queryFeedbacks,
 * expects a FeedBackDetailResponse payload and passes it to the callback's onSuccess when its code
 * is 0. A missing payload, a wrong payload type or a thrown exception gives onFailure(1, ...), and
 * a non-zero code gives onFailure(2, ...). The callback must be set before run.
 */
package com.talletia.slfeedback.tasks;

import android.util.Log;

import com.talletia.common.utils.ZLog;
import com.talletia.slfeedback.IFeedBackResponseCallback;
import com.talletia.slfeedback.details.common.FEEDBACK_LIB;
import com.talletia.slfeedback.details.common.FeedbackResponse;
import com.talletia.slfeedback.model.BaseResponse;
import com.talletia.slfeedback.model.FeedBackDetailResponse;
import com.talletia.slfeedback.model.FeedBackQuery_Struct;

public class QueryPostTask extends AbstractFeedbackTask{
    public IFeedBackResponseCallback callback;
    public final FeedBackQuery_Struct struct;

    public static final String LOG_TAG = "QueryPostTask";
    public  QueryPostTask(FeedBackQuery_Struct struct){
        this.struct = struct;
    }


    @Override
    public void  doWorks(){
        ZLog.d(LOG_TAG, "doWorks: ----begin ------");
        ZLog.d(LOG_TAG, "doWorks: struct=" + struct);

        BaseResponse result = null;
        FeedbackResponse response = null;
            try {
                response = FEEDBACK_LIB.queryFeedbacks(struct);

                // Casting to FeedBackDetailResponse means a payload of another BaseResponse type
                // throws, is caught, and is treated like a missing payload.
                result = (FeedBackDetailResponse)response.successPayload;

            } catch (Exception e) {
                e.printStackTrace();
            }
        ZLog.d(LOG_TAG,"result="+result);
        if (result == null){
            callback.onFailure(1,"resut_data_error");
            if (response!=null){
                Log.i(LOG_TAG,response.systemException.getMessage());
            }
            return;

        }

        // Unlike the other tasks, the result is not logged before this check, only in the error
        // branch.
        if (0 == result.getCode()){
            callback.onSuccess(result);
        }else{
            callback.onFailure(2,"resut_CODE_error");
            Log.e(LOG_TAG,result.toString());
        }
    }


    public IFeedBackResponseCallback getCallback() {
        return callback;
    }

    public void setCallback(IFeedBackResponseCallback callback) {
        this.callback = callback;
    }


    public FeedBackQuery_Struct getStruct() {
        return struct;
    }
}
