/*
 * Runs one account login and reports its outcome to the caller through the activity result.
 * onCreate reads the login_for_wx extra and starts either the mobile login or the auth login on
 * the LoginDataManager singleton, passing an AuthCallback. Results that come back to this activity
 * are forwarded to that singleton. On auth success the callback shows a loading dialog the user
 * cannot cancel and fetches account data, and the listener's answer sets the result code and
 * finishes. While alive, the activity is registered on EventBus for OnShowMigrateMsg, and it shows
 * the migrate dialog on resume when the backend flag asks for it.
 */
package com.talletia.smarthome.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.talletia.account.AuthListener;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.msg.OnShowMigrateMsg;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthLogin extends BaseHomeActivity {

    private static final String TAG = "AuthLogin";

    /**
     * Read from the intent extra of the same name; it picks the login start call, the account
     * fetch call and the set of result codes returned.
     */
    private boolean login_for_wx = false;

    /**
     * Created on first show and reused; null whenever no dialog is shown.
     */
    private LoadingDialog loadingDialog;

    /**
     * Kept so onDestroy can tell whether the singleton still holds this activity's listener.
     */
    private LoginDataManager.LoginDataManagerListener accountListener;

    /**
     * An inner class so its callbacks can set this activity's result and finish it.
     */
    public class AuthCallback implements AuthListener {

        @Override
        public void onZTEAuthCancel() {
            finish();
        }

        @Override
        public void onZTEAuthError(int errorCode, String errorMsg) {
            ZLog.d(TAG, "errorCode:" + errorCode + ",errorMsg:" + errorMsg);
            Toast.makeText(getApplicationContext(), getString(R.string.login_failed) + "： " + errorMsg, Toast.LENGTH_SHORT).show();

            // Only the login_for_wx flow gets result -2; otherwise no result is set, so the caller
            // sees the default RESULT_CANCELED.
            if (login_for_wx) {
                setResult(-2);
            }

            finish();
        }

        /**
         * The token is passed to the account fetch and, in the login_for_wx flow, returned to the
         * caller in the result intent.
         */
        @Override
        public void onZTEAuthSuccess(String token) {
            // the token itself is kept out of the log
            ZLog.d(TAG, "token:<hidden>");

            // Both flows block with a dialog the user cannot cancel; only the message differs.
            if (!login_for_wx) {
                showLoadingDialog(getString(R.string.fetch_accountinfo), false);
            } else {
                showLoadingDialog(getString(R.string.logining), false);
            }

            // The listener goes on the shared LoginDataManager singleton before the fetch starts,
            // so a reply cannot arrive unheard. Each callback and onDestroy clear it again, so the
            // singleton keeps no reference to this finished activity.
            accountListener = new LoginDataManager.LoginDataManagerListener() {
                @Override
                public void onSucceed(String mobile) {
                    ZLog.d(TAG, "onSucceed:");
                    LoginDataManager.getInstance().setLoginDataManagerListener(null);

                    if (login_for_wx) {
                        ZLog.d(TAG, "onSucceed: login_for_wx " + mobile);
                        // A null mobile counts as failure and gives result -2 with no data, so the
                        // caller gets user and token only together.
                        if (mobile != null) {
                            Intent intent = new Intent();
                            intent.putExtra("user", mobile);
                            intent.putExtra("token", token);
                            setResult(RESULT_OK, intent);
                        } else {
                            setResult(-2);
                        }
                    } else {
                        setResult(RESULT_OK);
                    }

                    finish();
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    ZLog.d(TAG, "onFailed:");
                    LoginDataManager.getInstance().setLoginDataManagerListener(null);

                    // In the login_for_wx flow, error code 1012 maps to result 4 and every other
                    // code to -2; the plain flow always reports -1004.
                    if (login_for_wx) {
                        if (errorCode == 1012) {
                            setResult(4);
                        } else {
                            setResult(-2);
                        }
                    } else {
                        setResult(-1004);
                    }

                    finish();
                }

            };
            LoginDataManager.getInstance().setLoginDataManagerListener(accountListener);

            // The login_for_wx flow calls getAccountData and the plain flow calls fetchAccountData
            // with false; either reply reaches the listener set just above.
            if (login_for_wx) {
                LoginDataManager.getInstance().getAccountData(token);
            } else {
                LoginDataManager.getInstance().fetchAccountData(token, false);
            }
        }
    }

    private void resolveIntent() {
        Intent intent = getIntent();
        login_for_wx = intent.getBooleanExtra("login_for_wx", false);
        ZLog.d(TAG, "resolveIntent login_for_wx:" + login_for_wx);

    }

    /**
     * A false return from either start call means the login could not begin, so the activity shows
     * a toast and ends at once with RESULT_CANCELED; on true the outcome arrives later through
     * AuthCallback.
     */
    private void startLogin() {
        boolean result;
        if (login_for_wx) {
            result = LoginDataManager.getInstance().startMobleLogin(this, new AuthCallback());
        } else {
            result = LoginDataManager.getInstance().startAuthLogin(this, new AuthCallback());
        }

        if (!result) {
            Toast.makeText(this, getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the singleton, which needs it to complete the login it started
        // from this activity.
        LoginDataManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the login starts, so migrate events raised during it are delivered;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        resolveIntent();
        startLogin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZLog.d(TAG, "onDestroy:");
        EventBus.getDefault().unregister(this);
        // Forced, as the fetch is still running; a listener set by another screen stays.
        if (accountListener != null && LoginDataManager.getInstance().getLoginDataManagerListener() == accountListener) {
            LoginDataManager.getInstance().setLoginDataManagerListener(null, true);
        }
        // Dismisses any loading dialog so it does not outlive the activity.
        removeLoadingDialog();
    }

    /**
     * Runs on the main thread and is dropped unless the activity is resumed. Type 0 swaps the
     * loading dialog for the migrate dialog, 1 closes the migrate loading dialog, 2 and 3 show
     * msg.msg in a result dialog, and any other type does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnShowMigrateMsg msg) {
        if (!resumed()) {
            return;
        }

        ZLog.d("AuthLogin", "onEvent: OnShowMigrateMsg = " + msg);

        if (msg.type == 0) {
            removeLoadingDialog();
            showMigrateDialog();
        } else if (msg.type == 1){
            removeMigrateLoadingDialog();
        } else if (msg.type == 2 || msg.type == 3) {
            showReserveMigrateResultDialog(msg.msg);
        }

    }

    /**
     * Only the login_for_wx flag is refreshed and no new login starts, so callbacks of the running
     * login read the new value.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        resolveIntent();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows the migrate dialog on every resume for as long as the backend flag stays set.
        if (AppMainBackend.getInstance().shouldShowMigrateDialog) {

            ZLog.d(TAG, "onResume: shouldShowMigrateDialog");

            showMigrateDialog();
        }

    }

    /**
     * Dismisses and drops the dialog so the next show builds a new one; with no dialog it only
     * leaves the field null.
     */
    public void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        loadingDialog = null;
    }

    /**
     * Reuses the current dialog when one exists and only updates its message; cancelable is
     * applied after show.
     */
    public void showLoadingDialog(String message, boolean cancelable) {

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.setLoadingMsg(message);
        loadingDialog.show();
        loadingDialog.setCancelable(cancelable);
    }

}
