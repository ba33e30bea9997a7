package com.talletia.ztelink;

import com.talletia.ztelink.bean.callback.CallbackInterface;

/**
 * The callback that the app hands to the SDK: it receives the SDK's operateSuccess/operateFailure
 * as onSuccess/onFailure.
 */
public abstract class SdkCallback<T> implements CallbackInterface<T> {

    public abstract void onSuccess(T data);

    public abstract void onFailure(int errorCode);

    @Override
    public void operateSuccess(T data) {
        onSuccess(data);
    }

    @Override
    public void operateFailure(int errorCode) {
        onFailure(errorCode);
    }
}
