package com.talletia.ztelink.reserved.httptransfer;

import com.talletia.ztelink.reserved.ahal.bean.CommonResult;

/**
 * Follows a command whose effect the router reports later (e.g. connecting the mobile data):
 * onSendSuccess when the router took the command, then onSuccess with the settled state, or
 * onFailure with an error code.
 */
public abstract class StatusCheckHandler<T> {

    public abstract void onSendSuccess(CommonResult result);

    public abstract void onSuccess(T data);

    public abstract void onFailure(int errorCode);
}
