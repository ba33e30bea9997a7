/*
 * Opens the account web management page for the signed-in user by passing the current token to
 * LoginDataManager.openWebManager without a listener. If the page cannot be opened it shows a
 * login-failed toast and closes.
 */
package com.talletia.smarthome.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.smarthome.R;

public class ZTEManagerHtml extends BaseHomeActivity {
    private static final String TAG = "ZTEManagerHtml";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "ZTEManagerHtml onCreate");
        super.onCreate(savedInstanceState);
        startManagerHtml();
    }

    private void startManagerHtml() {
        LoginDataManager loginDataManager = LoginDataManager.getInstance();
        String token = AppMainBackend.getInstance().mToken.getValue();
        boolean bOpen = loginDataManager.openWebManager(
                token,
                this,
                null);
        if (!bOpen) {
            Toast.makeText(this, getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: " + resultCode);
        // Passes the page's result code and data on to whoever started this activity, then closes,
        // so the activity acts only as a relay.
        setResult(resultCode, data);
        finish();
    }

}
