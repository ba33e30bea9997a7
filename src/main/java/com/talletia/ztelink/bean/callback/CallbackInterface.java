package com.talletia.ztelink.bean.callback;

/**
 * What an SDK call hands its outcome to: the data the router answered with, or an error code
 * (RespHandler's ERROR_CODE_* values).
 */
public interface CallbackInterface<T> {
    void operateSuccess(T data);

    void operateFailure(int errorCode);
}
