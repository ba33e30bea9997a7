/* Stand-in for the Alibaba push SDK's result callback (push service, not on Maven Central). */
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
