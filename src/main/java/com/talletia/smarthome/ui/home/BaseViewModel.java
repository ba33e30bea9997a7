/*
 * Runs the add-device flow: it takes a scanned camera or third-party device, or a device found on
 * the local network, asks the cloud for its features, and then binds it over HTTP, binds it
 * through a local ZLink2 command, or routes to a network-configuration screen. The class is itself
 * the ResponseListener for most cloud calls, so onSuccess and onError dispatch on the api string
 * handed to each ZResponse. Outcomes reach the UI mainly through LiveData fields: bindingCamera,
 * cameraBindErr, cameraFeatureFinished and finishCurrent, plus the inherited showBindFailMessage
 * and bindSuccess. startConfigNavigation reads cameraModel, deviceOdm and netConfigAbility, which
 * the device-feature reply fills in, so calling it before that reply leaves them stale or null.
 * Local logins start in startLoginRouter, and the outcome of each request sent is funnelled into
 * onLoginResult, which keeps the saved password and fail count.
 */
package com.talletia.smarthome.ui.home;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.Analytics;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.account.UpdateListener;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.entity.NetConfigAbility;
import com.talletia.common.backend.entity.NetConfigFeature;
import com.talletia.common.backend.msg.OnBindSuccess;
import com.talletia.common.backend.utils.LocalPasswordManager;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.ui.ViewModel.BaseRouterModel;
import com.talletia.common.utils.CameraBindError;
import com.talletia.common.utils.ZLog;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.AlertDialog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.ZteLinkUtils;
import com.talletia.smarthome.addDevice.data.BindResult;
import com.talletia.smarthome.addDevice.qrcodeScan.ui.QRCodeResultActivity;
import com.talletia.smarthome.addDevice.qrcodeScan.wifi.WifiAutoConnectManager;
import com.talletia.zlink2devicemodule.ZLink2DeviceControl;
import com.talletia.zlink2devicemodule.data.Zlink2Callback;
import com.talletia.ztelink.bean.device.LoginResult;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.ztelink.devicemanager.DeviceManagerEntry;
import com.talletia.ztelink.reserved.utils.SHAUtil;
import com.welvitor.homecare.entity.DevHost.AccessProtocolTypes;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.DevHost.OdmTypes;

import java.util.List;

