/*
 * Submits one new feedback entry: doWorks sends the final FeedBackModel_Struct to
 * FEEDBACK_LIB.addOneFeedback and reports through the callback, which must be set before run. A
 * code of 0 goes to onSuccess, a missing payload to onFailure(1, ...), and any other code to
 * onFailure(2, ...).
 */
package com.talletia.slfeedback.tasks;

import android.util.Log;

import com.talletia.common.utils.ZLog;
import com.talletia.slfeedback.IFeedBackResponseCallback;
import com.talletia.slfeedback.details.common.FEEDBACK_LIB;
import com.talletia.slfeedback.details.common.FeedbackResponse;
import com.talletia.slfeedback.model.BaseResponse;
import com.talletia.slfeedback.model.FeedBackModel_Struct;
import com.talletia.slfeedback.model.FeedBackResponse;

public class AddOneFeedbackTask extends AbstractFeedbackTask{
    public IFeedBackResponseCallback callback;
    public final FeedBackModel_Struct struct;

    public static final String LOG_TAG = "AddOneFeedbackTask";
    public  AddOneFeedbackTask(FeedBackModel_Struct struct){
        this.struct = struct;
    }

    @Override
    public void  doWorks(){
        ZLog.d(LOG_TAG, "doWorks: ----begin ------");
        ZLog.d(LOG_TAG, "doWorks: struct=" + struct);

        BaseResponse result = null;
        FeedbackResponse response = null;
            try {
                response = FEEDBACK_LIB.addOneFeedback(struct);

                // The payload must be a FeedBackResponse; any other type throws
                // ClassCastException, which is caught and leaves result null, so the caller sees
                // failure code 1.
                result = (FeedBackResponse)response.successPayload;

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
        ZLog.d(LOG_TAG,result.toString());
        // Only code 0 counts as success; otherwise the full result is logged as an error.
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


}
