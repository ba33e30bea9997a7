/*
 * Sends one add-comment request: doWorks passes the CommentAdd_Struct to FEEDBACK_LIB.addComment
 * and reports the outcome through the callback. The callback must be set before run, because
 * doWorks calls it on every path. A payload whose getCode() is 0 goes to onSuccess. A missing or
 * unreadable payload gives onFailure(1, ...), and a non-zero code gives onFailure(2, ...).
 */
package com.talletia.slfeedback.tasks;

import android.util.Log;

import com.talletia.common.utils.ZLog;
import com.talletia.slfeedback.IFeedBackResponseCallback;
import com.talletia.slfeedback.details.common.FEEDBACK_LIB;
import com.talletia.slfeedback.details.common.FeedbackResponse;
import com.talletia.slfeedback.model.BaseResponse;
import com.talletia.slfeedback.model.CommentAdd_Struct;

import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AddCommentTask extends AbstractFeedbackTask{
    public IFeedBackResponseCallback callback;
    public HashMap<String, String> params;
    public AddCommentTask(HashMap<String, String> params){
        this.params = params;
    }
    /**
     * Only this constructor sets struct, the value doWorks sends; the HashMap constructor leaves
     * struct null until setStruct is called.
     */
    public AddCommentTask(CommentAdd_Struct struct){
        this.struct = struct;
    }
    public HashMap<String, String> getParams(){
        return params;
    }
    public CommentAdd_Struct struct;

    public static final String LOG_TAG = "LocalFeedbackTask";

    /**
     * Appends "&timestamp=" plus the timestamp, signs the result with HMAC-SHA1 keyed by
     * secretKey, and Base64-encodes it. For example, "a=1" with 1000 signs "a=1&timestamp=1000",
     * and the 20-byte digest becomes 28 characters. Any exception returns null.
     */
    public final String signRequest(String strToSign, Long timestamp, String secretKey) {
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
    public void doWorks() {
        ZLog.d(LOG_TAG, "doWorks: ----begin ------");
        ZLog.d(LOG_TAG, "doWorks: struct=" + struct);

        BaseResponse result = null;
        FeedbackResponse response = null;
        // Any exception here, including a failing cast of successPayload, leaves result null and
        // leads to the failure branch below; response stays null only if addComment itself throws.
        try {
            response = FEEDBACK_LIB.addComment(struct);
            ZLog.d(LOG_TAG, "response="+response);
            result = (BaseResponse)response.successPayload;

        } catch (Exception e) {
            e.printStackTrace();
        }
        ZLog.d(LOG_TAG,"result="+result);
        // Code 1 means no usable payload; the system exception message is logged only when a
        // response object came back.
        if (result == null){
            callback.onFailure(1,"resut_data_error");
            if (response!=null){
                Log.i(LOG_TAG,response.systemException.getMessage());
            }
            return;

        }
        ZLog.d(LOG_TAG,result.toString());
        if (0 == result.getCode()){
            callback.onSuccess(result);
        }else{
            callback.onFailure(2,"resut_CODE_error");
            ZLog.e(LOG_TAG,result.toString());
        }


    }


    public IFeedBackResponseCallback getCallback() {
        return callback;
    }

    public void setCallback(IFeedBackResponseCallback callback) {
        this.callback = callback;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public CommentAdd_Struct getStruct() {
        return struct;
    }

    public void setStruct(CommentAdd_Struct struct) {
        this.struct = struct;
    }
}
