/*
 * Callback for an update that reports either success or an error with a request flag, code and
 * message.
 */
package com.talletia.common.backend.account;

public interface UpdateListener {
    void onSuccess();
    void onError(String requestFlag, int errorCode, String errorInfo);
}
