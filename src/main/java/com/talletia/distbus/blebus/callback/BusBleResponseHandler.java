/*
 * Gets a request's result: JSON on success, otherwise an error code such as UNKNOWN_ERROR (307, as
 * in ErrorCode).
 */
package com.talletia.distbus.blebus.callback;

public interface BusBleResponseHandler {
    int UNKNOWN_ERROR = 307;

    void onSuccess(String json);
    void onFail(int errorCode);
}
