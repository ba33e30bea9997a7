/*
 * Runs on the UI thread with the token reply body and passes it, with the callback's refresh
 * choice, to FindFragment.initToken, which parses it and then loads or refreshes the page.
 */
package com.talletia.smarthome.ui.home.find;

import com.talletia.common.utils.ZLog;

public class LoginResponseRunnable implements Runnable {
    private final LoginTokenCallback callback;
    private final String body;

    public LoginResponseRunnable(final LoginTokenCallback callback, final String body) {
        this.callback = callback;
        this.body = body;
    }

    @Override
    public void run() {
        ZLog.d("FindFragment", "getLoginToken onResponse");
        final LoginTokenCallback callback = this.callback;
        callback.fragment.initToken(body, callback.refreshH5);
    }
}
