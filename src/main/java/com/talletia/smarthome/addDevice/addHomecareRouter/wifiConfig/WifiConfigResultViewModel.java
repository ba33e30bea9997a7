/*
 * Finishes setting up a router by pushing the chosen Wi-Fi names, passwords, transmit power and
 * web password to the device, and reports the outcome plus fresh Wi-Fi QR codes through LiveData
 * for the screen to observe. configWifi picks one of two paths from the zlink2Device flag. One
 * path builds a single combined parameter set and sends it through the current CPEDevice. The
 * other chains queryAuthAccount, queryRadioAbility and querySsidInfo to learn instance names
 * before saveConfig sends one propertySet. Success on either path posts
 * CONFIG_SUC_WAITING_CONNECT_WIFI and the QR drawables, while a failed main request posts
 * CONFIG_ERROR with a message; separately, save renders contentView to a PNG on an IO thread and
 * posts the result to saveViewResultData.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.wifiConfig;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.common.utils.ZLog;
import com.talletia.homegatewayrouter.entity.WifiDataInfo;
import com.talletia.homerouter.base.business.RouterSetJsonApi;
import com.talletia.homerouter.maininterface.RouterMainActivity;
import com.talletia.homerouter.ui.view.QRCodeAlertDialog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseViewModel;
import com.talletia.zlink2devicemodule.ZLink2DeviceControl;
import com.talletia.zlink2devicemodule.data.Zlink2Callback;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.entity.RouterAbility;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds two kinds of state: the LiveData fields the screen binds to, and the plain public fields
 * the device exchange fills step by step. setOid, setIsZlink2Device and setNewView must run before
 * configWifi or save, because the queries send to deviceOid, configWifi unboxes zlink2Device and
 * the screenshot draws contentView.
 */
public class WifiConfigResultViewModel extends AddHomecareRouterBaseViewModel {
    /**
     * Stage codes carried by configResultData. Inside this class only CONFIG_ERROR and
     * CONFIG_SUC_WAITING_CONNECT_WIFI are ever posted; the other codes reach the LiveData only
     * through setConfigResult from outside.
     */
    public static final int CONFIG = 0;
    public static final int CONFIG_ERROR = 1;
    public static final int CONFIG_SUC_CONNECT_WIFI_ERROR = 2;
    public static final int CONFIG_SUC_CONNECT_WIFI_SUC = 3;
    public static final int CONFIG_SUC_WAITING_CONNECT_WIFI = 4;
    public static final int CONFIG_SUC_START_CONNECTING_WIFI = 5;
    public static final int CONNECT_REQUEST_PERMISSION = 6;
    public static final String TAG4 = "WifiConfigResultViewModel";
    /**
     * Current stage as one of the codes above. configWifi writes it with setValue on the calling
     * thread when no router is present; every device callback writes it with postValue because
     * those run off the main thread.
     */
    public MutableLiveData<Integer> configResultData = new MutableLiveData<>();
    public MutableLiveData<String> configResultMessageData = new MutableLiveData<>();
    public MutableLiveData<String> configResultMessageLine2Data = new MutableLiveData<>();
    /**
     * Visibility fields hold View constants as Integers. All the result panels start hidden so
     * nothing shows until a stage is chosen.
     */
    public MutableLiveData<Integer> configErrorVisibleData = new MutableLiveData<>(View.GONE);
    public MutableLiveData<String> configErrorMessageData = new MutableLiveData<>();
    public MutableLiveData<Integer> configWifiSucConnectErrorVisibleData = new MutableLiveData<>(View.GONE);
    public MutableLiveData<Integer> configWifiSucConnectSucVisibleData = new MutableLiveData<>(View.GONE);
    public MutableLiveData<Integer> manualConnectWifiVisibleData = new MutableLiveData<>(View.GONE);
    public MutableLiveData<Integer> oldConfigSucVisibleData = new MutableLiveData<>(View.GONE);
    public MutableLiveData<String> wifiNameData = new MutableLiveData<>();
    public MutableLiveData<String> wifiPwdData = new MutableLiveData<>();
    public MutableLiveData<String> wifiNameTextData = new MutableLiveData<>();
    public MutableLiveData<String> wifiPwdTextData = new MutableLiveData<>();
    public MutableLiveData<String> wifi5GNameData = new MutableLiveData<>();
    public MutableLiveData<String> wifi5GPwdData = new MutableLiveData<>();
    public MutableLiveData<String> ipAddressData = new MutableLiveData<>();
    public MutableLiveData<String> webPwdData = new MutableLiveData<>();
    public MutableLiveData<String> qrCodeNameData = new MutableLiveData<>();
    /**
     * The 2.4G block starts visible and the 5G block hidden, so a single-band result needs no
     * extra call.
     */
    public MutableLiveData<Integer> wifi2GVisibleData = new MutableLiveData<>(View.VISIBLE);
    public MutableLiveData<Integer> wifi5GVisibleData = new MutableLiveData<>(View.GONE);
    /**
     * Both QR drawables stay empty until a configuration succeeds; a QR that fails to encode is
     * simply never posted.
     */
    public MutableLiveData<Drawable> qrCodeDrawableData = new MutableLiveData<>();
    public MutableLiveData<Drawable> qrCode5GDrawableData = new MutableLiveData<>();
    /**
     * Receives an absolute file path, a media-store DATA path, null, or the string "error",
     * depending on which branch of saveBitmapImage ran and where it stopped.
     */
    public MutableLiveData<String> saveViewResultData = new MutableLiveData<>();
    public MutableLiveData<String> wifiNameTipData = new MutableLiveData<>();
    /**
     * Starts false and is switched to true only by the failure callback of the timer-upgrade
     * request in configWifi. This class never sets it back to false, so once it is true every
     * later non-zlink2 configWifi call on the same model returns before sending any WLAN settings.
     */
    public MutableLiveData<Boolean> configAborted = new MutableLiveData<>(false);
    /**
     * View drawn into the screenshot; captureAndSaveScreen reads it on the IO thread, so it must
     * be set through setNewView before save is called.
     */
    public ViewGroup contentView;
    /**
     * Target id for every sendCmdFromLocal request (the query chain, saveConfig, the wizard
     * request and the timer request); set through setOid.
     */
    public String deviceOid;
    /**
     * Copy of the configWifi argument kept for the zlink2 path, because saveConfig runs several
     * callbacks later. If it is null, saveConfig returns without sending anything and posts no
     * stage.
     */
    public RouterWifiInfo wifiInfo;
    /**
     * Instance names filled from device replies during the query chain. saveConfig adds the 5G
     * radio and 5G SSID entries only when their fields are non-empty, so a device that reports one
     * band gets one entry of each kind.
     */
    public String ssid24Instance;
    public String radio24Instance;
    public String radio5GInstance;
    public String ssid5GInstance;
    /**
     * Taken from the first AuthAccount entry in the device reply; saveConfig puts the web password
     * under this instance.
     */
    public String authInstance;
    /**
     * The services argument of the last zlink2 configWifi call; saveConfig appends only its first
     * element to the request.
     */
    public JSONArray extraServices;
    /**
     * Holds the timerUpgrade argument of the last zlink2 configWifi call.
     */
    public boolean configFlag;
    /**
     * Boxed flag that picks the configuration path. configWifi unboxes it on its first line, so
     * setIsZlink2Device has to run before configWifi.
     */
    public Boolean zlink2Device;

