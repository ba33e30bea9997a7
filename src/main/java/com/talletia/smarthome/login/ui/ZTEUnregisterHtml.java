/*
 * Opens the account unregister page with the current token and reacts to its outcome through
 * UnregisterAuthListener. A failure to open the page ends the activity at once with a toast;
 * otherwise the activity closes only from one of the listener's callbacks.
 */
package com.talletia.smarthome.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.talletia.account.AuthListener;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.R;

public class ZTEUnregisterHtml extends BaseHomeActivity {
    private static final String TAG = "ZTEUnregisterHtml";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ZLog.d(TAG, "ZTEUnregisterHtml onCreate");
        super.onCreate(savedInstanceState);
        startUnregisterHtml();
    }

    private void startUnregisterHtml() {
        LoginDataManager loginDataManager = LoginDataManager.getInstance();
        String token = AppMainBackend.getInstance().mToken.getValue();
        // Returns false when the page could not be started; the listener is then never used.
        boolean bOpen = loginDataManager.startUnRegisterHtml(token, this, new UnregisterAuthListener());
        if (!bOpen) {
            Toast.makeText(this, getString(R.string.unregister_failed), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Every callback ends with finish(); success also logs the user out, and error shows errorMsg
     * in a toast.
     */
    public class UnregisterAuthListener implements AuthListener {
        @Override
        public void onZTEAuthSuccess(String accountID) {
            ZLog.d(TAG, "onZTEUnregisterSuccess");
            Toast.makeText(getApplicationContext(),getString(R.string.unregister_suc),Toast.LENGTH_SHORT).show();
            // Logs out locally once the account is unregistered, so the app no longer holds its
            // session.
            LoginDataManager.getInstance().logout(false);
            finish();
        }

        @Override
        public void onZTEAuthCancel() {
            ZLog.d(TAG, "onZTEUnregisterCancel");
            finish();
        }

        @Override
        public void onZTEAuthError(int errorCode, String errorMsg) {
            ZLog.d(TAG,"onZTEUnregisterError, "+" errorCode:"+errorCode+",errorMsg:"+errorMsg);
            Toast.makeText(getApplicationContext(),getString(R.string.unregister_failed)+"： "+errorMsg,Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to LoginDataManager instead of ending this activity, which waits for a
        // listener callback to close.
        LoginDataManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

}
