/*
 * Updates a feedback entry: doWorks sends the FeedBackUpdateModel_Struct given at construction to
 * FEEDBACK_LIB.updateFeedback and hands the BaseResponse payload to the callback. A payload with
 * code 0 goes to onSuccess. A missing payload, a wrong payload type or a thrown exception gives
 * onFailure(1, ...), and a non-zero code gives onFailure(2, ...).
 */
package com.talletia.slfeedback.tasks;

import android.util.Log;

import com.talletia.common.utils.ZLog;
import com.talletia.slfeedback.IFeedBackResponseCallback;
import com.talletia.slfeedback.details.common.FEEDBACK_LIB;
import com.talletia.slfeedback.details.common.FeedbackResponse;
import com.talletia.slfeedback.model.BaseResponse;
import com.talletia.slfeedback.model.FeedBackUpdateModel_Struct;

import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UpdateFeedbackTask extends AbstractFeedbackTask{
    public IFeedBackResponseCallback callback;
    public final FeedBackUpdateModel_Struct struct;
    public static final String LOG_TAG = "UpdateFeedbackTask";
    public  UpdateFeedbackTask(FeedBackUpdateModel_Struct struct){
        this.struct = struct;
    }

    /**
     * Signs strToSign + "&timestamp=" + timestamp with HMAC-SHA1 keyed by secretKey and
     * Base64-encodes it. For example, "id=7" with 1000 gives input "id=7&timestamp=1000", and the
     * 20-byte digest encodes to 28 characters. A null timestamp appends "null". Any exception
     * returns null.
     */
    private String signRequest(String strToSign, Long timestamp, String secretKey) {
        StringBuilder strToInput = new StringBuilder(strToSign);
        strToInput.append("&timestamp=");
        strToInput.append(timestamp);
        ZLog.d(LOG_TAG,"strToInput=" + strToInput);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            // The key length passed is secretKey.length(), a character count, so the whole UTF-8
            // key is used only when each character encodes to one byte.
            mac.init(new SecretKeySpec(secretKey.getBytes("UTF-8"), 0, secretKey.length(), "HmacSHA1"));
            byte[] sign = mac.doFinal(strToInput.toString().getBytes("UTF-8"));
            return Base64.getEncoder().encodeToString(sign);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void  doWorks(){
        ZLog.d(LOG_TAG, "doWorks: ----begin ------");
        ZLog.d(LOG_TAG, "doWorks: struct=" + struct);

        BaseResponse result = null;
            FeedbackResponse response = null;
            try {
                // An exception from updateFeedback leaves response null, so the failure branch
                // reports code 1 without logging a system exception.
                response = FEEDBACK_LIB.updateFeedback(struct);
                // A null successPayload makes result null, which also leads to failure code 1.
                result = (BaseResponse)response.successPayload;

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
        // Code 0 is the only success value, and onSuccess receives the payload object itself.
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

    /**
     * Must be called before run, since doWorks calls the callback on every path.
     */
    public void setCallback(IFeedBackResponseCallback callback) {
        this.callback = callback;
    }


}
