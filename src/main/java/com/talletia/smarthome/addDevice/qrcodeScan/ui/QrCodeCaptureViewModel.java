/*
 * Drives a QR-code scanning screen: it opens the camera and a CaptureHandler, forwards each raw
 * decode to the screen's Callback, and turns decoded text into an action. handleDecode parses the
 * text with HomecareQrParser and may downgrade the result code. It can also fall back to reading a
 * "WIFI:" string by hand, then dispatches by result type, queries a device-feature API, or opens a
 * failure page. Dispatch leads to joining Wi-Fi (the route depends on the Android version), camera
 * binding or wired setup, invitation sharing, cloud-terminal binding or a web view. Results leave
 * through LiveData fields, Callback methods, started activities and the inherited finishCurrent,
 * which tells the screen to close.
 */
package com.talletia.smarthome.addDevice.qrcodeScan.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.Result;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.custom.country.CountryPramsParse;
import com.talletia.common.qrparser.HomecareQrParser;
import com.talletia.common.qrparser.parsedData.CameraParsedInfo;
import com.talletia.common.qrparser.parsedData.InvitationParsedInfo;
import com.talletia.common.qrparser.parsedData.ParsedResult;
import com.talletia.common.qrparser.parsedData.RouterParsedInfo;
import com.talletia.common.qrparser.parsedData.WiFiParsedInfo;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.ui.HomeWebViewActivity;
import com.talletia.common.utils.RnPluginUtils;
import com.talletia.common.utils.ZLog;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.qrcodeScan.camera.CameraManager;
import com.talletia.smarthome.addDevice.qrcodeScan.decoding.CaptureHandler;
import com.talletia.smarthome.addDevice.ui.ManualAddCloudTerminalActivity;
import com.talletia.smarthome.confignet.NetConfig;
import com.talletia.smarthome.ui.home.BaseViewModel;
import com.welvitor.homecare.entity.DevHost.OdmTypes;
import com.welvitor.homecare.utils.WifiConnectingUtils;

import lib.zte.homecare.okhttp.ZResponse;

import org.json.JSONObject;

/**
 * Extends BaseViewModel so that its onSuccess and onError hooks receive the device-feature request
 * made in handleDecode, which passes this object as the ZResponse listener.
 */
public class QrCodeCaptureViewModel extends BaseViewModel {

    public static final String LOG_TAG = "QrCodeCaptureViewModel";

    /**
     * Set by startCapture and cleared by stopCapture; restartPreview uses it without a null check,
     * so it must only run after startCapture succeeded and before stopCapture.
     */
    public CaptureHandler captureHandler;
    /**
     * Set to true on every restartPreview, after the restart message has been queued.
     */
    public MutableLiveData<Boolean> previewRestartedData = new MutableLiveData<>();
    /**
     * Receives router codes that carry no usable Wi-Fi credentials; LiveData.setValue must be
     * called on the main thread.
     */
    public MutableLiveData<RouterParsedInfo> routerParsedInfoData = new MutableLiveData<>();
    //默认手电筒是关的
    public MutableLiveData<Boolean> isFlashlightOn = new MutableLiveData<>(false);

    /**
     * Assigned by startCapture and setCallback; notifyDecodeSuccess calls it unchecked, while the
     * Wi-Fi paths skip it when it is null.
     */
    public Callback callback;
    /**
     * Set only when a camera code is handled; every failure page passes it along as it stands,
     * possibly null.
     */
    public String currentOid;
    /**
     * Chooses, in handleCameraResult, between wired-setup navigation (true) and bindCamera
     * (false).
     */
    public boolean obtainQr;

    public interface Callback {
        void onRequestWifiAddNetworks(String ssid, String password, boolean isWEP);
        void onWifiQrAndroid10(RouterParsedInfo routerParsedInfo);
        void onWifiConnectComplete(boolean success);
        void onWifiQrLegacyAfterAutoConnect(RouterParsedInfo routerParsedInfo);
        void onDecodeSuccess(Result result);
        void onNewDecodeSuccess(String result);
    }