    public WifiConfigResultViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The getter and setter pairs below each expose one LiveData. The setters use setValue, so
     * they must be called on the main thread. Device callbacks skip them and call postValue on the
     * fields directly.
     */
    public MutableLiveData<Integer> getConfigResult() {
        return configResultData;
    }

    public void setConfigResult(Integer configResult) {
        this.configResultData.setValue(configResult);
    }

    public MutableLiveData<String> getConfigResultMessage() {
        return configResultMessageData;
    }

    public void setConfigResultMessage(String configResultMessage) {
        this.configResultMessageData.setValue(configResultMessage);
    }

    public MutableLiveData<String> getConfigResultMessageLine2() {
        return configResultMessageLine2Data;
    }

    public void setConfigResultMessageLine2(String configResultMessageLine2) {
        this.configResultMessageLine2Data.setValue(configResultMessageLine2);
    }

    public MutableLiveData<Integer> getConfigErrorVisible() {
        return configErrorVisibleData;
    }

    public void setConfigErrorVisible(Integer configErrorVisible) {
        this.configErrorVisibleData.setValue(configErrorVisible);
    }

    public MutableLiveData<String> getConfigErrorMessage() {
        return configErrorMessageData;
    }

    public void setConfigErrorMessage(String configErrorMessage) {
        this.configErrorMessageData.setValue(configErrorMessage);
    }

    public MutableLiveData<Integer> getConfigWifiSucConnectErrorVisible() {
        return configWifiSucConnectErrorVisibleData;
    }

    public void setConfigWifiSucConnectErrorVisible(Integer configWifiSucConnectErrorVisible) {
        this.configWifiSucConnectErrorVisibleData.setValue(configWifiSucConnectErrorVisible);
    }

    public MutableLiveData<Integer> getConfigWifiSucConnectSucVisible() {
        return configWifiSucConnectSucVisibleData;
    }

    public void setConfigWifiSucConnectSucVisible(Integer configWifiSucConnectSucVisible) {
        this.configWifiSucConnectSucVisibleData.setValue(configWifiSucConnectSucVisible);
    }

    public MutableLiveData<Integer> getManualConnectWifiVisible() {
        return manualConnectWifiVisibleData;
    }

    public void setManualConnectWifiVisible(Integer manualConnectWifiVisible) {
        this.manualConnectWifiVisibleData.setValue(manualConnectWifiVisible);
    }

    public MutableLiveData<Integer> getOldConfigSucVisible() {
        return oldConfigSucVisibleData;
    }

    public void setOldConfigSucVisible(Integer oldConfigSucVisible) {
        this.oldConfigSucVisibleData.setValue(oldConfigSucVisible);
    }

    public MutableLiveData<String> getWifiName() {
        return wifiNameData;
    }

    public void setWifiName(String wifiName) {
        this.wifiNameData.setValue(wifiName);
    }

    public MutableLiveData<String> getWifiPwd() {
        return wifiPwdData;
    }

    public void setWifiPwd(String wifiPwd) {
        this.wifiPwdData.setValue(wifiPwd);
    }

    public MutableLiveData<String> getWifiNameText() {
        return wifiNameTextData;
    }

    public void setWifiNameText(String wifiNameText) {
        this.wifiNameTextData.setValue(wifiNameText);
    }

    public MutableLiveData<String> getWifiPwdText() {
        return wifiPwdTextData;
    }

    public void setWifiPwdText(String wifiPwdText) {
        this.wifiPwdTextData.setValue(wifiPwdText);
    }

    public MutableLiveData<String> getWifi5GName() {
        return wifi5GNameData;
    }

    public void setWifi5GName(String wifi5GName) {
        this.wifi5GNameData.setValue(wifi5GName);
    }

    public MutableLiveData<String> getWifi5GPwd() {
        return wifi5GPwdData;
    }

    public void setWifi5GPwd(String wifi5GPwd) {
        this.wifi5GPwdData.setValue(wifi5GPwd);
    }

    public MutableLiveData<String> getIpAddress() {
        return ipAddressData;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddressData.setValue(ipAddress);
    }

    public MutableLiveData<String> getWebPwd() {
        return webPwdData;
    }

    public void setWebPwd(String webPwd) {
        this.webPwdData.setValue(webPwd);
    }

    public MutableLiveData<String> getQrCodeName() {
        return qrCodeNameData;
    }

    public void setQrCodeName(String qrCodeName) {
        this.qrCodeNameData.setValue(qrCodeName);
    }

    public MutableLiveData<Integer> getWifi2GVisible() {
        return wifi2GVisibleData;
    }

