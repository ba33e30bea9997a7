package com.talletia.linkpro.compatible;

import com.talletia.ztelink.SdkCallback;

/**
 * SdkCallback subclass whose onFailure ignores the error code; subclasses override it to react to
 * failures.
 */
public abstract class ZTECallback<T> extends SdkCallback<T> {

    @Override
    public void onFailure(int errorCode) {

    }
}