    public QrCodeCaptureViewModel(@NonNull Application application) {
        super(application);
        CameraManager.init(application);
    }

    /**
     * The callback is stored before the camera is opened, so it stays set even if opening fails;
     * any exception is printed and swallowed, leaving captureHandler as it was (null on a first
     * call).
     */
    public void startCapture(ViewfinderView viewfinderView, Callback callback,
                             SurfaceHolder surfaceHolder, int requestedCameraId) {
        try {
            this.callback = callback;
            //打开摄像头
            CameraManager.get().openDriver(surfaceHolder, requestedCameraId);
            //启动CaptureHandler
            CaptureHandler captureHandler = new CaptureHandler(getApplication(),false,viewfinderView,(r)-> notifyDecodeSuccess(r));
            this.captureHandler = captureHandler;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startFlashligth() {
        //打开闪光灯
        CameraManager.get().openFlashlight();
    }

    public void stopFlashligth() {
        //关闭闪光灯
        CameraManager.get().closeFlashlight();
    }

    /**
     * The handler is quit before the camera driver is closed; because the field is nulled, a
     * repeated call skips the handler step and only closes the driver again.
     */
    public void stopCapture() {
        if (null != captureHandler) {
            captureHandler.quitCapture();
            captureHandler = null;
        }
        //关闭摄像头
        CameraManager.get().closeDriver();
    }

    /**
     * A zero-delay message is queued on the handler's looper rather than run inline, so the
     * restart happens after this method returns.
     */
    public void restartPreview() {
        captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 0);
        previewRestartedData.setValue(true);
    }

    public void setCallback(Callback callback) {
        ZLog.d(LOG_TAG, "setCallback: " + callback);
        this.callback = callback;
    }

    /**
     * Delegates with Result.toString(), which in ZXing returns the decoded text.
     */
    public void handleDecode(Result result, String barcodeFormat) {

        handleDecode(result.toString(), barcodeFormat);
    }

    /**
     * Handed to CaptureHandler as its decode listener; it only forwards the raw result, and the
     * screen decides whether to call handleDecode.
     */
    public final void notifyDecodeSuccess(Result result){

        callback.onDecodeSuccess(result);
    }

    /**
     * The parsed object is cast to RouterParsedInfo; reached from connectWifi when a router code
     * lacks an ssid or password.
     */
    public final void handleRouterResult(ParsedResult parsedResult){

        RouterParsedInfo routerParsedInfo = (RouterParsedInfo) parsedResult.getObject();
        ZLog.d(LOG_TAG, "onRouterBind:" + routerParsedInfo.toString());
        routerParsedInfoData.setValue(routerParsedInfo);
    }

    /**
     * Stores the oid so later failure pages carry it. With obtainQr set, it opens the wired-setup
     * route with the oid, NetConfig's current model and the seq as regcode, then finishes the
     * screen; otherwise it binds with the oid and seq.
     */
    public final void handleCameraResult(ParsedResult parsedResult){
        CameraParsedInfo cameraParsedInfo = (CameraParsedInfo) parsedResult.getObject();
        currentOid = cameraParsedInfo.getOid();
        if (obtainQr){
            String model = NetConfig.getInstance().getCurModel();
            String regcode = cameraParsedInfo.getSeq();
            ARouter.getInstance().build("/confignetRouter/ConfigWire").withString("oid",currentOid)
                    .withString("model",model).withString("regcode",regcode)
                    .navigation();
            finishCurrent.setValue(true);
        } else {
            bindCamera(currentOid,cameraParsedInfo.getSeq());
        }
    }

    /**
     * Opens the share screen with the invite code; this screen is not finished.
     */
    public final void handleInvitationResult(ParsedResult parsedResult){
        InvitationParsedInfo invitation = (InvitationParsedInfo) parsedResult.getObject();
        OuterInterfaceEntry.getInstance().startCameraQrCodeShareActivity(getApplication(),invitation.getInviteCode());
    }

    public final void handleCloudTerminalResult(ParsedResult parsedResult){
        String oid = (String) parsedResult.getObject();
        bindCloudTerminal(oid);
    }

    /**
     * Started from the application context rather than an activity, hence FLAG_ACTIVITY_NEW_TASK;
     * the "31" type matches dispatch case 31 and the odm check in onSuccess.
     */
    public final void bindCloudTerminal(String oid){
        Intent intent = new Intent(AppApplication.appContext, ManualAddCloudTerminalActivity.class);
        intent.putExtra("oid", oid);
        intent.putExtra("type", "31");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ZLog.d(LOG_TAG, "onCloudTerminalBind:" + oid);
        AppApplication.appContext.startActivity(intent);
        finishCurrent.setValue(true);
    }

    /**
     * The intent is built from appContext but started on the given context; errMsg is added only
     * when non-empty. showFailureResult passes the same number as both type and errorCode.
     */
    public static void gotoQRCodeResultActivity(Context context, boolean isSuccess, String oid, int type, int errorcode, String errorMsg) {
        Intent intent = new Intent(AppApplication.appContext, QRCodeResultActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isSuccess", isSuccess);
        intent.putExtra("errorCode", errorcode);
        intent.putExtra("oid", oid);
        if(!TextUtils.isEmpty(errorMsg)) {
            intent.putExtra("errMsg", errorMsg);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ZLog.d(LOG_TAG, "gotoQRCodeResultActivity:" + type);
        context.startActivity(intent);
    }

    /**
     * Called only for result code 0. Types 0 and 101 both go to connectWifi, 13321 and 15510 both
     * pass their string object to getDeviceFeature, 100 opens that string as a URL, and any other
     * type is ignored.
     */
    public final void dispatchParsedResult(ParsedResult parsedResult) {
        ZLog.d(LOG_TAG, "onDecodeSuccess type:" + parsedResult.getType());
        switch (parsedResult.getType()) {
            case 0: {
                connectWifi(parsedResult);
                break;
            }
            case 1:
                handleCameraResult(parsedResult);
                break;
            case 2:
                handleInvitationResult(parsedResult);
                break;
            case 31:
                handleCloudTerminalResult(parsedResult);
                break;
            case 100:{
                jumpToWebview((String)parsedResult.getObject());
            }break;
            case 13321:{
                getDeviceFeature((String) parsedResult.getObject());
            }break;
            case 15510:
                getDeviceFeature((String) parsedResult.getObject());
                break;
            case 101:
                connectWifi(parsedResult);
                break;
            default:
        }
    }

    /**
     * Reduces two sources to one ssid, password, WEP flag and RouterParsedInfo. Type 0 comes from
     * a router code: a null object or a missing ssid or password goes to the router-binding path
     * instead. Any other type is read as WiFiParsedInfo, and an empty ssid opens failure page 4.
     */
    public final void connectWifi(ParsedResult parsedResult) {
        try {
            final String ssid;
            final String pwd;
            final boolean isWep;
            final RouterParsedInfo routerParsedInfo;

            if (parsedResult.getType() == 0) {
                routerParsedInfo = (RouterParsedInfo) parsedResult.getObject();
                if (routerParsedInfo == null) {
                    ZLog.d(LOG_TAG, "onWiFiConnect: RouterParsedInfo is null, fallback to onRouterBind");
                    handleRouterResult(parsedResult);
                    return;
                }
                ssid = routerParsedInfo.getSsid();
                pwd = routerParsedInfo.getPwd();
                if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(pwd)) {
                    ZLog.d(LOG_TAG, "onWiFiConnect: TYPE_ROUTER but no WiFi info, fallback to onRouterBind");
                    handleRouterResult(parsedResult);
                    return;
                }
                isWep = false;
                if (TextUtils.isEmpty(routerParsedInfo.getSsid())) {
                    routerParsedInfo.setSsid(ssid);
                }
                if (TextUtils.isEmpty(routerParsedInfo.getPwd())) {
                    routerParsedInfo.setPwd(pwd);
                }
            } else {
                WiFiParsedInfo wiFiParsedInfo = (WiFiParsedInfo) parsedResult.getObject();
                if (wiFiParsedInfo == null || TextUtils.isEmpty(wiFiParsedInfo.getSsid())) {
                    ZLog.d(LOG_TAG, "onWiFiConnect: WiFiParsedInfo is null or ssid empty");
                    gotoQRCodeResultActivity(AppApplication.appContext, false, currentOid, 4, 4, null);
                    return;
                }
                ssid = wiFiParsedInfo.getSsid();
                pwd = wiFiParsedInfo.getPwd();
                isWep = "WEP".equalsIgnoreCase(wiFiParsedInfo.getType());
                // A RouterParsedInfo is built for plain Wi-Fi codes so the Android 10 and pre-10
                // callbacks get one type from both sources; the password is set only when
                // non-empty, so an open network leaves it unset.
                routerParsedInfo = new RouterParsedInfo();
                routerParsedInfo.setSsid(ssid);
                if (!TextUtils.isEmpty(pwd)) {
                    routerParsedInfo.setPwd(pwd);
                }
            }

            // The password is masked as "***" in the log, or logged empty when absent.
            ZLog.d(LOG_TAG, "onWiFiConnect: try connect, ssid=" + ssid + ", pwd=" + (TextUtils.isEmpty(pwd) ? "" : "***")
                    + ", isWep=" + isWep + ", type=" + parsedResult.getType()
                    + ", SDK VERSION=" + Build.VERSION.SDK_INT);

            // On Android 11 (R) and later the screen joins the network itself through
            // onRequestWifiAddNetworks; on Android 10 exactly it gets onWifiQrAndroid10. Both
            // return without connecting here, and do nothing when no callback is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (callback != null) {
                    callback.onRequestWifiAddNetworks(ssid, pwd, isWep);
                }
                return;
            }
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                if (callback != null) {
                    callback.onWifiQrAndroid10(routerParsedInfo);
                }
                return;
            }

            // Below Android 10 the helper connects directly; its code and message are only logged
            // before the screen is notified.
            WifiConnectingUtils.autoConnectWifi(AppApplication.appContext, ssid, pwd, isWep,
                    (code, message) -> onAutoConnectWifiResult(routerParsedInfo, code, message));
        } catch (Exception e) {
            ZLog.d(LOG_TAG, "onWiFiConnect error: " + e.getMessage());
            gotoQRCodeResultActivity(AppApplication.appContext, false, currentOid,
                    4, 4, null);
        }
    }

    /**
     * Notifies the screen whatever the code, so success and failure take the same path after the
     * attempt.
     */
    public final void onAutoConnectWifiResult(RouterParsedInfo routerParsedInfo, int code, String message) {
        ZLog.d(LOG_TAG, "onWiFiConnect autoConnectWifi code=" + code + ", message=" + message);
        if (callback != null) {
            callback.onWifiQrLegacyAfterAutoConnect(routerParsedInfo);
        }
    }

    /**
     * A null value leaves the flag unchanged; otherwise it is inverted.
     */
    public void toggleFlashlight() {
        Boolean currentlyOn = isFlashlightOn.getValue();
        if(currentlyOn==null){
            return;
        }
        isFlashlightOn.setValue(!currentlyOn);
    }

    /**
     * Opens the URL with an empty title and the flag false, from the application context; the scan
     * screen stays open.
     */
    public final void jumpToWebview(String url){
        ZLog.d(LOG_TAG, "jumpToWebview:" + url);
        Context context=AppApplication.appContext;
        Intent intent = HomeWebViewActivity.getWebViewActivityIntent(context, "", url, false);
        context.startActivity(intent);
    }

    /**
     * Main decode path: parse, possibly downgrade to code 1, try the "WIFI:" fallback, then act on
     * the result code.
     */
    public void handleDecode(String resultString,String barcodeFormat) {
        ZLog.d(LOG_TAG, "handleDecode barcodeFormat = " + barcodeFormat);

        HomecareQrParser parser = new HomecareQrParser();
        final ParsedResult parsedResult = parser.parseCode(resultString);

        // A scan started from a router device flow that yields a successful non-router type is
        // forced to code 1. For example, a camera code (type 1, code 0) in that flow becomes code
        // 1 and takes the device-feature or failure branch.
        if (OdmTypes.isRouterDevice(barcodeFormat) && parsedResult.getType() != 0 && parsedResult.getResultCode() == 0) {
            //支持路由器的手环直接到二级页  且类型不一致提示错误
            parsedResult.setResultCode(1);
        }

        //不支持摄像机类型提示错误
        if (1 == parsedResult.getType() && !CountryPramsParse.isSupportFeature(getApplication().getApplicationContext(), "FMCamera")) {
            // A camera code in a region without the "FMCamera" feature is likewise forced to code
            // 1.
            parsedResult.setResultCode(1);
        }

        ZLog.d(LOG_TAG, "handleDecode code = " + parsedResult.getResultCode() + ", type=" + parsedResult.getType());

        // 如果第一次解析失败，按WIFI:格式回退解析
        if (parsedResult.getResultCode() != 0
                && !TextUtils.isEmpty(resultString)
                && resultString.startsWith("WIFI:")) {
            // Runs only when the code is non-zero and the text starts with "WIFI:". For
            // "WIFI:S:Home;T:WPA;P:abc;;" the fields are S:Home, T:WPA and P:abc, with empty ones
            // skipped, giving ssid Home, type WPA and password abc. These become a type-101 result
            // for connectWifi, and the method returns before the switch.
            try {
                ZLog.d(LOG_TAG, "handleDecode fallback WIFI parser");
                WiFiParsedInfo wiFiParsedInfo = new WiFiParsedInfo();
                String value = resultString.substring("WIFI:".length());
                String[] fields = value.split(";");
                for (String field : fields) {
                    if (TextUtils.isEmpty(field)) {
                        continue;
                    }
                    if (field.startsWith("S:")) {
                        wiFiParsedInfo.setSsid(field.substring(2));
                    } else if (field.startsWith("P:")) {
                        wiFiParsedInfo.setPwd(field.substring(2));
                    } else if (field.startsWith("T:")) {
                        wiFiParsedInfo.setType(field.substring(2));
                    }
                }
                // Without an ssid, or after a parsing exception, the original result code
                // continues to the switch below.
                if (!TextUtils.isEmpty(wiFiParsedInfo.getSsid())) {
                    ParsedResult fallbackResult = new ParsedResult();
                    fallbackResult.setResultCode(0);
                    fallbackResult.setType(101);
                    fallbackResult.setObject(wiFiParsedInfo);
                    ZLog.d(LOG_TAG, "handleDecode fallback WIFI parsed, ssid=" + wiFiParsedInfo.getSsid());
                    connectWifi(fallbackResult);
                    return;
                }
                ZLog.d(LOG_TAG, "handleDecode fallback WIFI parser ssid empty, ignore");
            } catch (Exception e) {
                ZLog.d(LOG_TAG, "handleDecode fallback WIFI parser error: " + e.getMessage());
            }
        }

        // Code 1 with non-empty text in the China region sends the raw text to the device-feature
        // API, answered in onSuccess or onError by API path; otherwise it opens failure page 4.
        // Code 2 opens failure page 1, and unknown codes do nothing.
        switch (parsedResult.getResultCode()) {
            case 1:
                if(!TextUtils.isEmpty(resultString) && AppMainBackend.getInstance().isChina()) {//仅在中国区域根据扫码内容查询设备信息
                    HttpAdapterManger.getOssxRequest().getDeviceFeature(AppMainBackend.getInstance().getNewServerHost(),
                            resultString, new ZResponse("/api/scpv2/appnorth/device-feature/TYPE_CLOUDTerminal", 1, this));
                } else {
                    showFailureResult(4);
                }
                break;
            case 0:
                // Outside China only type 101 and camera codes are handled; camera codes go to the
                // FMC setup page and any other type opens failure page 1.
                if (AppMainBackend.getInstance().isChina() || parsedResult.getType() == 101) {
                    dispatchParsedResult(parsedResult);
                } else {
                    //fmc 配置
                    if(1 == parsedResult.getType()){
                        CameraParsedInfo cameraParsedInfo = (CameraParsedInfo) parsedResult.getObject();
                        // The mac and model are added only when the code carries a mac.
                        Bundle pageData = new Bundle();
                        pageData.putString("oid",cameraParsedInfo.getOid());
                        pageData.putString("regcode",cameraParsedInfo.getSeq());
                        pageData.putString("deviceType","1");
                        if(!TextUtils.isEmpty(cameraParsedInfo.getMac())){
                            pageData.putString("mac",cameraParsedInfo.getMac());
                            pageData.putString("model",cameraParsedInfo.getModel());
                        }
                        // A logged-out user gets the login page instead; the screen is finished in
                        // both cases.
                        if(AppMainBackend.getInstance().isAppLogin()){
                            RnPluginUtils.startFmcConfigRn(null,pageData);
                        } else {
                            RnPluginUtils.startSCPAccountRN("login");
                        }
                        finishCurrent.setValue(true);
                    } else {
                        showFailureResult(1);
                    }
                }
                break;
            case 2:
                showFailureResult(1);
                break;
            default:
        }
    }

    /**
     * Uses the same value for type and error code, with no message.
     */
    public final void showFailureResult(int type) {
        gotoQRCodeResultActivity(AppApplication.appContext, false, currentOid, type, type, null);
    }

    /**
     * Runs the base handling first, then opens the result page with the caller's values and
     * currentOid.
     */
    @Override
    public void onCameraBindError(int type, int Errorcode, String Errormessage) {
        super.onCameraBindError(type, Errorcode, Errormessage);
        gotoQRCodeResultActivity(AppApplication.appContext, false, currentOid, type, Errorcode, Errormessage);
    }

    /**
     * Releases the handler and the camera when the ViewModel is discarded.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        this.stopCapture();
    }

    /**
     * For the device-feature path, the screen is finished and errCode -1 maps to type -1, while
     * any other code maps to type 4. For example, errCode 500 opens the result page with type 4
     * and error code 500.
     */
    @Override
    public void onError(String apiCode, int errCode, String errMsg) {
        ZLog.d(LOG_TAG, "bind camera onError:" + errCode
                + "--message:" + errMsg);
        if ("/api/scpv2/appnorth/device-feature/TYPE_CLOUDTerminal".equals(apiCode)) {
            ZLog.d(LOG_TAG, "onError: GetDeviceFeature; code = " + errCode + "; errMsg = " + errMsg);
            finishCurrent.setValue(true);
            int type = errCode != -1 ? 4 : -1;
            onCameraBindError(type, errCode, errMsg);
        } else {
            super.onError(apiCode,errCode,errMsg);
        }
    }

    /**
     * Reads result.odm and result.oid; odm "31" binds a cloud terminal. Any other odm, a missing
     * key (org.json getString throws) or a non-JSONObject response opens failure page 4.
     */
    @Override
    public void onSuccess(String apiCode, Object responseData) {
        if ("/api/scpv2/appnorth/device-feature/TYPE_CLOUDTerminal".equals(apiCode)) {
            ZLog.d(LOG_TAG, "onSuccess: GetDeviceFeature; " + responseData);
            try {
                JSONObject responseJSONObj = ((JSONObject)responseData).getJSONObject("result");
                String odm = responseJSONObj.getString("odm");
                String oid = responseJSONObj.getString("oid");
                if ("31".equals(odm)) {
                    bindCloudTerminal(oid);
                } else {
                    showFailureResult(4);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showFailureResult(4);
            }
        } else {
            super.onSuccess(apiCode, responseData);
        }
    }

    /**
     * Only stores the flag that handleCameraResult reads.
     */
    @Override
    public void setObtainQR(boolean b){
        obtainQr = b;
    }
}
