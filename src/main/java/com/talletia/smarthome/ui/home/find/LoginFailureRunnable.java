/*
 * Runs on the UI thread after the token request fails: for a full load it opens the find page with
 * an empty token, and for a token refresh it only logs.
 */
package com.talletia.smarthome.ui.home.find;

import com.talletia.common.utils.ZLog;

public class LoginFailureRunnable implements Runnable {
    private final LoginTokenCallback callback;

    public LoginFailureRunnable(final LoginTokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ZLog.d("FindFragment", "getLoginToken onFailure ");
        final LoginTokenCallback callback = this.callback;
        if (!callback.refreshH5) {
            final FindFragment parent = callback.fragment;
            parent.webView.loadUrl(String.format(parent.getFindUrl(), ""));
        }
    }
}
