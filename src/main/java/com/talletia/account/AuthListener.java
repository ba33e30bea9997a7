package com.talletia.account;

/**
 * Told how an account sign-in, unregister or web-manager page ended.
 */
public interface AuthListener {
    void onZTEAuthSuccess(String token);

    void onZTEAuthError(int errCode, String errMsg);

    void onZTEAuthCancel();
}
