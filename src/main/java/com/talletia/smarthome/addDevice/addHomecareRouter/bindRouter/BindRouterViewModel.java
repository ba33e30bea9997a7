/*
 * Performs the router bind and publishes its outcome as an integer in bindResult: 0 binding, 1
 * success, 2 network or general failure, 3 bind error, -10 invalid device. A non-Zlink2 router is
 * bound through the current CPE device, retrying once a second while no response arrives. A Zlink2
 * device gets a local bind command, then a cloud host-info query polled every two seconds until it
 * reports "ok" or the retries run out. A user who is not on the new home system must first pass a
 * confirm dialog and account update. Two main-thread handlers drive the retries, and onCleared
 * removes their pending runnables.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.bindRouter;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.account.UpdateListener;
import com.talletia.common.backend.msg.OnBindSuccess;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.AlertDialog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseViewModel;
import com.talletia.zlink2devicemodule.ZLink2DeviceControl;
import com.talletia.zlink2devicemodule.data.Zlink2Callback;

import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.router.ZTERouterSDK;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.util.ZNetResult;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindRouterViewModel extends AddHomecareRouterBaseViewModel {

    public final static String TAG2 = "BindRouterViewModel";
    /**
     * Caps the host-info polls after a Zlink2 bind; RETRY_DELAY_MS is the gap between them.
     */
    public final static int MAX_RETRY_COUNT = 10;
    public final static int RETRY_DELAY_MS = 2000;
    public MutableLiveData<Integer> bindResult = new MutableLiveData<>();
    public MutableLiveData<String> bindResultMessage = new MutableLiveData<>();
    /**
     * Set by the fragment from its arguments and overwritten with the device oid after a
     * successful non-Zlink2 bind; the fragment reads it back for the rename step.
     */
    public String oid;
    public String model;
    public String style;
    public Boolean isZlink2Device = false;
    /**
     * Only cancelled or started here when already non-null; nothing in this class creates it.
     */
    public CountDownTimer countDownTimer;

    public BindRouterViewModel(@NonNull Application application) {
        super(application);
    }


    public MutableLiveData<Integer> getBindResult() {
        return bindResult;
    }

    public MutableLiveData<String> getBindResultMessage() {
        return bindResultMessage;
    }

    public boolean getIsZlink2Device() {
        return this.isZlink2Device;
    }

    public String getModel() {
        return this.model;
    }

    public String getOid() {
        return this.oid;
    }

    public String getStyle() {
        return this.style;
    }

    public void setBindResultMessage(String message) {
        bindResultMessage.setValue(message);
    }

    public void setBindResult(Integer result) {
        bindResult.setValue(result);
    }

    public void setIsZlink2Device(boolean isZlink2Device) {
        this.isZlink2Device = isZlink2Device;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    @Override
    public void onCleared() {
        // Cancels the timer and drops pending bind and check runnables so no retry fires after the
        // ViewModel is gone; a request already sent can still post its result.
        super.onCleared();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        handler.removeCallbacks(bindRunnable);
        retryHandler.removeCallbacks(checkRunnable);
    }

    /**
     * Counts non-Zlink2 bind attempts that got no response; reset to 0 by bindRouter.
     */
    public MutableLiveData<Integer> m_Count = new MutableLiveData<>();
    public final Handler handler = new Handler();

    /**
     * Runs on the main-thread handler; onBindResult re-posts this same runnable to retry.
     */
    public final Runnable bindRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Any exception from starting the bind is only printed, so no result is posted and
                // the screen stays in the binding state.
                CPEManage.getInstance().getCurrentCPEDeivce().bind(
                        this::onBindResult,
                        AppMainBackend.getInstance().mToken.getValue(),
                        AppMainBackend.getInstance().getSignInfoUserName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final void onBindResult(CPEDevice device, ZNetResult result) {
            // A bound device means success regardless of the response; the oid is stored for the
            // rename step and OnBindSuccess is broadcast.
            if (device.isBind()) {
                bindResult.postValue(1);
                oid = device.getOid();
                EventBus.getDefault().post(new OnBindSuccess(device.getOid()));
            } else {
                JSONObject response = result.response;
                // A null response is treated as a connection failure: while m_Count is below 6 the
                // bind is retried after one second, and once the count reaches 6 the result
                // becomes 2. For example, counts 0 to 5 each schedule another try, giving seven
                // attempts in all if each posted count is applied before the next run.
                if (response == null) {
                    String curWifi = Utils.getCurrentWiFiName(ZTERouterSDK.getContext());
                    Log.d(TAG2, "bindRouter CONNECT_ERROR m_Count.getValue():" + m_Count.getValue() + ",curWifi:" + curWifi);
                    if (m_Count.getValue() < 6) {
                        m_Count.postValue(m_Count.getValue() + 1);
                        handler.postDelayed(this, 1000);
                    } else {
                        bindResult.postValue(2);
                    }
                } else {
                    // An empty code from parseErrorCode falls through to the final else and maps
                    // to 2.
                    String error = parseErrorCode(response);
                    // Only -32018 maps to 3 and only -32030 to -10; -32022 and every other code
                    // map to 2.
                    if (error.compareToIgnoreCase("-32018") == 0) {
                        bindResult.postValue(3);
                    } else if (error.compareToIgnoreCase("-32022") == 0) {
                        bindResult.postValue(2);
                    } else if ("-32030".equals(error)) {
                        bindResult.postValue(-10);
                    } else {
                        bindResult.postValue(2);
                    }

                }
            }
        }
    };

    /**
     * Zlink2 devices go through the user-type check; other routers start the bind runnable at once
     * with the attempt counter reset.
     */
    public void bindRouter(Context context) {
        if (isZlink2Device) {
            checkUserTypeBeforeBind(context);
        } else {
            m_Count.postValue(0);
            handler.postDelayed(bindRunnable, 0);
        }

    }

    public final void checkUserTypeBeforeBind(Context context) {

        // Users already on the new home system bind directly; others must accept an account update
        // first.
        if (AppMainBackend.getInstance().isNewUserHomeSystem()) {
            bindZlink2Device();
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.alert_title);
            builder.setMessage(context.getString(R.string.add_zlink2_update_hint));
            // Cancelling the update ends the flow with result 2.
            builder.setNegativeButton(R.string.cancel,
                    (dialog, which) -> {
                        ZLog.d(TAG2, "onClick: checkUserTypeBeforeBind NegativeButton");
                        dialog.dismiss();
                        bindResult.postValue(2);
                    });

            builder.setPositiveButton(R.string.ok, (dialog, which) -> {

                dialog.dismiss();
                // The listener is reset on both outcomes; on success the Zlink2 bind starts, and
                // on error a toast is shown and the result becomes 2.
                UpdateListener listener = new UpdateListener() {

                    @Override
                    public void onError(String api, int errorcode, String errorMessage) {
                        LoginDataManager.getInstance().resetUpdateListener();
                        Toast.makeText(AppApplication.appContext, R.string.migrate_faild_toast, Toast.LENGTH_SHORT).show();
                        bindResult.postValue(2);
                    }

                    @Override
                    public void onSuccess() {
                        bindZlink2Device();
                        LoginDataManager.getInstance().resetUpdateListener();
                    }
                };
                LoginDataManager.getInstance().startCheckAndUpdate(listener);
            });

            final Dialog dialog = builder.create();
            // The dialog cannot be dismissed by back or by touching outside, so the flow only
            // continues through one of its two buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            if (countDownTimer != null) {
                countDownTimer.start();
            }

        }

    }


    /**
     * Returns error.code as a string, or "" when the error object or its code is missing, because
     * getJSONObject and getString throw JSONException on a missing key.
     */
    public final String parseErrorCode(JSONObject object) {
        String error = "";
        try {
            JSONObject errorObj = object.getJSONObject("error");
            if (errorObj != null) {
                error = errorObj.getString("code");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return error;
    }

    /**
     * Sends a local DeviceInfo bind command to the device identified by oid, shaped as
     * {"services":[{"type":"method","subType":"bind","serviceName":"DeviceInfo","params":{token,
     * aliasName}}]}. The command's answer alone does not prove the bind; success is confirmed
     * later through the cloud host-info poll.
     */
    public final void bindZlink2Device() {
        ZLog.d(TAG2, "bindZlink2Device");
        ZLog.d(TAG2, "bindZlink2Device token : " + (AppMainBackend.getInstance().getToken() != null ? "***" : "null"));
        try {
            //1.params
            JSONObject params_Object = new JSONObject();
            params_Object.put("token", AppMainBackend.getInstance().getToken());
            params_Object.put("aliasName", "test");
            //2.services
            JSONObject services_Item = new JSONObject();
            services_Item.put("type", "method");
            services_Item.put("subType", "bind");
            services_Item.put("serviceName", "DeviceInfo");
            services_Item.put("params", params_Object);
            //3.json_Array
            JSONArray services_Array = new JSONArray();
            services_Array.put(services_Item);
            //4.content
            JSONObject content = new JSONObject();
            content.put("services", services_Array);

            // Any error from the local command, or a reply without data.services, ends with result
            // 2.
            ZLink2DeviceControl.getInstance().sendCmdFromLocal(oid, content.toString(), "DeviceInfo", new Zlink2Callback() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    ZLog.d(TAG2, "bindZlink2Device onError");
                    ZLog.d(TAG2, "errorCode:" + errorCode + "   errorMsg:" + errorMsg);
                    bindResult.postValue(2);
                }

                @Override
                public void onResult(String result) {
                    ZLog.d(TAG2, "bindZlink2Device onResult:" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // only validates that the response carries a services array
                        dataObject.getJSONArray("services");
                        // The first host-info check runs RETRY_DELAY_MS after the local reply.
                        startBindCheck(oid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        bindResult.postValue(2);
                    }
                }
            });

        } catch (JSONException e) {
            // JSON building with fixed keys is rethrown unchecked rather than reported as a bind
            // result.
            throw new RuntimeException(e);
        }
    }

    public int retryCount;
    public final Handler retryHandler = new Handler();
    /**
     * Each run counts one host-info request. Runs 1 to 10 send a request, and an 11th run posts 2,
     * so at most MAX_RETRY_COUNT requests are made.
     */
    public Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            retryCount++;
            ZLog.d(TAG2, "run: bindRetryCnt = " + retryCount);
            if (retryCount > MAX_RETRY_COUNT) {
                bindResult.postValue(2);
            } else {
                ZLog.d(TAG2, "run: checkbind oid = " + oid);
                HttpAdapterManger.getOssxRequest().getOssxDevinfoMgt(
                        oid, "5", AppMainBackend.getInstance().getUserId(),
                        new ZResponse("/api/device-mgt/host-info", 1, false, checkListener));
            }
        }
    };

    /**
     * 启动绑定完成后的检查
     *
     * @param oid
     */
    private void startBindCheck(String oid) {
        // Resets the counter so each check sequence gets the full MAX_RETRY_COUNT polls; the oid
        // parameter is not used, and checkRunnable reads the field instead.
        retryCount = 0;
        retryHandler.postDelayed(checkRunnable, RETRY_DELAY_MS);
    }


    /**
     * 绑定完成后的网络checklistener回调
     */
    public ResponseListener checkListener = new ResponseListener() {
        @Override
        public void onSuccess(String s, Object o) {
            ZLog.d(TAG2, "bindCheck onSuccess: api = " + s + "; object = " + o);
            try {
                JSONObject jsonObject = (JSONObject) o;
                // A status other than "ok" schedules another poll until retryCount reaches
                // MAX_RETRY_COUNT. For example, after the 10th request the count is 10, so the
                // result becomes 2 instead of an 11th poll.
                if (jsonObject.get("status").equals("ok")) {
                    retryHandler.removeCallbacks(checkRunnable);
                    bindResult.postValue(1);
                    EventBus.getDefault().post(new OnBindSuccess(oid));
                } else {
                    if (retryCount >= MAX_RETRY_COUNT) {
                        bindResult.postValue(2);
                    } else {
                        retryHandler.postDelayed(checkRunnable, RETRY_DELAY_MS);
                    }
                }
            } catch (Exception e) {
                // A malformed response, or one without a status, is only printed; no further poll
                // is scheduled and no result is posted.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String api, int errNo, String strError) {
            ZLog.d(TAG2, "bindCheck onError: " + "api = " + api + ": errorcode = " + errNo + "; errorMessage = " + strError);
            // Errors 2012 and 2005 end polling at once with result 2, whatever the count; other
            // errors retry like a non-ok status.
            if (retryCount >= MAX_RETRY_COUNT || errNo == 2012 || errNo == 2005) {
                bindResult.postValue(2);
            } else {
                retryHandler.postDelayed(checkRunnable, RETRY_DELAY_MS);
            }
        }
    };
}