    public void setWifi2GVisible(Integer wifi2GVisible) {
        this.wifi2GVisibleData.setValue(wifi2GVisible);
    }

    public MutableLiveData<Integer> getWifi5GVisible() {
        return wifi5GVisibleData;
    }

    public void setWifi5GVisible(Integer wifi5GVisible) {
        this.wifi5GVisibleData.setValue(wifi5GVisible);
    }

    public MutableLiveData<Drawable> getQrCodeDrawable() {
        return qrCodeDrawableData;
    }

    public void setQrCodeDrawable(Drawable qrCodeDrawable) {
        this.qrCodeDrawableData.setValue(qrCodeDrawable);
    }

    public MutableLiveData<Drawable> getQrCode5GDrawable() {
        return qrCode5GDrawableData;
    }

    public void setQrCode5GDrawable(Drawable qrCode5GDrawable) {
        this.qrCode5GDrawableData.setValue(qrCode5GDrawable);
    }

    public MutableLiveData<String> getSaveViewResult() {
        return saveViewResultData;
    }

    /**
     * Main-thread setter; captureAndSaveScreen runs on an IO thread and posts to the same LiveData
     * itself instead of calling this.
     */
    public void setSaveViewResult(String result) {
        saveViewResultData.setValue(result);
    }

    public MutableLiveData<String> getWifiNameTip() {
        return wifiNameTipData;
    }

    public void setWifiNameTip(String wifiNameTip) {
        this.wifiNameTipData.setValue(wifiNameTip);
    }

    /**
     * Observable.just with subscribeOn(Schedulers.io) moves the drawing and the file writing off
     * the calling thread. The caller gets no return value; the outcome arrives later on
     * saveViewResultData.
     */
    public void save(RouterWifiInfo wifiInfo, Context context) {
        Observable.just(wifiInfo).subscribeOn(Schedulers.io()).subscribe(wifiInfo1 -> captureAndSaveScreen(context, wifiInfo1));
    }

    public void save10(RouterWifiInfo wifiInfo, Context context) {
    }

    /**
     * Draws contentView onto a white bitmap the size of the screen and hands it to
     * saveBitmapImage. result starts as "error", so any exception while creating or drawing the
     * bitmap still posts "error". A null from saveBitmapImage is posted as null.
     */
    public final void captureAndSaveScreen(Context context, RouterWifiInfo wifiInfo1) throws Exception {
        String result = "error";
        // 截取屏幕
        try {
            // RGB_565 stores 2 bytes per pixel and no alpha. On a 1080 x 2340 screen that is 1080
            // * 2340 * 2 = 5,054,400 bytes, half of what ARGB_8888 would need.
            Bitmap bitmap = Bitmap.createBitmap(CommonUiUtils.getScreenWidth(context), CommonUiUtils.getScreenHeight(context),
                    Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // The fill comes first so that areas the view leaves transparent come out white rather
            // than black in an alpha-less bitmap.
            canvas.drawColor(Color.WHITE);
            // The view draws from the top-left corner at its own size, so anything beyond the
            // screen width or height is clipped by the bitmap bounds.
            contentView.draw(canvas);
            result = saveBitmapImage(context, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // postValue, because this runs on the IO scheduler thread.
        saveViewResultData.postValue(result);
    }

    /**
     * Writes the bitmap as a PNG and returns a path string. It returns null when context or bitmap
     * is null. Up to Android P it returns the file's absolute path, or "error". On later versions
     * it returns the media-store DATA path, or null when the insert, the write or the lookup
     * fails.
     */
    public final String saveBitmapImage(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return null;
        }
        // 保存截图
        String displayName = System.currentTimeMillis() + ".png";
        // Android P and below: write a real file into the app's external Pictures directory, then
        // register it with the media store and the scanner.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {

            // getExternalFilesDir points into app-specific external storage, which needs no
            // storage permission from API 19 on.
            File imageFile = new File(getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), displayName);
            String path = "error";
            try {
                FileOutputStream fos = new FileOutputStream(imageFile);
                // Bitmap.compress ignores the quality value for PNG because the format is
                // lossless; the boolean reports whether encoding succeeded.
                boolean i = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                if (i) {
                    fos.flush();
                }
                // The path is set only when compress reported success. An exception before this
                // line also leaves "error".
                path = i ? imageFile.getAbsolutePath() : "error";
                fos.close();
                // insertImage adds the picture to the media store so galleries list it. Its
                // returned URI is not kept; the value returned to the caller stays the file path
                // chosen above.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), imageFile.getAbsolutePath(), displayName, null);
                // Asks the media scanner to index the file itself as well; the Uri is built from
                // the same file path.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imageFile.getPath()))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return path;
        } else {
            // This branch runs only above Android P, so the Q checks inside hold every time it
            // runs. The image goes straight into the shared media store with no file of its own.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // RELATIVE_PATH puts the image in the shared Pictures collection. IS_PENDING 1
                // hides the row from other apps until the bytes are written and the flag is
                // cleared.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            }

            ContentResolver resolver = context.getContentResolver();
            // insert can return null. In that case nothing is written and getRealPathFromUri
            // returns null for the null Uri.
            Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            if (insertUri != null) {
                try {
                    // try-with-resources closes the stream before IS_PENDING is cleared, so the
                    // image is published only after its bytes are flushed.
                    try (OutputStream outputStream = resolver.openOutputStream(insertUri)) {
                        // 获取outputStream 并压缩写入
                        try {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed encode deletes the pending row, so no empty image is left
                            // in the collection, and null tells the caller nothing was saved.
                            resolver.delete(insertUri, null, null);
                            return null;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    resolver.delete(insertUri, null, null);
                    return null;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.clear();
                    // Setting IS_PENDING back to 0 makes the image visible to galleries and other
                    // apps.
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    context.getContentResolver().update(insertUri, values, null, null);
                }
            }
            return getRealPathFromUri(context, insertUri);
        }
    }

    /**
     * Resolves a content Uri to a file path by reading the media store DATA column. It reads only
     * the first row and closes the cursor on both branches. It returns null for a null Uri, a null
     * cursor or an empty result.
     */
    public final String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String[] projection = {MediaStore.Images.Media.DATA}; // 媒体库中的文件实际路径的列定义
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                String realPath = cursor.getString(columnIndex);
                cursor.close();
                return realPath;
            }
            cursor.close();
        }
        return null; // 如果没有找到文件的实际路径，返回null
    }

