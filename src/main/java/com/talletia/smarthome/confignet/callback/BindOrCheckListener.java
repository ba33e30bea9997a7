/*
 * Callback pair for a bind or check request, each tagged with the api that answered.
 */
package com.talletia.smarthome.confignet.callback;

public interface BindOrCheckListener {
    void onSuccess(String api, Object responseInfo);

    void onError(String api, int errorcode, String errorMessage);
}