import lib.zte.homecare.entity.DevData.Camera.CameraModel;
import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.homecare.entity.emc.EventMessage;
import lib.zte.homecare.entity.emc.SystemMessage;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.router.ZTERouterSDK;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZNetResult;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseViewModel extends BaseRouterModel implements ResponseListener{

    public static final String TAG = "BaseViewModel";

    /**
     * Oid of the camera being bound. bindCamera sets it, and later callbacks reuse it for the
     * gateway data pull, the preference key, the camera config screen and the result screen.
     */
    public String cameraOid;
    /**
     * Capabilities built by the device-feature reply. For non-ZLink2 devices it is parsed from the
     * abilities JSON. For ZLink2 devices it is a bare model that holds only the productId as its
     * type.
     */
    public CameraModel cameraModel;
    /**
     * Set by bindZlink2Device and read by bindCheckRunnable, so polling can only run after a
     * ZLink2 bind has stored it.
     */
    public CompoundDeviceInfo deviceInfo;

    /**
     * The message LiveData are the backend singleton's own instances, assigned by reference in the
     * constructor, so every view model observes the same values.
     */
    public MutableLiveData<List<EventMessage>> messageList;
    public MutableLiveData<List<SystemMessage>> systemMsgList;
    public MutableLiveData<Boolean> hasNewMessage;
    public MutableLiveData<Boolean> hasNewDeviceMessage;
    public MutableLiveData<Boolean> hasNewSystemMessage;
    public MutableLiveData<String> mToken;//LoginToken
    /**
     * True while a cloud bind request is in flight. It is cleared by onCameraBindError, by
     * onCameraBindSuccess and by the bind and photo success branches of onSuccess.
     */
    public MutableLiveData<Boolean> bindingCamera = new MutableLiveData<>();
    /**
     * Set to true to tell the hosting screen to close once the flow hands off to another screen or
     * the user cancels.
     */
    public MutableLiveData<Boolean> finishCurrent;
    /**
     * Carries the custom code passed to onLoginResult. startLoginRouter and doZlink2Login show how
     * each login path's raw result maps onto it.
     */
    public MutableLiveData<Integer> localLoginResult;
    /**
     * Error kind posted by onCameraBindError. The shown code passes 0, 1, 2, 6 and -1, and onError
     * and bindCamera show which case gives which.
     */
    public MutableLiveData<Integer> cameraBindErr;
    /**
     * Fires when the feature lookup is done, including the unbind-status check for cameras that
     * may bind online. At that point cameraModel, netConfigAbility and onlineBindable are ready
     * for checkUserHomeSystemAndBindCamera.
     */
    public MutableLiveData<Boolean> cameraFeatureFinished;
    /**
     * Signalled by onBindLight and onBindPhotoFrame once deviceOid and deviceOdm are set for the
     * scanned device.
     */
    public MutableLiveData<Boolean> thirdDeviceScanned;
    /**
     * Receives the server message when a photo bind fails with code 2005; other photo bind errors
     * go through onCameraBindError.
     */
    public MutableLiveData<String> thirdDeviceBindFailed;
    /**
     * True while the account migration runs after the user confirms the dialog, and back to false
     * when the migration ends either way.
     */
    public MutableLiveData<Boolean> migrateTip;

    /**
     * Cleared at the start of getDeviceFeature and rebuilt from its reply. The camera and final
     * branches of startConfigNavigation pass this field, not their parameter, to the config
     * screens.
     */
    public NetConfigAbility netConfigAbility;
    /**
     * When true, the last branch of startConfigNavigation opens ConfigWlan instead of
     * ConfigWizard.
     */
    protected boolean isObtainQR;
    /**
     * Non-null only when startBindDevice received an alias that differs from the device's own
     * name. While it is set, notifyBindSuccess posts nothing.
     */
    public String aliasName;
    /**
     * Registration code from the scan. It is sent with the cloud camera bind, copied into a parsed
     * cameraModel and forwarded to DeviceConnect.
     */
    public String regCode;
    public String deviceOdm;
    /**
     * Oid used by the feature query and the third-party flows. getDeviceFeature, onBindLight and
     * onBindPhotoFrame set it.
     */
    public String deviceOid;
    /**
     * Reset by bindCamera when isChina() is true and set only from the unbind-status reply.
     * startConfigNavigation uses it to pick the online-scan DeviceConnect route.
     */
    public boolean onlineBindable;
    //wifi+摄像头绑定返回错误码
    public CameraBindError.CameraErrObj bindCameraOriginCode;
    /**
     * Incremented by each run of bindCheckRunnable and reset by startBindPolling. With
     * MAX_BIND_RETRY_COUNT 10 and a 2000 ms delay, a device that never reports bound gives up
     * after about 20 s plus request time.
     */
    public int bindRetryCount;
    public static final int MAX_BIND_RETRY_COUNT = 10;
    public static final int BIND_RETRY_DELAY_MS = 2000;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the view model. Polling runs there, and onCleared removes it.
     */
    public final Handler handler = new Handler();
    /**
     * Cancelled and set to null before each migration dialog and in onCleared.
     */
    public CountDownTimer countDownTimer;

    /**
     * Created lazily by openWiFi and then kept for later calls.
     */
    public WifiAutoConnectManager wifiManager;

    /**
     * Connectivity and message LiveData are taken from the backend singleton, while the bind-flow
     * LiveData are new for each instance. bindingCamera is already created at its declaration.
     */
    public BaseViewModel(@NonNull Application application) {
        super(application);

        isWiFiConnected = AppMainBackend.getInstance().isWiFiConnected;
        isDataConnected = AppMainBackend.getInstance().isDataConnected;
        messageList = AppMainBackend.getInstance().messageList;
        systemMsgList = AppMainBackend.getInstance().systemMsgList;
        hasNewMessage = AppMainBackend.getInstance().hasNewMessage;
        hasNewDeviceMessage = AppMainBackend.getInstance().hasNewDeviceMessage;
        hasNewSystemMessage = AppMainBackend.getInstance().hasNewSystemMessage;
        mToken = AppMainBackend.getInstance().mToken;
        routerUnInited = new MutableLiveData<>();
        finishCurrent = new MutableLiveData<>();
        localLoginResult = new MutableLiveData<>();
        cameraBindErr = new MutableLiveData<>();
        cameraFeatureFinished = new MutableLiveData<>();
        thirdDeviceScanned = new MutableLiveData<>();
        thirdDeviceBindFailed = new MutableLiveData<>();
        migrateTip = new MutableLiveData<>();
    }

    /**
     * Entry point for a scanned camera. The bind goes ahead when the account has no bound device
     * with this oid, or when isChina() and isSupportHome() are both true; otherwise it reports
     * error kind 0 at once. When isChina() is true it only starts the feature query, and binding
     * resumes after cameraFeatureFinished. Otherwise it sends the cloud bind, whose reply reaches
     * the last branch of onSuccess or the code switch in onError.
     */
    public void bindCamera(final String oid, final String seq) {
        ZLog.d(TAG, "bindCamera:" + oid + "--seq:" + seq);
        if (AppMainBackend.getInstance().getBondDeviceByOid(true, oid) == null
                || (AppMainBackend.getInstance().isChina() && AppMainBackend.getInstance().isSupportHome())) {
            this.cameraOid = oid;
            this.regCode = seq;
            if (AppMainBackend.getInstance().isChina()) {
                // Reset so that an online-bindable flag from an earlier scan cannot steer this
                // device's navigation.
                onlineBindable = false;
                getDeviceFeature(oid);
            } else {
                bindingCamera.setValue(true);
                Analytics.countEvent("bind_camera");
                HttpAdapterManger.getOssxRequest().bindCamera(oid, seq, new ZResponse("/api/bind-camera", this));
            }
        } else {
            ZLog.d(TAG, "onBindCamera ALREADY_BIND_BY_CURRENT_ACCOUNT");
            // Kind 0 with no origin code marks a device already bound by the current account.
            onCameraBindError(0, 0, null);
        }
    }


    @Override
    public void bindLocalDeviceToZTEAccount(final boolean showToast, final ManagedLocalDevice localDevice) {

        ZLog.d(TAG,"bindLocalDeviceToZTEAccount:"+localDevice.toString());

        String bindId = localDevice.mSerialNumber;
        String deviceType = "UNKNOW";
        // The flags are tested in the order IDU, ODU, CPE, UFI, so the first true one wins. If
        // none is set the kind stays "UNKNOW".
        if (localDevice.mIsIdu) {
            deviceType = "IDU";
        } else if (localDevice.mIsOdu) {
            deviceType = "ODU";
        } else if (localDevice.mIsCpe) {
            deviceType = "CPE";
        } else if (localDevice.mIsUfi) {
            deviceType = "UFI";
        }
        StringBuffer deviceTypeBuffer = new StringBuffer();
        deviceTypeBuffer.append(deviceType);
        deviceTypeBuffer.append(":");
        if(localDevice.mFeature!=null) {
            deviceTypeBuffer.append(localDevice.mFeature.mSupportLight ? "L" : "");
            deviceTypeBuffer.append(localDevice.mFeature.mSupportPosition ? "P" : "");
            deviceTypeBuffer.append(localDevice.mFeature.mSupportSleep ? "S" : "");
            deviceTypeBuffer.append(localDevice.mFeature.mSupportParentControl ? "C" : "");
        }

        deviceTypeBuffer.append(":").append(ZteLinkUtils.getMax5gConnectionNum(localDevice) +
                ZteLinkUtils.getMax24gConnectionNum(localDevice));

        deviceType = deviceTypeBuffer.toString();
        ZLog.d(TAG, "bindDeviceToZTEAccount bindId:" + bindId + "--mac:" + localDevice.mMacaddress +
                "--model:" + localDevice.mDeviceModel + "--sn:" + localDevice.mSerialNumber +
                "--deviceType:" + deviceType);

        DeviceManagerEntry.getInstance(getApplication()).bindDeviceToZTEAccount(
                bindId,
                localDevice.mMacaddress,
                localDevice.mDeviceModel,
                localDevice.mDeviceName, false,
                showToast, deviceType,
                new DeviceManagerEntry.ErrorCodeCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean ret) {
                        ZLog.d(TAG, "bind device = " + ret);
                        // Success goes through notifyBindSuccess, so nothing is posted while an
                        // alias is pending.
                        notifyBindSuccess();
                    }

                    @Override
                    public void onFailure(int code) {

                        // The library's failure code is first translated into this app's bind
                        // code, then into a localized message.
                        showBindFailMessage.postValue(BindResult.getBindFailMessage(AppApplication.appContext, BindResult.getBindErrorCodeFromZteLink(code)));
                        ZLog.d(TAG, "ztelink bind device fail=" + code);
                    }
                });
    }

    /**
     * Ends a camera bind in failure. The origin code and message are stored before cameraBindErr
     * fires, because setValue notifies active observers at once, and an observer reading
     * bindCameraOriginCode must see this error's values.
     */
    public void onCameraBindError(int errCode, int originCode, String originMsg) {
        ZLog.d(TAG, "onCameraBindError:" + errCode);

        bindingCamera.setValue(false);
        bindCameraOriginCode = new CameraBindError.CameraErrObj(originCode, originMsg);
        cameraBindErr.setValue(errCode);
    }

    /**
     * Handles a camera bind reply whose object is the device's abilities; a null object counts as
     * error kind 1. The model type is cached in preferences under "oidToModel" plus the oid. A
     * failed cast is only logged, so the gateway data pull, the camera config screen and the close
     * still happen.
     */
    public void onCameraBindSuccess(Object ability) {
        bindingCamera.setValue(false);
        if (ability == null) {
            ZLog.d(TAG, "onCameraBindSuccess ability == null");
            onCameraBindError(1, 1, null);
            return;
        }
        try {
            CameraModel cameraModel = (CameraModel) ability;
            ZLog.d(TAG, "onCameraBindSuccess type:" + cameraModel.getType());
            PreferenceUtils.setStringPreference(AppApplication.appContext, "oidToModel" + cameraOid, cameraModel.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //新绑定设备后，发送消息去云端拉取网关数据
        AppMainBackend.getInstance().getGuWangData(800, cameraOid);
        OuterInterfaceEntry.getInstance().startCameraConfigActivity(getApplication(), ability, cameraOid);
        ZLog.d(TAG, "onCameraBindSuccess");
        finishCurrent.setValue(true);

    }

    /**
     * Removes pending bind polling and cancels any countdown, so that no delayed callback runs
     * against a cleared model.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        handler.removeCallbacks(bindCheckRunnable);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Continues a camera bind once the feature lookup is done. When isConfignetAP is false,
     * cameraModel must already be set because its isZlinkV2 flag is read first. Accounts on the
     * new home system go straight to startConfigNavigation. An older account with a ZLink2 product
     * must accept migration in a dialog, and CameraMigrateUpdateListener then resumes navigation.
     * Any other camera is bound through the cloud API.
     */
    public void checkUserHomeSystemAndBindCamera(Context context, boolean isConfignetAP, NetConfigAbility netConfigAbility) {
        boolean zlink2Product = isConfignetAP ? true : cameraModel.isZlinkV2();
        if(AppMainBackend.getInstance().isNewUserHomeSystem()) {
            startConfigNavigation(isConfignetAP, netConfigAbility);
        } else if(zlink2Product){
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.alert_title);
            builder.setMessage(context.getString(R.string.add_zlink2_update_hint));
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ZLog.d(TAG, "onClick: checkUserHomeSystemAndBindCamera NegativeButton");
                    dialog.dismiss();
                    // Cancelling migration closes the screen without posting a bind error.
                    finishCurrent.setValue(true);
                }
            });
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The tip is raised before startCheckAndUpdate, so the UI shows progress for
                    // the whole migration; the listener lowers it.
                    migrateTip.setValue(true);
                    dialog.dismiss();
                    LoginDataManager.getInstance().startCheckAndUpdate(new CameraMigrateUpdateListener(BaseViewModel.this, isConfignetAP, netConfigAbility));
                }
            });
            Dialog alertDialog = builder.create();
            // Back and outside touches cannot dismiss the dialog, so it ends only through one of
            // its two buttons.
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            if (countDownTimer != null){
                countDownTimer.start();
            }
        } else {
            bindingCamera.setValue(true);
            Analytics.countEvent("bind_camera");
            HttpAdapterManger.getOssxRequest().bindCamera(cameraOid, regCode, new ZResponse("/api/bind-camera", this));
        }
    }

    /**
     * The same home-system gate, for devices recorded by onBindLight or onBindPhotoFrame.
     * Migration is handled inline: on success the flow resumes with startThirdDeviceBinding, and
     * on error it toasts and closes the screen. Both outcomes lower migrateTip and reset the
     * update listener.
     */
    public void checkUserHomeSystemAndBindThirdDevice(Context context) {
        if(AppMainBackend.getInstance().isNewUserHomeSystem()) {
            startThirdDeviceBinding();
        } else{
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.alert_title);
            builder.setMessage(context.getString(R.string.add_zlink2_update_hint));
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ZLog.d(TAG, "onClick: checkUserHomeSystemAndBindThirdDevice NegativeButton");
                    dialog.dismiss();
                    finishCurrent.setValue(true);
                }
            });
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    migrateTip.setValue(true);
                    dialog.dismiss();
                    LoginDataManager.getInstance().startCheckAndUpdate(new UpdateListener() {
                        @Override
                        public void onError(String errorApi, int errorCode, String errorMsg) {
                            migrateTip.setValue(false);
                            LoginDataManager.getInstance().resetUpdateListener();
                            Toast.makeText(AppApplication.appContext, R.string.migrate_faild_toast, Toast.LENGTH_SHORT).show();
                            finishCurrent.setValue(true);
                        }
                        @Override
                        public void onSuccess() {
                            migrateTip.setValue(false);
                            LoginDataManager.getInstance().resetUpdateListener();
                            startThirdDeviceBinding();
                        }
                    });
                }
            });
            Dialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * Opens the QR result screen with the bind outcome and location. FLAG_ACTIVITY_NEW_TASK lets
     * it start from a non-activity context such as the application context.
     */
    public final void startQrCodeResult(Context context, boolean isSuccess, String oid, String homeId, String roomId) {
        Intent intent = new Intent(context, QRCodeResultActivity.class);
        intent.putExtra("isSuccess", isSuccess);
        intent.putExtra("oid", oid);
        intent.putExtra("homeId", homeId);
        intent.putExtra("roomId", roomId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same as startQrCodeResult, but also passes the device name and odm. onSuccess uses it after
     * a device-manage bind.
     */
    public final void startQrCodeResultWithName(Context context, boolean isSuccess, String name, String oid, String odm, String homeId, String roomId) {
        Intent intent = new Intent(context, QRCodeResultActivity.class);
        intent.putExtra("isSuccess", isSuccess);
        intent.putExtra("oid", oid);
        intent.putExtra("homeId", homeId);
        intent.putExtra("name", name);
        intent.putExtra("roomId", roomId);
        intent.putExtra("odm", odm);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Stores the oid and clears netConfigAbility so that the reply builds a fresh one. The reply
     * arrives in onSuccess or onError under the device-feature api string.
     */
    public void getDeviceFeature(String oid) {
        deviceOid = oid;
        netConfigAbility = null;
        HttpAdapterManger.getOssxRequest().getDeviceFeature(AppMainBackend.getInstance().getNewServerHost(),
                deviceOid, new ZResponse("/api/scpv2/appnorth/device-feature", 1, BaseViewModel.this));
    }

    public boolean openWiFi() {
        if (wifiManager == null) {
            wifiManager = new WifiAutoConnectManager(getApplication());
        }
        // Returns whatever the manager reports for its attempt to switch Wi-Fi on.
        return wifiManager.openWifi();
    }

    /**
     * Records a scanned device under odm 15510 and signals the UI. startThirdDeviceBinding later
     * sends this odm to ConfigWizard.
     */
    public void onBindLight(String oid) {
        deviceOid = oid;
        deviceOdm = "15510";
        thirdDeviceScanned.setValue(Boolean.TRUE);
    }

    public void onBindPhotoFrame(String oid) {
        // 判断oid的第3~6位是否为0001
        if ("0001".equals(oid.substring(2, 6))) {
            deviceOid = oid;
        } else {
            deviceOid = oid;
        }
        // Odm 13321 makes startThirdDeviceBinding and startConfigNavigation choose between
        // ConfigWizard and the cloud photo bind.
        deviceOdm = "13321";
        thirdDeviceScanned.setValue(Boolean.TRUE);
    }

    public void setObtainQR(boolean obtainQR) {
        isObtainQR = obtainQR;
    }

    @Override
    public void onSuccess(String api, Object object) {
        ZLog.d(TAG, "bindCamera onSuccess:" + object);
        // Device bind reply. Home, room, name and odm are read from the first result's device
        // object. If the array is empty or parsing fails they stay empty strings, and the result
        // screen still opens as a success.
        if (api == "/api/device-manage/bind") {
            bindingCamera.setValue(false);
            AppMainBackend.getInstance().getGuWangData(800, cameraOid);
            String homeId = "";
            String roomId = "";
            String name = "";
            String odm = "";
            try {
                JSONArray jsonArray = ((JSONObject) object).getJSONArray("result");
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.optJSONObject(0).optJSONObject("device");
                    String json = jsonObject.toString();
                    Gson gson = new Gson();
                    // Gson builds the concrete DevHost, which is then read through its ZDevHost
                    // type.
                    ZDevHost host = gson.fromJson(json, DevHost.class);
                    if (host != null) {
                        homeId = host.getHomeId();
                        roomId = host.getRoomId();
                        name = host.getName();
                        odm = host.getOdm();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            startQrCodeResultWithName(AppApplication.appContext, true, name, cameraOid, odm, homeId, roomId);
            finishCurrent.setValue(true);
            // The bind success event lets other parts of the app react to the newly bound oid.
            EventBus.getDefault().post(new OnBindSuccess(cameraOid));
        } else if (api == "/api/scpv2/appnorth/device-feature") {
            ZLog.d(TAG, "onSuccess: GetDeviceFeature; " + object);
            try {
                JSONObject resultObject = ((JSONObject) object).getJSONObject("result");
                String accessProtocol = resultObject.getString("accessType");
                String oid = resultObject.getString("oid");
                String type = resultObject.getString("productId");
                deviceOdm = resultObject.getString("odm");
                boolean isZLink2Device = AccessProtocolTypes.isZLink2Device(accessProtocol);
                // Cleared so that a model from an earlier device is never reused; it is rebuilt
                // below in every branch that returns normally.
                cameraModel = null;

                netConfigAbility = new NetConfigAbility(deviceOdm, oid);
                netConfigAbility.abilityFromDeviceFeature = true;

                if (isZLink2Device) {
                    // When the reply has services, the config features come from the first
                    // service's features JSON. A parse failure or null result is only logged and
                    // leaves the constructor's default features in place.
                    if (resultObject.has("services")) {
                        JSONArray servicesArray = resultObject.getJSONArray("services");
                        if (servicesArray != null && servicesArray.length() > 0) {
                            JSONObject servicesObject = servicesArray.getJSONObject(0);

                            if (servicesObject.has("features")) {
                                String features = servicesObject.getString("features");
                                Gson gson = new Gson();
                                try {
                                    NetConfigFeature netConfigFeature = gson.fromJson(features, NetConfigFeature.class);
                                    if (netConfigFeature != null) {
                                        netConfigAbility.configFeature = netConfigFeature;
                                    } else {
                                        ZLog.d(TAG, "onSuccess: NetConfigFeature fromJson is null ");
                                    }
                                } catch (Exception e) {
                                    ZLog.d(TAG, "onSuccess: NetConfigFeature error " + Log.getStackTraceString(e));
                                }
                                ZLog.d(TAG, "onSuccess: NetConfigFeature = "+netConfigAbility.configFeature);
                            }
                        }
                    } else {
                        // Without a services array, and unless the debug-feature switch is on,
                        // features are filled from local rules. Odm 13321 gets app binding, and
                        // camera odms get wired, 5G and discovery support looked up by productId.
                        if (!AppMainBackend.getInstance().isSupportScpDebugNewFeature()) {
                            if ("13321".equals(deviceOdm)) {
                                netConfigAbility.configFeature.setAppBind(true);
                            }

                            if (OdmTypes.isCameraDevice(deviceOdm)) {
                                netConfigAbility.configFeature.setSupportWire(NetConfigAbility.supportWireCamera(type));
                                netConfigAbility.configFeature.setSupportWifi5G(NetConfigAbility.support5GCamera(type));
                                netConfigAbility.configFeature.discoveryType(NetConfigAbility.getDiscoveryType(null, type));
                            }
                        }
                    }
                } else {
                    ZLog.d(TAG, "onSuccess: GetDeviceFeature isZLink2Device false");
                    // Non-ZLink2 devices must carry services[0].features.abilities. It is parsed
                    // into cameraModel, and the scanned regCode is attached.
                    JSONObject services = (JSONObject) resultObject.getJSONArray("services").get(0);
                    JSONObject abilities = services.getJSONObject("features").getJSONObject("abilities");
                    cameraModel = new Gson().fromJson(abilities.toString(), CameraModel.class);
                    cameraModel.setRegcode(regCode);
                }

                // A ZLink2 device never has abilities parsed, so it always gets here and ends with
                // a model that holds only its productId as type.
                if (cameraModel == null) {
                    cameraModel = new CameraModel();
                    cameraModel.setType(type);
                }
                cameraModel.setZlinkV2(isZLink2Device);
                ZLog.d(TAG, "onSuccess: capability = " + cameraModel);

                // Cameras that may bind by wired scan need one more query to learn whether the
                // device is still unbound, and cameraFeatureFinished waits for that reply. Every
                // other device is finished now.
                if (OdmTypes.isCameraDevice(deviceOdm)) {
                    if (NetConfigAbility.supportWireScanOnlineBind(netConfigAbility,type)) {
                        //摄像头走API判断是否能在线绑定
                        HttpAdapterManger.getOssxRequest().checkUbindDeviceStatus(
                                AppMainBackend.getInstance().getNewServerHost(), oid, new ZResponse("/api/device-manage/unbind-device-status", 1, false, BaseViewModel.this)
                        );
                    } else {
                        cameraFeatureFinished.setValue(true);
                    }
                } else {
                    cameraFeatureFinished.setValue(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing or mistyped field in the reply ends the flow as error kind 1 with no
                // origin code.
                onCameraBindError(1, 1, null);
            }
        } else if (api == "/api/device-manage/unbind-device-status") {
            try {
                JSONObject resultObject = ((JSONObject) object).getJSONObject("result");
                // deviceStatus "1" is the only value that makes the device online-bindable. A
                // parse error leaves onlineBindable unchanged, and cameraFeatureFinished fires
                // either way.
                onlineBindable = "1".equals(resultObject.getString("deviceStatus"));
            } catch (JSONException e) {
                ZLog.d(TAG, "onSuccess: " + e.getMessage());
            }
            cameraFeatureFinished.setValue(true);
        } else if ("/api/device-manage/bind/photo".equals(api)) {
            // The model type is read only if an earlier feature query set cameraModel; otherwise
            // an empty string is sent.
            String type = "";
            if (cameraModel != null) {
                type = cameraModel.getType();
            }
            // A photo bind success opens the device-move screen with odm 13321, no home or room,
            // and type 1. It then clears the busy flag, closes the current screen and posts the
            // bind event.
            Intent intent = new Intent("com.talletia.smarthome.action.device.move");
            intent.putExtra("oid", deviceOid);
            intent.putExtra("odm", "13321");
            intent.putExtra("homeId", "");
            intent.putExtra("roomId", "");
            intent.putExtra("type", 1);
            intent.putExtra("model", type);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppApplication.appContext.startActivity(intent);
            bindingCamera.setValue(false);
            finishCurrent.setValue(true);
            EventBus.getDefault().post(new OnBindSuccess(deviceOid));
        } else {
            onCameraBindSuccess(object);
        }
    }

    @Override
    public void onError(String api, int errorcode, String errorMessage) {
        ZLog.d(TAG, "bind camera onError:" + errorcode + "--message:" + errorMessage);
        if ("/api/scpv2/appnorth/device-feature".equals(api)) {
            ZLog.d(TAG, "onError: GetDeviceFeature; " + "code = " + errorcode + "; errMsg = " + errorMessage);
            onCameraBindError(errorcode != -1 ? 1 : -1, errorcode, errorMessage);
        } else if ("/api/device-manage/unbind-device-status".equals(api)) {
            onlineBindable = false;
            cameraFeatureFinished.setValue(true);
        } else if ("/api/device-manage/bind/photo".equals(api) && errorcode == 2005) {
            thirdDeviceBindFailed.setValue(errorMessage);
        } else {
            // Every other failure, including the camera bind, maps 2002 to kind 2, -1 to kind -1
            // and anything else to 6. For example, code 2002 calls onCameraBindError(2, 2002,
            // message).
            switch (errorcode) {
                case 2002:
                    onCameraBindError(2, errorcode, errorMessage);
                    break;
                case -1:
                    onCameraBindError(-1, errorcode, errorMessage);
                    break;
                default:
                    onCameraBindError(6, errorcode, errorMessage);
            }
        }
    }

    /**
     * Bind entry for a device from the discovery list. aliasName is kept only when the alias
     * differs from the device name. For example, alias "Living room" for a device named "Router"
     * sets it, while null or "Router" clears it. ZLink2 devices go through checkUserTypeBeforeBind
     * when isChina() is true and straight to bindZlink2Device otherwise. Devices with a devHost go
     * to bindGuwangDevice, and the rest to bindIduDevice.
     */
    public void startBindDevice(CompoundDeviceInfo info, String alias, Context context) {
        if (alias != null && !alias.equals(info.basicDeviceInfo.name)) {
            aliasName = alias;
        } else {
            aliasName = null;
        }
        String accessType = info.basicDeviceInfo.getDeviceAccessProtocol();
        if (AccessProtocolTypes.isZLink2Device(accessType)) {
            if (AppMainBackend.getInstance().isChina()) {
                checkUserTypeBeforeBind(info, context);
            } else {
                bindZlink2Device(info);
            }
        } else if (info.devHost != null) {
            bindGuwangDevice(info);
        } else {
            bindIduDevice(info);
        }
    }

    /**
     * Sends a local ZLink2 bind command: one DeviceInfo bind service carrying the account token
     * and the device name. If the device reports its own bind result, params.result "0" means
     * bound and any other number becomes the fail message. Otherwise status.errCode 0 only means
     * the command was accepted, and the cloud is polled. Reply parse errors and transport errors
     * both show code -3.
     */
    public final void bindZlink2Device(CompoundDeviceInfo info){
        ZLog.d(TAG, "bindZlink2Device");
        // The token is masked in the log; only whether it exists is shown.
        ZLog.d(TAG, "bindZlink2Device token : " + (AppMainBackend.getInstance().getToken() != null ? "******" : null));
        String oid = info.basicDeviceInfo.oid;
        // Stored before sending because bindCheckRunnable reads it if polling starts.
        deviceInfo = info;

        try {
            JSONObject paramObject = new JSONObject();
            paramObject.put("token", AppMainBackend.getInstance().getToken());
            paramObject.put("aliasName", info.basicDeviceInfo.name);

            JSONObject serviceObj = new JSONObject();
            serviceObj.put("type", "method");
            serviceObj.put("subType", "bind");
            serviceObj.put("serviceName", "DeviceInfo");
            serviceObj.put("params", paramObject);

            JSONArray servicesArray = new JSONArray();
            servicesArray.put(serviceObj);
            JSONObject root = new JSONObject();
            root.put("services", servicesArray);

            ZLink2DeviceControl.getInstance().sendCmdFromLocal(oid, root.toString(), "bind", new Zlink2Callback() {
                @Override
                public void onResult(String jsonObject) {
                    ZLog.d(TAG, "bindZlink2Device onResult:" + jsonObject);
                    try {
                        JSONObject jObj = new JSONObject(jsonObject);
                        JSONObject data = jObj.getJSONObject("data");
                        JSONObject status = data.getJSONObject("status");
                        int errCode = status.getInt("errCode");

                        ZLog.d(TAG, "bindZlink2Device supportBindResultFromDevice:" + info.basicDeviceInfo.supportBindResultFromDevice);
                        if (info.basicDeviceInfo.supportBindResultFromDevice) {//支持从设备端获取绑定结果
                            JSONArray jArray = data.getJSONArray("services");
                            JSONObject jsonObj = jArray.getJSONObject(0).getJSONObject("params");
                            String bindResultCode = jsonObj.getString("result");
                            ZLog.d(TAG, "bindZlink2Device bindResultCode:" + bindResultCode);
                            if (bindResultCode.equals("0")) {//绑定成功
                                ZLog.d(TAG, "bindZlink2Device onBindSuccess");
                                notifyBindSuccess();
                            } else {
                                int result = Integer.valueOf(bindResultCode);
                                ZLog.d(TAG, "bindZlink2Device showBindFailMessage failCode: " + result);
                                showBindFailMessage.postValue(BindResult.getBindFailMessage(AppApplication.appContext, result));
                            }
                        } else {
                            // A zero errCode here only starts polling; success is decided later
                            // from the cloud's bindStatus.
                            if (errCode == 0) {
                                startBindPolling(oid);
                            } else {
                                showBindFailMessage.postValue(BindResult.getBindFailMessage(AppApplication.appContext, errCode));
                            }
                        }
                    } catch (JSONException e) {
                        ZLog.d(TAG, "bindZlink2Device JSONException1:" + e.getMessage());
                        showBindFailMessage.postValue(BindResult.getBindFailMessage(AppApplication.appContext, -3));
                    }
                }

                @Override
                public void onError(int errCode, String errorMsg) {
                    ZLog.d(TAG, "bindZlink2Device onError");
                    ZLog.d(TAG, "errorCode:" + errCode + "   errorMsg:" + errorMsg);
                    showBindFailMessage.postValue(BindResult.getBindFailMessage(AppApplication.appContext, -3));
                }
            });
        } catch (JSONException e) {
            // A failure to build the request is only logged, and no fail message is posted.
            ZLog.d(TAG, "bindZlink2Device JSONException2:" + e.getMessage());
        }
    }

    /**
     * Binds a device to the selected home through the cloud, with odm "5" and no room, using its
     * own listener rather than the class dispatcher. Codes 9000, 9100 to 9102, 2021 to 2024 and
     * 2027 pass through as their own fail code, and any other becomes -4 (for example, 500 gives
     * -4). On success it toasts, opens the device-move screen and then notifies bind success.
     */
    public final void bindDeviceToCloud(CompoundDeviceInfo info) {
        ZLog.d(TAG, "bindZlink2Device: " + info);
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onError(String api, int code, String message) {
                Log.d(TAG, "onError api:" + api);

                int failCode = -4;
                String codeText = String.valueOf(code);

                if ("9000".equals(codeText)) {
                    failCode = 9000;
                } else if ("9100".equals(codeText)) {
                    failCode = 9100;
                } else if ("9101".equals(codeText)) {
                    failCode = 9101;
                } else if ("9102".equals(codeText)) {
                    failCode = 9102;
                } else if ("2021".equals(codeText)) {
                    failCode = 2021;
                } else if ("2022".equals(codeText)) {
                    failCode = 2022;
                } else if ("2023".equals(codeText)) {
                    failCode = 2023;
                } else if ("2024".equals(codeText)) {
                    failCode = 2024;
                } else if ("2027".equals(codeText)) {
                    failCode = 2027;
                }

                showBindFailMessage.postValue(BindResult.getBindFailMessage(AppApplication.appContext, failCode));
            }

            @Override
            public void onSuccess(String api, Object result) {
                ZLog.d(TAG, "onSuccess: " + "api = " + api + "; " + result);
                Toast.makeText(AppApplication.appContext, R.string.add_cloud_terminal_bind_success, Toast.LENGTH_SHORT).show();

                Intent intent = new Intent("com.talletia.smarthome.action.device.move");
                intent.putExtra("oid", info.basicDeviceInfo.oid);
                intent.putExtra("odm", "5");
                intent.putExtra("homeId", "");
                intent.putExtra("roomId", "");
                intent.putExtra("type", 1);
                intent.putExtra("model", info.basicDeviceInfo.model);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                AppApplication.appContext.startActivity(intent);

                notifyBindSuccess();
            }
        };

        String hid = AppMainBackend.getInstance().getSelectHomeId();
        HttpAdapterManger.getOssxRequest().BindDevice(info.basicDeviceInfo.oid, "5", hid, "",
                new ZResponse("/api/device-manage/bind", false, listener));
    }


    /**
     * Cameras skip the router path entirely. For a router, the CPEDevice found during search by
     * oid becomes the current device even when null, and it then binds with the account token and
     * the signed-in user name; the outcome arrives in bindResultListener. If the search list has
     * no such entry, nothing is posted.
     */
    public final void bindGuwangDevice(CompoundDeviceInfo info) {
        if (info.devHost.isCameraDevice()) {
            ZLog.d(TAG, "bindGuwangDevice isCameraDevice:" + info);//摄像头则不调用设备登录
        } else {
            ZLog.d(TAG, "bindGuwangDevice router");
            CPEDevice cpeDevice = AppMainBackend.getInstance().searchRouterList.get(info.basicDeviceInfo.oid);
            CPEManage.getInstance().setCurrentCPEDevice(cpeDevice);
            Analytics.countEvent("bind_guwang_router");
            if (cpeDevice != null) {
                cpeDevice.bind(bindResultListener, AppMainBackend.getInstance().mToken.getValue(),
                        AppMainBackend.getInstance().getSignInfoUserName());
            }
        }
    }

    public final void bindIduDevice(CompoundDeviceInfo info) {
        getIduDeviceInfo(info, true);
    }


    /**
     * The migration gate for ZLink2 binds when isChina() is true. On the new home system it binds
     * at once. Otherwise the user confirms a migration, and BindMigrateUpdateListener runs the
     * bind once migration succeeds. Cancel posts an empty string to showBindFailMessage instead of
     * closing the screen.
     */
    public final void checkUserTypeBeforeBind(CompoundDeviceInfo info, Context context) {
        if(AppMainBackend.getInstance().isNewUserHomeSystem()) {
            bindZlink2Device(info);
        } else{
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.alert_title);
            builder.setMessage(context.getString(R.string.add_zlink2_update_hint));
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ZLog.d(TAG, "onClick: checkUserTypeBeforeBind NegativeButton");
                    dialog.dismiss();
                    showBindFailMessage.postValue("");
                }
            });
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    LoginDataManager.getInstance().startCheckAndUpdate(new BindMigrateUpdateListener(BaseViewModel.this, info));
                }
            });
            Dialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            if (countDownTimer != null){
                countDownTimer.start();
            }
        }
    }

    /**
     * One polling step: it counts the attempt, then asks the cloud for the bind status of
     * deviceInfo's oid. bindCheckListener decides whether another step is scheduled.
     */
    public Runnable bindCheckRunnable = new Runnable() {
        @Override
        public void run() {
            ++bindRetryCount;
            ZLog.d(TAG, "run: bindRetryCnt = " + bindRetryCount);
            ZLog.d(TAG, "run: checkbind oid = " + deviceInfo.basicDeviceInfo.oid);
            ZLog.d(TAG, "run: checkbind odm = " + deviceInfo.basicDeviceInfo.odm);
            HttpAdapterManger.getOssxRequest().queryBindStatus(deviceInfo.basicDeviceInfo.oid,
                    new ZResponse("/api/device-manage/query-bindstatus", 1, false, bindCheckListener));
        }
    };

    // 设备未返回绑定结果时，由APP轮询云端绑定状态
    public final void startBindPolling(String oid) {
        // Resetting the count first gives each bind the full MAX_BIND_RETRY_COUNT attempts. The
        // first query runs 2000 ms after this call.
        bindRetryCount = 0;
        handler.postDelayed(bindCheckRunnable, BIND_RETRY_DELAY_MS);
    }

    /**
     * Judges each polling reply. A reply status other than "ok", and any parse failure, is passed
     * to onError with code -1 and so follows the retry rules there.
     */
    public ResponseListener bindCheckListener = new ResponseListener() {
        @Override
        public void onSuccess(String api, Object object) {
            ZLog.d(TAG, "bindCheck onSuccess: " + "api = " + api + "; " + "object = " + object);
            try {
                JSONObject jsonObject = (JSONObject) object;
                String status = jsonObject.getString("status");
                if (status.equals("ok")) {
                    JSONObject jObj = jsonObject.getJSONObject("result");
                    String bindStatus = jObj.getString("bindStatus"); // 1：绑定成功
                    String bindUsername = jObj.getString("bindUsername");
                    boolean onlineStatus = jObj.optBoolean("onlineStatus", false);

                    // bindStatus "1" stops polling and reports success; any other value goes to
                    // handleBindStatus along with the account name that holds the device.
                    if ("1".equals(bindStatus)) {
                        handler.removeCallbacks(bindCheckRunnable);
                        notifyBindSuccess();
                    } else {
                        handleBindStatus(bindStatus, bindUsername);
                    }

                } else {
                    onError(api, -1, status);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                onError(api, -1, "解析错误");
            }
        }

        // Before the limit, statuses "0", "-1" and unknown values schedule another query, while
        // "2" stops at once and shows the holding account's name. At the limit, "0" and "2" both
        // give the not-bound message, "-1" gives the invalid-device message, and anything else
        // gives code -3. For example, a tenth reply of "0" stops with the not-bound message,
        // because the runnable has already counted to 10.
        public final void handleBindStatus(String status, String username) {
            if (bindRetryCount >= MAX_BIND_RETRY_COUNT) {
                handler.removeCallbacks(bindCheckRunnable);
                String failMsg;
                switch (status) {
                    case "0":
                        bindFailMessageNotBind();
                        break;
                    case "2":
                        failMsg = AppApplication.appContext.getResources().getString(R.string.bind_fail_device_not_bind);
                        showBindFailMessage.postValue(failMsg);
                        break;
                    case "-1":
                        showBindFailMessage.postValue(AppApplication.appContext.getResources().getString(R.string.bind_invalid_device));
                        break;
                    default:
                        showBindFailMessage.postValue(BindResult.getBindFailMessage(AppApplication.appContext, -3));
                        break;
                }


            } else {
                switch (status) {
                    case "0":
                    case "-1":
                        handler.postDelayed(bindCheckRunnable, BIND_RETRY_DELAY_MS);
                        break;
                    case "2":
                        handler.removeCallbacks(bindCheckRunnable);
                        String failMsg = AppApplication.appContext.getString(com.talletia.smarthome.confignet.R.string.devices_bind_by_other_account, username);
                        showBindFailMessage.postValue(failMsg);
                        break;
                    default:
                        handler.postDelayed(bindCheckRunnable, BIND_RETRY_DELAY_MS);
                        break;
                }
            }
        }

        private void bindFailMessageNotBind() {
            showBindFailMessage.postValue(AppApplication.appContext.getResources().getString(R.string.bind_fail_device_not_bind));
        }

        @Override
        public void onError(String api, int errorcode, String errorMessage) {
            ZLog.d(TAG, "bindCheck onError: api = " + api + ": errorcode = " + errorcode + "; errorMessage = " + errorMessage);
            if (bindRetryCount >= MAX_BIND_RETRY_COUNT) {
                showBindFailMessage.postValue(BindResult.getBindFailMessage(AppApplication.appContext, -3));
            } else {
                handler.postDelayed(bindCheckRunnable, BIND_RETRY_DELAY_MS);
            }
        }
    };

    /**
     * Reads the router's bind outcome. If the device is still not bound, code -32018 maps to -2,
     * -32016 to -3, -32098 to -6, -32030 to -10 and anything else to -4. A bound device notifies
     * success. failCode and code are set in the success branch only for the log line.
     */
    public final CPEDevice.BindResultListener bindResultListener = new CPEDevice.BindResultListener() {
        @Override
        public void onBindResult(CPEDevice device, ZNetResult result) {
            String code;
            int failCode;
            if (!device.isBind()) {
                code = result.getCode();
                if ("-32018".equals(code)) {
                    failCode = -2;
                } else if ("-32016".equals(code)) {
                    failCode = -3;
                } else if ("-32098".equals(code)) {
                    failCode = -6;
                } else if ("-32030".equals(code)) {
                    failCode = -10;
                } else {
                    failCode = -4;
                }
                showBindFailMessage.postValue(BindResult.getBindFailMessage(AppApplication.appContext, failCode));
            } else {
                notifyBindSuccess();
                failCode = 0;
                code = null;
            }
            ZLog.d(TAG, "m_BindResultListener:" + failCode + "--code:" + code);
        }
    };

    /**
     * Posts bindSuccess only when no alias is pending; with aliasName set, this method posts
     * nothing.
     */
    public final void notifyBindSuccess() {
        if (aliasName == null) {
            bindSuccess.postValue(true);
        }
    }

    /**
     * Chooses the screen after the binding checks. AP configuration goes to DeviceConnect for odm
     * 18811 and to ConfigWlan otherwise, reading the odm from the parameter. The camera and final
     * branches read cameraModel.getType(), so cameraModel must already be set, as the
     * device-feature reply does.
     */
    public final void startConfigNavigation(boolean isConfignetAP, NetConfigAbility netConfigAbility) {
        if (isConfignetAP) {
            if ("18811".equals(netConfigAbility.odm)) {
                ARouter.getInstance().build("/confignetRouter/DeviceConnect")
                        .navigation();
            } else {
                ARouter.getInstance().build("/confignetRouter/ConfigWlan")
                        .navigation();
            }
            finishCurrent.setValue(true);
        } else if (OdmTypes.isCameraDevice(deviceOdm)) {
            // Non-ZLink2 cameras, and the "ZXSLC SC40" model, open the camera config activity
            // directly. Online-bindable cameras with wired-scan support go to DeviceConnect with
            // scanQr and the regcode, and the rest go to ConfigWizard for delayed discovery.
            if(cameraModel!=null&&(!cameraModel.isZlinkV2()|| "ZXSLC SC40".equals(cameraModel.getType()))) {
                OuterInterfaceEntry.getInstance().startCameraConfigActivity(getApplication(),cameraModel,cameraOid);
            } else if (onlineBindable && NetConfigAbility.supportWireScanOnlineBind(this.netConfigAbility,cameraModel.getType())) {
                ARouter.getInstance().build("/confignetRouter/DeviceConnect")
                    .withBoolean("scanQr", true)
                    .withString("oid", cameraOid)
                    .withString("regcode", regCode)
                    .withString("odm", deviceOdm)
                    .withString("model", cameraModel.getType())
                    .navigation();
            } else {
                ARouter.getInstance().build("/confignetRouter/ConfigWizard")
                        .withString("jumpType", "delay_discover")
                        .withString("oid", cameraOid)
                        .withString("model", cameraModel.getType())
                        .withString("odm", deviceOdm)
                        .withSerializable("configAbility", this.netConfigAbility)
                        .navigation();
            }
            finishCurrent.setValue(true);
        } else if ("13321".equals(deviceOdm) && !"0001".equals(deviceOid.substring(2, 6))) {
            bindingCamera.setValue(true);
            HttpAdapterManger.getOssxRequest()
                    .BindDevice(deviceOid, "",
                            "13321", // 相框id
                            AppMainBackend.getInstance().getSelectHomeId(),
                            "", //空间id
                            "CLOUD-yuanliuiot", // 相框云端id
                            new ZResponse("/api/device-manage/bind/photo", false, this));
        } else {
            // All remaining devices go to delayed-discovery config, using deviceOid rather than
            // cameraOid.
            if (isObtainQR) {
                ARouter.getInstance().build("/confignetRouter/ConfigWlan")
                        .withString("jumpType", "delay_discover")
                        .withString("oid", deviceOid)
                        .withString("model", cameraModel.getType())
                        .withString("odm", deviceOdm)
                        .withSerializable("configAbility", this.netConfigAbility)
                        .navigation();
            } else {
                ARouter.getInstance().build("/confignetRouter/ConfigWizard")
                        .withString("jumpType", "delay_discover")
                        .withString("oid", deviceOid)
                        .withString("model", cameraModel.getType())
                        .withString("odm", deviceOdm)
                        .withSerializable("configAbility", this.netConfigAbility)
                        .navigation();
            }
            finishCurrent.setValue(true);
        }
    }

    /**
     * Resumes a scanned third-party device. For odm 13321, an oid such as "AB0001XYZ"
     * (substring(2, 6) is "0001") goes to ConfigWizard, and any other oid binds through the cloud
     * photo API. Odm 15510 goes to ConfigWizard. Any other odm does nothing.
     */
    public final void startThirdDeviceBinding() {
        if ("13321".equals(deviceOdm)) {
            if ("0001".equals(deviceOid.substring(2, 6))) {
                ARouter.getInstance().build("/confignetRouter/ConfigWizard")
                        .withString("jumpType", "delay_discover")
                        .withString("oid", deviceOid)
                        .withString("odm", deviceOdm)
                        .navigation();
                finishCurrent.setValue(true);
            } else {
                bindingCamera.setValue(true);
                HttpAdapterManger.getOssxRequest()
                        .BindDevice(deviceOid, "",
                                "13321", // 相框id
                                AppMainBackend.getInstance().getSelectHomeId(),
                                "", //空间id
                                "CLOUD-yuanliuiot", // 相框云端id
                                new ZResponse("/api/device-manage/bind/photo", false, this));
            }
        } else if ("15510".equals(deviceOdm)) {
            ARouter.getInstance().build("/confignetRouter/ConfigWizard")
                    .withString("jumpType", "delay_discover")
                    .withString("oid", deviceOid)
                    .withString("odm", deviceOdm)
                    .navigation();
            finishCurrent.setValue(true);
        }
    }

    @Override
    public void onLoginResult(boolean auto, int customCode, String oid, String username, String password) {
        ZLog.d(TAG, "onLoginResult auto");
        // 0：登录成功；1：密码错误
        if (customCode == 0 && !auto) {
            LocalPasswordManager.getInstance().saveLocalPassword(oid, username, password);
            LocalPasswordManager.getInstance().clearFailCount(oid);
        } else if(customCode == 1){
            if(auto) {
                LocalPasswordManager.getInstance().clearLocalPassword(oid);
            } else {
                LocalPasswordManager.getInstance().addFailCount(oid);
            }
        }
        localLoginResult.postValue(customCode);
    }

    /**
     * Starts a local login. It returns false only when LocalPasswordManager blocks further tries,
     * after toasting the minutes left. On true, the outcome of any request sent arrives in
     * onLoginResult. ZLink2 devices log in over the local command channel, routers in the search
     * list through the CPE SDK, and everything else through DeviceManagerEntry.
     */
    public boolean startLoginRouter(boolean auto, boolean isGuwang, String oid, String username, String password, boolean isAddSub, boolean isZlink2Device, String deviceModel) {
        ZLog.d(TAG, "startLoginRouter isZlink2Device: " + isZlink2Device);
        ZLog.d(TAG, "startLoginRouter");
        ZLog.d(TAG, "isGuwang : " + isGuwang);
        ZLog.d(TAG, "username : " + username);
        ZLog.d(TAG, "password : ******");
        ZLog.d(TAG, "startLoginRouter deviceManufacturer " + deviceModel);


        Pair<Boolean, Integer> res = LocalPasswordManager.getInstance().canLocalLogin(oid);
        if (!res.first) {
            Toast.makeText(getApplication(),
                    getApplication().getString(R.string.retry_after,
                            String.valueOf((LocalPasswordManager.getRemainMinutes(res.second)))),
                            Toast.LENGTH_SHORT).show();
            return false;
        }

        if (isZlink2Device) {
            // MBB devices first fetch the LD value, which doZlink2Login mixes into the password
            // hash. A fetch or parse failure reports code 4.
            if ("MBB".equals(deviceModel)) {
                ZLog.d(TAG, "MBB 软总线登陆");

                try {
                    JSONObject paramObject = new JSONObject();
                    paramObject.put("LD", "");

                    JSONObject serviceObj = new JSONObject();
                    serviceObj.put("type", "method");
                    serviceObj.put("subType", "loginGet");
                    serviceObj.put("serviceName", "DeviceUsers");
                    serviceObj.put("params", paramObject);

                    JSONArray servicesArray = new JSONArray();
                    servicesArray.put(serviceObj);
                    JSONObject root = new JSONObject();
                    root.put("services", servicesArray);

                    ZLink2DeviceControl.getInstance().sendCmdFromLocal(oid, root.toString(), "loginGet", new Zlink2Callback() {
                        @Override
                        public void onResult(String jsonObject) {
                            try {
                                JSONObject jObj = new JSONObject(jsonObject);
                                JSONObject data = jObj.getJSONObject("data");
                                JSONArray jsonArray = data.getJSONArray("services");
                                JSONObject jsonObj = jsonArray.getJSONObject(0).getJSONObject("params");
                                String ld = jsonObj.getString("LD");
                                doZlink2Login(oid, ld, username, password, auto);
                            } catch (JSONException e) {
                                ZLog.d(TAG, "startLoginRouter onResult:" + Log.getStackTraceString(e));
                                onLoginResult(auto, 4, oid, username, password);
                            }
                        }

                        @Override
                        public void onError(int errCode, String errorMsg) {
                            ZLog.d(TAG, "errorCode:" + errCode + "   errorMsg:" + errorMsg);
                            onLoginResult(auto, 4, oid, username, password);
                        }
                    });
                } catch (JSONException e) {
                    ZLog.d(TAG, "startLoginRouter:" + Log.getStackTraceString(e));
                }
            } else {
                ZLog.d(TAG, "固网 软总线登陆");

                // Other ZLink2 devices receive the username and password as given, inside an
                // Authentication Login service.
                try {
                    JSONObject paramObject = new JSONObject();
                    paramObject.put("Username", username);
                    paramObject.put("Password", password);

                    JSONObject serviceObj = new JSONObject();
                    serviceObj.put("type", "method");
                    serviceObj.put("subType", "Login");
                    serviceObj.put("serviceName", "Authentication");
                    serviceObj.put("params", paramObject);

                    JSONArray servicesArray = new JSONArray();
                    servicesArray.put(serviceObj);
                    JSONObject root = new JSONObject();
                    root.put("services", servicesArray);
                    ZLink2DeviceControl.getInstance().sendCmdFromLocal(oid, root.toString(), "loginGet", new Zlink2Callback() {
                        @Override
                        public void onResult(String jsonObject) {
                            ZLog.d(TAG, "onResult :" + jsonObject);
                            try {
                                JSONObject jObj = new JSONObject(jsonObject);
                                JSONObject data = jObj.getJSONObject("data");
                                JSONArray jsonArray = data.getJSONArray("services");
                                int customCode = 0;
                                int opResult = jsonArray.getJSONObject(0).getJSONObject("params").getInt("OpResult");
                                // OpResult为1表示登录成功，保存设备返回的Cookie
                                if (opResult == 1) {
                                    String Cookie = jsonArray.getJSONObject(0).getJSONObject("params").getString("Cookie");
                                    AppMainBackend.getInstance().setZlink2DeviceAuthKey(oid, Cookie);
                                } else {
                                    customCode = opResult;
                                }
                                // OpResult values 2, 3 and 4 all become code 1, so onLoginResult
                                // counts them as failed password tries; for example, OpResult 3
                                // gives 1. Other values pass through unchanged.
                                if (customCode == 4 || customCode == 2 || customCode == 3) {
                                    customCode = 1;
                                }

                                onLoginResult(auto, customCode, oid, username, password);
                            } catch (JSONException e) {
                                ZLog.d(TAG, "startLoginRouter onResult:" + Log.getStackTraceString(e));
                                onLoginResult(auto, 4, oid, username, password);
                            }
                        }

                        @Override
                        public void onError(int errCode, String errorMsg) {
                            ZLog.d(TAG, "errorCode:" + errCode + "   errorMsg:" + errorMsg);
                            onLoginResult(auto, 4, oid, username, password);
                        }
                    });
                } catch (JSONException e) {
                    ZLog.d(TAG, "startLoginRouter:" + Log.getStackTraceString(e));
                }
            }
        } else if (isGuwang) {
            ZLog.d(TAG, "isGuwang oid:" + oid + ",isAddSub:" + isAddSub);
            CPEDevice cpeDevice = AppMainBackend.getInstance().searchRouterList.get(oid);
            if (cpeDevice != null) {
                ZTERouterSDK.setWebName(cpeDevice.getOid(), username);
                ZTERouterSDK.setWebPwd(cpeDevice.getOid(), password);
                ZLog.d(TAG, "onClick ok cpeDevice login username:" + username);
                // The router work thread is started here if it is not already running, before the
                // login is queued.
                if (!RouterWorkThread.getInstance().isAlive()) {
                    RouterWorkThread.getInstance().start();
                }
                // Adding a sub device only sets the LAN device; a normal login also makes the
                // router the current device.
                if (isAddSub) {
                    CPEManage.getInstance().setLANCPEDevice(cpeDevice);
                } else {
                    CPEManage.getInstance().setLANCPEDevice(cpeDevice);
                    CPEManage.getInstance().setCurrentCPEDevice(cpeDevice);
                }
                cpeDevice.inLogin(new CPEManage.LanLoginListener() {
                    @Override
                    public void onLanLoginListener(int loginResult) {
                        ZLog.d(TAG, "onLanLoginListener longinResult:" + loginResult);
                        // LAN login result 1 gives 0, -1 gives 6, and anything else gives 1, the
                        // wrong-password code.
                        int customCode = 1;
                        if (1 == loginResult) {
                            customCode = 0;
                        } else if (-1 == loginResult) {
                            customCode = 6;
                        }
                        ZLog.d(TAG, "onLanLoginListener auto:" + auto + ",customCode:" + customCode + ",oid:" + oid + ",username:" + username);
                        onLoginResult(auto, customCode, oid, username, password);
                    }
                });
            } else {
                // No router with this oid in the search list gives code 2 at once.
                onLoginResult(auto, 2, oid, username, password);
                ZLog.d(TAG, "startLogin cpeDevice null");
            }
        } else {
            ZLog.d(TAG, "startLoginRouter ztelink");
            DeviceManagerEntry.getInstance(getApplication()).localLogin(new DeviceManagerEntry.Callback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    int customCode;

                    int result = loginResult.getResult();
                    ZLog.d(TAG, "ztelink onlogin code:" + result);

                    // Library result 0 gives 0, 3 gives 1, 5 gives 3 and anything else gives 4; a
                    // call that fails outright gives 2.
                    if (result == 0) {
                        customCode = 0;
                    } else if (result == 3) {
                        customCode = 1;
                    } else if (result == 5) {
                        customCode = 3;
                    } else {
                        customCode = 4;
                    }
                    onLoginResult(auto, customCode, oid, username, password);
                }

                @Override
                public void onFailure() {
                    ZLog.d(TAG, "ztelink onlogin fail");
                    onLoginResult(auto, 2, oid, username, password);
                }
            }, password);

        }
        return true;
    }

    /**
     * Sends the DeviceUsers login with the password hashed as the uppercase SHA-256 of (the
     * uppercase SHA-256 of the password plus LD). The LD must therefore be exactly the value
     * returned by loginGet. Reply parse errors and transport errors report code 4, and a failure
     * to build the request is only logged.
     */
    public final void doZlink2Login(String oid, String ld, String username, String password, boolean auto) {
        try {
            ZLog.e(TAG, "doZlink2Login");
            String encryptedPassword = SHAUtil.sha256Encrypt(
                    SHAUtil.sha256Encrypt(password).toUpperCase() + ld);

            JSONObject paramObject = new JSONObject();
            paramObject.put("UserName", username);
            paramObject.put("UserPassword", encryptedPassword.toUpperCase());

            JSONObject serviceObj = new JSONObject();
            serviceObj.put("type", "method");
            serviceObj.put("subType", "login");
            serviceObj.put("serviceName", "DeviceUsers");
            serviceObj.put("params", paramObject);

            JSONArray servicesArray = new JSONArray();
            servicesArray.put(serviceObj);
            JSONObject root = new JSONObject();
            root.put("services", servicesArray);
            ZLink2DeviceControl.getInstance().sendCmdFromLocal(oid, root.toString(), "loginGet", new Zlink2Callback() {
                @Override
                public void onResult(String jsonObject) {
                    ZLog.d(TAG, "doZlink2Login onResult " + jsonObject);
                    try {
                        JSONObject jObj = new JSONObject(jsonObject);
                        JSONObject data = jObj.getJSONObject("data");
                        JSONArray jsonArray = data.getJSONArray("services");
                        JSONObject jsonObj = jsonArray.getJSONObject(0).getJSONObject("params");
                        int result = Integer.valueOf(jsonObj.getString("result"));
                        int customCode;
                        // Uses the same result-to-code mapping as the DeviceManagerEntry path in
                        // startLoginRouter.
                        if (result == 0) {//登录成功
                            customCode = 0;
                        } else if (result == 3) {
                            customCode = 1;
                        } else if (result == 5) {
                            customCode = 3;
                        } else {
                            customCode = 4;
                        }
                        onLoginResult(auto, customCode, oid, username, password);
                    } catch (JSONException e) {
                        ZLog.d(TAG, "doZlink2Login onResult:" + Log.getStackTraceString(e));
                        onLoginResult(auto, 4, oid, username, password);
                    }
                }

                @Override
                public void onError(int errCode, String errorMsg) {
                    ZLog.d(TAG, "errorCode:" + errCode + "   errorMsg:" + errorMsg);
                    onLoginResult(auto, 4, oid, username, password);
                }
            });
        } catch (JSONException e) {
            ZLog.d(TAG, "doZlink2Login:" + Log.getStackTraceString(e));
        }
    }
}
