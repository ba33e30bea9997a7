/*
 * Receives WeChat pay results. It builds its own SDK instance with Constants.APP_ID and passes
 * both launch and new intents to it. Pay responses either open CloudPaymentActivity with errCode
 * as "PayResult", or, when the static isRnWechatPay flag is set, go to the static listener; then
 * the screen closes. Callers must set the flag and listener before paying.
 */
package com.talletia.smarthome.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talletia.homegatewaycamera.activity.CloudPaymentActivity;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

  /**
   * Receives the raw SDK errCode of the pay response.
   */
  public interface payListener {
    void onCallback(int paystatus);
  }

  private static final String TAG = "WXPayEntryActivity";
  private IWXAPI api;
  /**
   * Static, so it is shared by all instances and stays set until it is replaced.
   */
  private static payListener payListener;
  private static boolean isRnWechatPay;

  public static void setIsRnWechatPay(boolean isRnWechatPay) {
    WXPayEntryActivity.isRnWechatPay = isRnWechatPay;
  }

  public static void setListener(payListener payListener1) {
    payListener = payListener1;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
    api.handleIntent(getIntent(), this);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    api.handleIntent(intent, this);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onReq(BaseReq req) {
  }

  @Override
  public void onResp(BaseResp resp) {
    // Non-pay responses return without finishing the activity.
    if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
      return;
    }

    if (!isRnWechatPay) {
      Intent intent = new Intent(this, CloudPaymentActivity.class);
      intent.putExtra("PayResult", resp.errCode);
      startActivity(intent);
    } else {
      int payStatus = resp.errCode;
      // With no listener the status is dropped, but the screen still finishes.
      if (payListener != null) {
        payListener.onCallback(payStatus);
      }
    }
    finish();
  }
}