    /**
     * Entry point of the configuration. Without the zlink2 flag it checks the current router, may
     * queue a timer-upgrade request, builds the WLAN JSON and sends one request that also sets
     * power and the web password. With the flag it stores the inputs in fields and starts the
     * query chain, which ends in saveConfig.
     */
    public void configWifi(RouterWifiInfo wifiInfo, JSONArray services, boolean timerUpgrade) {

        // Filled only on the non-zlink2 path; the zlink2 path builds its own request inside
        // saveConfig.
        JSONArray wlanJsonArray = new JSONArray();
        if (!zlink2Device) {
            // Without a current router there is nothing to configure, so the failure page shows.
            if (CPEManage.getInstance().getCurrentCPEDeivce() == null) {
                configResultData.setValue(CONFIG_ERROR);
                return;
            }
            // routerAbility can be null; then both the timer-upgrade request and the dual-band
            // variant are skipped and the plain WLAN JSON is used.
            RouterAbility routerAbility = CPEManage.getInstance().getCurrentCPEDeivce().getRouterAbility();
            // Moves the instance names, SSIDs and passwords of both bands from wifiInfo into the
            // holder that setWlanJson reads.
            WifiDataInfo wifiDataInfo = new WifiDataInfo();
            wifiDataInfo.setInstName2(wifiInfo.getWifi2GInst());
            wifiDataInfo.setSs_id_24(wifiInfo.getWifi2GSSID());
            wifiDataInfo.setPw_24(wifiInfo.getWifi2GPwd());

            wifiDataInfo.setInstName5(wifiInfo.getWifi5GInst());
            wifiDataInfo.setSs_id_5(wifiInfo.getWifi5GSSID());
            wifiDataInfo.setPw_5(wifiInfo.getWifi5GPwd());

            // The timer-upgrade request is sent only when the router reports that ability as 1.
            // Its reply arrives later through the router work-thread handler.
            if (routerAbility != null && routerAbility.getTimerUpgrade() == 1) {
                CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                cpeDevice.callSetParmMethod(RouterSetJsonApi.setTimerUpgrade(null, "", "", timerUpgrade), RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
                    @Override
                    public void handleMessage(ZNetResult result) {
                        // Success needs three things: RESULT_OK, a non-null response, and
                        // getResult true on the parsed response. Anything else posts the
                        // upgrade-failure message and sets configAborted; no stage code is posted
                        // for this failure.
                        if (result != null && ZNetResult.RESULT_TYPE.RESULT_OK == result.resultTpe && result.response != null) {
                            ZResponse response = ZResponse.parseResponse(result.response);
                            if (response.getResult()) {
                                return;
                            }
                        }
                        // 设置方式：失败
                        errorMessageOf(WifiConfigResultViewModel.this).postValue(getString(R.string.hrouter_string_upgrade_setfail));
                        configAbortedOf(WifiConfigResultViewModel.this).postValue(true);
                    }
                }), 10, false, false);
            }
            // Returns before building or sending WLAN settings when configAborted is already true,
            // so no second request is made once the timer setting has failed.
            if (configAborted.getValue()) {
                return;
            }
            // With dual-band sync ability 1, setWlanDualBand wraps the WLAN JSON and adds
            // isDualFrequency as the string "true" or "false".
            if (routerAbility != null && routerAbility.getDualBandSync() == 1) {
                wlanJsonArray = com.talletia.homegatewayrouter.business.RouterSetJsonApi.setWlanDualBand(com.talletia.homegatewayrouter.business.RouterSetJsonApi.setWlanJson(services, wifiDataInfo), String.valueOf(wifiInfo.isDualFrequency()));
            } else {
                wlanJsonArray = com.talletia.homegatewayrouter.business.RouterSetJsonApi.setWlanJson(services, wifiDataInfo);
            }
        }
        // The zlink2 callbacks run later, so the inputs are kept in fields first. setTimerUpgrade
        // is sent without waiting for its reply. queryAuthAccount then starts the chain auth
        // account, radio ability, SSID info and saveConfig, and each step starts the next only
        // when its reply has errCode 0.
        if (this.zlink2Device) {
            ZLog.e("JDOE-TEST", "2.0 configWifi");
            this.wifiInfo = wifiInfo;
            extraServices = services;
            configFlag = timerUpgrade;
            setTimerUpgrade(timerUpgrade);
            queryAuthAccount();
        } else {
            ZLog.e("JDOE-TEST", "1.0 configWifi");
            // One request carries everything. The WLAN array is wrapped in turn by the 5G power
            // settings, the power settings and then the web password, so a single reply decides
            // success for the whole set.
            CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod(com.talletia.homegatewayrouter.business.RouterSetJsonApi.setWebPassword(com.talletia.homegatewayrouter.business.RouterSetJsonApi.setWlanPowerJson(com.talletia.homegatewayrouter.business.RouterSetJsonApi.setWlanPower5GJson(wlanJsonArray,
                    wifiInfo.isPowerUpEnable(), wifiInfo.getTxPower()), wifiInfo.isPowerUpEnable(), wifiInfo.getTxPower()), wifiInfo.getWebPwd()), RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
                @Override
                public void handleMessage(ZNetResult result) {
                    // Success needs RESULT_OK, a non-null response and getResult true; only then
                    // are the stage and QR codes posted and the method returns early.
                    if (result != null && ZNetResult.RESULT_TYPE.RESULT_OK == result.resultTpe && result.response != null) {
                        ZResponse response = ZResponse.parseResponse(result.response);
                        if (response.getResult()) {
                            // Turns off the auto-show wizard with no handler, so its outcome is
                            // not observed and cannot change the stage.
                            CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod(com.talletia.homegatewayrouter.business.RouterSetJsonApi.setAutoShowWizard(null, "0"), null, 10, false, false);
                            // 等待重新启动
                            configResultData.postValue(CONFIG_SUC_WAITING_CONNECT_WIFI);
                            // 刷新WIFI二维码
                            String ssid24 = wifiInfo.getWifi2GSSID();
                            String pwd24 = wifiInfo.getWifi2GPwd();
                            // Builds the common Wi-Fi QR text, laid out as
                            // WIFI:T:WPA;S:<ssid>;P:<password>;;. Both fields go through
                            // escapeWifiField first, and the type is always WPA.
                            String text24 = "WIFI:T:" + "WPA" + ";" + "S:" + QRCodeAlertDialog.escapeWifiField(ssid24) + ";" + "P:" + QRCodeAlertDialog.escapeWifiField(pwd24) + ";;";
                            String ssid5 = wifiInfo.getWifi5GSSID();
                            String pwd5 = wifiInfo.getWifi5GPwd();
                            String text5 = "WIFI:T:" + "WPA" + ";" + "S:" + QRCodeAlertDialog.escapeWifiField(ssid5) + ";" + "P:" + QRCodeAlertDialog.escapeWifiField(pwd5) + ";;";
                            Bitmap qrCodeBitmap24 = null;
                            Bitmap qrCodeBitmap5 = null;
                            // Both encodings share one try. If the 2.4G one throws, the 5G one is
                            // never attempted and neither drawable is posted; if only the 5G one
                            // throws, the 2.4G drawable is still posted.
                            try {
                                qrCodeBitmap24 = RouterMainActivity.createQRCodeBitmap(text24, 300, 300, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
                                qrCodeBitmap5 = RouterMainActivity.createQRCodeBitmap(text5, 300, 300, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // 二维码
                            if (qrCodeBitmap24 != null) {
                                // The BitmapDrawable uses the application's resources for density.
                                // It is posted because this callback runs off the main thread.
                                qrCodeDrawableData.postValue((new BitmapDrawable(WifiConfigResultViewModel.this.getApplication().getResources(), qrCodeBitmap24)));
                            }
                            if (qrCodeBitmap5 != null) {
                                qrCode5GDrawableData.postValue((new BitmapDrawable(WifiConfigResultViewModel.this.getApplication().getResources(), qrCodeBitmap5)));
                            }
                            // Leaves before the failure handling below, which would otherwise post
                            // CONFIG_ERROR.
                            return;
                        }
                    }
                    // Failure text: the router's own error message when an OK reply carries one,
                    // otherwise the generic reboot-lost string, used also for a null or non-OK
                    // result.
                    if (result != null && ZNetResult.RESULT_TYPE.RESULT_OK == result.resultTpe && result.response != null) {
                        if (ZResponse.parseResponse(result.response).getError() != null) {
                            // 设置方式：失败
                            errorMessageOf(WifiConfigResultViewModel.this).postValue(ZResponse.parseResponse(result.response).getError().getMessage());
                        } else {
                            // 设置方式：失败
                            errorMessageOf(WifiConfigResultViewModel.this).postValue(getString(R.string.hrouter_string_reboot_lost));
                        }
                    } else {
                        // 设置方式：失败
                        errorMessageOf(WifiConfigResultViewModel.this).postValue(getString(R.string.hrouter_string_reboot_lost));
                    }
                    // Every non-success outcome of this request ends on CONFIG_ERROR, after the
                    // message has been posted.
                    configResultData.postValue(CONFIG_ERROR);
                }
            }), 10, true, false);
        }
    }

    /**
     * Must be set before any zlink2 request, since each one sends to deviceOid.
     */
    public void setOid(String deviceOid) {
        this.deviceOid = deviceOid;
    }

    /**
     * Stores the view that save later draws; it has to be attached and laid out to produce a
     * useful picture.
     */
    public void setNewView(ViewGroup view) {
        this.contentView = view;
    }

    /**
     * Third step of the zlink2 chain. It reads SSIDAbility from the WiFi-SSID service and takes
     * the first SSID of radio 1 as 2.4G and of radio 2 as 5G, then calls saveConfig. Instances
     * that match neither are ignored. A band that is not found keeps whatever its field held
     * before.
     */
    public final void querySsidInfo() {

        try {
            JSONArray getParams = new JSONArray();
            JSONObject sendParams = new JSONObject();
            getParams.put("SSIDAbility");
            getParams.put("SSIDAbilityLength");

            JSONObject service = new JSONObject();
            service.put("type", "propertyGet");
            service.put("serviceName", "WiFi-SSID");
            service.put("params", getParams);
            JSONArray paramsList = new JSONArray();
            paramsList.put(service);
            sendParams.put("services", paramsList);
            ZLink2DeviceControl.getInstance().sendCmdFromLocal(deviceOid, sendParams.toString(), "propertyGet", new Zlink2Callback() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    ZLog.d(TAG4, "getWiFiSSIDInfo errorCode:" + errorCode + "   errorMsg:" + errorMsg);
                    // 设置方式：失败
                    errorMessageOf(WifiConfigResultViewModel.this).postValue(getString(R.string.hrouter_string_upgrade_setfail));
                    configResultData.postValue(CONFIG_ERROR);
                }

                @Override
                public void onResult(String result) {
                    ZLog.d(TAG4, "getWiFiSSIDInfo onResult :" + result);
                    try {
                        JSONObject jsonResult = new JSONObject(result);
                        JSONObject dataObj = jsonResult.getJSONObject("data");
                        JSONArray dataServices = dataObj.getJSONArray("services");
                        JSONObject status = dataObj.getJSONObject("status");

                        int errCode = status.getInt("errCode");
                        // errCode 0 is the only success value. Any other code posts the
                        // upgrade-failure message and CONFIG_ERROR and stops the chain here.
                        if (errCode == 0) {
                            JSONObject jsonObjectParams = dataServices.getJSONObject(0).getJSONObject("params");
                            JSONArray ssidInstanceArray = jsonObjectParams.getJSONArray("SSIDAbility");
                            for (int i = 0; i < ssidInstanceArray.length(); i++) {
                                JSONObject obj = ssidInstanceArray.getJSONObject(i);
                                String instance = obj.getString("Instance");
                                // The match ignores case, and the field stores the instance string
                                // as the reply spelled it.
                                if (instance.equalsIgnoreCase("Device.WiFi.Radio.1.SSID.1")) {
                                    ssid24Instance = instance;
                                } else if (instance.equalsIgnoreCase("Device.WiFi.Radio.2.SSID.1")) {
                                    ssid5GInstance = instance;
                                }
                            }
                            saveConfig();
                        } else {
                            // 设置方式：失败
                            errorMessageOf(WifiConfigResultViewModel.this).postValue(getString(R.string.hrouter_string_upgrade_setfail));
                            configResultData.postValue(CONFIG_ERROR);
                        }
                    } catch (JSONException e) {
                        configResultData.postValue(CONFIG_ERROR);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Second step of the zlink2 chain. It reads RadioAbility from the WiFi-Radio service, takes
     * entry 0 as the 2.4G radio and entry 1, when present, as the 5G radio, then calls
     * querySsidInfo.
     */
    public final void queryRadioAbility() {
        try {
            JSONArray getParams = new JSONArray();
            JSONObject sendParams = new JSONObject();
            getParams.put("RadioAbility");
            getParams.put("RadioAbilityLength");

            JSONObject service = new JSONObject();
            service.put("type", "propertyGet");
            service.put("serviceName", "WiFi-Radio");
            service.put("params", getParams);
            JSONArray paramsList = new JSONArray();
            paramsList.put(service);
            sendParams.put("services", paramsList);

            ZLink2DeviceControl.getInstance().sendCmdFromLocal(deviceOid, sendParams.toString(), "propertyGet", new Zlink2Callback() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    ZLog.d(TAG4, "WiFi-Radio errorCode:" + errorCode + "   errorMsg:" + errorMsg);
                    // 设置方式：失败
                    errorMessageOf(WifiConfigResultViewModel.this).postValue(getString(R.string.hrouter_string_upgrade_setfail));
                    configResultData.postValue(CONFIG_ERROR);
                }

                @Override
                public void onResult(String result) {
                    ZLog.d(TAG4, "WiFi-Radio onResult :" + result);
                    try {
                        JSONObject jsonResult = new JSONObject(result);
                        JSONObject dataObj = jsonResult.getJSONObject("data");
                        JSONArray dataServices = dataObj.getJSONArray("services");
                        JSONObject status = dataObj.getJSONObject("status");

                        int errCode = status.getInt("errCode");
                        if (errCode == 0) {
                            JSONObject jsonObjectParams = dataServices.getJSONObject(0).getJSONObject("params");
                            JSONArray radioInstanceArray = jsonObjectParams.getJSONArray("RadioAbility");
                            // Instance 为 Device.WiFi.Radio.1， 表示2.4G频段的 Radio 实例
                            // Instance 为 Device.WiFi.Radio.2， 表示5G频段的 Radio 实例
                            JSONObject obj = radioInstanceArray.getJSONObject(0);
                            radio24Instance = obj.getString("Instance");

                            // A one-entry reply leaves radio5GInstance unchanged, so saveConfig
                            // then sends a single radio entry when the field was still empty.
                            if (radioInstanceArray.length() > 1) {
                                JSONObject obj2 = radioInstanceArray.getJSONObject(1);
                                radio5GInstance = obj2.getString("Instance");
                            }

                            querySsidInfo();
                        } else {
                            // 设置方式：失败
                            errorMessageOf(WifiConfigResultViewModel.this).postValue(getString(R.string.hrouter_string_upgrade_setfail));
                            configResultData.postValue(CONFIG_ERROR);
                        }
                    } catch (JSONException e) {
                        configResultData.postValue(CONFIG_ERROR);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * First step of the zlink2 chain. It reads the AuthAccount list from the Authentication
     * service, keeps the Instance of its first entry for the web password, then calls
     * queryRadioAbility. An empty list throws inside the try and posts CONFIG_ERROR.
     */
    public final void queryAuthAccount() {
        try {
            JSONArray getParams = new JSONArray();
            JSONObject sendParams = new JSONObject();
            getParams.put("AuthAccount");
            getParams.put("AuthAccountNumber");

            JSONObject service = new JSONObject();
            service.put("type", "propertyGet");
            service.put("serviceName", "Authentication");
            service.put("params", getParams);
            JSONArray paramsList = new JSONArray();
            paramsList.put(service);
            sendParams.put("services", paramsList);

            ZLink2DeviceControl.getInstance().sendCmdFromLocal(deviceOid, sendParams.toString(), "propertyGet", new Zlink2Callback() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    ZLog.d(TAG4, "getAuthenticationInfo errorCode:" + errorCode + "   errorMsg:" + errorMsg);
                    // 设置方式：失败
                    errorMessageOf(WifiConfigResultViewModel.this).postValue(getString(R.string.hrouter_string_upgrade_setfail));
                    configResultData.postValue(CONFIG_ERROR);
                }

                @Override
                public void onResult(String result) {
                    ZLog.d(TAG4, "getAuthenticationInfo onResult :" + result);
                    try {
                        JSONObject jsonResult = new JSONObject(result);
                        JSONObject dataObj = jsonResult.getJSONObject("data");
                        JSONArray dataServices = dataObj.getJSONArray("services");
                        JSONObject status = dataObj.getJSONObject("status");

                        int errCode = status.getInt("errCode");
                        if (errCode == 0) {
                            JSONObject jsonObjectParams = dataServices.getJSONObject(0).getJSONObject("params");
                            JSONArray authInstanceArray = jsonObjectParams.getJSONArray("AuthAccount");
                            JSONObject obj = authInstanceArray.getJSONObject(0);
                            authInstance = obj.getString("Instance");

                            queryRadioAbility();
                        } else {
                            // 设置方式：失败
                            errorMessageOf(WifiConfigResultViewModel.this).postValue(getString(R.string.hrouter_string_upgrade_setfail));
                            configResultData.postValue(CONFIG_ERROR);
                        }
                    } catch (JSONException e) {
                        configResultData.postValue(CONFIG_ERROR);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Final step of the zlink2 chain. It sends one propertySet holding radio power, the web
     * password and the SSID settings, in that order, plus the first extra service. On errCode 0 it
     * disables the wizard, posts the waiting stage and builds both QR codes, the same way the
     * non-zlink2 path does.
     */
    public final void saveConfig() {
        if (wifiInfo == null) return;
        try {
            JSONArray wifiRadioAbility = new JSONArray();
            JSONObject radioObj1 = new JSONObject();
            JSONObject radioObj2 = new JSONObject();

            radioObj1.put("Instance", radio24Instance);
            // PowerUpEnable goes as the string "true" or "false", and both radios receive the same
            // power-up flag and TxPower from wifiInfo.
            radioObj1.put("PowerUpEnable", String.valueOf(wifiInfo.isPowerUpEnable()));
            radioObj1.put("TxPower", wifiInfo.getTxPower());
            wifiRadioAbility.put(radioObj1);
            // The 5G radio entry is added only when a second radio instance was found, so a
            // single-band device gets a one-entry array.
            if (radio5GInstance != null && !radio5GInstance.isEmpty()) {
                radioObj2.put("Instance", radio5GInstance);
                radioObj2.put("PowerUpEnable", String.valueOf(wifiInfo.isPowerUpEnable()));
                radioObj2.put("TxPower", wifiInfo.getTxPower());
                wifiRadioAbility.put(radioObj2);
            }

            JSONObject radio = new JSONObject();
            radio.put("RadioAbility", wifiRadioAbility);

            JSONObject serviceRadio = new JSONObject();
            serviceRadio.put("type", "propertySet");
            serviceRadio.put("serviceName", "WiFi-Radio");
            serviceRadio.put("params", radio);

            /**==========================web password=============================**/
            JSONArray authAccount = new JSONArray();
            JSONObject accountObj = new JSONObject();
            accountObj.put("Instance", authInstance);
            accountObj.put("Password", wifiInfo.getWebPwd());
            authAccount.put(accountObj);

            JSONObject serialization = new JSONObject();
            serialization.put("AuthAccount", authAccount);

            JSONObject serviceSerial = new JSONObject();
            serviceSerial.put("type", "propertySet");
            serviceSerial.put("serviceName", "Authentication");
            serviceSerial.put("params", serialization);

            JSONArray ssidArray = new JSONArray();
            JSONObject ssidObj1_2g = new JSONObject();
            JSONObject ssidObj2_5g = new JSONObject();
            ssidObj1_2g.put("Instance", ssid24Instance);
            // Enable is sent as the string "true" for each SSID included in the request.
            ssidObj1_2g.put("Enable", "true");
            ssidObj1_2g.put("Name", wifiInfo.getWifi2GSSID());
            ssidObj1_2g.put("Password", wifiInfo.getWifi2GPwd());
            ssidArray.put(ssidObj1_2g);
            // As with the radios, the 5G SSID entry depends only on ssid5GInstance being
            // non-empty, not on whether wifiInfo holds a 5G name.
            if (ssid5GInstance != null && !ssid5GInstance.isEmpty()) {
                ssidObj2_5g.put("Instance", ssid5GInstance);
                ssidObj2_5g.put("Enable", "true");
                ssidObj2_5g.put("Name", wifiInfo.getWifi5GSSID());
                ssidObj2_5g.put("Password", wifiInfo.getWifi5GPwd());
                ssidArray.put(ssidObj2_5g);
            }

            JSONObject ssid = new JSONObject();
            ssid.put("SSIDAbility", ssidArray);

            JSONObject serviceSSID = new JSONObject();
            serviceSSID.put("type", "propertySet");
            serviceSSID.put("serviceName", "WiFi-SSID");
            serviceSSID.put("params", ssid);

            JSONArray services = new JSONArray();
            JSONObject send = new JSONObject();
            services.put(serviceRadio);
            services.put(serviceSerial);
            services.put(serviceSSID);
            if(extraServices!=null) {
                // Only element 0 of extraServices is appended; any further elements of the
                // services argument never reach the device.
                services.put(extraServices.get(0));
            }
            send.put("services", services);

            // The reply is judged only by data.status.errCode; its services part is not read.
            ZLink2DeviceControl.getInstance().sendCmdFromLocal(deviceOid, send.toString(), "propertySet", new Zlink2Callback() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    ZLog.d("JDOE-TEST", "saveConfig errorCode:" + errorCode + "   errorMsg:" + errorMsg);
                    errorMessageOf(WifiConfigResultViewModel.this).postValue(getString(R.string.hrouter_string_reboot_lost));
                    configResultData.postValue(CONFIG_ERROR);
                }

                @Override
                public void onResult(String result) {
                    ZLog.d("JDOE-TEST", "saveConfig onResult :" + result);
                    try {
                        JSONObject jsonResult = new JSONObject(result);
                        JSONObject dataObj = jsonResult.getJSONObject("data");
                        JSONObject status = dataObj.getJSONObject("status");

                        int errCode = status.getInt("errCode");
                        if (errCode == 0) {

                            // Sent without waiting for its reply. If that request later fails, its
                            // onError posts CONFIG_ERROR, which then replaces the waiting stage
                            // posted just below.
                            disableAutoShowWizard();

                            // 等待重新启动
                            configResultData.postValue(CONFIG_SUC_WAITING_CONNECT_WIFI);
                            // 刷新WIFI二维码
                            String ssid24 = wifiInfo.getWifi2GSSID();
                            String pwd24 = wifiInfo.getWifi2GPwd();
                            // Same QR payload layout and escaping as the non-zlink2 success path,
                            // so both paths produce identical codes for the same settings.
                            String text24 = "WIFI:T:" + "WPA" + ";" + "S:" + QRCodeAlertDialog.escapeWifiField(ssid24) + ";" + "P:" + QRCodeAlertDialog.escapeWifiField(pwd24) + ";;";
                            String ssid5 = wifiInfo.getWifi5GSSID();
                            String pwd5 = wifiInfo.getWifi5GPwd();
                            String text5 = "WIFI:T:" + "WPA" + ";" + "S:" + QRCodeAlertDialog.escapeWifiField(ssid5) + ";" + "P:" + QRCodeAlertDialog.escapeWifiField(pwd5) + ";;";
                            Bitmap qrCodeBitmap24 = null;
                            Bitmap qrCodeBitmap5 = null;
                            try {
                                qrCodeBitmap24 = RouterMainActivity.createQRCodeBitmap(text24, 300, 300, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
                                qrCodeBitmap5 = RouterMainActivity.createQRCodeBitmap(text5, 300, 300, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (qrCodeBitmap24 != null) {
                                qrCodeDrawableData.postValue((new BitmapDrawable(WifiConfigResultViewModel.this.getApplication().getResources(), qrCodeBitmap24)));
                            }
                            if (qrCodeBitmap5 != null) {
                                qrCode5GDrawableData.postValue((new BitmapDrawable(WifiConfigResultViewModel.this.getApplication().getResources(), qrCodeBitmap5)));
                            }
                        } else {
                            // 设置方式：失败
                            errorMessageOf(WifiConfigResultViewModel.this).postValue(getString(R.string.hrouter_string_reboot_lost));
                            configResultData.postValue(CONFIG_ERROR);
                        }
                    } catch (JSONException e) {
                        // A reply missing data, status or errCode posts CONFIG_ERROR, as onError
                        // and a non-zero errCode do.
                        configResultData.postValue(CONFIG_ERROR);
                    }
                }
            });
        } catch (JSONException e) {
            // Request-building failures are rethrown unchecked instead of being reported through
            // the stage LiveData.
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets IsAutoShowWizard to "0" on the Wizard service. onResult only logs, so a reply with a
     * non-zero errCode leaves the stage untouched; only onError posts a failure.
     */
    public final void disableAutoShowWizard() {
        try {
            JSONObject params = new JSONObject();
            params.put("IsAutoShowWizard", "0");

            JSONObject service = new JSONObject();
            service.put("type", "propertySet");
            service.put("serviceName", "Wizard");
            service.put("params", params);

            JSONArray services = new JSONArray();
            services.put(service);

            JSONObject sendParams = new JSONObject();
            sendParams.put("services", services);

            ZLink2DeviceControl.getInstance().sendCmdFromLocal(deviceOid, sendParams.toString(), "propertySet", new Zlink2Callback() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    ZLog.d(TAG4, "IsAutoShowWizard onError");
                    ZLog.d(TAG4, "errorCode:" + errorCode + "   errorMsg:" + errorMsg);
                    // 设置方式：失败
                    errorMessageOf(WifiConfigResultViewModel.this).postValue(getString(R.string.hrouter_string_upgrade_setfail));
                    configResultData.postValue(CONFIG_ERROR);
                }

                @Override
                public void onResult(String result) {
                    ZLog.d(TAG4, "IsAutoShowWizard onResult:" + result);
                }
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets TimerEnable on the ScheduledUpgrade service as the string "true" or "false". configWifi
     * calls it and then starts the query chain without waiting. onResult only logs, and onError
     * posts the upgrade-failure message and CONFIG_ERROR.
     */
    public final void setTimerUpgrade(boolean timerUpgrade) {
        try {
            JSONObject params = new JSONObject();
            params.put("TimerEnable", timerUpgrade ? "true" : "false");

            JSONObject service = new JSONObject();
            service.put("type", "propertySet");
            service.put("serviceName", "ScheduledUpgrade");
            service.put("params", params);

            JSONArray services = new JSONArray();
            services.put(service);

            JSONObject sendParams = new JSONObject();
            sendParams.put("services", services);

            ZLink2DeviceControl.getInstance().sendCmdFromLocal(deviceOid, sendParams.toString(), "propertySet", new Zlink2Callback() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    ZLog.d(TAG4, "setTimerUpgrade onError");
                    ZLog.d(TAG4, "errorCode:" + errorCode + "   errorMsg:" + errorMsg);
                    // 设置方式：失败
                    errorMessageOf(WifiConfigResultViewModel.this).postValue(getString(R.string.hrouter_string_upgrade_setfail));
                    configResultData.postValue(CONFIG_ERROR);
                }

                @Override
                public void onResult(String result) {
                    ZLog.d(TAG4, "setTimerUpgrade onResult:" + result);
                }
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * These static accessors return the fields as raw MutableLiveData. The anonymous callbacks use
     * them to post to this model's LiveData, and the raw type lets postValue take any Object.
     */
    public static MutableLiveData errorMessageOf(WifiConfigResultViewModel wifiConfigResultViewModel) {
        return wifiConfigResultViewModel.configErrorMessageData;
    }

    public static MutableLiveData configResultOf(WifiConfigResultViewModel wifiConfigResultViewModel) {
        return wifiConfigResultViewModel.configResultData;
    }

    public static MutableLiveData qrCodeDrawableOf(WifiConfigResultViewModel wifiConfigResultViewModel) {
        return wifiConfigResultViewModel.qrCodeDrawableData;
    }

    public static MutableLiveData qrCode5GDrawableOf(WifiConfigResultViewModel wifiConfigResultViewModel) {
        return wifiConfigResultViewModel.qrCode5GDrawableData;
    }

    public static MutableLiveData configAbortedOf(WifiConfigResultViewModel wifiConfigResultViewModel) {
        return wifiConfigResultViewModel.configAborted;
    }

    /**
     * Boxes the flag into zlink2Device; configWifi needs it set first because it unboxes the
     * field.
     */
    public void setIsZlink2Device(boolean isZlink2Device) {
        this.zlink2Device = isZlink2Device;
    }
}
