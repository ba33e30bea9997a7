/*
 * Abstract activity base that turns the result of the login-page request (request code 1212) into
 * exactly one of three subclass callbacks: a token on success, a code and message on error, or a
 * cancel. Results under any other request code, or with any other result code, reach no callback.
 */
package com.talletia.account;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mars.xlog.Log;

/**
 * 用于旧第三方应用与账号服务交互入口的抽象listener
 */
@Deprecated
public abstract class AuthListenerActivity extends Activity {
    private static final String TAG="zteauth";
    public abstract void onZTEAuthSuccess(String token);
    public abstract void onZTEAuthError(int errCode,String errMsg);
    public abstract void onZTEAuthCancel();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG,"onActivityResult "+requestCode+" resultCode:"+resultCode+" data:"+data);
        switch (requestCode) {
            case 1212://旧第三方应用认证请求码

                if (resultCode == Activity.RESULT_OK) {
                    // A RESULT_OK without an intent returns here, so the subclass gets no callback
                    // at all.
                    if(null==data) return;
                    String token=data.getStringExtra("access_token");
                    Log.i(TAG,"onActivityResult accessToken present:"+(null!=token));

                    // The login page's success exit adds access_token only when it is non-null,
                    // and its failure exit also uses RESULT_OK with error_code and error_msg
                    // instead, so both a failure and a success with a null token land in the else
                    // branch; a missing error_code reads as 4.
                    if(null!=token){
                        onZTEAuthSuccess(token);
                    }else{
                        int errCode=data.getIntExtra("error_code",4);
                        String errMsg=data.getStringExtra("error_msg");
                        Log.i(TAG,"onActivityResult errCode:"+errCode+" errMsg:"+errMsg);
                        onZTEAuthError(errCode,errMsg);
                    }

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    onZTEAuthCancel();
                }
                break;
        }

    }
}
