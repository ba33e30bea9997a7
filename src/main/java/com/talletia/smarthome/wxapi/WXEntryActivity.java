/*
 * Runs WeChat login for the app and handles messages WeChat sends to it. A caller starts it
 * through startWXAuth with a "start" flag. onCreate or onNewIntent then passes the intent to the
 * shared SDK API held by SmartLifeApp, which calls back onReq or onResp, and the flag makes
 * wxLogin send an auth request. onResp ends the activity with RESULT_OK and the auth code, or with
 * a cancelled result. The startAuth and paused flags close the screen when the user comes back
 * from WeChat without a callback, and onReq turns a message's extInfo into a notice screen or a
 * home screen launch.
 */
package com.talletia.smarthome.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talletia.common.R;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.SmartLifeApp;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

  private static final String TAG = "WXEntryActivityTAG";

  public static final String WXLOGIN_TYPE = "loginType";

  private static final String WEIXIN_APP_ID = "YOUR_WECHAT_APP_ID";
  /**
   * Set once an auth request has been issued, so onPause records a pause only from then on and
   * earlier pauses don't close the screen.
   */
  boolean startAuth = false;

  /**
   * Set in onPause after auth starts and checked in onResume. handleIntent resets it before each
   * new login so that the resume following onNewIntent doesn't finish the fresh attempt.
   */
  boolean paused = false;

  /**
   * Last requestCode extra seen; it stays -1 when no intent carried one.
   */
  private int requestCode = -1;

  /**
   * NEW_TASK with CLEAR_TASK drops the existing task, so home becomes the only screen, and extInfo
   * is passed on under the "extInfo" extra.
   */
  private static void goToHomeActivity(Context context, String extInfo) {
    Intent i = new Intent("com.talletia.smarthome.action.home");
    i.setPackage(AppApplication.appContext.getPackageName());
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    i.putExtra("extInfo", extInfo);
    context.startActivity(i);
  }

  private void handleIntent() {
    ZLog.d(TAG, "handleIntent intent= " + getIntent());
    if (getIntent().hasExtra("requestCode")) {
      requestCode = getIntent().getIntExtra("requestCode", -1);
      ZLog.d(TAG, "handleIntent: saved requestCode=" + requestCode);
    }

    // Without the shared SDK API no callback can be dispatched, so the app's launcher activity
    // opens instead and this screen closes.
    if (SmartLifeApp.Companion.getSApi() == null) {
      ZLog.e(TAG, "handleIntent return ");
      startActivity(
          getPackageManager()
              .getLaunchIntentForPackage(getPackageName()));
      finish();
      return;
    }
    // Lets the SDK decode the intent and call onReq or onResp on this activity.
    SmartLifeApp.Companion.getSApi().handleIntent(getIntent(), this);
    // In the shown code only startWXAuth puts "start", so other intents only dispatch callbacks
    // and never send a new login.
    if (getIntent().getBooleanExtra("start", false)) {
      paused = false;
      wxLogin();
    }
  }

  private void init() {
    initStatusBar();
    getWindow().setNavigationBarColor(ContextCompat.getColor(this,
        R.color.navigation_background));
  }

  /**
   * 微信回调服务初始化
   *
   * @return 微信API
   */

  public static IWXAPI initWeiXin(Context context) {
    ZLog.d(TAG, "initWeiXin");
    // The third argument turns on the SDK's signature check, and the API is registered under the
    // same id before it is returned.
    IWXAPI api = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID, true);
    api.registerApp(WEIXIN_APP_ID);

    return api;
  }

  private void processNoticeMsg(Context context, String content) {
    // Home opens first, without clearing the task, unless the last activity is RNServiceActivity.
    // The notice screen then starts above it with the content and fromWechatMsg=true.
    if (!AppMainBackend.getInstance().isLastActivity("RNServiceActivity")) {
      Intent i = new Intent("com.talletia.smarthome.action.home");
      i.setPackage(AppApplication.appContext.getPackageName());
      i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(i);
    }
    Intent i = new Intent("com.welvitor.homecare.activity.ThirdNoticeActivity");
    i.setPackage(AppApplication.appContext.getPackageName());
    i.putExtra("content", content);
    i.putExtra("fromWechatMsg", true);
    context.startActivity(i);
    finish();
  }

  private void processWechatShare(String extInfo) {
    goToHomeActivity(this, extInfo);
    finish();
  }

  /**
   * Uses the application context so the toast still shows after this activity finishes; null or
   * empty text is skipped.
   */
  private static void showMessage(String msg) {
    if (!TextUtils.isEmpty(msg)) {
      Toast.makeText(AppApplication.appContext, msg, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * 启动微信登录验证
   *
   * @param activity    activity
   * @param requestCode requestCode
   */

  public static void startWXAuth(Activity activity, int requestCode) {
    ZLog.d(TAG, "startWXAuth requestCode=" + requestCode);
    // SINGLE_TOP sends a repeated start to an existing top instance through onNewIntent instead of
    // stacking a second one. The result returns to the caller under the same requestCode.
    Intent intent = new Intent(activity, WXEntryActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("start", true);
    intent.putExtra("requestCode", requestCode);
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * 调用微信登录API进行登录
   *
   * @param context context
   * @param api     微信API
   */
  public void authLoginWx(Context context, IWXAPI api) {
    ZLog.e(TAG, "authLoginWx");
    // Without the WeChat client the caller gets RESULT_CANCELED at once and no request is sent.
    if (!api.isWXAppInstalled()) {
      showMessage(context.getString(R.string.no_install_wechat));
      setResult(Activity.RESULT_CANCELED);
      finish();
    } else {
      // The reply to this request comes back later through handleIntent and onResp, which carries
      // the authorization code.
      SendAuth.Req req = new SendAuth.Req();
      req.scope = "snsapi_userinfo";
      req.state = "app_wechat";
      api.sendReq(req);
      ZLog.e(TAG, "authLoginWx sendReq");
    }
  }

  public void initStatusBar() {
    if (CommonUiUtils.isDarkMode(this)) {
      CommonUiUtils.setLightNavigationBar(this, false);
      CommonUiUtils.setLightStatusbar(this, false);
    } else {
      CommonUiUtils.setLightNavigationBar(this, true);
      CommonUiUtils.setLightStatusbar(this, true);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ZLog.d(TAG, "onCreate");
    init();
    handleIntent();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    ZLog.d(TAG, "onDestroy");
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    try {
      ZLog.d(TAG, "onNewIntent " + intent.getAction());
    } catch (Exception e) {
        // ignore
    }
    setIntent(intent);
    if (intent.hasExtra("requestCode")) {
      requestCode = intent.getIntExtra("requestCode", -1);
      ZLog.d(TAG, "onNewIntent: saved requestCode=" + requestCode);
    }
    handleIntent();
  }

  @Override
  public void onPause() {
    super.onPause();
    ZLog.d(TAG, "onPause");
    if (startAuth) {
      paused = true;
    }
  }

  @Override
  public void onReq(BaseReq req) {
    ZLog.d(TAG, "onReq " + req.transaction);
    ZLog.d(TAG, "onReq type =" + req.getType());
    // Only show-message requests are handled; other request types are only logged.
    if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
      String extInfo = "";
      try {
        // A media object that isn't a WXAppExtendObject fails this cast. The generic catch below
        // then leads to processWechatShare with extInfo still empty.
        extInfo = ((WXAppExtendObject) ((ShowMessageFromWX.Req) req).message.mediaObject).extInfo;
        ZLog.d(TAG, "onReq extInfo =" + extInfo);

        if (!TextUtils.isEmpty(extInfo)) {
          Uri uri = Uri.parse(extInfo);
          String msgType = uri.getQueryParameter("msgType");
          if (!TextUtils.isEmpty(msgType)) {
            int msgTypeInt = Integer.parseInt(msgType);
            if (msgTypeInt == 3) {
              String content = uri.getQueryParameter("content");
              if (!TextUtils.isEmpty(content)) {
                processNoticeMsg(this, content);
              } else {
                ZLog.w(TAG, "onReq: processNoticeMsg content is empty");
              }
              // Returning here skips processWechatShare, even when content was empty and nothing
              // was opened.
              return;
            }
          } else {
            ZLog.w(TAG, "onReq: msgType parameter is empty or missing");
          }
        }
      } catch (NumberFormatException e) {
        // For example msgType=abc; after logging, the share path still runs with the full extInfo.
        ZLog.e(TAG, "onReq: Invalid msgType format" + e.getMessage());
      } catch (Exception e) {
        ZLog.e(TAG, "onReq: Failed to process extInfo" + e.getMessage());
      }
      processWechatShare(extInfo);
    }
  }

  @Override
  public void onResp(BaseResp resp) {
    ZLog.d(TAG, "onResp " + resp.toString());
    ZLog.d(TAG, "onResp errCode " + resp.errCode);
    ZLog.d(TAG, "onResp errStr " + resp.errStr);
    // Every branch finishes the activity. Branches that don't call setResult leave the default
    // RESULT_CANCELED for the caller.
    switch (resp.errCode) {
      case BaseResp.ErrCode.ERR_AUTH_DENIED: {
        ZLog.d(TAG, "onResp: ERR_AUTH_DENIED");
        setResult(Activity.RESULT_CANCELED);
        finish();
        return;
      }
      case BaseResp.ErrCode.ERR_USER_CANCEL: {
        ZLog.d(TAG, "onResp: ERR_USER_CANCEL");
        setResult(Activity.RESULT_CANCELED);
        finish();
        return;
      }
      case BaseResp.ErrCode.ERR_OK: {
        try {
          // A successful response of any other type sets no result, so the caller sees
          // RESULT_CANCELED.
          if (resp instanceof SendAuth.Resp) {
            String wechatCode = ((SendAuth.Resp) resp).code;
            ZLog.d(TAG, "onResp: code received");
            Intent intent = new Intent();
            // The caller reads the code from the "code" extra of the RESULT_OK data.
            intent.putExtra("code", wechatCode);
            setResult(Activity.RESULT_OK, intent);
          }
        } catch (Exception exception) {
          exception.printStackTrace();
        }
        finish();
        return;
      }
      case BaseResp.ErrCode.ERR_SENT_FAILED: {
        showMessage(resp.errStr);
        finish();
        return;
      }
      default: {
        showMessage(resp.errStr);
        finish();
        return;
      }
    }

  }

  @Override
  public void onResume() {
    super.onResume();
    ZLog.d(TAG, "onResume");
    // Back from WeChat after the auth request was sent: close this screen
    if (paused) {
      finish();
    }
  }

  public void wxLogin() {
    ZLog.e(TAG, "wxLogin");
    // Sends through the same shared API that handleIntent dispatches to.
    authLoginWx(AppApplication.appContext, SmartLifeApp.Companion.getSApi());
    // Set even when authLoginWx has already finished because the client is missing; the flag only
    // affects later onPause calls.
    startAuth = true;
  }

}
