/*
 * Receives the result of the token POST from FindFragment.getLoginToken on OkHttp's thread. It
 * posts follow-up work to the UI thread: LoginResponseRunnable for a successful body,
 * LoginFailureRunnable for a network failure. Both outcomes clear the fragment's isBBSLogining
 * guard, so a later request can start.
 */
package com.talletia.smarthome.ui.home.find;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.talletia.common.utils.ZLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class LoginTokenCallback implements Callback {
    final FindFragment fragment;
    /**
     * true pushes the new token into the open page; false loads the page with it.
     */
    final boolean refreshH5;

    public LoginTokenCallback(final FindFragment fragment, final boolean refreshH5) {
        this.fragment = fragment;
        this.refreshH5 = refreshH5;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        try {
            Activity activity = fragment.getActivity();
            if (activity != null && fragment.isAdded()) {
                activity.runOnUiThread(new LoginFailureRunnable(this));
            } else {
                ZLog.d("FindFragment", "getLoginToken onFailure: activity is null or fragment not added");
            }
        } catch (Exception e1) {
            ZLog.d("FindFragment", "getLoginToken onFailure exception:" + e1);
        }
        fragment.isBBSLogining = false;
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        ZLog.d("FindFragment", "getLoginToken onResponse result=" + response.isSuccessful());
        if (response.isSuccessful()) {
            // The body is read here, off the UI thread; string() consumes it and closes the
            // response.
            String body = response.body().string();
            try {
                Activity activity = fragment.getActivity();
                if (activity != null && fragment.isAdded()) {
                    activity.runOnUiThread(new LoginResponseRunnable(this, body));
                } else {
                    ZLog.d("FindFragment", "getLoginToken onResponse: activity is null or fragment not added");
                }
            } catch (Exception e) {
                ZLog.d("FindFragment", "getLoginToken onResponse exception:" + e);
            }
        } else {
            // A non-2xx reply posts nothing to the UI thread; the response is closed to release
            // its connection.
            response.close();
        }
        fragment.isBBSLogining = false;
    }
}
