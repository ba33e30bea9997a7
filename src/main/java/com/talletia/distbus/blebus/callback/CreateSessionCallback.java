/*
 * Reports the outcome of session setup; result codes 200, 202, 203 and 204 equal ErrorCode's
 * connect codes.
 */
package com.talletia.distbus.blebus.callback;

/** session建立回调
 *
 */
public interface CreateSessionCallback {

    int RESULT_SUCCESS = 200;
    int RESULT_ERROR = 202;

    int RESULT_ERROR_WRONG_SEQUENCE = 203;
    int RESULT_ERROR_WRONG_AUTH_CODE_ID = 204;
    void onCreateSessionResult(int resultCode);
}
